/*
 * Shows a paged news list for one channel or tag, chosen by the intent extras read in init, and
 * for channels lets the user subscribe or unsubscribe. Each load calls mDataManager on a new
 * thread and posts a what-code to mHandler. On the main thread, the handler updates
 * mArrayListNews, the counters and the pull-to-refresh state. ChannelNewsAdapter renders that
 * list. currentPage, msgDes and isSubscribed are shared by the click handlers, the worker threads
 * and the handler, and onCreate must find views and create the inflater and pull listener before
 * init starts the first load.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.News;
import com.velverio.iqdii.datamanager.bean.ReqAddChannel;
import com.velverio.iqdii.datamanager.bean.ReqDeleteChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetTagNewsList;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResAddChannel;
import com.velverio.iqdii.datamanager.bean.ResGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 频道新闻列表
 * 
 */
public class ChannelNewsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LayoutInflater mLayoutInflater;
	private MyOnPullEventListener mMyOnPullEventListener;

	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private Button mButtonAddOrCancleChannel;
	private PullToRefreshListView mPullToRefreshListViewChannelNews;
	private RelativeLayout mRelativeLayoutAddChannel;
	private RelativeLayout mTopBarBg;
	private TextView mTextViewTopCenter;
	private ImageButton mButtonBack;

	private TextView mTvIncrease;
	private TextView mTvSum;
	private TextView mTvSub;

	private ChannelNewsAdapter mChannelNewsAdapter;
	private ArrayList<News> mArrayListNews = new ArrayList<News>();
	/**
	 * Image options for the large first-row picture only; built once by initOption, while small
	 * thumbnails use the inherited options field.
	 */
	private DisplayImageOptions options3;
	/**
	 * Error text written by a worker thread just before it posts code 1 or 3; the handler reads it
	 * for the toast, so the toast shows whatever failure text was written last.
	 */
	private String msgDes;

	private String channelName;

	private String title;
	private String cid;
	private String n_title;
	private String img;

	/**
	 * Next page number to request on pull-up: 0 before any data, reset to 1 and then raised to 2
	 * by a refreshed first page, and raised by one after each successful load.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_channelnewslist);
		// Order matters: findViews must run before setListeners and init, which attach listeners
		// and the adapter to those views, and the inflater and pull listener must exist before
		// init hands them out.
		initLayoutInflater();
		initMyOnPullEventListener();
		findViews();
		setListeners();
		init();

		setLongClickShareView(mTopBarBg);

	}

	private void initLayoutInflater() {
		mLayoutInflater = LayoutInflater.from(this);
	}

	private void initMyOnPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	@Override
	public void onClick(View v) {

		// Back closes with a slide-out animation; the subscribe button acts on isSubscribed, which
		// is flipped here at once, before the request thread answers.
		int viewId = v.getId();
		if (viewId == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (viewId == R.id.bt_add_or_cancle_channel) { // 添加或取消关注频道
			// Unsubscribe: the delete request runs in the background while matching entries are
			// dropped from the shared MarketUserManager.userChannels list right away.
			if (isSubscribed) { // 取消关注
				ReqDeleteChannel mReqDeleteChannel = new ReqDeleteChannel(loginInfo.uid, cid, loginInfo.userType, channelName);
				deleteChannel(mReqDeleteChannel);
				// Walks the shared list by index and removes entries whose cid matches this page's
				// cid.
				for (int i = 0; i < MarketUserManager.userChannels.size(); i++) {
					if (MarketUserManager.userChannels.get(i).getCid().equals(cid)) {
						MarketUserManager.userChannels.remove(i);
					}
				}
				// The flag and the shared list keep this state even if the request fails, since
				// code 3 only shows a toast; the button label changes only in the handler on
				// success.
				isSubscribed = false;
			} else { // 添加关注
				// Subscribe: sends the request and appends a UserChannel built from the intent
				// extras (cid, title, img, n_title), so code reading userChannels sees it before
				// the server answers.
				ReqAddChannel mAddChannel = new ReqAddChannel(loginInfo.uid, cid, "1", loginInfo.userType, channelName, "", channelName);
				addChannel(mAddChannel);

				UserChannel newsChanne = new UserChannel(cid, title, img, n_title);
				MarketUserManager.userChannels.add(newsChanne);
				isSubscribed = true;
			}
		}
	}

	private int type; // 0是频道 1是标签
	private boolean isSubscribed; // 是否订阅了当前频道

	/**
	 * Reads the extras, attaches the adapter and pull listener, then starts the first load with
	 * refresh set; channels (type 0) get the subscribe bar, tags (type 1) have it hidden, and any
	 * other type loads nothing.
	 */
	private void init() {
		cid = getIntent().getStringExtra("cid");
		channelName = getIntent().getStringExtra("channelName");
		type = getIntent().getIntExtra("type", 0);
		// Callers pass the channel's title as channelName; it names the channel added to the
		// subscriptions, which are the my-channel list of a user who is not logged in.
		title = channelName;
		n_title = getIntent().getStringExtra("n_title");
		img = getIntent().getStringExtra("img");
		mTextViewTopCenter.setText("" + channelName);
		mChannelNewsAdapter = new ChannelNewsAdapter();
		mPullToRefreshListViewChannelNews.setAdapter(mChannelNewsAdapter);
		mPullToRefreshListViewChannelNews.setOnPullEventListener(mMyOnPullEventListener);

		initOption();
		switch (type) {
		case 0:
			// Page 1 with 20 items; the handler treats fewer than 20 results as the last page, so
			// num and that threshold must stay equal.
			ReqGetChannelNewsList mReqGetChannelNewsList = new ReqGetChannelNewsList(getParams_2());

			mReqGetChannelNewsList.setCid(cid);
			mReqGetChannelNewsList.setPage("1");
			mReqGetChannelNewsList.setNum("20");
			mReqGetChannelNewsList.setSumlen("40");
			getChannelNewsList(mReqGetChannelNewsList, true);
			// Called only for channels, because the bar holding the button is hidden for tags.
			initButton();
			break;
		case 1:
			ReqGetTagNewsList mReqGetTagNewsList = new ReqGetTagNewsList(getParams_2(), cid, "1", "20", "40");
			getTagNewsList(mReqGetTagNewsList, true);
			hideBottom();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the options once: the same placeholder drawable appears while loading, for an empty
	 * URI and on failure, and images are cached on disk but not in memory, decoded with EXACTLY
	 * scaling.
	 */
	private void initOption() {
		if (options3 == null) {
			options3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_default_image_big) // resource or drawable
					.showImageForEmptyUri(R.drawable.list_default_image_big) // resource or drawable
					.showImageOnFail(R.drawable.list_default_image_big) // resource or drawable
					.cacheInMemory(false).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		}
	}

	/**
	 * Derives isSubscribed by searching MarketUserManager.userChannels for this cid and sets the
	 * label from it; for example, if the list holds cids A and B and this page is B, the label
	 * becomes removechannel.
	 */
	private void initButton() {
		isSubscribed = false;
		for (int i = 0; i < MarketUserManager.userChannels.size(); i++) {
			if (MarketUserManager.userChannels.get(i).getCid().equals(cid)) {
				isSubscribed = true;
			}
		}
		if (isSubscribed) {
			mButtonAddOrCancleChannel.setText(getResources().getString(R.string.removechannel));
		} else {
			mButtonAddOrCancleChannel.setText(getResources().getString(R.string.addchannel));
		}
	}

	private void hideBottom() {
		mRelativeLayoutAddChannel.setVisibility(View.GONE);
	}

	private void findViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_news_channel_top);

		mTextViewTopCenter = (TextView) findViewById(R.id.tv_top_center);
		mTvIncrease = (TextView) findViewById(R.id.tv_increase);
		mTvSum = (TextView) findViewById(R.id.tv_sum);
		mTvSub = (TextView) findViewById(R.id.tv_sub);
		mButtonBack = (ImageButton) findViewById(R.id.bt_back);
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);

		mButtonAddOrCancleChannel = (Button) findViewById(R.id.bt_add_or_cancle_channel);
		mPullToRefreshListViewChannelNews = (PullToRefreshListView) findViewById(R.id.pull_lv_news_list);
		// BOTH enables pull-down refresh and pull-up loading of the next page; the handler narrows
		// this to PULL_FROM_START after a short page.
		mPullToRefreshListViewChannelNews.setMode(PullToRefreshBase.Mode.BOTH);
		mRelativeLayoutAddChannel = (RelativeLayout) findViewById(R.id.rl_news_channel_bottom_tab);

	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		// Pull-down reloads page 1 with refresh set, so the handler clears the list; pull-up asks
		// for currentPage without refresh, so its rows are appended.
		mPullToRefreshListViewChannelNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				switch (type) {
				case 0:
					ReqGetChannelNewsList mReqGetChannelNewsList = new ReqGetChannelNewsList(getParams_2());

					mReqGetChannelNewsList.setCid(cid);
					mReqGetChannelNewsList.setPage("1");
					mReqGetChannelNewsList.setNum("20");
					mReqGetChannelNewsList.setSumlen("40");
					getChannelNewsList(mReqGetChannelNewsList, true);
					break;
				case 1:
					ReqGetTagNewsList mReqGetTagNewsList = new ReqGetTagNewsList(getParams_2(), cid, "1", "20", "40");
					getTagNewsList(mReqGetTagNewsList, true);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				switch (type) {
				case 0:
					ReqGetChannelNewsList mReqGetChannelNewsList = new ReqGetChannelNewsList(getParams_2());

					mReqGetChannelNewsList.setCid(cid);
					// currentPage already points at the next page because the handler increments
					// it after each load; after the first page it is 2.
					mReqGetChannelNewsList.setPage("" + currentPage);
					mReqGetChannelNewsList.setNum("20");
					mReqGetChannelNewsList.setSumlen("40");
					getChannelNewsList(mReqGetChannelNewsList, false);

					break;
				case 1:
					ReqGetTagNewsList mReqGetTagNewsList = new ReqGetTagNewsList(getParams_2(), cid, "" + currentPage, "20",
							"40");
					getTagNewsList(mReqGetTagNewsList, false);
					break;
				default:
					break;
				}

			}
		});
		mPullToRefreshListViewChannelNews.setOnItemClickListener(this);
		mButtonAddOrCancleChannel.setOnClickListener(this);
		// Repeats the pull-down request from the top-right control; setLoading runs here, and
		// again inside the load method since refresh is set.
		mDtRefreshLogdingTopRight.setRefreshListener(new DTRefreshLogding.OnClick() {
			@Override
			public void onClickRefresh() {
				mDtRefreshLogdingTopRight.setLoading();
				switch (type) {
				case 0:
					ReqGetChannelNewsList mReqGetChannelNewsList = new ReqGetChannelNewsList(getParams_2());

					mReqGetChannelNewsList.setCid(cid);
					mReqGetChannelNewsList.setPage("1");
					mReqGetChannelNewsList.setNum("20");
					mReqGetChannelNewsList.setSumlen("40");
					getChannelNewsList(mReqGetChannelNewsList, true);
					break;
				case 1:
					ReqGetTagNewsList mReqGetTagNewsList = new ReqGetTagNewsList(getParams_2(), cid, "1", "20", "40");
					getTagNewsList(mReqGetTagNewsList, true);
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Runs the add request on a new thread and reports through the handler: code 2 on result 1,
	 * otherwise code 3 with the server message in msgDes.
	 */
	private void addChannel(final ReqAddChannel mReqAddChannel) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResAddChannel> msg = mDataManager.addChannel(mReqAddChannel, new ReqParams(getParams_2()));
				if (msg.getResult() == 1) {
					mHandler.sendEmptyMessage(2);
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * Same pattern as addChannel, reporting code 4 on result 1 and code 3 otherwise.
	 */
	private void deleteChannel(final ReqDeleteChannel mReqDeleteChannel) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg msg = mDataManager.deleteChannel(mReqDeleteChannel, new ReqParams(getParams_2()));
				if (msg.getResult() == 1) {
					android.os.Message mMessage = new android.os.Message();
					mMessage.what = 4;
					mHandler.sendMessage(mMessage);
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(3);
				}
			}
		}).start();

	}

	/**
	 * Starts the top-right spinner on the calling thread when refresh is set, then fetches on a
	 * new thread; result 1 with data posts code 0 carrying the whole Msg, anything else posts code
	 * 1.
	 */
	private void getChannelNewsList(final ReqGetChannelNewsList mReqGetChannelNewsList, final boolean isRefresh) {
		if (isRefresh) {
			mDtRefreshLogdingTopRight.setLoading();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetChannelNewsList> msg = mDataManager.getChannelNewsList(mReqGetChannelNewsList);
				if (msg.getResult() == 1 && msg.getData() != null) {
					android.os.Message mMessage = new android.os.Message();
					mMessage.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					// Setting the flag after putSerializable still reaches the handler, because
					// the Bundle holds the object reference and an in-process message is not
					// parcelled.
					msg.setRefresh(isRefresh);
					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Same flow as getChannelNewsList for tags, reusing ResGetChannelNewsList as the result type
	 * and code 0.
	 */
	private void getTagNewsList(final ReqGetTagNewsList mReqGetTagNewsList, final boolean isRefresh) {
		if (isRefresh) {
			mDtRefreshLogdingTopRight.setLoading();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetChannelNewsList> msg = mDataManager.getTagNewsList(mReqGetTagNewsList);
				if (msg.getResult() == 1 && msg.getData() != null) {
					android.os.Message mMessage = new android.os.Message();
					mMessage.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					msg.setRefresh(isRefresh);

					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
				} else {
					msgDes = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * The worker threads hand their results here instead of touching views; this handler, created
	 * with the activity on the main thread, does the view and list updates.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message mMessage) {
			switch (mMessage.what) {
			case 0: // 请求网络频道新闻列表成功
				Msg<ResGetChannelNewsList> msg = (Msg<ResGetChannelNewsList>) mMessage.getData().getSerializable("msg");
				ResGetChannelNewsList mResGetNews = msg.getT();
				ArrayList<News> mArrayNews = mResGetNews.getList();
				// A refresh drops the old rows and restores BOTH, so load-more works again after
				// an earlier short page.
				if (msg.isRefresh()) { // 刷新
					mArrayListNews.clear();
					currentPage = 1;
					mPullToRefreshListViewChannelNews.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Fewer than 20 rows means no further page, so pull-up is turned off. Example:
				// refresh returns 20, currentPage goes 1 to 2 and BOTH stays; pull-up for page 2
				// returns 7, rows are appended, mode becomes PULL_FROM_START and currentPage
				// becomes 3.
				if (mArrayNews != null && mArrayNews.size() < 20) {
					mPullToRefreshListViewChannelNews.onRefreshComplete();
					mPullToRefreshListViewChannelNews.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				if (mArrayNews != null) {
					mArrayListNews.addAll(mArrayNews);
				}
				mChannelNewsAdapter.notifyDataSetChanged();

				// The three counters are rewritten from each successful response, appended pages
				// included.
				mTvSum.setText(msg.getT().total_num);
				mTvIncrease.setText(msg.getT().total_day_num + "");
				mTvSub.setText(msg.getT().subs + "");

				// Incremented even when the returned list is null, so the next pull-up asks for
				// the following page number.
				currentPage++;
				
				// Ends the pull animation and the top-right spinner for both refresh and
				// load-more.
				mPullToRefreshListViewChannelNews.onRefreshComplete();
				mDtRefreshLogdingTopRight.setLoaded();
				break;
			case 1: // 请求网络频道新闻列表失败
				Utils.showTostCenter(ChannelNewsListActivity.this, "" + msgDes);
				mPullToRefreshListViewChannelNews.onRefreshComplete();
				mDtRefreshLogdingTopRight.setLoaded();
				break;
			case 2: // 添加频道成功
				Utils.showTostCenter(ChannelNewsListActivity.this, "" + getResources().getString(R.string.addsuccess));

				// Also records the cid in the inherited mArrayListMyChannelSubscription list, from
				// which case 4 removes it.
				mArrayListMyChannelSubscription.add(cid);
				mButtonAddOrCancleChannel.setText(getResources().getString(R.string.cancleaddchannel));
				break;
			case 3: // 添加或取消关注频道失败
				Utils.showTostCenter(ChannelNewsListActivity.this, "" + msgDes);
				break;
			case 4: // 取消关注频道成功
				Utils.showTostCenter(ChannelNewsListActivity.this, "" + getResources().getString(R.string.canclesuccess));

				mButtonAddOrCancleChannel.setText(getResources().getString(R.string.addchannel));
				mArrayListMyChannelSubscription.remove(cid);
				break;

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 列表带有下拉刷新的头部，位置需减一
		Intent mIntent = new Intent();
		mIntent.setClass(ChannelNewsListActivity.this, NewsDetailActivity.class);
		// For example, a tap on the first news row arrives as position 1 and opens
		// mArrayListNews.get(0); id, title and summary go to NewsDetailActivity as extras.
		mIntent.putExtra("newsid", mArrayListNews.get(position - 1).getNid());
		mIntent.putExtra("newstitle", mArrayListNews.get(position - 1).getTitle());
		mIntent.putExtra("newssummy", mArrayListNews.get(position - 1).getSummary());
		startActivity(mIntent);
		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking runs only when the running package name matches and only for the two cids
		// tested; onPause ends the same page names, so both methods must keep matching conditions.
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (cid.equals("JRGZ")) {
				MobclickAgent.onPageStart("zxdjjrgz");
			} else if (cid.equals("WDZX")) {
				MobclickAgent.onPageStart("zxdjzxgzx");
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (cid.equals("JRGZ")) {
				MobclickAgent.onPageEnd("zxdjjrgz");
			} else if (cid.equals("WDZX")) {
				MobclickAgent.onPageEnd("zxdjzxgzx");
			}
		}
	}

	private class ChannelNewsAdapter extends BaseAdapter {
		final int TYPE_1 = 0; // 大图和标题
		final int TYPE_2 = 1; // 小图和文本

		@Override
		public int getCount() {
			return mArrayListNews == null ? 0 : mArrayListNews.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayListNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only row 0 can use the big layout, and only when its news has a non-empty image; every
		 * other row, and row 0 without an image, uses the small layout.
		 */
		@Override
		public int getItemViewType(int position) {
			int subTag = position;
			if (subTag == 0) { // 第一个有图片时显示大图和标题，否则显示小图和文本
				News mNews = (News) getItem(position);
				if (mNews != null && !("").equals(mNews.getImg()) && mNews.getImg() != null) {
					return TYPE_1;
				} else {
					return TYPE_2;
				}
			} else {
				return TYPE_2;
			}
		}

		/**
		 * Two types let the ListView hand back a recycled view of the same type, so the tag cast
		 * in getView matches the holder class.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Inflates the layout for the row's type and stores its holder as the tag, or takes the
		 * holder from a recycled view's tag, then fills that holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ViewHolder2 holder2 = null;
			News mNews = (News) getItem(position);
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					holder = new ViewHolder();
					convertView = mLayoutInflater.inflate(R.layout.ly_news_channel_news_list_item, null);
					holder.mTextViewTitleBig = (TextView) convertView.findViewById(R.id.tv_title_big);
					holder.mTextViewComment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder.mImageViewBig = (ImageView) convertView.findViewById(R.id.iv_big);
					holder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(holder);
					break;
				case TYPE_2:
					holder2 = new ViewHolder2();
					convertView = mLayoutInflater.inflate(R.layout.ly_news_channel_news_list_item2, null);
					holder2.mTextViewTitleSmall = (TextView) convertView.findViewById(R.id.tv_title_small);
					holder2.mTextViewComment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder2.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_time);
					holder2.mTvView = (TextView) convertView.findViewById(R.id.tv_view);
					holder2.mImageViewSamll = (ImageView) convertView.findViewById(R.id.iv_news);
					convertView.setTag(holder2);
					break;
				}

			} else {
				switch (type) {
				case TYPE_1:
					holder = (ViewHolder) convertView.getTag();
					break;
				case TYPE_2:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case TYPE_1:
				if (mNews != null && mNews.getImg() != null && !("").equals(mNews.getImg())) { // 高为300

					holder.mTextViewTitleBig.setText("" + mNews.getTitle());
					// The query asks for the width returned by getW() and a height of 300; e.g.
					// image a.jpg with getW() returning 720 requests a.jpg?w=720&h=300.
					imageLoader.displayImage(mNews.getImg() + "?w=" + getW() + "&h=300", holder.mImageViewBig, options3);
				}

				break;
			case TYPE_2:
				if (mNews != null) {
					News newsItem = mArrayListNews.get(position);
					holder2.mTextViewTitleSmall.setText("" + newsItem.getTitle());
					holder2.mTextViewComment.setText("" + newsItem.getSummary());
					holder2.mTextViewTime.setText("" + RelativeDateFormat.format(newsItem.getTime()));
					holder2.mTvView.setText(newsItem.getViews());
					// Visibility is reset first because a recycled row may have hidden its
					// thumbnail for an earlier item without an image.
					holder2.mImageViewSamll.setVisibility(View.VISIBLE);
					if (("").equals(newsItem.getImg()) || newsItem.getImg() == null) {
						holder2.mImageViewSamll.setVisibility(View.GONE);
					} else { // 140*140
						// Thumbnails are requested at 140 by 140 and use the inherited options,
						// not options3.
						imageLoader.displayImage(newsItem.getImg() + "?w=140&h=140", holder2.mImageViewSamll, options);
					}
				}
				break;

			}

			return convertView;
		}

	}

	/**
	 * Views of the big-image row layout; getView fills only the title and image.
	 */
	class ViewHolder {
		public TextView mTextViewTitleBig;
		public TextView mTextViewComment;
		public TextView mTextViewTime;
		public ImageView mImageViewBig;
	}

	/**
	 * Views of the small row layout, looked up by id once per inflated row in getView.
	 */
	class ViewHolder2 {
		public TextView mTextViewTitleSmall;
		public TextView mTextViewComment;
		public TextView mTextViewTime;
		public TextView mTvView;
		public ImageView mImageViewSamll;
	}

}
