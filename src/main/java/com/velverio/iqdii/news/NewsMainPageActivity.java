/*
 * Drives a news tab screen: a ViewPager holds a hot-news list, a Tl page built inside a scroll
 * view, and a my-channel list, each with pull-to-refresh. Loads run on plain worker threads that
 * call mDataManager and post numbered messages to mHandler, which updates the lists, toasts and
 * the top-right refresh indicator on the UI thread. currentPage, set by the page-change listener,
 * decides which page's results may toast and which load the refresh button starts. Two
 * BaseAdapters draw rows from shared ArrayLists, and theme value 1 switches views to their black_
 * resources, both in changeTheme and whenever rows or the Tl page are built.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2.OnTabReselectListener;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Chns;
import com.velverio.iqdii.datamanager.bean.News;
import com.velverio.iqdii.datamanager.bean.ReqGetHotNews;
import com.velverio.iqdii.datamanager.bean.ReqGetTlPage;
import com.velverio.iqdii.datamanager.bean.ReqGetUserChannel;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetHotNews;
import com.velverio.iqdii.datamanager.bean.ResGetTlPage;
import com.velverio.iqdii.datamanager.bean.ResGetUserChannel;
import com.velverio.iqdii.datamanager.bean.Stock;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.EnterIntoStockDiscussListner;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.DTRefreshLogding.OnClick;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshScrollView;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * TargetApi(16) covers the View.setBackground call in setButtonSearchBG, which runs only on API 16
 * and above. The class is its own click listener for the header buttons and login rows, its own
 * item-click listener for the hot-news list, and a tab-reselect listener that cycles through the
 * pager's pages.
 */
@TargetApi(16) public class NewsMainPageActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnTabReselectListener {

	// 2 once the "my channel" page has been opened and its analytics page is being tracked
	private static int myChannelPageState = 0;
	private RadioButton mRadioButtonHot, mRadioButtonMychannel, mRadioButtonTl;
	private PullToRefreshListView mPullToRefreshListViewLast, mPullToRefreshListViewMychannel;
	private PullToRefreshScrollView mPullToRefreshScrollViewTl;
	private View mViewNewsLast, mViewMychannel;
	private LinearLayout mLinearLayoutTlMain , mViewNewsLastLy;
	private ViewPager mViewPagerMain;
	/**
	 * Next page number to ask for when the hot-news list is pulled up. A refresh resets it to 1
	 * and each successful load adds one, so after a refresh returns page 1 the next pull-up asks
	 * for page 2.
	 */
	private int currentHotNewsPage = 1;
	private ArrayList<View> mViewPageMainViews;
	private LayoutInflater mLayoutInflater;
	private MyOnPullEventListener mMyOnPullEventListener;
	private HotNewsAdapter mLastNewsAdapter;
	private MyChannelAdapter mMyChannelAdapter;
	private TextView mTextViewBottomLogin, mTextViewLoginNull, mTextViewTopCenter;
	private ImageView mImageViewAddChannel;
	private RelativeLayout mRelativeLayoutLoginNull, rl_foot_login, rl_notic, rl_homepage_work_top, rl_news_search_bg;
	private LinearLayout  mLinearLayoutNull, lyMyChannelBg;
	private View mViewMyChannelFoot;
	private Button mButtonEdit, mButtonSearch;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	protected DisplayImageOptions optionsChannel;
	/**
	 * Pager position last selected through onPageSelected (0, 1 or 2); changeTheme reads it to
	 * pick between the search and the add-channel background for mButtonSearch.
	 */
	private int currentPageIndex = 0;
	
	private ArrayList<News> mArrayListNews = new ArrayList<News>();
	private ArrayList<Chns> mArrayListChns = new ArrayList<Chns>();
	private ArrayList<UserChannel> mArrayListMychannel = new ArrayList<UserChannel>();
	/**
	 * Error text written by worker threads just before they post a failure message (1, 3 or 6);
	 * the handler reads it on the UI thread to build its toast, so it holds whichever failure was
	 * written last.
	 */
	private String msgDes;
	/**
	 * Cleared in onResume so that the first tab reselect after a resume only sets it back to true
	 * without switching pages; later reselects move the pager.
	 */
	private boolean tabReselectFlag = true;
	/**
	 * Which page is showing: 0 hot news, 1 Tl, 2 my channel. The handler toasts a page's result
	 * only while that page is current, and the top-right refresh button reloads the page named
	 * here.
	 */
	private int currentPage = 0;
	/**
	 * Time in milliseconds of the last full hot-news load, used by onResume to reload at most once
	 * every five minutes.
	 */
	private long updateTime = 0;

