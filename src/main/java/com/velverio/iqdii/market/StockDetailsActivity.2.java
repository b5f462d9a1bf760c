package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MarketStatuesDes;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.datamanager.bean.StockContentDetails;
import com.velverio.iqdii.datamanager.bean.StockContentDetailsList;
import com.velverio.iqdii.datamanager.bean.StockFinance;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.datamanager.bean.TL;
import com.velverio.iqdii.datamanager.bean.ZJ;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.news.discuss.TimeConvert;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTLogdingStockNews;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.PieView;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

/**
 * Detail screen for one stock within a swipeable list of stocks. All network results come back
 * through mHandler as numbered messages, and each page type has its own layout. CutPasteId is
 * suppressed because the same ids are looked up in several layouts.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements
		OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

	/**
	 * This is static, so the setting is shared by every instance of this screen, including those
	 * opened from the rank and list rows below.
	 */
	private static boolean isOpenMsgNotic = true;
	/**
	 * Column codes from the last rank response. Case 9 reads them to decide which row fields to
	 * fill.
	 */
	private String code1;
	private String code2;
	private String code3;
	private String currentCode;
	/**
	 * Position of the shown stock in mIntentStockDetail's list. Cases 21 and 22 move it by one.
	 */
	private int currentIndex;
	private String currentName;
	/**
	 * Page type, 1 to 8 in the branches shown. It picks the layout branch in case 0 and the column
	 * labels in case 5.
	 */
	private int currentType;
	/**
	 * Every view lookup in case 0 goes through this page, so it must be the page of currentCode
	 * when a quote result arrives.
	 */
	private View currentView;
	private ArrayList<IntentStock> mArrayListStock;
	private Button mButtonMore;
	private DTLogdingLinearLayoutStock mDtLogdingStock0;
	private DTLogdingStockNews mDtLogdingStock1;
	private DTLogdingStockNews mDtLogdingStock2;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private ImageLoader mImageLoaderHead;
	private IntentStockDetail mIntentStockDetail;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mLinearLayoutStockACW;
	private LinearLayout mLinearLayoutStockAGD;
	private LinearLayout mLinearLayoutStockCJEB;
	private LinearLayout mLinearLayoutStockDFB;
	private LinearLayout mLinearLayoutStockFS;
	private LinearLayout mLinearLayoutStockHSL;
	private LinearLayout mLinearLayoutStockJK;
	private LinearLayout mLinearLayoutStockNX;
	private LinearLayout mLinearLayoutStockNews;
	private LinearLayout mLinearLayoutStockNotic;
	private LinearLayout mLinearLayoutStockTL;
	private LinearLayout mLinearLayoutStockWL;
	private LinearLayout mLinearLayoutStockZFB;
	private LinearLayout mLinearLayoutStockZJ;
	private MyOnPullEventListener mMyOnPullEventListener;
	private PopupWindow mPopupwindowCenter;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private RadioButton mRadioButtonCJEB;
	private RadioButton mRadioButtonCW;
	private RadioButton mRadioButtonDFB;
	private RadioButton mRadioButtonGD;
	private RadioButton mRadioButtonHSL;
	private RadioButton mRadioButtonJK;
	private RadioButton mRadioButtonNX;
	private RadioButton mRadioButtonNews;
	private RadioButton mRadioButtonNotic;
	private RadioButton mRadioButtonTL;
	private RadioButton mRadioButtonWL;
	private RadioButton mRadioButtonZFB;
	private RadioButton mRadioButtonZJ;
	private RelativeLayout mRelativeLayoutMsgNoticFromExchange;
	private TextView mTextViewMessageNoticFromExchange;
	private TextView mTextViewStockMarketStaues;
	private TextView mTextViewStockName;
	private ArrayList<View> mViewPageMainViews;
	private ViewPager mViewPagerMain;
	private String msgDes;
	private ViewPagerAdapter mviewPageMainAdapter;

	/**
	 * These hold the last quote values and are refreshed by each case 0 message.
	 */
	private String currentZDF = "";
	private String currentXJ = "";
	private String currentZD = "";
	private String currentTime = "";
	private String zs = "";
	/**
	 * Cases 21 and 22 clear these when there is no further stock on that side.
	 */
	private boolean canLeftMove = true;
	private boolean canRightMove = true;
	/**
	 * Stocks in the order of the pages that hold them. Cases 21 and 22 add to it as they add
	 * pages.
	 */
	private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();

	/**
	 * The Handler is created on the thread that builds the activity, so handleMessage runs on the
	 * main thread and may touch views. Results arrive in the message Bundle, mostly under "msg",
	 * and are cast without checks. A sender must put in the type each case expects.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			Resources mResources = getResources();
			switch (msg.what) {
			case 0: {
				// The top-right spinner is cleared first, so it stops even when the result code
				// reports failure.
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockBjAndFs> msgResult = (Msg<ResGetStockBjAndFs>) msg
						.getData().get("msg");
				// A background refresh only redraws quote fields and the chart. The checked tab is
				// requested again only when isBgRefresh is false.
				boolean isBgRefresh = msg.getData().getBoolean("isBgRefresh");
				String AuthorityMsg = msg.getData().getString("AuthorityMsg");
				// These defaults let the code after the if read mqt when the result fails or
				// carries no qt. In that case the quote fields below come from a freshly
				// constructed QT.
				ResGetStockBjAndFs mResGetStockBjAndFs = new ResGetStockBjAndFs();
				QT mqt = new QT();
				// Only result 1 updates the market status and time line. Any other result shows
				// its message and then carries on with the rest of the case, which still rebinds
				// the page.
				if (msgResult.getResult() == 1) {
					mResGetStockBjAndFs = msgResult.getT();
					if (mResGetStockBjAndFs.getQt() != null) {
						mqt = mResGetStockBjAndFs.getQt();
					}
					if (mResGetStockBjAndFs.getMkt_sta() != null) {
						setMarketStaues(mResGetStockBjAndFs.getMkt_sta());
					}

					// The status line is the market status description, the date and the time
					// joined by two spaces. For example, description "X", date "D" and time "T"
					// give "X  D  T".
					String bij = getMarketStaues(currentCode).getDes();
					String bijCopy = "" + bij;
					String time = "" + mqt.getTime();

					// currentTime keeps only the formatted time, without the status or the date.
					currentTime = GCUtil.forMartTime(time);
					bijCopy = bijCopy + "  "
							+ GCUtil.forMartDate(mqt.getDate()) + "  "
							+ GCUtil.forMartTime(time);

					mTextViewStockMarketStaues.setText("" + bijCopy);

					// A null AuthorityMsg makes equals throw. The catch turns that into no toast
					// instead of a crash.
					try {
						if (!AuthorityMsg.equals("")) {

							Utils.showTostCenter(StockDetailsActivity.this,
									AuthorityMsg.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.showTostCenter(StockDetailsActivity.this, msgResult
							.getMsg().toString());
				}
				// Each page has its own pull-to-refresh view, so it is looked up on the current
				// page every time. Its listener and completion state are reset here on success and
				// on failure alike.
				View mView = currentView;
				mPullToRefreshScrollView = (PullToRefreshScrollView) mView
						.findViewById(R.id.pull_refresh_scrollview);
				mPullToRefreshScrollView
						.setOnPullEventListener(mMyOnPullEventListener);
				mPullToRefreshScrollView.onRefreshComplete();

				// These are overwritten on every quote result. On a failed one they come from the
				// default QT.
				currentZDF = mqt.getZdf();
				currentZD = mqt.getZd();
				currentXJ = mqt.getXj();
				zs = mqt.getZs();

				// The banner is shown only for a non-blank message while isOpenMsgNotic is true.
				// Nothing in this case hides it again, so once shown it stays.
				if (mqt.getMsg() != null && !mqt.getMsg().trim().equals("")
						&& isOpenMsgNotic) {
					mRelativeLayoutMsgNoticFromExchange
							.setVisibility(View.VISIBLE);
					mTextViewMessageNoticFromExchange.setText(mqt.getMsg());
				}

				// Each type has its own layout, and types 2 and 3 share this branch. Every id
				// looked up in a branch must exist in that type's layout: a missing id returns
				// null and the calls on it throw.
				if (currentType == 2 || currentType == 3) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewHS = (TextView) mView
							.findViewById(R.id.tv_hs);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewNP = (TextView) mView
							.findViewById(R.id.tv_np);
					TextView mTextViewWP = (TextView) mView
							.findViewById(R.id.tv_wp);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewLT = (TextView) mView
							.findViewById(R.id.tv_lt);

					// Without qt, the views keep whatever text they had before.
					if (mResGetStockBjAndFs.getQt() != null) {
						// The price colour follows the sign of zdf, while the zd field is coloured
						// by zd itself. Every branch below does the same.
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));

						String zl = mGcUtil.handleZL(mqt.getZl());
						// The volume unit differs by type. Types 2 and 3 use 手, as does the cjl
						// field of type 5. Types 1 and 4 use 股, and types 7 and 8 use addGU.
						zl = zl + "手";
						mTextViewZL.setText(zl);

						mTextViewHS.setText(mGcUtil.handleHS(mqt.getHs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getSz()));
						mTextViewNP.setText(mGcUtil.handleNWP(mqt.getNp()));
						mTextViewWP.setText(mGcUtil.handleNWP(mqt.getWp()));
						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));
						mTextViewLT.setText(mGcUtil.handleLT(mqt.getLt()));
					}

					// The tab fields are reassigned to the current page on every quote result. The
					// list-result cases further down act on whatever these fields point at when
					// their message arrives.
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);
					mRadioButtonGD = (RadioButton) mView.findViewById(R.id.rb_gd);

					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_news_notic_tr);
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw_gd);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);
					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);
					mLinearLayoutStockAGD = (LinearLayout) mView
							.findViewById(R.id.ll_gd);
					mLinearLayoutStockFS = (LinearLayout) mView
							.findViewById(R.id.ll_fs);

					// setOnClickListener replaces the previous listener, so rebinding on every
					// refresh does not stack calls. The listeners read currentCode and currentType
					// when clicked, not when bound.
					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode,
									currentType);
						}
					});

					handlerChart(mView, mResGetStockBjAndFs);

					// On a full load only the checked tab is fetched. The other tabs wait for a
					// click.
					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						// The JK request passes 2 here and in types 1 and 4, and 1 in type 8. Case
						// 5 hides loader 1 or loader 2 according to the index it receives.
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}
					if (mRadioButtonGD.isChecked() && !isBgRefresh) {
						getStockGD(loginInfo.uid, currentCode);
					}

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					mRadioButtonGD.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockGD(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}

				} else if (currentType == 1) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);
					TextView mTextViewZX = (TextView) mView
							.findViewById(R.id.tv_zx);
					TextView mTextViewhs = (TextView) mView
							.findViewById(R.id.tv_hs);

					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));

						String zl = mGcUtil.handleZL(mqt.getZl());
						zl = zl + "股";
						mTextViewZL.setText(zl);

						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));

						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getLt()));
						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));

						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						mTextViewZX.setText(mGcUtil.handleZX(mqt.getZx()));

						mTextViewhs.setText(mGcUtil.handleHS(mqt.getHs()));
					}
					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_news_notic_tr);

					mRadioButtonZJ = (RadioButton) mView.findViewById(R.id.rb_zj_);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);
					mRadioButtonWL = (RadioButton) mView.findViewById(R.id.rb_wl);
					mRadioButtonNX = (RadioButton) mView.findViewById(R.id.rb_nx);

					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw_gd);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockFS = (LinearLayout) mView
							.findViewById(R.id.ll_fs);

					mLinearLayoutStockZJ = (LinearLayout) mView
							.findViewById(R.id.ll_zj);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);

					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);

					mLinearLayoutStockWL = (LinearLayout) mView
							.findViewById(R.id.ll_wl);
					mLinearLayoutStockNX = (LinearLayout) mView
							.findViewById(R.id.ll_nx);

					handlerChart(mView, mResGetStockBjAndFs);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode,
									currentType);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}

					mRadioButtonZJ.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockZJ(loginInfo.uid, currentCode);

						}
					});

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					mRadioButtonWL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The WL and NX requests differ only in type, "warr" against "cbbc".
							// Both sort by ze with asc "0".
							ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
							mReqGetStockRankList.setCode(currentCode);
							mReqGetStockRankList.setPara("ze");
							mReqGetStockRankList.setAsc("0");
							mReqGetStockRankList.setType("warr");
							getStockWL(mReqGetStockRankList);
						}
					});

					mRadioButtonNX.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
							mReqGetStockRankList.setCode(currentCode);
							mReqGetStockRankList.setPara("ze");
							mReqGetStockRankList.setAsc("0");
							mReqGetStockRankList.setType("cbbc");
							getStockNX(mReqGetStockRankList);
						}
					});

					if (mRadioButtonZJ.isChecked() && !isBgRefresh) {
						getStockZJ(loginInfo.uid, currentCode);
					}
					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}
					if (mRadioButtonWL.isChecked() && !isBgRefresh) {
						// This is the same request the WL click makes. It is issued directly when
						// that tab is already checked.
						ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
						mReqGetStockRankList.setCode(currentCode);
						mReqGetStockRankList.setPara("ze");
						mReqGetStockRankList.setAsc("0");
						mReqGetStockRankList.setType("warr");
						getStockWL(mReqGetStockRankList);
					}
					if (mRadioButtonNX.isChecked() && !isBgRefresh) {
						ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
						mReqGetStockRankList.setCode(currentCode);
						mReqGetStockRankList.setPara("ze");
						mReqGetStockRankList.setAsc("0");
						mReqGetStockRankList.setType("cbbc");
						getStockNX(mReqGetStockRankList);
					}

				} else if (currentType == 4) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);
					TextView mTextViewMGSY = (TextView) mView
							.findViewById(R.id.tv_mgsy);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));

						mTextViewZL.setText(mGcUtil.handleZL(mqt.getZl()) + "股");
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));

						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getSz()));

						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));
						mTextViewHI52.setText(mGcUtil.handleStr(mqt.getH52()));
						mTextViewLO52.setText(mGcUtil.handleStr(mqt.getL52()));
						mTextViewMGSY.setText(mGcUtil.handleZeroForTypeZero(mqt
								.getMgsy()));
					}

					// Type 4 looks up its loaders under dt_1 and dt_jj_cw, not under the ids used
					// by types 1 to 3.
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);

					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);
					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);
					handlerChart(mView, mResGetStockBjAndFs);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}

				} else if (currentType == 5) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);

					TextView mTextViewZJS = (TextView) mView
							.findViewById(R.id.tv_zjs);
					TextView mTextViewPJS = (TextView) mView
							.findViewById(R.id.tv_pjs);
					TextView mTextViewDJS = (TextView) mView
							.findViewById(R.id.tv_djs);

					TextView mTextViewCJL = (TextView) mView
							.findViewById(R.id.tv_cjl);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));

						mTextViewZJS.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
						mTextViewPJS.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
						mTextViewDJS.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
						mTextViewCJL.setText(mGcUtil.handleZL(mGcUtil
								.handleStr(mqt.getZl())) + "手");
					}
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_2);
					mRadioButtonZFB = (RadioButton) mView
							.findViewById(R.id.rb_zfb);
					mRadioButtonDFB = (RadioButton) mView
							.findViewById(R.id.rb_dfb);
					mRadioButtonHSL = (RadioButton) mView
							.findViewById(R.id.rb_hsl);

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mLinearLayoutStockZFB = (LinearLayout) mView
							.findViewById(R.id.ll_zfb);
					mLinearLayoutStockDFB = (LinearLayout) mView
							.findViewById(R.id.ll_dfb);
					mLinearLayoutStockHSL = (LinearLayout) mView
							.findViewById(R.id.ll_hsl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					mRadioButtonZFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Type 5 builds /mkt_hs rank URLs and type 6 builds /mkt_hk ones. For
							// uid "u" and code "c" this gives "/mkt_hs/rank?uid=u&code=c&asc=0".
							// The numbers passed to getStockList match those case 9 switches on
							// when picking a container.
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 1);
						}
					});
					mRadioButtonDFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=1");

							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 2);
						}
					});
					mRadioButtonHSL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0&para=hs");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 3);
						}
					});

					if (mRadioButtonZFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 1);

					}
					if (mRadioButtonDFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=1");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 2);

					}
					if (mRadioButtonHSL.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0&para=hs");
						mGetStockList.setUid(loginInfo.uid);
						getStockList(mGetStockList, 3);
					}
					handlerChart(mView, mResGetStockBjAndFs);
				} else if (currentType == 6) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_52);

					TextView mTextViewZJS = (TextView) mView
							.findViewById(R.id.tv_csz);
					TextView mTextViewPJS = (TextView) mView
							.findViewById(R.id.tv_cpp);
					TextView mTextViewDJS = (TextView) mView
							.findViewById(R.id.tv_cxd);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));

						mTextViewZJS.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
						mTextViewPJS.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
						mTextViewDJS.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
					}
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_2);
					mRadioButtonZFB = (RadioButton) mView
							.findViewById(R.id.rb_zfb);
					mRadioButtonDFB = (RadioButton) mView
							.findViewById(R.id.rb_dfb);
					mRadioButtonCJEB = (RadioButton) mView
							.findViewById(R.id.rb_cjeb);

					mLinearLayoutStockZFB = (LinearLayout) mView
							.findViewById(R.id.ll_zfb);
					mLinearLayoutStockDFB = (LinearLayout) mView
							.findViewById(R.id.ll_dfb);
					mLinearLayoutStockCJEB = (LinearLayout) mView
							.findViewById(R.id.ll_cjeb);
					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					mRadioButtonZFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0");
							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 1);
						}
					});
					mRadioButtonDFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=1");
							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 2);
						}
					});

					// Type 6 has a cjeb tab sorted by ze where type 5 has an hsl tab sorted by hs.
					// Their list numbers are 4 and 3.
					mRadioButtonCJEB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0&para=ze");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 4);

						}
					});

					if (mRadioButtonZFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 1);

					}
					if (mRadioButtonDFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=1");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 2);

					}
					if (mRadioButtonCJEB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0&para=ze");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 4);

					}
					handlerChart(mView, mResGetStockBjAndFs);
				} else if (currentType == 7) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZl = (TextView) mView
							.findViewById(R.id.tv_zl);

					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);

					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					// Type 7 has only the news and TL tabs, so no second loader and no rank lists
					// are looked up for it.
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));

						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						String zl = mGcUtil.handleZL(mqt.getZl());
						zl = mGcUtil.addGU(zl);
						mTextViewZl.setText(zl);
					}

					handlerChart(mView, mResGetStockBjAndFs);

				} else if (currentType == 8) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewHS = (TextView) mView
							.findViewById(R.id.tv_hs);
					TextView mTextViewXSJ = (TextView) mView
							.findViewById(R.id.tv_xqj);
					TextView mTextViewYJ = (TextView) mView
							.findViewById(R.id.tv_yj);
					TextView mTextViewMSFS = (TextView) mView
							.findViewById(R.id.tv_msfs);
					TextView mTextViewDQR = (TextView) mView
							.findViewById(R.id.tv_dqr);

					if (mResGetStockBjAndFs.getQt() != null) {

						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));

						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewYJ.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getYj()));
						mTextViewXSJ.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getXsj()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						String zl = mGcUtil.addGU(mGcUtil.handleZL(mqt.getZl()));
						mTextViewZL.setText(zl);

						mTextViewHS.setText(mGcUtil.handleHS(mqt.getHs()));
						mTextViewMSFS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLot()));
						mTextViewDQR.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getDq()));
					}

					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					// Type 8 keeps its JK content in ll_jk, not in ll_jj as the other types do. It
					// never assigns mDtLogdingStock2.
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jk);
					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 1);
					}
					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}

					// Tabs that already hold content are only switched to; empty ones are loaded
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockTL.getChildCount() > 0) {
								// When the tab already has content, the loader and the other three
								// lists are hidden so only this tab shows.
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.VISIBLE);
							} else {
								getStockTL(loginInfo.uid, currentCode, currentType);
							}
						}
					});

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockNews.getChildCount() > 0) {
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
								mLinearLayoutStockNews
										.setVisibility(View.VISIBLE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
							} else {
								getStockNews(loginInfo.uid, currentCode);
							}
						}
					});

					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockNotic.getChildCount() > 0) {
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.VISIBLE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
							} else {
								getStockNotic(loginInfo.uid, currentCode,
										currentType);
							}
						}
					});
					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockJK.getChildCount() > 0) {

								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.VISIBLE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
							} else {
								getStockJKuang(loginInfo.uid, currentCode, 1);
							}

						}
					});

				}
				// A pull shows the top-right spinner and requests details again for whatever
				// currentCode is at the moment of the pull.
				mPullToRefreshScrollView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
							@Override
							public void onRefresh(
									PullToRefreshBase<ScrollView> refreshView) {
								mDtRefreshLogdingTopRight.setLoading();
								getStockDetails(loginInfo.uid, currentCode,
										false);

							}
						});

				handlerChart(mView, mResGetStockBjAndFs);
				break;
			}
			case 1: {
				System.out.println("case 1");
				Msg<ResGetStockNewsList> msg1 = (Msg<ResGetStockNewsList>) msg
						.getData().get("msg");
				ResGetStockNewsList mResGetStockNewsList = msg1.getT();
				ArrayList<StockNews> mArrayListStockNews = mResGetStockNewsList
						.getList();

				// Old rows are cleared only when the new list has entries, so an empty response
				// keeps the previous news.
				if (mArrayListStockNews.size() > 0) {
					mLinearLayoutStockNews.removeAllViews();
				}

				// Each row captures its own StockNews, so a click opens that item.
				for (final StockNews mStockNews : mArrayListStockNews) {

					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					mTextViewTime.setText(RelativeDateFormat.format(mStockNews
							.getTime()));
					mLinearLayoutStockNews.addView(mView);
					mView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(StockDetailsActivity.this,
									NewsDetailActivity.class);
							mIntent.putExtra("newsid", mStockNews.getNid());
							mIntent.putExtra("newstitle", mStockNews.getTitle());
							mIntent.putExtra("newssummy", mStockNews.getSummary());
							startActivity(mIntent);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);

						}
					});
				}

				// The more row appears only when there are five or more items.
				if (mArrayListStockNews.size() > 4) {
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					mLinearLayoutStockNews.addView(mViewMore);

					mViewMore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(
									StockDetailsActivity.this,
									NewsAndNoticList.class);
							mIntent.putExtra("type", "news");
							mIntent.putExtra("code", currentCode);
							mIntent.putExtra("name", currentName);

							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							startActivity(mIntent);
						}
					});

				}

				// Visibility follows the radio state when the result arrives. A result for a tab
				// the user has since left stays hidden.
				mDtLogdingStock1.setVisibility(View.GONE);
				if (mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.VISIBLE);
				}
				// Types 5, 6 and 7 never assign the notice button or the notice list, hence the
				// null checks. Every type looks up the news and TL buttons.
				if (mRadioButtonNotic != null && mRadioButtonNotic.isChecked()) {
					if (mLinearLayoutStockNotic != null) {
						mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
					}
				}

				if (mLinearLayoutStockNews != null
						&& !mRadioButtonNews.isChecked()) {
					if (mLinearLayoutStockNews != null) {
						mLinearLayoutStockNews.setVisibility(View.GONE);
					}
				}
				if (mLinearLayoutStockTL != null && !mRadioButtonTL.isChecked()) {
					if (mLinearLayoutStockTL != null) {
						mLinearLayoutStockTL.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 3: {
				System.out.println("case 3");
				Msg<ResGetStockNoticList> msg3 = (Msg<ResGetStockNoticList>) msg
						.getData().get("msg");
				ResGetStockNoticList mResGetStockNewsList3 = msg3.getT();
				// stockType decides whether the JK container is hidden below. It is hidden only
				// for type 8, whose JK content sits with news, notice and TL.
				int stockType = msg.getData().getInt("stockType");

				ArrayList<StockNews> mArrayListStockNews3 = mResGetStockNewsList3
						.getList();

				if (mArrayListStockNews3.size() > 0) {
					mLinearLayoutStockNotic.removeAllViews();
				}

				for (final StockNews mStockNews : mArrayListStockNews3) {

					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					mTextViewTime.setText(RelativeDateFormat.format(mStockNews
							.getTime()));
					mLinearLayoutStockNotic.addView(mView);

					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.putExtra("stock", mStockNews);

							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							// "pdf" opens PDFActivity. Any other attachment value, null included,
							// opens PDFWebActivity.
							if ("pdf".equals(mStockNews.getAtta())) {
								mIntent.setClass(StockDetailsActivity.this,
										PDFActivity.class);
								startActivity(mIntent);
								overridePendingTransition(R.anim.right_in,
										R.anim.push_left_out);
							} else {
								mIntent.setClass(StockDetailsActivity.this,
										PDFWebActivity.class);
								startActivity(mIntent);
								overridePendingTransition(R.anim.right_in,
										R.anim.push_left_out);
							}

						}
					});

				}

				// The more row appears only when there are five or more notices.
				if (mArrayListStockNews3.size() > 4) {
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					mLinearLayoutStockNotic.addView(mViewMore);

					mViewMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(
									StockDetailsActivity.this,
									NewsAndNoticList.class);
							mIntent.putExtra("type", "notic");
							mIntent.putExtra("code", currentCode);
							mIntent.putExtra("name", currentName);
							startActivity(mIntent);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
						}
					});
				}

				mDtLogdingStock1.setVisibility(View.GONE);
				if (mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
				}

				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					if (mLinearLayoutStockNews != null) {
						mLinearLayoutStockNews.setVisibility(View.GONE);
					}
				}
				if (mLinearLayoutStockTL != null && !mRadioButtonTL.isChecked()) {
					if (mLinearLayoutStockTL != null) {
						mLinearLayoutStockTL.setVisibility(View.GONE);
					}
				}
				if (mLinearLayoutStockJK != null
						&& stockType == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			case 4:
				System.out.println("case 4");
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			case 5: {
				System.out.println("case 5");
				Msg<ResGetStockContent> msg5 = (Msg<ResGetStockContent>) msg
						.getData().get("msg");
				// index selects which loader is hidden once the content is built: 1 hides
				// mDtLogdingStock1 and 2 hides mDtLogdingStock2. Type 8 requests JK with 1, the
				// other types with 2.
				int index = msg.getData().getInt("index");
				ResGetStockContent mResGetStockContent = msg5.getT();
				ArrayList<StockContentDetails> list = mResGetStockContent
						.getList();

				// Old rows are cleared only when the new list has entries. An empty list leaves
				// the previous content in place.
				if (list.size() > 0) {
					mLinearLayoutStockJK.removeAllViews();
				}
				boolean flag = true;
				boolean flag2 = true;
				// Sections are matched by their type string, and a section with any other type
				// adds nothing. The two flags keep the fhpx title and its header row to one each,
				// however many fhpx sections arrive.
				for (StockContentDetails mStockContentDetails : list) {
					if ("gsjj".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.gsjj));
						mLinearLayoutStockJK.addView(mViewTitle);
						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						// One row per item. All the checks below write into the same two views, so
						// when an item carries several fields, the last non-null one in this order
						// is what shows.
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getMc() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsmc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getMc()));
							}
							if (mStockContentDetailsList.getDz() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsdz));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDz()));
							}

							if (mStockContentDetailsList.getClr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsclr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getClr()));
							}

							if (mStockContentDetailsList.getSsr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsssr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getSsr()));
							}

							if (mStockContentDetailsList.getFxj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsfxj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getFxj()));
							}

							if (mStockContentDetailsList.getFxl() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsfxl));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getFxl()));
							}

							if (mStockContentDetailsList.getHy() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gshy));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getHy()));
							}

							if (mStockContentDetailsList.getYw() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsyw));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getYw()));
							}

							if (mStockContentDetailsList.getCc() != null) {
								mTextViewName
										.setText(mResources
												.getString(R.string.cc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCc()));
							}

							if (mStockContentDetailsList.getLot() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.lot));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getLot()));
							}

							if (mStockContentDetailsList.getMs() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.ms));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getMs()));
							}

							mLinearLayoutStockJK.addView(mViewItem);
						}

					}

					if ("fhpx".equals(mStockContentDetails.getType())) {
						// flag is cleared after the first fhpx title, so later fhpx sections add
						// their rows under that same title.
						if (flag) {
							LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_title,
											null);
							TextView mTextViewTitle = (TextView) mViewTitle
									.findViewById(R.id.tv_title_name);
							mTextViewTitle.setText(mResources
									.getString(R.string.gsfhpx));
							mLinearLayoutStockJK.addView(mViewTitle);
							flag = false;
						}

						ArrayList<StockContentDetailsList> listInner = mStockContentDetails
								.getList();

						// The header row is added once, for the first fhpx section whose list has
						// entries. flag2 stays true until such a section comes.
						if (flag2 && listInner != null && listInner.size() > 0) {
							View mView = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_fhpx, null);
							TextView mTextViewND = (TextView) mView
									.findViewById(R.id.tv_nd);
							TextView mTextViewXQ = (TextView) mView
									.findViewById(R.id.tv_xq);
							TextView mTextViewCQR = (TextView) mView
									.findViewById(R.id.tv_cqr);

							int colorGray = mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2);

							mTextViewND.setTextColor(colorGray);
							mTextViewXQ.setTextColor(colorGray);
							mTextViewCQR.setTextColor(colorGray);

							// Header labels follow the page type. Types 2 and 3 label the third
							// column cqr and type 1 labels it cjr. Type 4 relabels all three
							// columns below. Other types keep nd and xq, and the third column
							// keeps what the layout holds.
							if (currentType == 2 || currentType == 3) {
								mTextViewCQR.setText(mResources
										.getString(R.string.cqr));
							}
							if (currentType == 1) {
								mTextViewCQR.setText(mResources
										.getString(R.string.cjr));
							}

							mTextViewND.setText(mResources
									.getString(R.string.nd));
							mTextViewXQ.setText(mResources
									.getString(R.string.xq));

							if (currentType == 4) {
								mTextViewND.setText(mResources
										.getString(R.string.pxr));
								mTextViewXQ.setText(mResources
										.getString(R.string.pxje));
								mTextViewCQR.setText(mResources
										.getString(R.string.cjr));
							}

							mLinearLayoutStockJK.addView(mView);
							flag2 = false;
						}

						// Each fhpx section gets a single data row. Every inner item writes into
						// the same three views, so each column ends up with the last non-null
						// value for it across the list.
						View mView = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_fhpx, null);
						TextView mTextViewND = (TextView) mView
								.findViewById(R.id.tv_nd);
						TextView mTextViewXQ = (TextView) mView
								.findViewById(R.id.tv_xq);
						TextView mTextViewCQR = (TextView) mView
								.findViewById(R.id.tv_cqr);

						for (StockContentDetailsList mStockContentDetailsList : listInner) {

							if (mStockContentDetailsList.getNd() != null) {
								mTextViewND.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getNd()));
							}

							if (mStockContentDetailsList.getXq() != null) {
								mTextViewXQ.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getXq()));
							}

							// The third column takes cqr for types 2 and 3 and pxr for type 1.
							// Type 4 instead puts pxr in the first column and cqr in the third,
							// matching the labels it set above.
							if (currentType == 2 || currentType == 3) {
								if (mStockContentDetailsList.getCqr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getCqr()));
								}
							}

							if (currentType == 1) {
								if (mStockContentDetailsList.getPxr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getPxr()));
								}
							}

							if (currentType == 4) {
								if (mStockContentDetailsList.getPxr() != null) {
									mTextViewND
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getPxr()));
								}
								if (mStockContentDetailsList.getCqr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getCqr()));
								}

								if (mStockContentDetailsList.getXq() != null) {
									mTextViewXQ.setText(mGcUtil
											.handleStr(mStockContentDetailsList
													.getXq()));
								}
							}
						}

						mLinearLayoutStockJK.addView(mView);

					}

					if ("tk".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.tk));
						mLinearLayoutStockJK.addView(mViewTitle);
						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getName() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zjmc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getName()));
								mLinearLayoutStockJK.addView(mViewItem);
							}
							if (mStockContentDetailsList.getCls() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.cls));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCls()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getXsj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.xsj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getXsj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getHg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.hg));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getHg()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getLot() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.lot));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getLot()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getZjr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zjr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZjr()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getDqr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.dqr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDqr()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getTp() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.tp));
								// "call" becomes 认购 and "put" becomes 认沽. Any other text shows "-
								// -".
								String tp = mStockContentDetailsList.getTp();

								if (tp == null) {
									tp = "- -";
								} else if ("call".equals(tp)) {
									tp = "认购";
								} else if ("put".equals(tp)) {
									tp = "认沽";
								} else {
									tp = "- -";
								}

								mTextViewValue.setText(tp);
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getSyt() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.syt));
								// The 天 suffix is appended before handleText2, so the formatter
								// sees for example "30天" rather than "30".
								mTextViewValue
										.setText(mGcUtil
												.handleText2(mStockContentDetailsList
														.getSyt() + "天"));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getVega() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.vega));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getVega()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getGamma() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gamma));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getGamma()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getOmega() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.omega));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getOmega()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getRho() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.rho));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getRho()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

						}

					}

					if ("jssj".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.jssj));
						mLinearLayoutStockJK.addView(mViewTitle);

						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getZxj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zxj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZxj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}
							if (mStockContentDetailsList.getZgj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZgj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getGg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gg));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getGg()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getYj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.yj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getYj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getZgbf30() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgbf30));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getZgbf30()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getDhb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.dhd));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDhb()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getJnw() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jnw));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJnw()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getJhl() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jhl));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJhl()));
							}

							if (mStockContentDetailsList.getJhb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jhb));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJhb()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getShj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.shj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getShj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getShjc() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.shjc));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getShjc()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getCwf() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.cwf));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCwf()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

						}

					}

				}

				if (index == 1) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (index == 2) {
					mDtLogdingStock2.setVisibility(View.GONE);
				}
				// Unlike the other tab results, the JK container is shown whichever radio button
				// is checked. CW, ZJ and WL are hidden without checking their buttons.
				mLinearLayoutStockJK.setVisibility(View.VISIBLE);
				if (mLinearLayoutStockACW != null)
					mLinearLayoutStockACW.setVisibility(View.GONE);
				if (mLinearLayoutStockZJ != null)
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				if (mLinearLayoutStockWL != null)
					mLinearLayoutStockWL.setVisibility(View.GONE);

				break;
			}
			case 6: {
				System.out.println("case 6");
				Msg<ResGetStockFinance> msg6 = (Msg<ResGetStockFinance>) msg
						.getData().get("msg");
				ResGetStockFinance mResGetStockFinance = msg6.getT();
				ArrayList<StockFinance> list1 = mResGetStockFinance.getList();

				if (list1.size() > 0) {
					mLinearLayoutStockACW.removeAllViews();
				}

				// There is one title row per finance block. A type outside the listed strings
				// leaves the title text as the layout has it.
				for (StockFinance mStockFinance : list1) {
					View mViewTile = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_cw_line_title, null);
					TextView mTextViewTitleName = (TextView) mViewTile
							.findViewById(R.id.tv_title_name);
					TextView mTextViewTitleValue = (TextView) mViewTile
							.findViewById(R.id.tv_title_value);

					if ("yjbb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.yjbb));
					}
					if ("ylnl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.ylnl));
					}
					if ("yynl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.yynl));
					}
					if ("cznl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.cznl));
					}
					if ("czgnl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.czgnl));
					}
					if ("lrb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.lrb));
					}
					if ("xjllb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.xjllb));
					}
					if ("xjll".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.xjll));
					}
					if ("cwbl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.cwbl));
					}
					if ("zcfz".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.zcfzb));
					}

					// The title value is the 截止日期： prefix followed by the date as handleStr2
					// formats it.
					mTextViewTitleValue
							.setText("截止日期："
									+ mGcUtil.handleStr2(mStockFinance.getDate()));
					mLinearLayoutStockACW.addView(mViewTile);
					ArrayList<StockContentDetailsList> listLine = mStockFinance
							.getList();
					for (StockContentDetailsList mStockContentDetailsList : listLine) {
						View mViewLine = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_cw_line2, null);
						TextView mTextViewName = (TextView) mViewLine
								.findViewById(R.id.tv_name);
						TextView mTextViewValue = (TextView) mViewLine
								.findViewById(R.id.tv_value);
						if (mStockContentDetailsList.getMgsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgsy));
							mTextViewValue.setText(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sr));
							mTextViewValue.setText(mStockContentDetailsList
									.getSr());
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrtb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srtb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSrtb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSrhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldfz));
							mTextViewValue
									.setText(mGcUtil.NA(mGcUtil
											.handleStr(mStockContentDetailsList
													.getLdfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getFldfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldfz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zfz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getGdqt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdqt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdqt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getFldqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jlr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJlr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLrhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLrhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLrtb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrtb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLrtb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgjz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgjz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgjz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMll() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mll));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getMll()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLdblp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldblp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLdblp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getSdblp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sdblp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSdblp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMllp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mllp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getMllp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSqjjsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqjjsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSqjjsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getShjjsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.shjjsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getShjjsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getJzsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJll() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jll));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getJll()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getYszzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yszzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYszzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getYszzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yszzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYszzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getChzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getChzzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdzzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSdbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sdbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSdbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLxzf() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lxzf));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLxzf()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getQybl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.qybl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getQybl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZcfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zcfz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZcfz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSrzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLrzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLrzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getJzzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZzzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zzzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZzzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjbz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjbz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjbz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjhb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjlrb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjlrb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjlrb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjfzb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjfzb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjfzb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getYye() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yye));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYye()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJyyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jyyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJyyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSqyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSqyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSxng() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sxng));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSxng())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSsqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ssqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSsqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGdyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zlr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZlr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getYysr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yysr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getYysr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getLdzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getFldzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGdqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getGb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.cb));

							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getCb())));

							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCh() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ch));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getCh())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJyxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jyxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJyxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getTzxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.tzxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getTzxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getRzxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.rzxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getRzxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDtzj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dtzj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getDtzj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getNcdt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ncdt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getNcdt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getWhqt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.whqt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getWhqt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getNmxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.nmxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getNmxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getPxbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.pxbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getPxbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzz));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getChzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZfzqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zfzqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZfzqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZbhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zbhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getZbhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZchb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zchb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZchb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getQyhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.qyhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getQyhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJylr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jylr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getJylr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ml));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getSqlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqlr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSqlr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getBjlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.bjlr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getBjlr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJlsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jlsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJlsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDhzb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dhzb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDhzb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDk() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dk));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDk()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjdq() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjdq));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjdq()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCk() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ck));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCk()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgyl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgyl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgpx() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgpx));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgpx()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkck() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkck));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkck()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCzbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.czbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCzbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getHxcz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.hxcz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getHxcz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkzz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckzz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckhb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

					}

				}
				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}

				break;
			}
			case 7: {
				System.out.println("case 7");
				Msg<ResGetStockFinance> msg7 = (Msg<ResGetStockFinance>) msg
						.getData().get("msg");
				ResGetStockFinance mResGetStockFinance7 = msg7.getT();
				ArrayList<StockFinance> list7 = mResGetStockFinance7.getList();

				if (list7.size() > 0) {
					mLinearLayoutStockAGD.removeAllViews();
				}

				for (StockFinance mStockFinance : list7) {
					if ("gdjk".equals(mStockFinance.getType())) {
						View mViewTitel = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_blue_title, null);
						TextView mTextViewTileName = (TextView) mViewTitel
								.findViewById(R.id.tv_name);
						TextView mTextViewTileValue = (TextView) mViewTitel
								.findViewById(R.id.tv_value);
						mTextViewTileName.setText(mResources
								.getString(R.string.gdjk));
						mTextViewTileValue.setText("");
						mLinearLayoutStockAGD.addView(mViewTitel);

						ArrayList<StockContentDetailsList> listTwo7 = mStockFinance
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTwo7) {
							View mViewGDJK = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_cw_line, null);
							TextView mTextViewName = (TextView) mViewGDJK
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewGDJK
									.findViewById(R.id.tv_value);
							// Unit suffixes are appended after formatting: zgb gets 万股, gdrs gets
							// 户 and rjcg gets 股.
							if (mStockContentDetailsList.getZgb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgb));
								mTextViewValue.setText(mGcUtil
										.handleZGB(mStockContentDetailsList
												.getZgb()) + "万股");
							}
							if (mStockContentDetailsList.getLtag() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.ltag));
								mTextViewValue.setText(mGcUtil
										.NA(mStockContentDetailsList.getLtag()));
							}
							if (mStockContentDetailsList.getGdrs() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gdrs));
								mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
										.getGdrs()) + "户");
							}
							if (mStockContentDetailsList.getGdbd() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gdbd));
								mTextViewValue.setText(mGcUtil
										.addEnd(mStockContentDetailsList
												.getGdbd()));
							}
							if (mStockContentDetailsList.getRjcg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.rjcg));
								mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
										.getRjcg()) + "股");
							}

							mLinearLayoutStockAGD.addView(mViewGDJK);
						}
					}
					if ("lt10".equals(mStockFinance.getType())) {
						View mViewTitel = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_blue_title, null);
						TextView mTextViewTileName = (TextView) mViewTitel
								.findViewById(R.id.tv_name);
						TextView mTextViewTileValue = (TextView) mViewTitel
								.findViewById(R.id.tv_value);
						mTextViewTileName.setText(mResources
								.getString(R.string.lt10));
						// The 截至日期 prefix is joined to the date before handleStr sees it.
						mTextViewTileValue.setText(mGcUtil.handleStr("截至日期"
								+ mStockFinance.getDate()));
						mLinearLayoutStockAGD.addView(mViewTitel);
						ArrayList<StockContentDetailsList> mStockFinances = mStockFinance
								.getList();
						// A grey header row for the holder, ratio and change columns is added only
						// when the holder list has entries. One row per holder follows it.
						if (mStockFinances.size() > 0) {
							View mViewLT10 = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_lt10, null);
							TextView mTextView1 = (TextView) mViewLT10
									.findViewById(R.id.tv_1);
							TextView mTextView2 = (TextView) mViewLT10
									.findViewById(R.id.tv_2);
							TextView mTextView3 = (TextView) mViewLT10
									.findViewById(R.id.tv_3);

							mTextView1.setText(mResources
									.getString(R.string.gd_txt));
							mTextView2.setText(mResources
									.getString(R.string.zb_txt));
							mTextView3.setText(mResources
									.getString(R.string.bd_txt));

							int colorGray = mResources
									.getColor(R.color.comm_radiogroup_color_gray);
							mTextView1.setTextColor(colorGray);
							mTextView2.setTextColor(colorGray);
							mTextView3.setTextColor(colorGray);

							mLinearLayoutStockAGD.addView(mViewLT10);

						}

						for (StockContentDetailsList mStockContentDetailsList : mStockFinances) {

							View mViewLT10 = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_lt10, null);
							TextView mTextView1 = (TextView) mViewLT10
									.findViewById(R.id.tv_1);
							TextView mTextView2 = (TextView) mViewLT10
									.findViewById(R.id.tv_2);
							TextView mTextView3 = (TextView) mViewLT10
									.findViewById(R.id.tv_3);

							mTextView1
									.setText(mGcUtil
											.handleStr(mStockContentDetailsList
													.getName()));
							mTextView2
									.setText(mGcUtil
											.addEnd(mStockContentDetailsList
													.getBl()));
							mTextView3.setText(mGcUtil
									.handleStr(mStockContentDetailsList.getBd()));

							mLinearLayoutStockAGD.addView(mViewLT10);

						}
					}
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				// The GD container is shown only while its button is checked. A result for a tab
				// the user has left stays hidden.
				if (mLinearLayoutStockAGD != null) {
					if (mRadioButtonGD.isChecked()) {
						mLinearLayoutStockAGD.setVisibility(View.VISIBLE);
					}
				}

				break;
			}
			case 8:
				System.out.println("case 8");
				// Types 7 and 8 never assign mDtLogdingStock2 in case 0, so it can still be null
				// if no earlier page set it.
				if (mDtLogdingStock2 == null) {
					break;
				}
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoadFail();
				break;
			case 9: {
				System.out.println("case 9");
				// This case reads its response under the key "mMsg" through getSerializable, not
				// under "msg" as the other cases do.
				Msg<ResGetStockList> mMsg9 = (Msg<ResGetStockList>) msg
						.getData().getSerializable("mMsg");

				// The values 1 to 4 line up with the ZFB, DFB, HSL and CJEB containers below.
				int ListType = msg.getData().getInt("list_type");
				ResGetStockList mResGetStockList9 = mMsg9.getT();
				ArrayList<Cols> cols = mResGetStockList9.getCols();

				ArrayList<MyStock> myStocksTmp2 = mResGetStockList9.getList();
				// code1, code2 and code3 are fields and are not reset here. A response with fewer
				// than three columns keeps the codes left by the previous rank response.
				int size = cols.size();
				String code;
				// Column codes are taken by position. Index 0 sets code1. Index 1 sets code2 and
				// falls through to code3. Index 2 then overwrites code3. With cols [name, xj],
				// code3 ends up "xj", so none of the zdf, ze or hs branches below fill tv_4.
				for (int i = 0; i < size; i++) {
					code = cols.get(i).getCode();
					switch (i) {
					case 0:
						code1 = code;
						break;
					case 1:
						code2 = code;
						// no break: the second column also sets code3
					case 2:
						code3 = code;
						break;

					default:
						break;
					}
				}

				switch (ListType) {
				case 1:
					if (mLinearLayoutStockZFB != null)
						mLinearLayoutStockZFB.removeAllViews();
					break;
				case 2:
					if (mLinearLayoutStockDFB != null)
						mLinearLayoutStockDFB.removeAllViews();
					break;
				case 3:
					if (mLinearLayoutStockHSL != null)
						mLinearLayoutStockHSL.removeAllViews();
					break;
				case 4:
					if (mLinearLayoutStockCJEB != null)
						mLinearLayoutStockCJEB.removeAllViews();
					break;

				default:
					break;
				}

				for (MyStock mMyStock : myStocksTmp2) {
					View mView9 = mLayoutInflater.inflate(
							R.layout.ly_market_list_mystock_item, null);
					ImageView mImageView = (ImageView) mView9
							.findViewById(R.id.iv_markt);
					TextView mTextView1 = (TextView) mView9
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView9
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView9
							.findViewById(R.id.tv_3);
					TextView mTextView4 = (TextView) mView9
							.findViewById(R.id.tv_4);

					mImageView.setVisibility(View.VISIBLE);
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
					// Which row fields get filled depends on the column codes. Name and code go in
					// only when code1 is "name", and xj only when code2 is "xj". tv_4 takes zdf,
					// ze or hs depending on code3.
					if ("name".equals(code1)) {
						mTextView1.setText("" + mMyStock.getName());
						mGcUtil.textViewWidthAdpater(mTextView1, mMyStock.getName());
						mTextView2.setText(""
								+ mGcUtil.handleStokcCodePre(mMyStock.getCode()));
					}
					if ("xj".equals(code2)) {
						mTextView3.setText("" + mMyStock.getXj());
					}
					if ("zdf".equals(code3)) {
						String zdf = mMyStock.getZdf();
						String zdfCopy = mGcUtil.addHeadAndend(zdf);
						mGcUtil.setTextStock2(mTextView4, zdfCopy, false,
								GCUtil.upOrDown(zdf));
					}
					if ("ze".equals(code3)) {
						String ze = mMyStock.getZe();
						mTextView4.setText(mGcUtil.unitConversion2(ze));
					}
					if ("hs".equals(code3)) {
						String hs = mMyStock.getHs();
						mTextView4.setText(mGcUtil.handleHS(hs));
					}

					// Each row gets its own one-item list, so the detail screen it opens starts at
					// index 0 with no neighbours to page to. The rows built in cases 11 and 16
					// differ: they share one list.
					final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
					IntentStock mIntentStock = new IntentStock();
					mIntentStock.setCode(mMyStock.getCode());
					mIntentStock.setName(mMyStock.getName());
					mIntentStock.setType(GCUtil.getMaketTypeForStock(mMyStock.getCode()));
					listIntent.add(mIntentStock);

					mView9.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(0);
							mIntentStockDetail.setList(listIntent);
							mIntent.putExtra("parames", mIntentStockDetail);

							if (listIntent != null && listIntent.size() > 0) {
								startActivity(mIntent);
							}
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
						}
					});

					// ListType picks the same container that was cleared above. Rows built for any
					// other value are never attached.
					switch (ListType) {
					case 1:
						mLinearLayoutStockZFB.addView(mView9);
						break;
					case 2:
						mLinearLayoutStockDFB.addView(mView9);
						break;
					case 3:
						mLinearLayoutStockHSL.addView(mView9);
						break;
					case 4:
						mLinearLayoutStockCJEB.addView(mView9);
						break;
					default:
						break;
					}
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				// Each branch shows one container and hides the others of its page. Lists 1 to 3
				// go with the /mkt_hs rank tabs of type 5, and lists 1, 2 and 4 with the /mkt_hk
				// tabs of type 6. That is why branch 4 leaves HSL alone and branch 3 leaves CJEB
				// alone.
				switch (ListType) {
				case 1:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.VISIBLE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.VISIBLE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.GONE);
					}
					break;

				case 3:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.VISIBLE);
					}
					break;

				case 4:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockCJEB != null) {
						mLinearLayoutStockCJEB.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}

				break;
			}
			case 10: {
				System.out.println("case 10");
				Msg<ResGetStockNoticList> msg10 = (Msg<ResGetStockNoticList>) msg
						.getData().get("msg");
				ResGetStockNoticList mResGetStockNewsList10 = msg10.getT();
				ArrayList<StockNews> mArrayListStockNotic10 = mResGetStockNewsList10
						.getList();

				if (mArrayListStockNotic10.size() > 0) {
					mLinearLayoutStockNotic.removeAllViews();
				}

				for (StockNews mStockNews : mArrayListStockNotic10) {

					View mView10 = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView10
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView10
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					// Times go in as received, without the RelativeDateFormat that cases 1 and 3
					// apply.
					mTextViewTime.setText(mStockNews.getTime());
					mLinearLayoutStockNotic.addView(mView10);
				}

				// An empty list adds the no-data row.
				if (mArrayListStockNotic10.size() == 0) {
					mLinearLayoutStockNotic.addView(mLayoutInflater.inflate(
							R.layout.ly_comm_stock_no_data, null));
				}

				// This case always shows the notice list and hides news, JK and TL, whatever the
				// radio state.
				mDtLogdingStock2.setVisibility(View.GONE);
				mLinearLayoutStockNews.setVisibility(View.GONE);
				mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
				mLinearLayoutStockJK.setVisibility(View.GONE);
				mLinearLayoutStockTL.setVisibility(View.GONE);
				break;
			}
			case 11: {
				ArrayList<MyStock> mArrayListMyStock11 = ((ResGetStockList) ((Msg<ResGetStockList>) msg
						.getData().get("msg")).getT()).getList();
				// Old rows and the header row are replaced only when the list has entries.
				if (mArrayListMyStock11.size() > 0) {
					mLinearLayoutStockWL.removeAllViews();
				}
				if (mArrayListMyStock11.size() > 0) {
					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_hk_wl, null);
					TextView mTextView1 = (TextView) mView
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView
							.findViewById(R.id.tv_3);

					mTextView1
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView2
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView3
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView1.setText(mResources.getString(R.string.name));
					mTextView2.setText(mResources.getString(R.string.xj));
					mTextView3.setText(mResources.getString(R.string.ze));

					mLinearLayoutStockWL.addView(mView);
				}

				int size11 = mArrayListMyStock11.size();
				// All rows share one list, and each row passes its own position j. The detail
				// screen therefore opens on that stock and can page through the rest.
				final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
				for (int i = 0; i < size11; i++) {
					final int j = i;
					MyStock mMyStock = mArrayListMyStock11.get(i);

					View mView = mLayoutInflater.inflate(
							R.layout.ly_market_stock_item, null);
					ImageView mImageView = (ImageView) mView
							.findViewById(R.id.iv_markt);
					TextView mTextViewStockName = (TextView) mView
							.findViewById(R.id.tv_stockname);
					TextView mTextViewStockCode = (TextView) mView
							.findViewById(R.id.tv_stockcode);
					TextView mTextViewStockNowprice = (TextView) mView
							.findViewById(R.id.tv_nowprice);
					TextView mTextViewStockSort = (TextView) mView
							.findViewById(R.id.tv_sort);
					mTextViewStockName.setText(mGcUtil
							.handleText(mMyStock.getName()));
					mTextViewStockCode.setText(mGcUtil
							.handleStokcCodePre(mMyStock.getCode()));

					mTextViewStockNowprice.setText(mGcUtil
							.handleStr(mMyStock.getXj()));
					mTextViewStockSort.setText(mGcUtil
							.unitConversion2(mMyStock.getZe()));
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());

					final IntentStock mIntentStock = new IntentStock();
					mIntentStock.setCode(mMyStock.code);
					mIntentStock.setName(mMyStock.name);
					mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,
							mMyStock.type));
					// Stocks of type "N" or "W" are set to 8, whatever getMaketCode returned.
					if ("N".equals(mMyStock.type) || "W".equals(mMyStock.type)) {
						mIntentStock.setType(8);
					}
					listIntent.add(mIntentStock);
					mLinearLayoutStockWL.addView(mView);

					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(j);
							mIntentStockDetail.setList(listIntent);
							mIntent.putExtra("parames", mIntentStockDetail);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
							if (listIntent != null && listIntent.size() > 0) {
								startActivity(mIntent);
							}
						}
					});
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}

				if (mLinearLayoutStockNX != null && !mRadioButtonNX.isChecked()) {
					mLinearLayoutStockNX.setVisibility(View.GONE);
				}

				// WL is shown only while its button is checked.
				if (mLinearLayoutStockWL != null) {
					if (mRadioButtonWL.isChecked()) {
						mLinearLayoutStockWL.setVisibility(View.VISIBLE);
					}
				}

				break;
			}
			case 12:// 显示加载视图
				System.out.println("case 12");
				mDtRefreshLogdingTopRight.setLoading();
				break;

			case 13:// 显示加载失败

				System.out.println("case 13");
				// msgDes is joined to "" so a null value shows as text instead of throwing.
				Utils.showTostCenter(StockDetailsActivity.this, "" + msgDes);
				// The loaders may still be unassigned when a load fails early, hence the null
				// checks.
				if (mDtRefreshLogdingTopRight != null) {
					mDtRefreshLogdingTopRight.setLoaded();
				}

				if (mDtLogdingStock1 == null) {
					break;
				}
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			case 14:// 显示加载失败

				System.out.println("case 14");
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			case 15: {// 显示市场状态

				System.out.println("case 15");
				MarketStatuesDes mMarketStatuesDes = getMarketStaues(currentCode);
				Utils.showTostCenter(StockDetailsActivity.this, ""
						+ mMarketStatuesDes.getStaues());
				break;
			}
			case 16: {
				System.out.println("case 16");
				ArrayList<MyStock> mArrayListMyStock16 = ((ResGetStockList) ((Msg<ResGetStockList>) msg
						.getData().get("msg")).getT()).getList();
				if (mArrayListMyStock16.size() > 0) {
					mLinearLayoutStockNX.removeAllViews();
				}
				if (mArrayListMyStock16.size() > 0) {
					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_hk_wl, null);
					TextView mTextView1 = (TextView) mView
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView
							.findViewById(R.id.tv_3);

					mTextView1
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView2
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView3
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView1.setText(mResources.getString(R.string.name));
					mTextView2.setText(mResources.getString(R.string.xj));
					mTextView3.setText(mResources.getString(R.string.ze));

					mLinearLayoutStockNX.addView(mView);
				}

				int size = mArrayListMyStock16.size();
				// As in case 11, all rows share one list and pass their own position.
				final ArrayList<IntentStock> listIntent16 = new ArrayList<IntentStock>();
				for (int i = 0; i < size; i++) {
					final int j = i;
					MyStock mMyStock = mArrayListMyStock16.get(i);

					View mView = mLayoutInflater.inflate(
							R.layout.ly_market_stock_item, null);
					ImageView mImageView = (ImageView) mView
							.findViewById(R.id.iv_markt);
					TextView mTextViewStockName = (TextView) mView
							.findViewById(R.id.tv_stockname);
					TextView mTextViewStockCode = (TextView) mView
							.findViewById(R.id.tv_stockcode);
					TextView mTextViewStockNowprice = (TextView) mView
							.findViewById(R.id.tv_nowprice);
					TextView mTextViewStockSort = (TextView) mView
							.findViewById(R.id.tv_sort);
					mTextViewStockName.setText(mGcUtil
							.handleText(mMyStock.getName()));
					mTextViewStockCode.setText(mGcUtil
							.handleStokcCodePre(mMyStock.getCode()));

					mTextViewStockNowprice.setText(mGcUtil
							.handleStr(mMyStock.getXj()));
					mTextViewStockSort.setText(mGcUtil
							.unitConversion2(mMyStock.getZe()));
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());

					final IntentStock mIntentStock = new IntentStock();

					mIntentStock.setCode(mMyStock.code);
					mIntentStock.setName(mMyStock.name);
					mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,
							mMyStock.type));
					// "N" and "W" types are again set to 8.
					if ("N".equals(mMyStock.type) || "W".equals(mMyStock.type)) {
						mIntentStock.setType(8);
					}
					listIntent16.add(mIntentStock);
					mLinearLayoutStockNX.addView(mView);
					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(j);
							mIntentStockDetail.setList(listIntent16);
							mIntent.putExtra("parames", mIntentStockDetail);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
							if (listIntent16 != null && listIntent16.size() > 0) {
								startActivity(mIntent);
							}
						}
					});
				}
				// Unlike case 11, this case hides JK, CW, ZJ and WL and shows NX without looking
				// at the radio buttons.
				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}

				if (mLinearLayoutStockNX != null) {
					mLinearLayoutStockNX.setVisibility(View.VISIBLE);
				}

				if (mLinearLayoutStockWL != null) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				break;
			}
			case 17: {
				System.out.println("case 17");
				Msg<ResGetStockTl> msg17 = (Msg<ResGetStockTl>) msg.getData()
						.get("msg");
				ResGetStockTl mResGetStockTl17 = msg17.getT();
				// A null response is tolerated. The list stays null and only the entry row is
				// dealt with.
				ArrayList<TL> mArrayListTl17 = null;
				if (mResGetStockTl17 != null) {
					mArrayListTl17 = mResGetStockTl17.getList();
				}
				int stockType17 = msg.getData().getInt("stockType");

				if (mArrayListTl17 != null && mArrayListTl17.size() > 0) {
					mLinearLayoutStockTL.removeAllViews();
				}
				TimeConvert timeConvert = new TimeConvert();
				if (mArrayListTl17 != null) {
					for (final TL mTL : mArrayListTl17) {
						View mView17 = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_tl, null);
						TextView mTextViewNick = (TextView) mView17
								.findViewById(R.id.tv_nick);
						TextView mTextViewDes = (TextView) mView17
								.findViewById(R.id.tv_news);
						TextView mTextViewTime = (TextView) mView17
								.findViewById(R.id.tv_news_time);

						final ImageView mImageViewHead = (ImageView) mView17
								.findViewById(R.id.iv_inco);
						// Avatars are requested at 100 by 100 for the poster's uid.
						DisPlayImage mDisPlayImage = new DisPlayImage(getParams_2());
						mDisPlayImage.uid = mTL.getUid();
						mDisPlayImage.w = "100";
						mDisPlayImage.h = "100";
						mImageLoaderHead.displayImage(HttpUtil.toUrl(
								Constants.URL035, mDisPlayImage),
								mImageViewHead, options);

						SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
								mTL.getDstr());
						mTextViewNick.setText(mTL.getUnm());
						mTextViewDes.setText(faceMatch(mSpannableStringBuilder));
						mTextViewTime.setText(timeConvert.setTimeReverse(mTL
								.getTime()));
						mLinearLayoutStockTL.addView(mView17);

					}

					// The entry row shows the online count. For example, online "12" gives the
					// room text followed by "(12人在线)".
					String online = mResGetStockTl17.getOnline();
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					TextView mTextViewTitle = (TextView) mViewMore
							.findViewById(R.id.tv_title_name);
					String txt = mResources.getString(R.string.enterintoroomm)
							+ "(" + online + "人在线)";
					mTextViewTitle.setText(txt);
					mTextViewTitle.setTextColor(mResources
							.getColor(R.color.comm_stock_text_blue_blank_style));
					mLinearLayoutStockTL.addView(mViewMore);

					EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(
							StockDetailsActivity.this, mSharePreferenceUtil,
							currentCode, currentName, currentType, "stock");
					mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
				} else {
					// With no posts, the entry row is added only when the container is empty, so
					// posts shown earlier stay on screen.
					if (mLinearLayoutStockTL.getChildCount() <= 0) {
						View mViewMore = mLayoutInflater.inflate(
								R.layout.ly_comm_more, null);
						TextView mTextViewTitle = (TextView) mViewMore
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.enterintoroomm2));
						mTextViewTitle
								.setTextColor(mResources
										.getColor(R.color.comm_stock_text_blue_blank_style));
						mLinearLayoutStockTL.addView(mViewMore);
						EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(
								StockDetailsActivity.this, mSharePreferenceUtil,
								currentCode, currentName, currentType, "stock");
						mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
					}

				}

				if (mDtLogdingStock1 != null) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockTL != null && mRadioButtonTL.isChecked()) {
					mLinearLayoutStockTL.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockNotic != null && !mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.GONE);
				}
				// JK is hidden only for type 8, where it sits with TL.
				if (mLinearLayoutStockJK != null && stockType17 == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			case 18:
				Utils.showTostCenter(StockDetailsActivity.this,
						"");
				if (mPopupwindowCenter != null) {
					mPopupwindowCenter.dismiss();
				}
				closeDialogLoading();
				// The more button is enabled again in every outcome of the watchlist request.
				mButtonMore.setEnabled(true);
				break;
			case 19:
				Utils.showTostCenter(StockDetailsActivity.this,
						"添加自选股成功");
				// The button icon tracks the watchlist state: the more icon once the stock is
				// added, the add icon once it is removed.
				mButtonMore
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getDrawableByAttr(R.attr.attr_market_more_bg),
								null);
				closeDialogLoading();
				mButtonMore.setEnabled(true);
				break;
			case 20:
				Utils.showTostCenter(StockDetailsActivity.this,
						"删除自选股成功");
				mButtonMore
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getDrawableByAttr(R.attr.attr_market_add_bg),
								null);
				mPopupwindowCenter.dismiss();
				closeDialogLoading();
				mButtonMore.setEnabled(true);
				break;

			case 21: {
				System.out.println("case 21");

				// Paging left preloads the stock two places left of currentIndex into a new first
				// page. With currentIndex 5, list item 3 is inserted and currentIndex becomes 4.
				// With currentIndex 0 or 1 nothing is inserted and canLeftMove turns false.
				int indexLeft = currentIndex - 2;

				final ArrayList<IntentStock> mArrayListStock = mIntentStockDetail
						.getList();
				if (indexLeft >= 0) {
					View view = getANewView(mArrayListStock.get(indexLeft));
					// The copy list and the page list both get the new entry at position 0, so
					// their order stays in step.
					mArrayListStockCopy.add(0, mArrayListStock.get(indexLeft));
					mViewPageMainViews.add(0, view);
					ViewPagerAdapter p = new ViewPagerAdapter(
							mViewPageMainViews);
					// A new adapter is set so the pager picks up the inserted first page.
					// setCurrentItem(1, false) keeps the user on the page they were on, which
					// moved from position 0 to 1, with no animation.
					mViewPagerMain.setAdapter(p);
					mViewPagerMain.setCurrentItem(1, false);
					mviewPageMainAdapter.notifyDataSetChanged();
					loadData(1);
				} else {

					canLeftMove = false;

				}
				loadData(1);
				// currentIndex moves down by one in both branches, whether or not a page was
				// inserted.
				currentIndex = currentIndex - 1;
				break;
			}
			case 22: {
				System.out.println("case 22");

				// Paging right adds the stock one place right of currentIndex. With currentIndex 3
				// and a list of 5, item 4 is added and currentIndex becomes 4. At the last item
				// nothing is added and canRightMove turns false.
				int currentIndexRight = currentIndex + 1;

				ArrayList<IntentStock> mArrayListStock2 = mIntentStockDetail
						.getList();
				if (currentIndexRight < mArrayListStock2.size()) {
					View view = getANewView(mArrayListStock2
							.get(currentIndexRight));
					mArrayListStockCopy.add(mArrayListStock2
							.get(currentIndexRight));
					// The new page goes in before the last page. After insertion its position is
					// size - 2, and that is the item the pager is set to next.
					mViewPageMainViews.add(mViewPageMainViews.size() - 1, view);
					ViewPagerAdapter p = new ViewPagerAdapter(
							mViewPageMainViews);

					mViewPagerMain.setAdapter(p);
					mViewPagerMain
							.setCurrentItem(mViewPageMainViews.size() - 2, false);
					mviewPageMainAdapter.notifyDataSetChanged();
				} else {
					canRightMove = false;
				}
				// loadData gets the copy list's size minus 2. For example, a copy list of 4 loads
				// index 2.
				loadData(mArrayListStockCopy.size() - 2);
				currentIndex = currentIndex + 1;
				break;
			}

			case 23: {
				System.out.println("case 23");
				Msg<ResGetStockTl> mMsgResGetStockTl23 = (Msg<ResGetStockTl>) msg
						.getData().get("msg");
				int stockType23 = msg.getData().getInt("stockType");

				// This case reads no posts from its message. It only makes sure the entry row
				// exists when the TL container is empty.
				if (mLinearLayoutStockTL.getChildCount() <= 0) {
					View mViewMore23 = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					TextView mTextViewTitle23 = (TextView) mViewMore23
							.findViewById(R.id.tv_title_name);
					mTextViewTitle23.setText(mResources
							.getString(R.string.enterintoroomm));
					mTextViewTitle23.setTextColor(mResources
							.getColor(R.color.comm_stock_text_blue_blank_style));
					mLinearLayoutStockTL.addView(mViewMore23);

					EnterIntoStockDiscussListner mEnterIntoStockDiscussListner23 = new EnterIntoStockDiscussListner(
							StockDetailsActivity.this, mSharePreferenceUtil,
							currentCode, currentName, currentType, "stock");
					mViewMore23.setOnClickListener(mEnterIntoStockDiscussListner23);
				}

				if (mDtLogdingStock1 != null) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockTL != null && mRadioButtonTL.isChecked()) {
					mLinearLayoutStockTL.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockNotic != null && !mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockJK != null && stockType23 == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			case 24:
				System.out.println("case 24");
				mDtLogdingStock1.setVisibility(View.GONE);
				break;
			case 25:
				System.out.println("case 25");
				mDtLogdingStock2.setVisibility(View.GONE);
				break;

			case 26: {
				System.out.println("case 26");
				mDtLogdingStock2.setVisibility(View.GONE);

				Msg<ResGetStockZJ> mMsg26 = (Msg<ResGetStockZJ>) msg.getData()
						.get("msg");
				ResGetStockZJ mResGetStockZJ = mMsg26.getT();

				if (mResGetStockZJ != null) {
					ZJ mZJ = mResGetStockZJ.getZjlx();
					PieView mPieView = new PieView(StockDetailsActivity.this);
					// Theme 1 gets white tip text and any other theme gets black.
					mPieView.setTipsColor(1 == mSharePreferenceUtil.getCurrentTheme() ? 0xffffffff : 0xff000000);
					// Each value is parsed and scaled by 100, so "0.25" becomes 25. A null or
					// non-numeric value makes parseFloat throw, and nothing in this case catches
					// it.
					mPieView.setCapitalFlow(
							Float.parseFloat(mZJ.getZllr()) * 100,
							Float.parseFloat(mZJ.getZllc()) * 100,
							Float.parseFloat(mZJ.getShlr()) * 100,
							Float.parseFloat(mZJ.getShlc()) * 100);
					mLinearLayoutStockZJ.removeAllViews();
					mLinearLayoutStockZJ.addView(mPieView);
					mDtLogdingStock2.setVisibility(View.GONE);
				} else {// 加载失败
					mDtLogdingStock2.setLoadFail();
					mDtLogdingStock2.setVisibility(View.VISIBLE);
					return;
				}

				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null) {
					if (mRadioButtonZJ.isChecked()) {
						mLinearLayoutStockZJ.setVisibility(View.VISIBLE);
					}
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNX != null && !mRadioButtonNX.isChecked()) {
					mLinearLayoutStockNX.setVisibility(View.GONE);
				}
				break;
			}

			case 27:
				System.out.println("case 27");
				mDtLogdingStock0.setLoadFail();
				break;
			case 28: {
				System.out.println("case 28");
				// Chart data arrives in the bundle together with the request's uid, code, stock
				// type and chart type, and is passed on unchanged.
				Bundle mBundle28 = msg.getData();
				ResGetStockBjAndFs mResGetStockBjAndFs28 = (ResGetStockBjAndFs) mBundle28
						.getSerializable("mResGetStockBjAndFs");
				String uid = mBundle28.getString("uid");
				String code = mBundle28.getString("code");
				int stockType28 = mBundle28.getInt("stockType");
				int stockChartType = mBundle28.getInt("stock_chart_type");
				boolean fromClick = mBundle28.getBoolean("fromClick");
				handleFsDate(mResGetStockBjAndFs28, uid, code, stockType28,
						fromClick, stockChartType);
				break;
			}
			case 29:
				System.out.println("case 29");
				showGuid();
				break;

			case 34:
				System.out.println("case 34");
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoadFail();

				break;
			default:
				break;
			}
		}
	};

}