	/**
	 * Runs on the thread that created the activity, so every message posted by the loader threads
	 * is applied to views there. Message codes: 0 hot news loaded, 1 hot news failed, 2 channels
	 * loaded, 3 channels failed, 4 channel result -2, 5 Tl page loaded, 6 Tl page failed, 7 show
	 * the loading indicator.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message mMessage) {
			switch (mMessage.what) {
				// Hot-news result. The Msg travels as a Serializable in the message's Bundle under
				// the key "msg", the key every sender in this class uses.
				case 0:
				{
					Msg<ResGetHotNews> msg = (Msg<ResGetHotNews>) mMessage.getData().getSerializable("msg");
					mPullToRefreshListViewLast.onRefreshComplete();
					ResGetHotNews mResGetHotNews = msg.getT();
					if (currentPage == 0) {
						if (msg.isFromCase()) {
							Utils.showTostCenter(NewsMainPageActivity.this, msg.getMsg());
						}
						if (mResGetHotNews != null) {
							mResGetHotNews.getPage().equals("1");
						}
					}
					// An empty or null channel list keeps the channels from the previous response,
					// so the header strip is not wiped by a page that carries no channels.
					ArrayList<Chns> chnsList = mResGetHotNews.getChns();
					if (chnsList != null && chnsList.size() > 0) {
						mArrayListChns = chnsList;
					}
					ArrayList<News> newsList = mResGetHotNews.getList();
					// A refresh replaces the list and restarts paging at 1; the increment below
					// then makes it 2. Mode BOTH turns pull-up loading back on after an earlier
					// short page switched it off.
					if (msg.isRefresh()) {
						mArrayListNews.clear();
						currentHotNewsPage = 1;
						mPullToRefreshListViewLast.setMode(Mode.BOTH);
					}
					if (newsList != null) {
						// Pages are requested 20 at a time, so fewer than 20 items means no more
						// pages; the list then allows only pull-from-start. For example 12 items
						// returned locks out pull-up until the next refresh.
						if (newsList.size() < 20) {
							mPullToRefreshListViewLast.setMode(Mode.PULL_FROM_START);
						}
						mArrayListNews.addAll(newsList);
					}
					mLastNewsAdapter.notifyDataSetChanged();
					// Advances even for a refresh, so the counter always names the page after the
					// last one loaded.
					currentHotNewsPage = currentHotNewsPage + 1;
					mDtRefreshLogdingTopRight.setLoaded();
					break;
				}
				// Hot-news failure: toast the text left in msgDes and stop both spinners so the
				// list can be pulled again.
				case 1:
				{
					Utils.showTostCenter(NewsMainPageActivity.this, "" + msgDes);
					mPullToRefreshListViewLast.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					break;
				}
				// Channel list loaded. The list is made visible first so the refresh animation can
				// finish, then hidden again at the end if the response had no channels.
				case 2:{
					mPullToRefreshListViewMychannel.setVisibility(View.VISIBLE);
					Msg<ResGetUserChannel> msg = (Msg<ResGetUserChannel>) mMessage.getData().getSerializable("msg");
					if (currentPage == 2) {
						Utils.showTostCenter(NewsMainPageActivity.this, "" + msg.getMsg());
					}
					ResGetUserChannel mResGetUserChannel = msg.getT();
					ArrayList<UserChannel> mArrayListUserChannel = mResGetUserChannel.getList();
					mArrayListMychannel.clear();
					if (mArrayListUserChannel != null) {
						mArrayListMychannel.addAll(mArrayListUserChannel);
					}
					// Subscription ids are rebuilt only from a non-empty response; an empty one
					// leaves mArrayListMyChannelSubscription as it was, while the displayed
					// channel list above is cleared either way.
					if (mArrayListUserChannel != null && mArrayListUserChannel.size() > 0) {
						mLinearLayoutNull.setVisibility(View.GONE);
						mArrayListMyChannelSubscription.clear();
						for (UserChannel channel : mArrayListUserChannel) {
							mArrayListMyChannelSubscription.add(channel.getCid());
						}
					}
					mMyChannelAdapter.notifyDataSetChanged();
					mPullToRefreshListViewMychannel.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					// With no channels the pull-to-refresh list is hidden after its refresh has
					// been completed.
					if (mArrayListUserChannel == null || mArrayListUserChannel.size() == 0) {
						mPullToRefreshListViewMychannel.setVisibility(View.GONE);
					}
				}
				break;
				
				case 3:
					Utils.showTostCenter(NewsMainPageActivity.this, "" + msgDes);
					mPullToRefreshListViewMychannel.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					break;
				// Sent when the channel request returns result -2: the page falls back to its
				// empty layout and both the displayed channels and the subscription ids are
				// cleared. The toast reads "no channels yet" and shows only on the my-channel
				// page.
				case 4:
					mDtRefreshLogdingTopRight.setLoaded();
					mPullToRefreshListViewMychannel.setVisibility(View.GONE);
					mLinearLayoutNull.setVisibility(View.VISIBLE);
					mArrayListMychannel.clear();
					mArrayListMyChannelSubscription.clear();
					mMyChannelAdapter.notifyDataSetChanged();
					if (currentPage == 2) {
						Utils.showTostCenter(NewsMainPageActivity.this, "当前还没频道");
					}
					break;
				// Tl page loaded. The page is rebuilt from nothing each time: search bar, a stock
				// title, the stock grid, a group title and grid, then a comment title and one row
				// per news item, each section only when its list is non-null.
				case 5:
				{
					mPullToRefreshScrollViewTl.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					Msg<ResGetTlPage> msg = (Msg<ResGetTlPage>) mMessage.getData().getSerializable("msg");
					View mViewSearch = mLayoutInflater.inflate(R.layout.ly_news_tl_search, null);
					rl_news_search_bg = (RelativeLayout)mViewSearch.findViewById(R.id.rl_news_search_bg);
					View mViewTitle = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);
					RelativeLayout rl_ms_lt = (RelativeLayout) mViewTitle.findViewById(R.id.rl_ms_lt);
					TextView mTextViewTitle_lt = (TextView) mViewTitle.findViewById(R.id.tv_title_name);
					mTextViewTitle_lt.setText(R.string.stockhotcomment);
					
					// Removing all children first keeps repeated loads, and the replay from
					// changeTheme, from stacking a second copy of every section.
					mLinearLayoutTlMain.removeAllViews();
					mLinearLayoutTlMain.addView(mViewSearch);
					mLinearLayoutTlMain.addView(mViewTitle);
					
					// Each section list stays null when msg.getData() is null, which skips its
					// block below.
					ArrayList<Stock> arrayListStock = null;
					ArrayList<Stock> arrayListGroups = null;
					ArrayList<News> arrayListNews = null;
					if (currentPage == 1) {
						Utils.showTostCenter(NewsMainPageActivity.this, "" + msg.getMsg());
					}
					if (msg.getData() != null) {
						arrayListStock = msg.getData().getStocks();
						arrayListGroups = msg.getData().getGroups();
						arrayListNews = msg.getData().getNews();
					}
					
					
					// Both the stock section title and the search field open
					// HotStockSearchActivity.
					mViewTitle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NewsMainPageActivity.this, HotStockSearchActivity.class);
							startActivity(intent);
						}
					});
					mViewSearch.findViewById(R.id.et_hotstock_search).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewsMainPageActivity.this, HotStockSearchActivity.class);
								startActivity(intent);
							}
						});
					View mView;
					// The stock grid layout has six fixed slots; stock i fills slot i+1 and any
					// stock past the sixth falls to the default branch and is not shown.
					if (arrayListStock != null) {
						mView = mLayoutInflater.inflate(R.layout.ly_news_stock_list_item, null);
						LinearLayout layout1 = (LinearLayout) mView.findViewById(R.id.ly_stock_list_item_bg);
						// Slot views are looked up and themed again on every pass; only the switch
						// on i below differs between passes.
						for (int i = 0; i < arrayListStock.size(); i++) {
							Stock mStock = arrayListStock.get(i);
							String name = mStock.getName();
							String code0 = mStock.getCode();
							// code1 wraps the code after mGcUtil.handleStokcCodePre in brackets
							// for the second text line, while code0 stays raw for the market image
							// and the click listener.
							String code1 = "(" + mGcUtil.handleStokcCodePre(code0) + ")";
							String reviewsTime = mStock.getReviews();
							RelativeLayout mRelativeLayout1 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_1);
							RelativeLayout mRelativeLayout2 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_2);
							RelativeLayout mRelativeLayout3 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_3);
							RelativeLayout mRelativeLayout4 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_4);
							RelativeLayout mRelativeLayout5 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_5);
							RelativeLayout mRelativeLayout6 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_6);
							
							TextView mTextViewName1 = (TextView) mView.findViewById(R.id.tv_index_name1);
							TextView mTextViewIndex1 = (TextView) mView.findViewById(R.id.tv_index1);
							TextView mTextViewCnter1 = (TextView) mView.findViewById(R.id.tv_index1_cnter);
							TextView mTextViewMarketImage1 = (TextView) mView.findViewById(R.id.tv_index_img1);
							
							TextView mTextViewName2 = (TextView) mView.findViewById(R.id.tv_index_name2);
							TextView mTextViewIndex2 = (TextView) mView.findViewById(R.id.tv_index2);
							TextView mTextViewCnter2 = (TextView) mView.findViewById(R.id.tv_index2_cnter);
							TextView mTextViewMarketImage2 = (TextView) mView.findViewById(R.id.tv_index_img2);
							
							TextView mTextViewName3 = (TextView) mView.findViewById(R.id.tv_index_name3);
							TextView mTextViewIndex3 = (TextView) mView.findViewById(R.id.tv_index3);
							TextView mTextViewCnter3 = (TextView) mView.findViewById(R.id.tv_index3_cnter);
							TextView mTextViewMarketImage3 = (TextView) mView.findViewById(R.id.tv_index_img3);
							
							TextView mTextViewName4 = (TextView) mView.findViewById(R.id.tv_index_name4);
							TextView mTextViewIndex4 = (TextView) mView.findViewById(R.id.tv_index4);
							TextView mTextViewCnter4 = (TextView) mView.findViewById(R.id.tv_index4_cnter);
							TextView mTextViewMarketImage4 = (TextView) mView.findViewById(R.id.tv_index_img4);
							
							TextView mTextViewName5 = (TextView) mView.findViewById(R.id.tv_index_name5);
							TextView mTextViewIndex5 = (TextView) mView.findViewById(R.id.tv_index5);
							TextView mTextViewCnter5 = (TextView) mView.findViewById(R.id.tv_index5_cnter);
							TextView mTextViewMarketImage5 = (TextView) mView.findViewById(R.id.tv_index_img5);
							
							TextView mTextViewName6 = (TextView) mView.findViewById(R.id.tv_index_name6);
							TextView mTextViewIndex6 = (TextView) mView.findViewById(R.id.tv_index6);
							TextView mTextViewCnter6 = (TextView) mView.findViewById(R.id.tv_index6_cnter);
							TextView mTextViewMarketImage6 = (TextView) mView.findViewById(R.id.tv_index_img6);
							
							
							// Theme 1 gives dark slot backgrounds with white names; any other
							// value gives the light set. The section title and search bar
							// background are themed here too, so they stay unthemed when the stock
							// list is empty.
							if (1 == mSharePreferenceUtil.getCurrentTheme()) {
								mRelativeLayout1.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout2.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout3.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout4.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout5.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout6.setBackgroundResource(R.drawable.black_rect_market_bg);
								mTextViewName1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								
								mTextViewIndex1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								
								mTextViewCnter1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								rl_ms_lt.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
								mTextViewTitle_lt.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								rl_news_search_bg.setBackgroundResource(R.color.black_mystock_search_backgroud_blank_style);
								
							} else {
								mRelativeLayout1.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout2.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout3.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout4.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout5.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout6.setBackgroundResource(R.drawable.rect_market_bg2);
								
								mTextViewName1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								
								mTextViewIndex1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								
								mTextViewCnter1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								rl_ms_lt.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
								mTextViewTitle_lt.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black));
								rl_news_search_bg.setBackgroundResource(R.color.mystock_search_backgroud_blank_style);
							}
							// Each slot gets its own EnterIntoStockDiscussListner built from the
							// stock's code, name, the market code from GCUtil.getMaketCode and the
							// label "stock"; the group grid below passes "1" in that place
							// instead.
							switch (i) {
							case 0:
								EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout1.setOnClickListener(mEnterIntoStockDiscussListner);
								mTextViewName1.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName1, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage1, code0);
								mTextViewIndex1.setText("" + code1);
								mTextViewCnter1.setText("" + reviewsTime);
								break;
							case 1:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner2 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout2.setOnClickListener(mEnterIntoStockDiscussListner2);
								mTextViewName2.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName2, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage2, code0);
								mTextViewIndex2.setText("" + code1);
								mTextViewCnter2.setText("" + reviewsTime);
								break;
							case 2:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner3 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout3.setOnClickListener(mEnterIntoStockDiscussListner3);
								mTextViewName3.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName3, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage3, code0);
								mTextViewIndex3.setText("" + code1);
								mTextViewCnter3.setText("" + reviewsTime);
								break;
							case 3:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner4 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout4.setOnClickListener(mEnterIntoStockDiscussListner4);
								mTextViewName4.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName4, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage4, code0);
								mTextViewIndex4.setText("" + code1);
								mTextViewCnter4.setText("" + reviewsTime);
								break;
							case 4:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner5 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout5.setOnClickListener(mEnterIntoStockDiscussListner5);
								mTextViewName5.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName5, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage5, code0);
								mTextViewIndex5.setText("" + code1);
								mTextViewCnter5.setText("" + reviewsTime);
								break;
							case 5:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListne6 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"stock");
								mRelativeLayout6.setOnClickListener(mEnterIntoStockDiscussListne6);
								mTextViewName6.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName6, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage6, code0);
								mTextViewIndex6.setText("" + code1);
								mTextViewCnter6.setText("" + reviewsTime);
								break;
							default:
								break;
							}
							
						}
						// The grid is added once after all slots are filled, after the search bar
						// and the stock title.
						mLinearLayoutTlMain.addView(mView);
					}
					// Group grid: its own title row with "more" hidden, plus a second copy of the
					// six-slot layout.
					if (arrayListGroups != null) {
						View mViewTitleHotTL = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);
						RelativeLayout rl_ms_lt_tl = (RelativeLayout) mViewTitleHotTL.findViewById(R.id.rl_ms_lt);
						TextView mTextViewTitle_lt_tl = (TextView) mViewTitleHotTL.findViewById(R.id.tv_title_name);
						mTextViewTitle_lt_tl.setText(R.string.difinehotcomment);
						TextView mTextViewMore = (TextView) mViewTitleHotTL.findViewById(R.id.tv_more);
						mTextViewMore.setVisibility(View.GONE);
						mView = mLayoutInflater.inflate(R.layout.ly_news_stock_list_item, null);
						
						int groupSzie = arrayListGroups.size();
						for (int i = 0; i < groupSzie; i++) {
							Stock mStock = arrayListGroups.get(i);
							String name = mStock.getName();
							String code0 = mStock.getCode();
							String reviewsTime = mStock.getReviews();
							RelativeLayout mRelativeLayout1 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_1);
							RelativeLayout mRelativeLayout2 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_2);
							RelativeLayout mRelativeLayout3 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_3);
							RelativeLayout mRelativeLayout4 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_4);
							RelativeLayout mRelativeLayout5 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_5);
							RelativeLayout mRelativeLayout6 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_6);
							// Unused slots are hidden by count. With three groups, slots 4 to 6
							// are GONE; with one group, slots 2 and 3 become INVISIBLE so slot 1
							// keeps its width, and 4 to 6 are GONE. The same checks run on each
							// pass with the same result.
							if (groupSzie < 1) {
								mRelativeLayout1.setVisibility(View.GONE);
								mRelativeLayout2.setVisibility(View.GONE);
								mRelativeLayout3.setVisibility(View.GONE);
								mRelativeLayout4.setVisibility(View.GONE);
								mRelativeLayout5.setVisibility(View.GONE);
								mRelativeLayout6.setVisibility(View.GONE);
							}
							if (groupSzie < 2) {
								mRelativeLayout2.setVisibility(View.INVISIBLE);
								mRelativeLayout3.setVisibility(View.INVISIBLE);
								mRelativeLayout4.setVisibility(View.GONE);
								mRelativeLayout5.setVisibility(View.GONE);
								mRelativeLayout6.setVisibility(View.GONE);
							}
							if (groupSzie < 3) {
								mRelativeLayout3.setVisibility(View.INVISIBLE);
								mRelativeLayout4.setVisibility(View.GONE);
								mRelativeLayout5.setVisibility(View.GONE);
								mRelativeLayout6.setVisibility(View.GONE);
							}
							if (groupSzie < 4) {
								mRelativeLayout4.setVisibility(View.GONE);
								mRelativeLayout5.setVisibility(View.GONE);
								mRelativeLayout6.setVisibility(View.GONE);
								
							}
							if (groupSzie < 5) {
								mRelativeLayout5.setVisibility(View.GONE);
								mRelativeLayout6.setVisibility(View.GONE);
							}
							if (groupSzie < 6) {
								mRelativeLayout6.setVisibility(View.GONE);
							}
							TextView mTextViewName1 = (TextView) mView.findViewById(R.id.tv_index_name1);
							TextView mTextViewIndex1 = (TextView) mView.findViewById(R.id.tv_index1);
							TextView mTextViewCnter1 = (TextView) mView.findViewById(R.id.tv_index1_cnter);
							TextView mTextViewMarketImage1 = (TextView) mView.findViewById(R.id.tv_index_img1);
							TextView mTextViewName2 = (TextView) mView.findViewById(R.id.tv_index_name2);
							TextView mTextViewIndex2 = (TextView) mView.findViewById(R.id.tv_index2);
							TextView mTextViewCnter2 = (TextView) mView.findViewById(R.id.tv_index2_cnter);
							TextView mTextViewMarketImage2 = (TextView) mView.findViewById(R.id.tv_index_img2);
							TextView mTextViewName3 = (TextView) mView.findViewById(R.id.tv_index_name3);
							TextView mTextViewIndex3 = (TextView) mView.findViewById(R.id.tv_index3);
							TextView mTextViewCnter3 = (TextView) mView.findViewById(R.id.tv_index3_cnter);
							TextView mTextViewMarketImage3 = (TextView) mView.findViewById(R.id.tv_index_img3);
							TextView mTextViewName4 = (TextView) mView.findViewById(R.id.tv_index_name4);
							TextView mTextViewIndex4 = (TextView) mView.findViewById(R.id.tv_index4);
							TextView mTextViewCnter4 = (TextView) mView.findViewById(R.id.tv_index4_cnter);
							TextView mTextViewMarketImage4 = (TextView) mView.findViewById(R.id.tv_index_img4);
							TextView mTextViewName5 = (TextView) mView.findViewById(R.id.tv_index_name5);
							TextView mTextViewIndex5 = (TextView) mView.findViewById(R.id.tv_index5);
							TextView mTextViewCnter5 = (TextView) mView.findViewById(R.id.tv_index5_cnter);
							TextView mTextViewMarketImage5 = (TextView) mView.findViewById(R.id.tv_index_img5);
							TextView mTextViewName6 = (TextView) mView.findViewById(R.id.tv_index_name6);
							TextView mTextViewIndex6 = (TextView) mView.findViewById(R.id.tv_index6);
							TextView mTextViewCnter6 = (TextView) mView.findViewById(R.id.tv_index6_cnter);
							TextView mTextViewMarketImage6 = (TextView) mView.findViewById(R.id.tv_index_img6);
							
							if (1 == mSharePreferenceUtil.getCurrentTheme()) {
								mRelativeLayout1.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout2.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout3.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout4.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout5.setBackgroundResource(R.drawable.black_rect_market_bg);
								mRelativeLayout6.setBackgroundResource(R.drawable.black_rect_market_bg);
								
								mTextViewName1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								mTextViewName6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								
								mTextViewIndex1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								mTextViewIndex6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
								
								mTextViewCnter1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								mTextViewCnter6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news_blue_text));
								rl_ms_lt_tl.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
								mTextViewTitle_lt_tl.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								
							} else {
								mRelativeLayout1.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout2.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout3.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout4.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout5.setBackgroundResource(R.drawable.rect_market_bg2);
								mRelativeLayout6.setBackgroundResource(R.drawable.rect_market_bg2);
								
								mTextViewName1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								mTextViewName6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
								
								mTextViewIndex1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								mTextViewIndex6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
								
								mTextViewCnter1.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter2.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter3.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter4.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter5.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								mTextViewCnter6.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_blue_text));
								rl_ms_lt_tl.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
								mTextViewTitle_lt_tl.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black));
							}
							// Group slots show a hot badge as the background of the index text,
							// which is cleared instead of showing a code.
							switch (i) {
							case 0:
								EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(),
										GCUtil.getMaketCode(mStock.getCode(), mStock.getType()), "1");
								mRelativeLayout1.setOnClickListener(mEnterIntoStockDiscussListner);
								mTextViewName1.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName1, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage1, code0);
								mTextViewIndex1.setText("");
								mTextViewIndex1.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter1.setText("" + reviewsTime);
								break;
							case 1:
								
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner2 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(),GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"1");
								mRelativeLayout2.setOnClickListener(mEnterIntoStockDiscussListner2);
								mTextViewName2.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName2, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage2, code0);
								mTextViewIndex2.setText("");
								mTextViewIndex2.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter2.setText("" + reviewsTime);
								break;
							case 2:
								
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner3 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(),GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"1");
								mRelativeLayout3.setOnClickListener(mEnterIntoStockDiscussListner3);
								mTextViewName3.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName3, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage3, code0);
								mTextViewIndex3.setText("");
								mTextViewIndex3.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter3.setText("" + reviewsTime);
								break;
							case 3:
								
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner4 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(),GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"1");
								mRelativeLayout4.setOnClickListener(mEnterIntoStockDiscussListner4);
								mTextViewName4.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName4, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage4, code0);
								mTextViewIndex4.setText("");
								mTextViewIndex4.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter4.setText("" + reviewsTime);
								break;
							case 4:
								
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListner5 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()),
										"1");
								mRelativeLayout5.setOnClickListener(mEnterIntoStockDiscussListner5);
								mTextViewName5.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName5, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage5, code0);
								mTextViewIndex5.setText("");
								mTextViewIndex5.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter5.setText("" + reviewsTime);
								break;
							case 5:
								EnterIntoStockDiscussListner  mEnterIntoStockDiscussListne6 = new EnterIntoStockDiscussListner(NewsMainPageActivity.this, mSharePreferenceUtil, mStock.getCode(), mStock.getName(), GCUtil.getMaketCode(mStock.getCode(), mStock.getType()), "1");
								mRelativeLayout6.setOnClickListener(mEnterIntoStockDiscussListne6);
								mTextViewName6.setText("" + name);
								mGcUtil.textViewWidthAdpater(mTextViewName6, mGcUtil.handleText(name));
								mGcUtil.setMarketImage(mTextViewMarketImage6, code0);
								mTextViewIndex6.setText("");
								mTextViewIndex6.setBackgroundResource(R.drawable.comm_hot);
								mTextViewCnter6.setText("" + reviewsTime);
								break;
							default:
								break;
							}
						}
						
						mLinearLayoutTlMain.addView(mViewTitleHotTL);
						mLinearLayoutTlMain.addView(mView);
					}
					// Comment news: a title row, then one inflated row per item, each opening
					// NewsDetailActivity with the item's id and title when tapped.
					if (arrayListNews != null) {
						
						View mViewTitle1 = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);
						RelativeLayout rl_ms_lt_rp = (RelativeLayout) mViewTitle1.findViewById(R.id.rl_ms_lt);
						TextView mTextViewTitle_lt_rp = (TextView) mViewTitle1.findViewById(R.id.tv_title_name);
						TextView mTextViewMore = (TextView) mViewTitle1.findViewById(R.id.tv_more);
						mTextViewTitle_lt_rp.setText(NewsMainPageActivity.this.getResources().getString(R.string.hotcomment));
						mLinearLayoutTlMain.addView(mViewTitle1);
						
						for (int i = 0; i < arrayListNews.size(); i++) {
							// final so the click listener below captures this item rather than the
							// loop variable.
							final News mNews = arrayListNews.get(i);
							String title = mNews.getTitle();
							String summary = mNews.getSummary();
							String reviewsTime = mNews.getReviews();
							String time = mNews.getTime();
							
							View mView2 = mLayoutInflater.inflate(R.layout.ly_news_news_hot_comment_item, null);
							LinearLayout ly_new_hot_comment_item_bg = (LinearLayout) mView2.findViewById(R.id.ly_new_hot_comment_item_bg);
							TextView mTextViewTitle = (TextView) mView2.findViewById(R.id.tv_title);
							TextView mTextViewSummary = (TextView) mView2.findViewById(R.id.tv_summary);
							TextView mTextViewTime = (TextView) mView2.findViewById(R.id.tv_time);
							TextView mTextViewTimes = (TextView) mView2.findViewById(R.id.tv_times);
							mTextViewTitle.setText("" + title);
							mTextViewSummary.setText("" + summary);
							// A null or empty review count shows as "(0)"; otherwise the count is
							// wrapped in brackets, so "15" shows as "(15)".
							if(reviewsTime==null || "".equals(reviewsTime)){
								mTextViewTimes.setText("(0)");
							}else{
								mTextViewTimes.setText("(" + reviewsTime + ")");
							}
							mTextViewTime.setText("" + RelativeDateFormat.format(time));
							mView2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent mIntent = new Intent();
									mIntent.setClass(NewsMainPageActivity.this, NewsDetailActivity.class);
									mIntent.putExtra("newsid", mNews.getNid());
									mIntent.putExtra("newstitle", "" + mNews.getTitle());
									AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
									startActivity(mIntent);
								}
							});
							
							// Theming sits inside the loop, so the section title is themed only
							// when at least one news row exists.
							if (1 == mSharePreferenceUtil.getCurrentTheme()) {
								rl_ms_lt_rp.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
								mTextViewTitle_lt_rp.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								ly_new_hot_comment_item_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
								mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
								
							} else {
								rl_ms_lt_rp.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
								mTextViewTitle_lt_rp.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black));
								ly_new_hot_comment_item_bg.setBackgroundResource(R.drawable.selector_stock_item);
								mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
							}
							
							mLinearLayoutTlMain.addView(mView2);
						}
						// The title's "more" link opens NewsHotCommentActivity with the same slide
						// animation as the news rows.
						mTextViewMore.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent();
								mIntent.setClass(NewsMainPageActivity.this, NewsHotCommentActivity.class);
								 AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
								startActivity(mIntent);
							}
						});
						
					}
					
				}
					break;
				// Tl page failure: stop the scroll view's refresh and the indicator, then toast
				// msgDes.
				case 6:
					mPullToRefreshScrollViewTl.onRefreshComplete();
					mDtRefreshLogdingTopRight.setLoaded();
					Utils.showTostCenter(NewsMainPageActivity.this, "" + msgDes);
					break;
				// Posted by getTlPage before its thread starts, so the loading indicator is
				// switched on through the handler on the UI thread.
				case 7:
					mDtRefreshLogdingTopRight.setLoading();
					break;
	
				default:
					break;
			}
		};

	};
	/**
	 * Last Tl response, kept so changeTheme can replay it through message 5 or 6 and rebuild the
	 * page in the new colours without a network call.
	 */
	Msg<ResGetTlPage> msgTl = null;

	/**
	 * Order matters: findViews sets up the header views and pager, init inflates the three pages
	 * and starts loads, setListners then attaches to lists created in init, and only after that
	 * can the long-click share view use the header layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_news);
		findViews();
		init();
		setListners();
		setLongClickShareView(rl_homepage_work_top);
		
		
		
		((BaseApplaction)getApplication()).addChangeThemeActivity(this);
		// changeTheme runs here only on the first creation while flagNewsHadStart is false; the
		// flag is set right after, so later creations skip it.
		if(!((BaseApplaction)getApplication()).flagNewsHadStart){
			changeTheme();
		}
		((BaseApplaction)getApplication()).flagNewsHadStart = true;
		
	}

	/**
	 * Each resume refreshes the login text, reloads the channel list and market status, and
	 * rebuilds optionsChannel for the current theme; the hot news reloads only when due.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The next tab reselect after a resume only re-arms the flag; see onTabReselect.
		tabReselectFlag = false;
		checkIsLogin();
		ReqGetHotNews mReqGetLastNews;
		// 1000 * 60 * 5 = 300000 ms. If the last load was 200 s ago nothing is sent; at 301 s, and
		// only while page 0 is showing, a fresh page-1 request goes out with the cache turned off.
		if (System.currentTimeMillis() - updateTime > 1000 * 60 * 5) {
			if (mViewPagerMain.getCurrentItem() == 0) {
				updateTime = System.currentTimeMillis();
				mReqGetLastNews = new ReqGetHotNews(getParams_2());
				mReqGetLastNews.setPage("1");
				mReqGetLastNews.setNum("20");
				mReqGetLastNews.setSumlen("40");
				mReqGetLastNews.setRetchn("1");
				mReqGetLastNews.setFromCache(false);
				getNewsLast(mReqGetLastNews, true);
			}
		}
		// State 2 means the my-channel page was entered, so the analytics page view is restarted
		// after a resume; onPause ends it.
		if(myChannelPageState == 2){
			 if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("zxdjwdpd");
			 }
		}
		getMyChannel();
		getMarketStauts();
		
		int resId;
		// The placeholder shown while loading, for an empty URI and on failure follows the theme;
		// images are cached in memory and on disk and scaled EXACTLY.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			resId = R.drawable.mychannel_default_black;
		} else {
			resId = R.drawable.mychannel_default_blue;
		}
		optionsChannel = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		 
	}

	/**
	 * Sets the same text on the footer of the channel list and on the empty-page login row. For
	 * the package name checked here a logged-in user sees their name and uid and the footer is
	 * hidden; other packages choose text by MarketUserManager.marketType.
	 */
	private void checkIsLogin() {
		if (loginInfo.userType.equals("loged")) {
			String txt;
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				txt = "你已登录,登录帐号:" + loginInfo.unn + "(" + loginInfo.uid + ")";
				mTextViewBottomLogin.setText(txt);
				mTextViewLoginNull.setText(txt);
				mViewMyChannelFoot.setVisibility(View.GONE);
			}else{
				// marketType 2 gives the Hong Kong real-time quotes notice, 1 gives market_bmp,
				// and anything else the generic login notice; a user who is not logged in never
				// gets the type 2 text.
				if(MarketUserManager.marketType == 2){
					txt = "当前行情为港股实时行情";
					mTextViewBottomLogin.setText(txt);
					mTextViewLoginNull.setText(txt);
				}else if(MarketUserManager.marketType == 1){
					mTextViewBottomLogin.setText(getResources().getString(R.string.market_bmp));
					mTextViewLoginNull.setText(getResources().getString(R.string.market_bmp));
				}else{
					mTextViewBottomLogin.setText(getResources().getString(R.string.login_notic_other));
					mTextViewLoginNull.setText(getResources().getString(R.string.login_notic_other));
				}
			}
		} else {
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				mTextViewBottomLogin.setText(getResources().getString(R.string.login_notic));
				mTextViewLoginNull.setText(getResources().getString(R.string.login_notic));
			}else{
				if(MarketUserManager.marketType == 1){
					mTextViewBottomLogin.setText(getResources().getString(R.string.market_bmp));
					mTextViewLoginNull.setText(getResources().getString(R.string.market_bmp));
				}else{
					mTextViewBottomLogin.setText(getResources().getString(R.string.login_notic_other));
					mTextViewLoginNull.setText(getResources().getString(R.string.login_notic_other));
				}
			}
		}
	}

	/**
	 * mButtonSearch starts with the search image because the pager opens on the hot-news page.
	 */
	private void findViews() {
		mRadioButtonHot = (RadioButton) findViewById(R.id.rb_hot);
		mRadioButtonMychannel = (RadioButton) findViewById(R.id.rb_mychannel);
		mRadioButtonTl = (RadioButton) findViewById(R.id.rb_tl);
		mTextViewTopCenter = (TextView) findViewById(R.id.tv_top_center);
		rl_homepage_work_top = (RelativeLayout) findViewById(R.id.rl_homepage_work_top);
		mViewPagerMain = (ViewPager) findViewById(R.id.vp_news);
		mButtonEdit = (Button) findViewById(R.id.bt_edit);
		mButtonSearch = (Button) findViewById(R.id.bt_search);
		
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mButtonSearch.setBackgroundResource(R.drawable.blank_selector_search_img);
		} else {
			mButtonSearch.setBackgroundResource(R.drawable.selector_search_img);
		}
		
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
		// For this package name the second radio button is removed, matching initViewPageMain,
		// which leaves the Tl page out of the pager for the same package.
		if ("com.fennoto.ind".equals(BaseApplaction.curentPKGName)) {
			RadioGroup radioGroup = (RadioGroup)findViewById(R.id.rg_for_all);
			radioGroup.removeViewAt(1);
		}
	}

	/**
	 * Pull-to-refresh on the channel list and the top-right refresh button both call getMyChannel,
	 * which builds a new request from the current login each time.
	 */
	private void setListners() {
		mButtonSearch.setOnClickListener(this);
		mButtonEdit.setOnClickListener(this);

		mPullToRefreshListViewMychannel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long id) {
				// Positions are shifted by one for the list's own leading row. The footer row sits
				// one past the last channel, so position - 1 equals the size and the tap is
				// ignored.
				if (mArrayListMychannel.size() == 0 || position - 1 >= mArrayListMychannel.size()) {
					
				} else {
					Intent mIntent = new Intent();
					mIntent.setClass(NewsMainPageActivity.this, ChannelNewsListActivity.class);
 					mIntent.putExtra("cid", mArrayListMychannel.get(position-1).getCid());
 					mIntent.putExtra("channelName",mArrayListMychannel.get(position-1).getTitle());
					AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
					startActivity(mIntent);
				}
			}
		});

		mPullToRefreshListViewMychannel.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyChannel();
			}
		});
		// For the package name checked here each tap is logged as an analytics event with empty
		// attribute values and value 0 before the reload.
		mDtRefreshLogdingTopRight.setRefreshListener(new OnClick() {
			@Override
			public void onClickRefresh() {
				if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					Map<String,String> map = new HashMap<String,String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					MobclickAgent.onEventValue(NewsMainPageActivity.this, "clickNews_refresh", map, 0);
				}
				// The button reloads only the page in currentPage: page 1 of hot news with
				// channels included, the Tl page with summaries of length 150, or the channel
				// list.
				switch (currentPage) {
				case 0:
					mDtRefreshLogdingTopRight.setLoading();
					ReqGetHotNews mReqGetHotNews = new ReqGetHotNews(getParams_2());
					mReqGetHotNews.setPage("1");
					mReqGetHotNews.setNum("20");
					mReqGetHotNews.setSumlen("40");
					mReqGetHotNews.setRetchn("1");
					getNewsLast(mReqGetHotNews, true);
					break;
				case 1:
					mDtRefreshLogdingTopRight.setLoading();
					ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2());
					mReqGetTlPage.setSumlen("150");
					getTlPage(mReqGetTlPage);
					break;
				case 2:
					mDtRefreshLogdingTopRight.setLoading();
					getMyChannel();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The search button opens AddChannelActivity; the same button shows the add image on the
	 * my-channel page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:
			Intent mIntent = new Intent(this,AddChannelActivity.class);
			AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
			startActivity(mIntent);
			break;
		case R.id.bt_edit:
			Intent mIntent2 = new Intent();
			mIntent2.setClass(this, EditChannelActivity.class);
			Bundle mBundle = new Bundle();
			// The current channel list goes to EditChannelActivity as a Serializable under
			// "myChannel".
			mBundle.putSerializable("myChannel", mArrayListMychannel);
			mIntent2.putExtras(mBundle);
			startActivity(mIntent2);
			overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
			break;
		// Both the empty-page login row and the list footer lead to the same login screen, which
		// opens only for a user who is not logged in.
		case R.id.rl_loging_null:
			inTentToJYBLogin2Activity();
			break;
		case R.id.rl_foot_login:
			inTentToJYBLogin2Activity();
			break;
		default:
			break;
		}
	}

	/**
	 * Each step needs the one before: the pull listener and inflater must exist before the three
	 * pages are inflated, and the pages before the pager adapter. A cached page-1 hot-news load
	 * shows first, then getLastNewsAndTl loads fresh data.
	 */
	private void init() {
		refreshMyUserChannels();
		initMyOnPullEventListener();
		initLayoutInflater();
		initLatestNews();
		initMychannel();
		initTL();
		initViewPageMain();
		// Setting updateTime here stops onResume, which follows onCreate, from sending a second
		// full load straight away.
		updateTime = System.currentTimeMillis();
		ReqGetHotNews mReqGetLastNews = new ReqGetHotNews(getParams_2());
		mReqGetLastNews.setPage("1");
		mReqGetLastNews.setNum("20");
		mReqGetLastNews.setSumlen("40");
		mReqGetLastNews.setRetchn("1");
		mReqGetLastNews.setFromCache(true);
		getNewsLast(mReqGetLastNews, true);
		getLastNewsAndTl();
	}

	/**
	 * Logged-in users get nothing. Otherwise the package name checked here opens WXEntryActivity
	 * and other packages open the class named by TraderHelpUtil.tradeLoginFreeActivity, both
	 * sliding in from the bottom.
	 */
	private void inTentToJYBLogin2Activity() {
		if (!loginInfo.userType.equals("loged")) {
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Intent mIntent = new Intent();
				mIntent.setClass(this, WXEntryActivity.class);
				AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
				startActivity(mIntent);
			}else{
				Intent mIntent = new Intent();
				mIntent.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
				AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
				startActivity(mIntent);
			}
		}
	}

	/**
	 * The request is built from loginInfo on every call, so a login or logout between calls
	 * changes which channels are fetched.
	 */
	private void getMyChannel() {
		ReqGetUserChannel mReqGetUserChannel = new ReqGetUserChannel(loginInfo.uid, loginInfo.userType);
		getMyChannel(mReqGetUserChannel);
	}

	private void initMyOnPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	private void initLayoutInflater() {
		mLayoutInflater = LayoutInflater.from(this);
	}

	/**
	 * Hot-news page setup. Pull-down reloads page 1 and replaces the list; pull-up asks for
	 * currentHotNewsPage without channels (retchn "0") and appends.
	 */
	private void initLatestNews() {
		mViewNewsLast = mLayoutInflater.inflate(R.layout.ly_news_hot, null);
		mPullToRefreshListViewLast = (PullToRefreshListView) mViewNewsLast.findViewById(R.id.pull_lv_hot);
		mViewNewsLastLy =  (LinearLayout) mViewNewsLast.findViewById(R.id.rl_loading_zx);
		mPullToRefreshListViewLast.setOnPullEventListener(mMyOnPullEventListener);
		// Starts in BOTH so pull-up paging works; case 0 of the handler narrows it when a short
		// page arrives.
		mPullToRefreshListViewLast.setMode(Mode.BOTH);
		mPullToRefreshListViewLast.setOnItemClickListener(this);
		mPullToRefreshListViewLast.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				ReqGetHotNews mReqGetHotNews = new ReqGetHotNews(getParams_2());
				mReqGetHotNews.setPage("1");
				mReqGetHotNews.setNum("20");
				mReqGetHotNews.setSumlen("40");
				mReqGetHotNews.setRetchn("1");
				getNewsLast(mReqGetHotNews, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				ReqGetHotNews mReqGetHotNews = new ReqGetHotNews(getParams_2());
				mReqGetHotNews.setPage("" + currentHotNewsPage);
				mReqGetHotNews.setNum("20");
				mReqGetHotNews.setSumlen("40");
				// isRefresh false tells getNewsLast not to start the top-right indicator and the
				// handler not to clear the list.
				mReqGetHotNews.setRetchn("0");
				getNewsLast(mReqGetHotNews, false);
			}
		});
		mLastNewsAdapter = new HotNewsAdapter();
		mPullToRefreshListViewLast.setAdapter(mLastNewsAdapter);
	}

	/**
	 * My-channel page setup: the list with its adapter, an add-channel image, an empty layout with
	 * a login row, and a login footer added below the rows.
	 */
	private void initMychannel() {
		mViewMychannel = mLayoutInflater.inflate(R.layout.ly_news_mychannel, null);
		lyMyChannelBg =  (LinearLayout) mViewMychannel.findViewById(R.id.rl_loading);
		mTextViewLoginNull = (TextView) mViewMychannel.findViewById(R.id.tv_login_null);
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
		}
		mRelativeLayoutLoginNull = (RelativeLayout) mViewMychannel.findViewById(R.id.rl_loging_null);
		mLinearLayoutNull = (LinearLayout) mViewMychannel.findViewById(R.id.ll_null);
		mMyChannelAdapter = new MyChannelAdapter();
		mPullToRefreshListViewMychannel = (PullToRefreshListView) mViewMychannel.findViewById(R.id.pull_lv_mychannel);
		mPullToRefreshListViewMychannel.setOnPullEventListener(mMyOnPullEventListener);
		mPullToRefreshListViewMychannel.setAdapter(mMyChannelAdapter);
		mImageViewAddChannel = (ImageView) mViewMychannel.findViewById(R.id.iv_add_channel);
		mImageViewAddChannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(NewsMainPageActivity.this, AddChannelActivity.class);
				AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
				startActivity(mIntent);
			}
		});
		mRelativeLayoutLoginNull.setOnClickListener(this);
		// Inflated with no parent and attached as a list footer; its text is set later by
		// checkIsLogin and it is hidden there for a logged-in user of the package name checked
		// there.
		mViewMyChannelFoot = mLayoutInflater.inflate(R.layout.ly_market_mystock_login_notic, null, false);
		mTextViewBottomLogin = (TextView) mViewMyChannelFoot.findViewById(R.id.tv_btoom_login);
		TextView mTextView = (TextView) mViewMyChannelFoot.findViewById(R.id.tv_notic);
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			
		}else{
			mTextView.setText("");
		}
		rl_foot_login = (RelativeLayout) mViewMyChannelFoot.findViewById(R.id.rl_foot_login);
		rl_foot_login.setOnClickListener(this);
		rl_notic = (RelativeLayout) mViewMyChannelFoot.findViewById(R.id.rl_notic);
		mPullToRefreshListViewMychannel.getRefreshableView().addFooterView(mViewMyChannelFoot);
	}

	/**
	 * The Tl page is a pull-to-refresh scroll view whose inner LinearLayout ll_main is emptied and
	 * refilled by handler case 5; a pull reloads with summary length 150.
	 */
	private void initTL() {
		mPullToRefreshScrollViewTl = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_news_tl, null);
		mPullToRefreshScrollViewTl.setOnPullEventListener(mMyOnPullEventListener);
		mLinearLayoutTlMain = (LinearLayout) mPullToRefreshScrollViewTl.findViewById(R.id.ll_main);
		mPullToRefreshScrollViewTl.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2());
				mReqGetTlPage.setSumlen("150");
				getTlPage(mReqGetTlPage);
			}
		});
	}

	/**
	 * Page order is hot news, Tl, my channel. For the package name checked here the Tl page is
	 * left out, so the pager has two pages and the my-channel page sits at position 1.
	 */
	private void initViewPageMain() {
		mViewPageMainViews = new ArrayList<View>();
		mViewPageMainViews.add(mViewNewsLast);
		if(!"com.fennoto.ind".equals(BaseApplaction.curentPKGName)){
			mViewPageMainViews.add(mPullToRefreshScrollViewTl);
		}
		mViewPageMainViews.add(mViewMychannel);
		mViewPagerMain.setAdapter(new ViewPagerAdapter(mViewPageMainViews));
		mViewPagerMain.setOnPageChangeListener(new MainViewPageOnpageChangeListener(mRadioButtonHot, mRadioButtonMychannel, mRadioButtonTl));
	}

	/**
	 * Keeps the radio buttons, header title, buttons and currentPage in step with the pager on
	 * every page change.
	 */
	public class MainViewPageOnpageChangeListener implements OnPageChangeListener {

		private RadioButton mRadioButtonHot, mRadioButtonMyChannel, mRadioButtonTl;

		public MainViewPageOnpageChangeListener(RadioButton mRadioButtonHot, RadioButton mRadioButtonMyChannel, RadioButton mRadioButtonTl) {
			super();
			this.mRadioButtonHot = mRadioButtonHot;
			this.mRadioButtonMyChannel = mRadioButtonMyChannel;
			this.mRadioButtonTl = mRadioButtonTl;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Position 0 shows the search button in its search image and hides the edit button;
		 * position 2 shows both, with the search button using the add image.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				currentPageIndex = 0;
				mRadioButtonHot.setChecked(true);
				mRadioButtonMyChannel.setChecked(false);
				mRadioButtonTl.setChecked(false);
				mTextViewTopCenter.setText(getResources().getString(R.string.nnews));
				mButtonSearch.setVisibility(View.VISIBLE);
				if (1 == mSharePreferenceUtil.getCurrentTheme()) {
					setButtonSearchBG(mButtonSearch, R.drawable.blank_selector_search_img);
				} else {
					setButtonSearchBG(mButtonSearch, R.drawable.selector_search_img);
				}
				mButtonEdit.setVisibility(View.GONE);
				currentPage = 0;
			} else if (1 == position) {
				// In the two-page layout position 1 is the my-channel page, so the call is handed
				// to the position 2 branch to apply that page's header and state.
				if("com.fennoto.ind".equals(BaseApplaction.curentPKGName)){
					onPageSelected(2);
				}else{
					currentPageIndex = 1;
					mRadioButtonHot.setChecked(false);
					mRadioButtonMyChannel.setChecked(false);
					mRadioButtonTl.setChecked(true);
					mTextViewTopCenter.setText(getResources().getString(R.string.tl));
					mButtonSearch.setVisibility(View.GONE);
					mButtonEdit.setVisibility(View.GONE);
					currentPage = 1;
					mDtRefreshLogdingTopRight.setLoaded();
				}
			} else if (2 == position) {
				currentPageIndex = 2;
				mRadioButtonHot.setChecked(false);
				mRadioButtonMyChannel.setChecked(true);
				mRadioButtonTl.setChecked(false);
				mTextViewTopCenter.setText(getResources().getString(R.string.mychannel));
				mButtonSearch.setVisibility(View.VISIBLE);
				mButtonEdit.setVisibility(View.VISIBLE);
				if (1 == mSharePreferenceUtil.getCurrentTheme()) {
					setButtonSearchBG(mButtonSearch, R.drawable.black_selector_add_img);
				} else {
					setButtonSearchBG(mButtonSearch, R.drawable.selector_add_img);
				}
				currentPage = 2;
				mDtRefreshLogdingTopRight.setLoaded();
			}
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}
	}

	/**
	 * Serves the fixed list of pre-inflated pages; views are never recreated, only added to and
	 * removed from the pager.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			} else {
				return 0;
			}
		}

		/**
		 * The page view itself is the key object, which isViewFromObject checks by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager vp = (ViewPager) container;
			vp.removeView(views.get(position));
		}
	}

	/**
	 * Waits 200 ms on the UI thread, then starts a page-1 hot-news load and a Tl page load.
	 */
	private void getLastNewsAndTl() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ReqGetHotNews mReqGetLastNews = new ReqGetHotNews(getParams_2());
				mReqGetLastNews.setPage("1");
				mReqGetLastNews.setNum("20");
				mReqGetLastNews.setSumlen("40");
				mReqGetLastNews.setRetchn("1");
				getNewsLast(mReqGetLastNews, true);
				ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2());
				mReqGetTlPage.setSumlen("150");
				getTlPage(mReqGetTlPage);
			}
		}, 200);
	}

	/**
	 * A refresh also starts the top-right indicator. The network call runs on a new thread; only
	 * the handler touches views.
	 */
	private void getNewsLast(final ReqGetHotNews mReqGetHotNews, final boolean isRefresh) {
		
		if (isRefresh) {
			mDtRefreshLogdingTopRight.setLoading();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetHotNews> msg = mDataManager.getNewsLast(mReqGetHotNews);
				// Success needs result 1 and non-null data; result -5 posts nothing, and any other
				// result stores its text in msgDes and posts code 1.
				if (msg.getResult() == 1 && msg.getData() != null) {
					Message mMessage = new Message();
					mMessage.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
					msg.setRefresh(isRefresh);
				}else if (msg.getResult() == -5) {
					
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * The list is shown before loading so its refresh state is visible; the indicator is started
	 * every time.
	 */
	private void getMyChannel(final ReqGetUserChannel mReqGetUserChannel) {
		mPullToRefreshListViewMychannel.setVisibility(View.VISIBLE);
		mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetUserChannel> msg = mDataManager.getUserChannel(mReqGetUserChannel , new ReqParams(getParams_2()));
				if (msg.getResult() == 1 && msg.getData() != null) {
					Message mMessage = new Message();
					mMessage.what = 2;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
				} else {
					// Result -2 posts code 4 for the empty channel state; other failures post code
					// 3 with the text in msgDes.
					if (msg.getResult() == -2) {
						mHandler.sendEmptyMessage(4);
					} else {
						msgDes = msg.getMsg();
						mHandler.sendEmptyMessage(3);
					}
				}
			}
		}).start();
	}

	/**
	 * The response is stored in msgTl before the message is posted, so changeTheme can later
	 * replay the last result.
	 */
	private void getTlPage(final ReqGetTlPage mReqGetTlPage) {
		mHandler.sendEmptyMessage(7);
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgTl = mDataManager.getTlPage(mReqGetTlPage);
				if (msgTl.getResult() == 1 && msgTl.getData() != null) {
					Message mMessage = new Message();
					mMessage.what = 5;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msgTl);
					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
				} else {
					msgDes = msgTl.getMsg();
					mHandler.sendEmptyMessage(6);
				}
			}
		}).start();
	}

	/**
	 * Row 0 is the channel strip and row k shows news k - 1. getItem returns null because rows
	 * read the shared lists directly.
	 */
	private class HotNewsAdapter extends BaseAdapter {

		public final class ViewHolder {
			public RelativeLayout mRelativeLayoutNews,mRelativeLayoutNewsBg;
			public ImageView mImageViewBg;
			public LinearLayout mLinearLayoutHotChannel;
			public TextView mTextViewTitle, mTextViewComment, mTextViewTime, mTextViewView;
		}

		@Override
		public int getCount() {
			// One extra row for the channel strip whenever the channel list is non-null: 20 news
			// items and a channel list give 21 rows.
			return mArrayListNews != null ? mArrayListNews.size() + (mArrayListChns != null ? 1 : 0) : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.ly_news_hot_news_list_item, null);
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mTextViewComment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.mTextViewView = (TextView) convertView.findViewById(R.id.tv_view);
				holder.mImageViewBg = (ImageView) convertView.findViewById(R.id.iv_news);
				holder.mRelativeLayoutNews = (RelativeLayout) convertView.findViewById(R.id.rl_news);
				holder.mRelativeLayoutNewsBg = (RelativeLayout) convertView.findViewById(R.id.rl_news_list_item_bg);
				holder.mLinearLayoutHotChannel = (LinearLayout) convertView.findViewById(R.id.ll_hot_news_head);
				holder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row 0 holds the strip and hides the news layout; other rows hide the strip. A
			// recycled view can serve either kind, so both branches set both visibilities.
			if (position == 0) {
				
				// With channels present the strip is cleared and rebuilt on every bind; with none,
				// a strip that already has tiles is kept as it is.
				if (mArrayListChns != null && mArrayListChns.size() > 0) {
					holder.mLinearLayoutHotChannel.removeAllViews();
				}
				
				// The "My channel" tile goes first in an empty strip. Tapping it logs analytics
				// for the package name checked here, marks state 2 and jumps the pager to position
				// 2.
				if (holder.mLinearLayoutHotChannel.getChildCount() <= 0) {
					View mViewMyChannel = mLayoutInflater.inflate(R.layout.ly_news_hot_channel_item, null);
					ImageView mImageViewMyChannelBg = (ImageView) mViewMyChannel.findViewById(R.id.iv_bg);
					TextView mTextViewMyChannelChnannelName = (TextView) mViewMyChannel.findViewById(R.id.tv_channel_name);
					mImageViewMyChannelBg.setBackgroundResource(R.drawable.comm_mychannel);
					mTextViewMyChannelChnannelName.setText("我的频道");
					holder.mLinearLayoutHotChannel.addView(mViewMyChannel);
					holder.mRelativeLayoutNews.setVisibility(View.GONE);
					holder.mLinearLayoutHotChannel.setVisibility(View.VISIBLE);
					
					mViewMyChannel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
								Map<String,String> map = new HashMap<String,String>();
								map.put("点击次数", "");
								map.put("独立用户数", "");
								MobclickAgent.onEventValue(NewsMainPageActivity.this, "clickNews_myChannel", map, 0);
							}
							myChannelPageState = 2;
							if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
								MobclickAgent.onPageStart("zxdjwdpd");
							}
							mViewPagerMain.setCurrentItem(2);
						}
					});
				}
				
				// One tile per channel, each opening ChannelNewsListActivity with its cid and
				// title.
				for (final Chns mChns : mArrayListChns) {
					View mView = mLayoutInflater.inflate(R.layout.ly_news_hot_channel_item, null);
					ImageView mImageViewBg = (ImageView) mView.findViewById(R.id.iv_bg);
					TextView mTextViewChnannelName = (TextView) mView.findViewById(R.id.tv_channel_name);
					// Width is two thirds of getW() by integer division: with getW() 1080 this is
					// 1080 / 3 * 2 = 720, giving "?w=720&h=230".
					imageLoader.displayImage(mChns.getImg() + "?w=" + (getW() / 3 * 2) + "&h=230", mImageViewBg, options);
					mTextViewChnannelName.setText("" + mChns.getTitle());
					holder.mLinearLayoutHotChannel.addView(mView);
					holder.mRelativeLayoutNews.setVisibility(View.GONE);
					holder.mLinearLayoutHotChannel.setVisibility(View.VISIBLE);
					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(NewsMainPageActivity.this, ChannelNewsListActivity.class);
		 					mIntent.putExtra("cid", mChns.getCid());
		 					mIntent.putExtra("channelName", mChns.getTitle());
							AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
							startActivity(mIntent);
						}
					});
				}
			} else {
				holder.mLinearLayoutHotChannel.setVisibility(View.GONE);
				holder.mRelativeLayoutNews.setVisibility(View.VISIBLE);
				News mNews = mArrayListNews.get(position - 1);
				holder.mTextViewTitle.setText("" + mNews.getTitle());
				holder.mTextViewView.setText(mNews.getViews());
				holder.mTextViewComment.setText("" + mNews.getSummary());
				holder.mTextViewTime.setText("" + RelativeDateFormat.format(mNews.getTime()));
				// An empty image string hides the thumbnail; otherwise a 140 by 140 size is asked
				// for by query string.
				if ("".equals(mNews.getImg())) {
					holder.mImageViewBg.setVisibility(View.GONE);
				} else {
					holder.mImageViewBg.setVisibility(View.VISIBLE);
					imageLoader.displayImage(mNews.getImg() + "?w=140&h=140", holder.mImageViewBg, options);
				}
			}
			
			// Theme 1 uses the black_ row background and dark-theme text colours. Both branches
			// set every field again, so a recycled row never keeps the other theme's colours.
			if (1 == mSharePreferenceUtil.getCurrentTheme()) {
				holder.mRelativeLayoutNewsBg.setBackgroundResource(R.drawable.black_selector_stock_item);
				holder.mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
				holder.mTextViewComment.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
				holder.mTextViewTime.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
				holder.mTextViewView.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
				holder.mTextViewView.setCompoundDrawables(NewsMainPageActivity.this.getResources().getDrawable(R.drawable.read_number_news_lise_black),
						null, null, null);
				holder.mTextViewView.setCompoundDrawablesWithIntrinsicBounds(NewsMainPageActivity.this.getResources()
						.getDrawable(R.drawable.read_number_news_lise_black), null, null, null);
			} else {
				holder.mRelativeLayoutNewsBg.setBackgroundResource(R.drawable.selector_stock_item);
				holder.mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
				holder.mTextViewComment.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news));
				holder.mTextViewTime.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_time));
				holder.mTextViewView.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.news_time));
				holder.mTextViewView.setCompoundDrawablesWithIntrinsicBounds(NewsMainPageActivity.this.getResources()
						.getDrawable(R.drawable.read_number_news_lise), null, null, null);
			}
			return convertView;
		}
	}

	/**
	 * Row k shows mArrayListMychannel entry k; the footer and the list's own leading row are added
	 * by the list, not counted here.
	 */
	private class MyChannelAdapter extends BaseAdapter {

		public final class ViewHolder {
			public ImageView mImageViewChannel;
			public TextView mTextViewTitle, mTextViewChannelName;
			public RelativeLayout rl_mychannel_list_item_bg;
		}

		@Override
		public int getCount() {
			return mArrayListMychannel == null ? 0 : mArrayListMychannel.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// The entry is read before the holder is set up; getCount keeps position within the
			// list.
			UserChannel mUserChannel = mArrayListMychannel.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.ly_news_mychannel_list_item, null);
				holder.rl_mychannel_list_item_bg = (RelativeLayout)convertView.findViewById(R.id.rl_mychannel_list_item_bg);
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mTextViewChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
				holder.mImageViewChannel = (ImageView) convertView.findViewById(R.id.iv_channel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null latest title clears the text, so a recycled row does not keep the previous
			// channel's title.
			if (mUserChannel.getN_title() != null) {
				holder.mTextViewTitle.setText("" + GCUtil.handleStr3(mUserChannel.getN_title()));
			} else {
				holder.mTextViewTitle.setText("");
			}
			if (1 == mSharePreferenceUtil.getCurrentTheme()) {
				holder.mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.black_news));
				holder.mTextViewChannelName.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.white));
				holder.mImageViewChannel.setBackgroundResource(R.drawable.black_list_default_image);
				holder.rl_mychannel_list_item_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
			} else {
				holder.mTextViewTitle.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.grey));
				holder.mTextViewChannelName.setTextColor(NewsMainPageActivity.this.getResources().getColor(R.color.blank));
				holder.mImageViewChannel.setBackgroundResource(R.drawable.list_default_image);
				holder.rl_mychannel_list_item_bg.setBackgroundResource(R.drawable.selector_stock_item);
			}
			holder.mTextViewChannelName.setText("" + GCUtil.handleStr3(mUserChannel.getTitle()));
			// optionsChannel is built in onResume, so its placeholder follows the theme current at
			// the last resume.
			imageLoader.displayImage(mUserChannel.getImg(), holder.mImageViewChannel, optionsChannel);
			return convertView;
		}
	}

	/**
	 * Hot-news row taps. Index is position minus 2: one for the adapter's channel strip and one
	 * for the list's own leading row, so position 2 opens news 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long arg3) {
		int index = position - 2;
		if (index < 0) {// 推荐频道

		} else {
			Intent mIntent = new Intent();
			String newsid = mArrayListNews.get(index).getNid();
			mIntent.putExtra("newsid", newsid);
			mIntent.putExtra("newstitle", mArrayListNews.get(index).getTitle());
			mIntent.putExtra("newssummy", mArrayListNews.get(index).getSummary());
			mIntent.putExtra("newsimg",mArrayListNews.get(index).getImg() + "?w=100&h=100" );
			// The news id is stored as read for the current uid before the detail screen opens.
			mSharePreferenceUtil.setReadNewsID(newsid,loginInfo.uid);
			mIntent.setClass(this, NewsDetailActivity.class);
			AnimCommon.set( R.anim.right_in,R.anim.push_left_out);
			startActivity(mIntent);
		}
	}

	/**
	 * Reselecting the tab cycles pages 0 to 1 to 2 and back to 0. Leaving the my-channel page ends
	 * its analytics page view, and entering it from page 1 starts one.
	 */
	@Override
	public void onTabReselect() {
		
		// False only between onResume and the first reselect, so that reselect just re-arms the
		// flag.
		if (tabReselectFlag) {

			if (currentPage == 0) {
				if(myChannelPageState == 2){
					 if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
						MobclickAgent.onPageEnd("zxdjwdpd");
					 }
				}
				// In the two-page layout, position 1 is the my-channel page and onPageSelected
				// hands it to the position 2 branch.
				mViewPagerMain.setCurrentItem(1);
			} else if (currentPage == 1) {
				if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					Map<String,String> map = new HashMap<String,String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					MobclickAgent.onEventValue(NewsMainPageActivity.this, "clickNews_myChannel", map, 0);
				}
				myChannelPageState = 2;
				if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					MobclickAgent.onPageStart("zxdjwdpd");
				}
				mViewPagerMain.setCurrentItem(2);
			} else if (currentPage == 2) {
				if(myChannelPageState == 2){
					if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
						MobclickAgent.onPageEnd("zxdjwdpd");
					}
				}
				mViewPagerMain.setCurrentItem(0);
			}
		}
		tabReselectFlag = true;
	}

	/**
	 * Back and other keys go to backKeyDown from the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return backKeyDown(keyCode, event);
	}
	
	/**
	 * Below API 16 the resource is decoded into a bitmap and set with the older
	 * setBackgroundDrawable; from API 16 the drawable is set as it stands.
	 */
	private void setButtonSearchBG(View view, int resID) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), resID);
			view.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		} else {
			view.setBackground(getResources().getDrawable(resID));
		}
	}

	/**
	 * Re-themes the fixed header and page views, then redraws both lists through their adapters
	 * and rebuilds the Tl page by replaying msgTl, because those parts pick their colours as they
	 * are built.
	 */
	@Override
	public void changeTheme() {
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			rl_homepage_work_top.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
			mViewPagerMain.setBackgroundResource(R.color.blank_bg_style);
			mRelativeLayoutLoginNull.setBackgroundResource(R.color.black_mystock_item_blank_style);
			mImageViewAddChannel.setBackgroundResource(R.drawable.black_comm_add_channel);
			rl_foot_login.setBackgroundResource(R.color.black_mystock_item_blank_style);
			rl_notic.setBackgroundResource(R.color.black_mystock_item_blank_style);
			mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.blank_selector_refresh_img);
			mButtonEdit.setTextColor(getResources().getColor(R.drawable.black_selector_text_color1));
			// The search button image depends on the page: search on page 0, add on page 2; page 1
			// hides the button, so it is left alone.
			if(currentPageIndex == 0){
				setButtonSearchBG(mButtonSearch, R.drawable.blank_selector_search_img);
			}
			if(currentPageIndex == 2){
				setButtonSearchBG(mButtonSearch, R.drawable.black_selector_add_img);
			}
			mPullToRefreshListViewLast.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));
			mPullToRefreshListViewMychannel.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));
			lyMyChannelBg.setBackgroundResource(R.color.black_mystock_item_blank_style);
			mViewNewsLastLy.setBackgroundResource(R.color.black_mystock_item_blank_style);
			mPullToRefreshScrollViewTl.setBackgroundResource(R.color.black_mystock_item_blank_style);
		} else {
			mPullToRefreshScrollViewTl.setBackgroundResource(R.color.mystock_item_blank_style);
			mViewNewsLastLy.setBackgroundResource(R.color.mystock_item_blank_style);
			lyMyChannelBg.setBackgroundResource(R.color.mystock_item_blank_style);
			mPullToRefreshListViewMychannel.getRefreshableView().setDivider(getResources().getDrawable(R.color.item_splide_color));
			mPullToRefreshListViewLast.getRefreshableView().setDivider(getResources().getDrawable(R.color.item_splide_color));
			if(currentPageIndex == 0){
				setButtonSearchBG(mButtonSearch, R.drawable.selector_search_img);
			}
			if(currentPageIndex == 2){
				setButtonSearchBG(mButtonSearch, R.drawable.selector_add_img);
			}
			mButtonEdit.setTextColor(getResources().getColor(R.drawable.selector_text_color1));
			mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.selector_refresh_img);
			rl_homepage_work_top.setBackgroundResource(R.drawable.comm_top_nav_bg);
			mViewPagerMain.setBackgroundResource(R.color.blue_bg_style);
			mRelativeLayoutLoginNull.setBackgroundResource(R.color.mystock_item_blank_style3);
			mImageViewAddChannel.setBackgroundResource(R.drawable.comm_add_channel);
			rl_foot_login.setBackgroundResource(R.color.mystock_item_blank_style);
			rl_notic.setBackgroundResource(R.color.mystock_item_blank_style3);
		}
		// Setting a divider drawable can reset its height, so the height is set back to 1 pixel
		// after both branches.
		mPullToRefreshListViewLast.getRefreshableView().setDividerHeight(1);
		mPullToRefreshListViewMychannel.getRefreshableView().setDividerHeight(1);
		// Clearing options before initImageLoaderOptions builds new display options for images
		// drawn after this point.
		options = null;
		initImageLoaderOptions();
		mLastNewsAdapter.notifyDataSetChanged();
		mMyChannelAdapter.notifyDataSetChanged();
		// Replays the stored result as message 5 or 6, so the Tl page is rebuilt, or its error
		// shown, without a new request; nothing happens if no Tl load has finished yet.
		if(msgTl != null){
			if (msgTl.getResult() == 1 && msgTl.getData() != null) {
				Message mMessage = new Message();
				mMessage.what = 5;
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("msg", msgTl);
				mMessage.setData(mBundle);
				mHandler.sendMessage(mMessage);
			} else {
				msgDes = msgTl.getMsg();
				mHandler.sendEmptyMessage(6);
			}
		}
	}
	/**
	 * Ends the my-channel analytics page view started by the tile tap, tab reselect or onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(myChannelPageState == 2){
			 if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				 MobclickAgent.onPageEnd("zxdjwdpd");
			 }
		}
	}
	
	/**
	 * Fills the static MarketUserManager.userChannels on a background thread, only when it is null
	 * or empty; any exception is printed and the list is left as it was.
	 */
	private void refreshMyUserChannels() {
		new Thread() {
			@Override
			public void run() {
				if (MarketUserManager.userChannels ==null || MarketUserManager.userChannels.size() == 0) {
					try {
						MarketUserManager.userChannels  =ChannelManager.getSubChannel(new ReqParams(getParams_2()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
}
