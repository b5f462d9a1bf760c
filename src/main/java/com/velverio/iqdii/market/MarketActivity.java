package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.AH;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.Load;
import com.velverio.iqdii.datamanager.bean.MarketDetail;
import com.velverio.iqdii.datamanager.bean.MarketStatuesDes;
import com.velverio.iqdii.datamanager.bean.ReqGetMarketPrice;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetUnreadCount;
import com.velverio.iqdii.datamanager.bean.ResSection;
import com.velverio.iqdii.datamanager.bean.ResSections;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarketActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick,
		MainTabActivity2.OnTabReselectListener {
   
	/**
	 * Analytics page index 0 to 4, in the order listed below, passed to youmengStart and
	 * youmengEnd. Because it is static, the last tapped tab outlives this instance, and onResume
	 * restarts tracking for that tab.
	 */
	private static int ym = 0;
	
	/*
	 * 0 HS
	 * 1 HK
	 * 2 HGT
	 * 3 MG
	 * 4 other
	 */
	
	private ImageView imageViewMarketsTabNow; // 点击时下面一排点
	/**
	 * Zero-based pager position of the selected page. onPageSelected also uses it as the start
	 * point of the indicator animation.
	 */
	private int currIndex; // 当前页 ,viewPager用到

	private LayoutInflater mLayoutInflater;
	private ViewPagerAdapter mViewPagerAdpter; // viewPager适配器
	private ArrayList<View> mViewPageMainViews; // 上下分页大view

	private PullToRefreshScrollView mPullToRefreshScrollViewHS, mPullToRefreshScrollViewHK, mPullToRefreshScrollViewHGT,
			mPullToRefreshScrollViewUS, mPullToRefreshScrollViewGLOB;

	private Button mButtonSearch; // 搜索按钮

	private RelativeLayout rl_homepage_work_top_2;
	private RelativeLayout rl_markets_nav_bar;
	/**
	 * zero is never assigned, so it stays 0 as the first tab's slot. one to fore are set in
	 * initDisplay.
	 */
	private int zero; // 动画图片偏移量
	private int one;
	private int two;
	private int three;
	private int fore;
	private TextView mTextViewHS;
	private TextView mTextViewHK;
	private TextView mTextViewHGT;
	private TextView mTextViewUSA;
	private TextView mTextViewALL;
	private LinearLayout mLinearLayoutUS;
	private Msg<ResSections> msgHS, msgHK, msgHGT, msgUS, msgGLOB;
	private MyOnPullEventListener mMyOnPullEventListener;
	private ViewPager mViewPagerMaikets;
	/**
	 * One-based current page, kept equal to currIndex + 1 after every page change. Without the US
	 * page, value 4 is the global page, so each switch on this field sends 4 to the global fetch
	 * in that case. It starts at 1 so the first resume refreshes HS.
	 */
	private int allincurrIndex = 1;
	private DTRefreshLogding mDtRefreshLogdingTopRight;

	/**
	 * Cleared after the first onResume so getAll runs once per instance.
	 */
	private boolean fristTime = true;
	LinearLayout ly_market_bg;

	private Timer timer;
	private String netType;
	/**
	 * Read by the timer thread. It is false between onPause and onResume.
	 */
	private boolean activityIsVisable = true;
	private int standTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findViews must come before init, because initDisplay sizes the indicator and
		// initViewPageData attaches the adapter to the found views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_market2);
		findViews();
		init();
		setListners();
		
		((BaseApplaction) getApplication()).addChangeThemeActivity(this);
        // changeTheme runs only for the first market activity created in the process, since the
        // flag lives on the application object. changeTheme also calls getAll, so that first
        // creation loads every page once from here as well.
        if(!((BaseApplaction) getApplication()).flagMarketHadStart){
        	changeTheme();
        }
        ((BaseApplaction) getApplication()).flagMarketHadStart = true;

	}

	/**
	 * The data manager must exist before any fetch, the inflater before initViewPageData, and
	 * netType before refershTimer reads it.
	 */
	private void init() {
		initDataManager();
		initLayoutInflater();
		initMyOnPullEventListener();
		initDisplay();
		initNetType();
		initViewPageData();
		initFriendMsgCount();
        //长按分享
        setLongClickShareView(rl_homepage_work_top_2);
	}
	
	@Override
	protected void onResume() {
		// activityIsVisable must be true before refershTimer, which schedules nothing while
		// hidden. checkMarketStyle redraws cached pages first; then the current page is refetched
		// with type 1.
		super.onResume();
		youmengStart(ym);
	    activityIsVisable = true;
		checkMarketStyle();
		refeshCurrentPage();
		refreshCurrentTabArrow();
		// Only the first resume of this instance loads all five markets. Later resumes refetch
		// just the current page.
		if (fristTime) {
			getAll(loginInfo.uid);
			fristTime = false;
		}
		// Restarts the timer so a changed network type or refresh rate takes effect.
		refershTimer();
		getMarketStauts(); // 获取市场状况
	}

	private void findViews() {
		ly_market_bg = (LinearLayout) findViewById(R.id.ly_market_bg);
		mViewPagerMaikets = (ViewPager) findViewById(R.id.vp_maikets);
		imageViewMarketsTabNow = (ImageView) findViewById(R.id.iv_tab_now);// tab
		rl_homepage_work_top_2 = (RelativeLayout) findViewById(R.id.rl_homepage_work_top_2);
		rl_markets_nav_bar = (RelativeLayout) findViewById(R.id.rl_markets_nav_bar);
		mTextViewHS = (TextView) findViewById(R.id.tv_hs);
		mTextViewHK = (TextView) findViewById(R.id.tv_hk);
		mTextViewHGT = (TextView) findViewById(R.id.tv_hgt);
		mLinearLayoutUS = (LinearLayout) findViewById(R.id.ll_usa);// 美国
		// Hidden to match initViewPageData, which also leaves the US page out of the pager.
		if(!BaseApplaction.isHaveUS){
			mLinearLayoutUS.setVisibility(View.GONE);
		}
		mTextViewUSA = (TextView) findViewById(R.id.tv_usa);// 美国
		mTextViewALL = (TextView) findViewById(R.id.tv_all);// 所有


		mButtonSearch = (Button) findViewById(R.id.bt_search); // 搜索按钮
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
	}

	private void initDataManager() {
		mDataManager = new DataManager(this, this);
	}

	private void initLayoutInflater() {
		mLayoutInflater = LayoutInflater.from(this);
	}

	private void initMyOnPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	private void initNetType() {
		netType = Utils.getNetType(this);
	}

	/**
	 * Five pages are inflated from the same layout, each with its own MyOnRefreshListener id. The
	 * US page is always inflated and themed, but it joins the pager only when isHaveUS. Pager
	 * positions are therefore 0 to 4 with US or 0 to 3 without, the last always being the global
	 * page.
	 */
	@SuppressLint("InflateParams")
	private void initViewPageData() {
		mViewPageMainViews = new ArrayList<View>();

		mPullToRefreshScrollViewHS = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_market_comm, null);
		mPullToRefreshScrollViewHK = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_market_comm, null);
		mPullToRefreshScrollViewHGT = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_market_comm, null);
		mPullToRefreshScrollViewUS = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_market_comm, null);
		mPullToRefreshScrollViewGLOB = (PullToRefreshScrollView) mLayoutInflater.inflate(R.layout.ly_market_comm, null);

		mPullToRefreshScrollViewHS.setOnPullEventListener(mMyOnPullEventListener);
		mPullToRefreshScrollViewHK.setOnPullEventListener(mMyOnPullEventListener);
		mPullToRefreshScrollViewHGT.setOnPullEventListener(mMyOnPullEventListener);
		mPullToRefreshScrollViewUS.setOnPullEventListener(mMyOnPullEventListener);
		mPullToRefreshScrollViewGLOB.setOnPullEventListener(mMyOnPullEventListener);

		mPullToRefreshScrollViewHS.setOnRefreshListener(new MyOnRefreshListener(MyOnRefreshListener.HS));
		mPullToRefreshScrollViewHK.setOnRefreshListener(new MyOnRefreshListener(MyOnRefreshListener.HK));
		mPullToRefreshScrollViewHGT.setOnRefreshListener(new MyOnRefreshListener(MyOnRefreshListener.HGT));
		mPullToRefreshScrollViewUS.setOnRefreshListener(new MyOnRefreshListener(MyOnRefreshListener.US));
		mPullToRefreshScrollViewGLOB.setOnRefreshListener(new MyOnRefreshListener(MyOnRefreshListener.ALL));

		// The add order fixes the pager positions. The tab clicks in onClick and every index
		// switch in this class assume this order.
		mViewPageMainViews.add(mPullToRefreshScrollViewHS);
		mViewPageMainViews.add(mPullToRefreshScrollViewHK);
		mViewPageMainViews.add(mPullToRefreshScrollViewHGT);
		if(BaseApplaction.isHaveUS){
			mViewPageMainViews.add(mPullToRefreshScrollViewUS);
		}
		mViewPageMainViews.add(mPullToRefreshScrollViewGLOB);

		mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
		mViewPagerMaikets.setAdapter(mViewPagerAdpter);
		mViewPagerMaikets.setOnPageChangeListener(new MarketOnPageChangeListener());

	}
	
	/**
	 * Polls the unread friend count every 60 s (1000 * 60 ms), starting at once. Users of type
	 * "anonymity" are skipped on each tick. This Timer is local and separate from the refresh
	 * timer that onDestroy cancels.
	 */
	private void initFriendMsgCount() {
		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!loginInfo.userType.equals("anonymity")) {
					new AsyncTask<Void, Void, Integer>() {

						@Override
						protected void onPreExecute() {
						}

						@Override
						protected Integer doInBackground(Void... param) {
							Msg<ResGetUnreadCount> msg = mDataManager.getUnreadCount(new ReqParams(getParams_2()));
							if (msg.getResult() == 1 && msg.getT() != null) {
								return msg.getT().getCount();
							}
							// A failed result or missing body returns null, which onPostExecute
							// stores as 0.
							return null;
						}

						@Override
						protected void onPostExecute(Integer result) {
							// Zero, negative or missing counts are stored as 0. The broadcast is
							// sent in every case so receivers reread the stored count.
							if (result != null && result > 0) {
								mSharePreferenceUtil.setFriendUnreadCount(result);
							} else {
								mSharePreferenceUtil.setFriendUnreadCount(0);
							}
							Intent intentUnreadCount = new Intent();
							intentUnreadCount.setAction("com.velverio.iqqdii.notice");
							sendBroadcast(intentUnreadCount);
						}

					}.execute();
				}
			}
		}, 0, 1000 * 60);
	}

	@Override
	protected void onDestroy() {
		// Cancels the refresh timer before teardown so no further ticks start fetches for this
		// activity.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	private void refeshCurrentPage() {
		switch (allincurrIndex) {
		case 1:
			getMarketHS(1);
			break;
		case 2:
			getMarketHK(1);
			break;
		case 3:
			getMarketHGT(1);
			break;
		// Without the US page, value 4 is the global page.
		case 4:
			if(BaseApplaction.isHaveUS){
				getMarketUS(1);
			}else{
				getMarketALL(1);
			}
			break;
		case 5:
			getMarketALL(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Equal from and to positions make a zero-length translation; with fillAfter, it just places
	 * the indicator under the current tab, for example after resume.
	 */
	private void refreshCurrentTabArrow() {
		TranslateAnimation animation = null;
		switch (allincurrIndex) {
		case 1:
			animation = new TranslateAnimation(zero,zero, 0, 0);
			break;
		case 2:
			animation = new TranslateAnimation(one, one, 0, 0);
			break;
		case 3:
			animation = new TranslateAnimation(two, two, 0, 0);
			break;
		// Both branches use three. Without US the global page sits at position 3, which is also
		// three slot widths from the left.
		case 4:
			if(BaseApplaction.isHaveUS){
				animation = new TranslateAnimation(three, three, 0, 0);
			}else{
				animation = new TranslateAnimation(three, three, 0, 0);
			}
			break;
		case 5:
			animation = new TranslateAnimation(fore, fore, 0, 0);
			break;
		}
		animation.setFillAfter(true);
		animation.setDuration(150);
		imageViewMarketsTabNow.startAnimation(animation);
	}

	/**
	 * Timer-driven refresh of the current page with type 2. It runs on the timer thread and only
	 * starts a fetch; all view work goes through mHandler. "o".startsWith(status) passes only when
	 * the status is "o" or empty. HGT refreshes when either "A" or "E" passes, and the global page
	 * without US refreshes when any of "E", "N" or "A" passes.
	 */
	private void timerRefesh() {
		MarketStatuesDes targetA;
		MarketStatuesDes targetE;
		MarketStatuesDes targetN;
		switch (allincurrIndex) {
		case 1:
			targetA = getMarketStaues("A");
			String val = targetA.getStaues();
			if ("o".startsWith(val)) {
				getMarketHS(2);
			}
			break;
		case 2:
			targetE = getMarketStaues("E");
			val = targetE.getStaues();
			if ("o".startsWith(val)) {
				getMarketHK(2);
			}
			break;
		case 3:
			targetA = getMarketStaues("A");
			targetE = getMarketStaues("E");
			if ("o".startsWith(targetA.getStaues()) || "o".startsWith(targetE.getStaues())) {
				getMarketHGT(2);
			}
			break;
		case 4:
			if(BaseApplaction.isHaveUS){
				targetN = getMarketStaues("N");
				if ("o".startsWith(targetN.getStaues())) {
					getMarketUS(2);
				}
			}else{
				targetE = getMarketStaues("E");
				targetN = getMarketStaues("N");
				targetA = getMarketStaues("A");
				if ("o".startsWith(targetE.getStaues()) || "o".startsWith(targetN.getStaues()) || "o".startsWith(targetA.getStaues())) {
					getMarketALL(2);
				}
			}
			break;
		// Value 5 (the global page when US is present) refetches on every tick. The statuses read
		// here do not gate it.
		case 5:
			targetE = getMarketStaues("E");
			targetN = getMarketStaues("N");
			targetA = getMarketStaues("A");
			getMarketALL(2);
			break;
		default:
			break;
		}
	}

	/**
	 * When the stored market style has changed, redraws every page that already holds a response
	 * by reposting it with type 2. This needs no network call and shows no loading state. Pages
	 * not yet loaded (null) are skipped.
	 */
	private void checkMarketStyle() {
		if (checkMarketStyleIsChange()) {
			currentMarketStyle = mSharePreferenceUtil.getCurrentMarketStyle();
			if (msgHS != null) {
				sendMsg(msgHS, 1, 2);
			}
			if (msgHK != null) {
				sendMsg(msgHK, 2, 2);
			}
			if (msgHGT != null) {
				sendMsg(msgHGT, 3, 2);
			}
			if (msgUS != null) {
				sendMsg(msgUS, 4, 2);
			}
			if (msgGLOB != null) {
				sendMsg(msgGLOB, 5, 2);
			}
		}
	}

	/**
	 * Top-right refresh. Restarting the timer first puts the next automatic tick a full period
	 * away from this manual fetch.
	 */
	@Override
	public void onClickRefresh() {
		refershTimer();
		switch (allincurrIndex) {
		case 1:
			getMarketHS(1);
			break;
		case 2:
			getMarketHK(1);
			break;
		case 3:
			getMarketHGT(1);
			break;
		case 4:
			if(BaseApplaction.isHaveUS){
				getMarketUS(1);
			}else{
				getMarketALL(1);
			}
			break;
		case 5:
			getMarketALL(1);
			break;
		}
	}
	


	/**
	 * Rereads the network type and replaces the timer, because a cancelled Timer cannot be
	 * scheduled again. MyTask gets a first delay and a period of rate seconds times 1000; for
	 * example, a rate of 5 gives the first tick at 5000 ms and then one every 5000 ms. A rate of
	 * 0, or a call while hidden, schedules nothing, so auto refresh stays off until the next call.
	 */
	private void refershTimer() {
		initNetType();
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// Wi-Fi uses the Wi-Fi refresh rate and every other network type uses the general rate.
		// MyTask makes the same choice using this cached netType.
		if ("wifi".equals(netType)) {
			if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable)
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
		} else {
			if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable)
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 1000);
		}
	}

	/**
	 * Indicator slot width is the screen width divided by the tab count: 5 with US, 4 without. For
	 * example, 1080 px with US gives one = 216, two = 432, three = 648, fore = 864; without US,
	 * one = 270. Integer division drops any remainder.
	 */
	private void initDisplay() {
		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		if(BaseApplaction.isHaveUS){
			one = displayWidth / 5;
		}else{
			one = displayWidth / 4;
		}
		two = one * 2;
		three = one * 3;
		fore = one * 4;

		// The indicator is exactly one slot wide.
		imageViewMarketsTabNow.getLayoutParams().width = one;
	}

	/**
	 * Timer tick. It checks the rate and visibility again on every run, since either can change
	 * after scheduling. While hidden the timer keeps firing but does no work.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			if ("wifi".equals(netType)) {
				if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
					timerRefesh();
					standTime++;
				}
			} else {
				if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
					timerRefesh();
					standTime++;
				}
			}
		}
	}

	public class MarketOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Each case recolors the newly selected tab and the tab at currIndex, which still names
		 * the page being left. It also animates the indicator from the old slot to the new one.
		 * Theme 1 marks the selected tab white and resets the old one to black_market_grey; other
		 * themes use market_grey and white. Only the previous tab is reset, so this relies on a
		 * single highlighted tab.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// Page changes refetch at most once every 5000 ms, measured from refreshTime. Fast
				// swiping within that window only moves the indicator and colors.
				if (System.currentTimeMillis() - refreshTime > 5000) {
					refreshTime = System.currentTimeMillis();
					refeshCurrentPage();
				}

				if (1 == mSharePreferenceUtil.getCurrentTheme()) {
					mTextViewHS.setTextColor(getResources().getColor(R.color.white));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0.0f, 0.0f);
						mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0.0f, 0.0f);
						mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0.0f, 0.0f);
						if(BaseApplaction.isHaveUS){
							mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
						}else{
							mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
						}
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, 0, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
					}
				} else {
					mTextViewHS.setTextColor(getResources().getColor(R.color.market_grey));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0.0f, 0.0f);
						mTextViewHK.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0.0f, 0.0f);
						mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0.0f, 0.0f);
						if(BaseApplaction.isHaveUS){
							mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
						}else{
							mTextViewALL.setTextColor(getResources().getColor(R.color.white));
						}
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, 0, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.white));
					}
				}
				break;
			case 1:
				if (System.currentTimeMillis() - refreshTime > 5000) {
					refreshTime = System.currentTimeMillis();
					refeshCurrentPage();
				}
				if (1 == mSharePreferenceUtil.getCurrentTheme()) {
					mTextViewHK.setTextColor(getResources().getColor(R.color.white));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, one, 0.0f, 0.0f);
						mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0.0f, 0.0f);
						mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0.0f, 0.0f);
						mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, one, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
					}
				} else {
					mTextViewHK.setTextColor(getResources().getColor(R.color.market_grey));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, one, 0.0f, 0.0f);
						mTextViewHS.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0.0f, 0.0f);
						mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0.0f, 0.0f);
						mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, one, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.white));
					}
				}
				break;
			case 2:
				if (System.currentTimeMillis() - refreshTime > 5000) {
					refreshTime = System.currentTimeMillis();
					refeshCurrentPage();
				}
				if (1 == mSharePreferenceUtil.getCurrentTheme()) {
					mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, two, 0.0f, 0.0f);
						mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0.0f, 0.0f);
						mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0.0f, 0.0f);
						mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
						if(!BaseApplaction.isHaveUS){
							mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
						}
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, two, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
					}
				} else {
					mTextViewHGT.setTextColor(getResources().getColor(R.color.market_grey));
					if (currIndex == 0) {
						animation = new TranslateAnimation(zero, two, 0.0f, 0.0f);
						mTextViewHS.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0.0f, 0.0f);
						mTextViewHK.setTextColor(getResources().getColor(R.color.white));
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0.0f, 0.0f);
						mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
						if(!BaseApplaction.isHaveUS){
							mTextViewALL.setTextColor(getResources().getColor(R.color.white));
						}
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(fore, two, 0.0f, 0.0f);
						mTextViewALL.setTextColor(getResources().getColor(R.color.white));
					}
				}
				break;

			// Position 3 is the US page when present, otherwise the global page.
			case 3:
				if(BaseApplaction.isHaveUS){
					animation = onPageSelectedForUS(animation);
				}else{
					animation = onPageSelectedForALL(animation);
				}
				break;
			case 4:
				animation = onPageSelectedForALL(animation);
				break;

			}
			// Must stay after the switch, because every case reads currIndex as the previous page.
			// allincurrIndex mirrors it one-based for the refresh and toast switches.
			currIndex = arg0;
			allincurrIndex = currIndex + 1;
			mDtRefreshLogdingTopRight.setLoaded();
			animation.setFillAfter(true);// 动画结束后保持当前动画状态
			animation.setDuration(150);
			imageViewMarketsTabNow.startAnimation(animation);
		}
	}

	
	private void showToastCenter(int rcesId) {
		Utils.showTostCenter(MarketActivity.this, ResourcesUtil.getString(MarketActivity.this, rcesId));
	}

	/**
	 * Runs on the main thread. The what codes are: 1 to 5 for page responses (HS, HK, HGT, US,
	 * global), each carrying "mMsg" and "refesh_type"; 6 has no visible effect; 7 shows the
	 * loading state; 8 and 11 show the loaded state; 9 is the generic query-failed toast; 10 is
	 * the per-tab failure toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each response ends the pull gesture and the loading indicator before rebuilding,
			// whether or not the request succeeded.
			case 1:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshScrollViewHS.onRefreshComplete();
				handleMsg(msg, mPullToRefreshScrollViewHS, "mkt_hs", msg.getData().getInt("refesh_type"));
				break;
			case 2:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshScrollViewHK.onRefreshComplete();
				handleMsg(msg, mPullToRefreshScrollViewHK, "mkt_hk", msg.getData().getInt("refesh_type"));
				break;
			case 3:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshScrollViewHGT.onRefreshComplete();
				handleMsg(msg, mPullToRefreshScrollViewHGT, "mkt_hgt", msg.getData().getInt("refesh_type"));
				break;
			case 4:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshScrollViewUS.onRefreshComplete();
				handleMsg(msg, mPullToRefreshScrollViewUS, "mkt_us", msg.getData().getInt("refesh_type"));
				break;
			case 5:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshScrollViewGLOB.onRefreshComplete();
				handleMsg(msg, mPullToRefreshScrollViewGLOB, "mkt_all", msg.getData().getInt("refesh_type"));
				break;
			case 6:
				switch (allincurrIndex) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					if(BaseApplaction.isHaveUS){
						
					}else{
					}
					break;
				case 5:
					break;
				}
				break;
								
			case 7: // loading
				mDtRefreshLogdingTopRight.setLoading();
				break;
				
			case 8:
				mDtRefreshLogdingTopRight.setLoaded();
				mDtRefreshLogdingTopRight.setLoaded();
				break;
			case 9:
				showToastCenter(R.string.query_fail);
				break;
			// The failure toast is chosen by the selected tab (allincurrIndex), not by the message
			// that carried the failure.
			case 10: // 查询失败

				switch (allincurrIndex) {
				case 1:
					showToastCenter(R.string.query_hs_fail);
					break;
				case 2:
					showToastCenter(R.string.query_hk_fail);
					break;
				case 3:
					showToastCenter(R.string.query_hgt_fail);
					break;
				case 4:
					if(BaseApplaction.isHaveUS){
						showToastCenter(R.string.query_us_fail);
					}else{
						showToastCenter(R.string.query_all_fail);
					}
					break;
				case 5:
					showToastCenter(R.string.query_all_fail);
					break;
				}
				break;
			case 11:
				mDtRefreshLogdingTopRight.setLoaded();
				mDtRefreshLogdingTopRight.setLoaded();
				break;
			}
		}

	};

	/**
	 * Rebuilds one page from a ResSections response. It clears ll_main and appends one block per
	 * section in server order. Section types other than lk_idx, lk_jye, lk_ind, lk_rank and lk_ah
	 * add nothing. A result other than 1 posts 10 and leaves the old content in place.
	 */
	@SuppressLint("InflateParams")
	private void handleMsg(Message msg, PullToRefreshScrollView mPullToRefreshScrollView, final String marketType, int refershType) {
		final Msg<ResSections> mMsg = (Msg<ResSections>) msg.getData().getSerializable("mMsg");
		final LinearLayout mLinearLayout = (LinearLayout) mPullToRefreshScrollView.findViewById(R.id.ll_main);
		if (mMsg.getResult() == 1) {// 数据刷新成功
			int refeshType = msg.getData().getInt("refesh_type");
			// Manual refresh only: live data posts 6, while data flagged isFromCase posts 9, so a
			// query-failed toast appears while the cached content is still drawn below.
			if (refeshType == 1 && !mMsg.isFromCase()) {// 手动刷新，没有缓存数据返回
				mHandler.sendEmptyMessage(6);
			} else if (refeshType == 1 && mMsg.isFromCase()) {
				mHandler.sendEmptyMessage(9);
			}
			// Every response discards and reinflates all views of this page, so styling and
			// listeners are reapplied each time.
			mLinearLayout.removeAllViews();
			final ResSections mResSections = mMsg.getT();
			for (final ResSection mResSection : mResSections.getSections()) {
				final String topTextViewName = mResSection.getName();
				// Index block with three fixed slots filled from the first three entries. Later
				// entries only join the click list.
				if ("lk_idx".equals(mResSection.getType())) {// 指数
					View mViewIndex = mLayoutInflater.inflate(R.layout.ly_market_index, null);// 指数
					final LinearLayout ly_zs_bg = (LinearLayout) mViewIndex.findViewById(R.id.ly_zs_bg);
					final RelativeLayout mRelativeLayout1 = (RelativeLayout) mViewIndex.findViewById(R.id.rl_1);// 第一个
					final TextView mTextViewIndexName = (TextView) mViewIndex.findViewById(R.id.tv_index_name_1);
					final TextView mTextViewIndex = (TextView) mViewIndex.findViewById(R.id.tv_index_1);
					final TextView mTextViewZDZDF = (TextView) mViewIndex.findViewById(R.id.tv_zd_zdf_1);

					final RelativeLayout mRelativeLayout2 = (RelativeLayout) mViewIndex.findViewById(R.id.rl_2);// 第二个
					final TextView mTextViewIndexName2 = (TextView) mViewIndex.findViewById(R.id.tv_index_name_2);
					final TextView mTextViewIndex2 = (TextView) mViewIndex.findViewById(R.id.tv_index_2);
					final TextView mTextViewZDZDF2 = (TextView) mViewIndex.findViewById(R.id.tv_zd_zdf_2);

					final RelativeLayout mRelativeLayout3 = (RelativeLayout) mViewIndex.findViewById(R.id.rl_3);// 第三个
					final TextView mTextViewIndexName3 = (TextView) mViewIndex.findViewById(R.id.tv_index_name_3);
					final TextView mTextViewIndex3 = (TextView) mViewIndex.findViewById(R.id.tv_index_3);
					final TextView mTextViewZDZDF3 = (TextView) mViewIndex.findViewById(R.id.tv_zd_zdf_3);

					ArrayList<MarketDetail> arrayListMarketDetail = mResSection.getList();

					final ArrayList<IntentStock> list = new ArrayList<IntentStock>();
					for (int i2 = 0; i2 < arrayListMarketDetail.size(); i2++) {
						MarketDetail marketDetail = arrayListMarketDetail.get(i2);
						String name = marketDetail.name;
						String xj = marketDetail.xj;
						String zd = marketDetail.zd;
						String zdf = marketDetail.zdf;

						// Change and change percentage, each formatted by mGcUtil and joined by a
						// single space.
						String zd_zdf = mGcUtil.handleZD(zd) + " " + mGcUtil.handleZDF(zdf);

						switch (i2) {
						case 0:
							mTextViewIndexName.setText("" + name);
							mGcUtil.setTextStockForTypeZero2(mTextViewIndex, xj, true, GCUtil.upOrDown(zdf));
							mTextViewZDZDF.setText(zd_zdf);
							break;
						case 1:
							mTextViewIndexName2.setText("" + name);
							mGcUtil.setTextStockForTypeZero2(mTextViewIndex2, xj, true, GCUtil.upOrDown(zdf));
							mTextViewZDZDF2.setText(zd_zdf);
							break;
						case 2:
							mTextViewIndexName3.setText("" + name);
							mGcUtil.setTextStockForTypeZero2(mTextViewIndex3, xj, true, GCUtil.upOrDown(zdf));
							mTextViewZDZDF3.setText(zd_zdf);
							break;
						}
						IntentStock mIntentStock = new IntentStock();
						mIntentStock.setCode(marketDetail.code);
						mIntentStock.setName(marketDetail.name);
						mIntentStock.setType(GCUtil.getMaketTypeForIndex(marketDetail.code));
						mIntentStock.setXj(marketDetail.xj);
						list.add(mIntentStock);

						// Reset on every iteration with the same shared list. IndexOnClickListener
						// ignores a slot whose index is past the list size, so empty slots open
						// nothing.
						mRelativeLayout1.setOnClickListener(new IndexOnClickListener(0, list));
						mRelativeLayout2.setOnClickListener(new IndexOnClickListener(1, list));
						mRelativeLayout3.setOnClickListener(new IndexOnClickListener(2, list));

						/*********changeTheme*********/
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							ly_zs_bg.setBackgroundResource(R.color.black_mystock_item_blank_style);
							mTextViewIndexName.setTextColor(getResources().getColor(R.color.white));
							mTextViewZDZDF.setTextColor(getResources().getColor(R.color.white));
							mTextViewIndexName2.setTextColor(getResources().getColor(R.color.white));
							mTextViewZDZDF2.setTextColor(getResources().getColor(R.color.white));
							mTextViewIndexName3.setTextColor(getResources().getColor(R.color.white));
							mTextViewZDZDF3.setTextColor(getResources().getColor(R.color.white));
						} else {
							ly_zs_bg.setBackgroundResource(R.color.mystock_item_blank_style);
							mTextViewIndexName.setTextColor(getResources().getColor(R.color.blank));
							mTextViewZDZDF.setTextColor(getResources().getColor(R.color.blank));
							mTextViewIndexName2.setTextColor(getResources().getColor(R.color.blank));
							mTextViewZDZDF2.setTextColor(getResources().getColor(R.color.blank));
							mTextViewIndexName3.setTextColor(getResources().getColor(R.color.blank));
							mTextViewZDZDF3.setTextColor(getResources().getColor(R.color.blank));
						}

					}
					mLinearLayout.addView(mViewIndex);
				} else if ("lk_jye".equals(mResSection.getType())) {// 两地金额
					View mViewIndexHGT = mLayoutInflater.inflate(R.layout.ly_market_index_hgt, null);// 指数金额
					final LinearLayout ly_hgt_bg = (LinearLayout) mViewIndexHGT.findViewById(R.id.ly_hgt_bg);
					final RelativeLayout layout1 = (RelativeLayout) mViewIndexHGT.findViewById(R.id.rl_1);// 第一个
					final TextView mTextViewIndexName1HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_name_1);
					final TextView mTextViewIndex1HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_1);
					final TextView mTextViewIndex1endHGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_1_end);
					final TextView mTextViewZDZDF1HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_zd_zdf_1);

					final LinearLayout layout2 = (LinearLayout) mViewIndexHGT.findViewById(R.id.ll_index_1);
					final RelativeLayout layout3 = (RelativeLayout) mViewIndexHGT.findViewById(R.id.rl_2);// 第二个
					final TextView mTextViewIndexName2HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_name_2);
					final TextView mTextViewIndex2HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_2);
					final TextView mTextViewIndex2endHGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_index_2_end);
					final TextView mTextViewZDZDF2HGT = (TextView) mViewIndexHGT.findViewById(R.id.tv_zd_zdf_2);
					final LinearLayout layout4 = (LinearLayout) mViewIndexHGT.findViewById(R.id.ll_index_2);

					ArrayList<MarketDetail> arrayListMarketDetailHGT = mResSection.getList();

					final ArrayList<IntentStock> listHGT = new ArrayList<IntentStock>();
					for (int i2 = 0; i2 < arrayListMarketDetailHGT.size(); i2++) {
						MarketDetail marketDetail = arrayListMarketDetailHGT.get(i2);
						String name = marketDetail.name;
						String code = marketDetail.code;
						String jye = marketDetail.jye;
						String fix = marketDetail.fix;
						String per = marketDetail.per;
						per = mGcUtil.handlePRI(per);
						switch (i2) {
						case 0:
							mTextViewIndexName1HGT.setText("" + name);
							mGcUtil.setTextJYE(mTextViewIndex1HGT, jye, code);
							mTextViewIndex1endHGT.setText(fix);
							mTextViewZDZDF1HGT.setText(per);
							break;
						case 1:
							mTextViewIndexName2HGT.setText("" + name);
							mGcUtil.setTextJYE(mTextViewIndex2HGT, jye, code);
							mTextViewIndex2endHGT.setText(fix);
							mTextViewZDZDF2HGT.setText(per);
							break;

						}
						IntentStock mIntentStock = new IntentStock();
						mIntentStock.setCode(marketDetail.code);
						mIntentStock.setName(marketDetail.name);
						mIntentStock.setType(GCUtil.getMaketTypeForIndex(marketDetail.code));
						mIntentStock.setXj(marketDetail.xj);
						listHGT.add(mIntentStock);

						/*********changeTheme*********/
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							ly_hgt_bg.setBackgroundResource(R.color.black_mystock_item_blank_style);
							mTextViewIndex1HGT.setTextColor(getResources().getColor(R.color.white));
							mTextViewIndex2HGT.setTextColor(getResources().getColor(R.color.white));
						} else {
							ly_hgt_bg.setBackgroundResource(R.color.mystock_item_blank_style);
						}
					}
					mLinearLayout.addView(mViewIndexHGT);
				} else if ("lk_ind".equals(mResSection.getType())) {// 热门板块
					View mViewTitle = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);// 标题
					final RelativeLayout rl_ms_lt = (RelativeLayout) mViewTitle.findViewById(R.id.rl_ms_lt);
					final TextView mTextViewTielName = (TextView) mViewTitle.findViewById(R.id.tv_title_name);
					final TextView mTextViewMore = (TextView) mViewTitle.findViewById(R.id.tv_more);
					mTextViewTielName.setText("" + mResSection.name);
					mLinearLayout.addView(mViewTitle);
					mTextViewMore.setOnClickListener(new HotIndustryMoreOnClickListner(topTextViewName, marketType, mResSection));

					ArrayList<MarketDetail> arrayListMarketDetail = mResSection.getList();
					View mView = mLayoutInflater.inflate(R.layout.ly_market_stock_land_list, null);
					int count = arrayListMarketDetail.size();
					for (int i3 = 0; i3 < count; i3++) {
						MarketDetail marketDetail = arrayListMarketDetail.get(i3);
						String name = marketDetail.name;
						String code = marketDetail.code;
						String zdf = marketDetail.zdf;
						zdf = mGcUtil.handleZDF(zdf);
						Load mLoad = marketDetail.lead;

						// Buffers start empty so a cell without a lead shows blank centre and
						// bottom lines.
						StringBuffer loadName = new StringBuffer("");
						StringBuffer loadZD = new StringBuffer("");
						StringBuffer loadZDF = new StringBuffer("");
						StringBuffer load_zd_zdf = new StringBuffer("");

						if (mLoad != null) {
							loadName.append(mLoad.name);
							loadZD.append(mLoad.zd);
							loadZDF.append(mLoad.zdf);
							load_zd_zdf.append(mGcUtil.handlePoint(mGcUtil.handleZD(loadZD.toString()))).append(" ")
									.append(mGcUtil.handleZDF(loadZDF.toString()));
						}

						final LinearLayout ly_ms_ll_bg = (LinearLayout) mView.findViewById(R.id.ly_ms_ll_bg);
						final LinearLayout ly_ms_ll_bg2 = (LinearLayout) mView.findViewById(R.id.ly_ms_ll_bg2);
						final RelativeLayout mRelativeLayout1 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_1);
						final RelativeLayout mRelativeLayout2 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_2);
						final RelativeLayout mRelativeLayout3 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_3);
						final RelativeLayout mRelativeLayout4 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_4);
						final RelativeLayout mRelativeLayout5 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_5);
						final RelativeLayout mRelativeLayout6 = (RelativeLayout) mView.findViewById(R.id.rl_markte_index_6);
						final TextView mTextViewName1 = (TextView) mView.findViewById(R.id.tv_index_name1);
						final TextView mTextViewIndex1 = (TextView) mView.findViewById(R.id.tv_index1);
						final TextView mTextViewCnter1 = (TextView) mView.findViewById(R.id.tv_index1_cnter);
						final TextView mTextViewBottom1 = (TextView) mView.findViewById(R.id.tv_index1_bottom);
						final TextView mTextViewName2 = (TextView) mView.findViewById(R.id.tv_index_name2);
						final TextView mTextViewIndex2 = (TextView) mView.findViewById(R.id.tv_index2);
						final TextView mTextViewCnter2 = (TextView) mView.findViewById(R.id.tv_index2_cnter);
						final TextView mTextViewBottom2 = (TextView) mView.findViewById(R.id.tv_index2_bottom);
						final TextView mTextViewName3 = (TextView) mView.findViewById(R.id.tv_index_name3);
						final TextView mTextViewIndex3 = (TextView) mView.findViewById(R.id.tv_index3);
						final TextView mTextViewCnter3 = (TextView) mView.findViewById(R.id.tv_index3_cnter);
						final TextView mTextViewBottom3 = (TextView) mView.findViewById(R.id.tv_index3_bottom);
						final TextView mTextViewName4 = (TextView) mView.findViewById(R.id.tv_index_name4);
						final TextView mTextViewIndex4 = (TextView) mView.findViewById(R.id.tv_index4);
						final TextView mTextViewCnter4 = (TextView) mView.findViewById(R.id.tv_index4_cnter);
						final TextView mTextViewBottom4 = (TextView) mView.findViewById(R.id.tv_index4_bottom);
						final TextView mTextViewName5 = (TextView) mView.findViewById(R.id.tv_index_name5);
						final TextView mTextViewIndex5 = (TextView) mView.findViewById(R.id.tv_index5);
						final TextView mTextViewCnter5 = (TextView) mView.findViewById(R.id.tv_index5_cnter);
						final TextView mTextViewBottom5 = (TextView) mView.findViewById(R.id.tv_index5_bottom);
						final TextView mTextViewName6 = (TextView) mView.findViewById(R.id.tv_index_name6);
						final TextView mTextViewIndex6 = (TextView) mView.findViewById(R.id.tv_index6);
						final TextView mTextViewCnter6 = (TextView) mView.findViewById(R.id.tv_index6_cnter);
						final TextView mTextViewBottom6 = (TextView) mView.findViewById(R.id.tv_index6_bottom);

						switch (i3) {
						case 0:
							mRelativeLayout1.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName1.setText("" + name);
							mGcUtil.textViewWidthAdpater(mTextViewName1, mGcUtil.handleText(name));
							mGcUtil.setTextStock2(mTextViewIndex1, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter1.setText(loadName);
							mTextViewBottom1.setText(load_zd_zdf);
							break;
						case 1:
							mRelativeLayout2.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName2.setText("" + name);
							mGcUtil.textViewWidthAdpater(mTextViewName2, mGcUtil.handleText(name));
							mGcUtil.setTextStock2(mTextViewIndex2, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter2.setText(loadName);
							mTextViewBottom2.setText(load_zd_zdf);
							break;
						case 2:
							mRelativeLayout3.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName3.setText("" + name);
							mGcUtil.textViewWidthAdpater(mTextViewName3, mGcUtil.handleText(name));
							mGcUtil.setTextStock2(mTextViewIndex3, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter3.setText(loadName);
							mTextViewBottom3.setText(load_zd_zdf);
							break;
						case 3:
							mRelativeLayout4.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName4.setText("" + name);
							mGcUtil.textViewWidthAdpater(mTextViewName4, mGcUtil.handleText(name));
							mGcUtil.setTextStock2(mTextViewIndex4, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter4.setText(loadName);
							mTextViewBottom4.setText(load_zd_zdf);
							break;
						case 4:
							mRelativeLayout5.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName5.setText("" + name);
							mGcUtil.textViewWidthAdpater(mTextViewName5, mGcUtil.handleText(name));
							mGcUtil.setTextStock2(mTextViewIndex5, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter5.setText(loadName);
							mTextViewBottom5.setText(load_zd_zdf);
							break;
						case 5:
							mRelativeLayout6.setOnClickListener(new IndustryMoreOnClickListner(name, code, marketType));
							mTextViewName6.setText("" + name);
							mGcUtil.setTextStock2(mTextViewIndex6, zdf, false, GCUtil.upOrDown(zdf));
							mTextViewCnter6.setText(loadName);
							mTextViewBottom6.setText(load_zd_zdf);
							break;
						}

						/*********changeTheme*********/
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							rl_ms_lt.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.white));
							ly_ms_ll_bg.setBackgroundResource(R.color.black_mystock_item_blank_style);
							ly_ms_ll_bg2.setBackgroundResource(R.color.black_mystock_item_blank_style);
							mRelativeLayout1.setBackgroundResource(R.drawable.black_rect_market_bg);
							mRelativeLayout2.setBackgroundResource(R.drawable.black_rect_market_bg);
							mRelativeLayout3.setBackgroundResource(R.drawable.black_rect_market_bg);
							mRelativeLayout4.setBackgroundResource(R.drawable.black_rect_market_bg);
							mRelativeLayout5.setBackgroundResource(R.drawable.black_rect_market_bg);
							mRelativeLayout6.setBackgroundResource(R.drawable.black_rect_market_bg);
							mTextViewName1.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter1.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom1.setTextColor(getResources().getColor(R.color.white));
							mTextViewName2.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter2.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom2.setTextColor(getResources().getColor(R.color.white));
							mTextViewName3.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter3.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom3.setTextColor(getResources().getColor(R.color.white));
							mTextViewName4.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter4.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom4.setTextColor(getResources().getColor(R.color.white));
							mTextViewName5.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter5.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom5.setTextColor(getResources().getColor(R.color.white));
							mTextViewName6.setTextColor(getResources().getColor(R.color.white));// 行业名字
							mTextViewCnter6.setTextColor(getResources().getColor(R.color.white));// loadname
							mTextViewBottom6.setTextColor(getResources().getColor(R.color.white));
						} else {
							rl_ms_lt.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.black));
							ly_ms_ll_bg.setBackgroundResource(R.color.mystock_item_blank_style);
							ly_ms_ll_bg2.setBackgroundResource(R.color.mystock_item_blank_style);
							mRelativeLayout1.setBackgroundResource(R.drawable.rect_market_bg2);
							mRelativeLayout2.setBackgroundResource(R.drawable.rect_market_bg2);
							mRelativeLayout3.setBackgroundResource(R.drawable.rect_market_bg2);
							mRelativeLayout4.setBackgroundResource(R.drawable.rect_market_bg2);
							mRelativeLayout5.setBackgroundResource(R.drawable.rect_market_bg2);
							mRelativeLayout6.setBackgroundResource(R.drawable.rect_market_bg2);
							mTextViewName1.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter1.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom1.setTextColor(getResources().getColor(R.color.blank));
							mTextViewName2.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter2.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom2.setTextColor(getResources().getColor(R.color.blank));
							mTextViewName3.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter3.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom3.setTextColor(getResources().getColor(R.color.blank));
							mTextViewName4.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter4.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom4.setTextColor(getResources().getColor(R.color.blank));
							mTextViewName5.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter5.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom5.setTextColor(getResources().getColor(R.color.blank));
							mTextViewName6.setTextColor(getResources().getColor(R.color.blank));// 行业名字
							mTextViewCnter6.setTextColor(getResources().getColor(R.color.blank));// loadname
							mTextViewBottom6.setTextColor(getResources().getColor(R.color.blank));
						}

					}

					mLinearLayout.addView(mView);
				} else if ("lk_rank".equals(mResSection.getType())) {

					final ArrayList<MarketDetail> arrayListMarketDetail = mResSection.getList();

					View mViewTitle = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);// 标题
					final RelativeLayout rl_ms_lt = (RelativeLayout) mViewTitle.findViewById(R.id.rl_ms_lt);
					final TextView mTextViewTielName = (TextView) mViewTitle.findViewById(R.id.tv_title_name);
					final TextView mTextViewMore = (TextView) mViewTitle.findViewById(R.id.tv_more);
					String name = mResSection.getName();
					mTextViewTielName.setText(name + "");
					mLinearLayout.addView(mViewTitle);
					final String nameTitle = name;
					ArrayList<Cols> array = mResSection.cols;
					if (mResSection.getMore() == null || mResSection.getMore().equals("")) {
						mTextViewMore.setVisibility(View.GONE);
					}
					mTextViewMore.setOnClickListener(new View.OnClickListener() {// 总的点击标题
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(MarketActivity.this, StockList.class);
							mIntent.putExtra("topTextViewName", "" + nameTitle);
							mIntent.putExtra("list_type", 3);
							mIntent.putExtra("marketType", marketType);
							StringBuffer params = new StringBuffer();
							params.append("/").append(marketType).append("/").append(mResSection.more).append("?").append("group=").append(mResSection.group)
									.append("&code=").append(mResSection.code).append("&asc=").append(mResSection.asc);
							mIntent.putExtra("urlParames", params.toString());
							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							startActivity(mIntent);
						}
					});
					// If any column code is "ze", the right column shows turnover (ze through
					// unitConversion2) instead of the change percentage.
					boolean isZe = false; // 用于判断是否有成交额
					if (array != null)
						for (Cols cols : array) {
							String keys = cols.getCode();
							if ("ze".equals(keys)) {
								isZe = true;
							}
						}
					final ArrayList<IntentStock> list = new ArrayList<IntentStock>();
					// 50 by 50 px with 15 px side margins. This one object is shared by every
					// row's flag image in the global market.
					RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(50, 50);
					mLayoutParams.leftMargin = 15;
					mLayoutParams.rightMargin = 15;
					mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					int count = arrayListMarketDetail.size();
					for (int i4 = 0; i4 < count; i4++) {
						// Row index captured for the click, so the detail screen opens at this row
						// and can page through the whole list.
						final int j = i4;
						MarketDetail marketDetail = arrayListMarketDetail.get(i4);
						String name2 = marketDetail.name;
						String code = marketDetail.code;
						String ze = marketDetail.ze;
						String xj = marketDetail.xj;
						String zdf = marketDetail.zdf;
						zdf = mGcUtil.handleZDF(zdf);
						String flag = marketDetail.flag;
						String type = marketDetail.type;

						final IntentStock mIntentStock = new IntentStock();
						mIntentStock.setCode(marketDetail.code);
						mIntentStock.setName(marketDetail.name);
						mIntentStock.setType(GCUtil.getMaketCode(marketDetail.code, marketDetail.type));
						// Types N and W replace the derived market code with 8.
						if ("N".equals(marketDetail.type) || "W".equals(marketDetail.type)) {
							mIntentStock.setType(8);
						}
						list.add(mIntentStock);

						View mView = mLayoutInflater.inflate(R.layout.ly_market_stock_item, null);
						final LinearLayout ly_ms_item_bg = (LinearLayout) mView.findViewById(R.id.ly_ms_item_bg);
						final ImageView mImageView = (ImageView) mView.findViewById(R.id.iv_markt);
						final TextView mTextViewStockName = (TextView) mView.findViewById(R.id.tv_stockname);
						final TextView mTextViewStockCode = (TextView) mView.findViewById(R.id.tv_stockcode);
						final TextView mTextViewStockNowprice = (TextView) mView.findViewById(R.id.tv_nowprice);// 现价
						final TextView mTextViewStockSort = (TextView) mView.findViewById(R.id.tv_sort);// 排序

						/*********changeTheme*********/
						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							rl_ms_lt.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
							ly_ms_item_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.white));
							mTextViewStockName.setTextColor(getResources().getColor(R.color.white));
							mTextViewStockNowprice.setTextColor(getResources().getColor(R.color.white));// 现价
						} else {
							rl_ms_lt.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
							ly_ms_item_bg.setBackgroundResource(R.drawable.selector_stock_item);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.black));
							mTextViewStockName.setTextColor(getResources().getColor(R.color.blank));
							mTextViewStockNowprice.setTextColor(getResources().getColor(R.color.blank));// 现价
						}

						mView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mIntent = new Intent(MarketActivity.this, StockDetailsActivity.class);
								IntentStockDetail mIntentStockDetail = new IntentStockDetail();
								mIntentStockDetail.setCurrentIndex(j);
								mIntentStockDetail.setList(list);
								mIntent.putExtra("parames", mIntentStockDetail);
								AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
								if (list != null && list.size() > 0)
									startActivity(mIntent);
							}
						});

						// Global market rows load a flag image from the flag URL and hide the
						// code. Other markets pick an icon from the code.
						if ("mkt_all".equals(marketType)) { /** 所有的 **/
							mImageView.setLayoutParams(mLayoutParams);
							imageLoader.displayImage(flag, mImageView, options);
							mTextViewStockCode.setVisibility(View.GONE);
						} else {
							mGcUtil.handleMaketCode(mImageView, code);
						}

						if ("mkt_hk".equals(marketType)) {
							GCUtil.textViewWidthAdpater2(mTextViewStockName, mGcUtil.handleText(name2));
						} else if ("mkt_all".equals(marketType)) {
							GCUtil.textViewWidthAdpater3(mTextViewStockName, mGcUtil.handleText(name2));
						} else {
							mGcUtil.textViewWidthAdpater(mTextViewStockName, mGcUtil.handleText(name2));
						}
						mTextViewStockName.setText(mGcUtil.handleText(name2));
						mTextViewStockCode.setText(mGcUtil.handleStokcCodePre(code));
						mTextViewStockNowprice.setText(mGcUtil.handleStr(xj));
						// For W and N the change percentage is set here. With isZe it is then
						// replaced by turnover; otherwise it is set again below.
						if ("W".equals(type) || "N".equals(type)) {
							mGcUtil.setTextStock2(mTextViewStockSort, zdf, false, GCUtil.upOrDown(zdf));
						}
						if (isZe) {
							mTextViewStockSort.setText(mGcUtil.unitConversion2(ze));
						} else {
							mGcUtil.setTextStock2(mTextViewStockSort, zdf, false, GCUtil.upOrDown(zdf));
						}
						mLinearLayout.addView(mView);
					}
				} else if ("lk_ah".equals(mResSection.getType())) {

					// The header row is added only when there are entries and the cols list is
					// non-empty.
					ArrayList<MarketDetail> arrayListMarketDetail = mResSection.getList();

					View mViewTitle = mLayoutInflater.inflate(R.layout.ly_market_stock_list_title, null);// 标题
					final RelativeLayout rl_ms_lt = (RelativeLayout) mViewTitle.findViewById(R.id.rl_ms_lt);
					final TextView mTextViewTielName = (TextView) mViewTitle.findViewById(R.id.tv_title_name);
					final TextView mTextViewMore = (TextView) mViewTitle.findViewById(R.id.tv_more);
					String name = mResSection.getName();
					mTextViewTielName.setText(name + "");
					mLinearLayout.addView(mViewTitle);
					final String nameTitle = name;
					ArrayList<Cols> array = mResSection.cols;
					if (mResSection.getMore() == null || mResSection.getMore().equals("")) {
						mTextViewMore.setVisibility(View.GONE);
					}
					mTextViewMore.setOnClickListener(new View.OnClickListener() {// 总的点击标题
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(MarketActivity.this, StockList.class);
							mIntent.putExtra("topTextViewName", "" + nameTitle);
							mIntent.putExtra("list_type", 4);
							mIntent.putExtra("marketType", marketType);
							StringBuffer params = new StringBuffer();
							params.append("/").append(marketType).append("/").append(mResSection.more).append("?").append("group=").append(mResSection.group)
									.append("&code=").append(mResSection.code).append("&asc=").append(mResSection.asc);
							mIntent.putExtra("urlParames", params.toString());
							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							startActivity(mIntent);
						}
					});
					final ArrayList<IntentStock> listH = new ArrayList<IntentStock>();
					final ArrayList<IntentStock> listA = new ArrayList<IntentStock>();
					RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(50, 50);
					mLayoutParams.leftMargin = 15;
					mLayoutParams.rightMargin = 15;
					mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					int count = arrayListMarketDetail.size();
					if (count > 0) {
						if (array != null && array.size() > 0) {
							View mView = mLayoutInflater.inflate(R.layout.ly_market_mystock_ah_item_head, null);
							final LinearLayout ly_mm_athead_bg = (LinearLayout) mView.findViewById(R.id.ly_mm_athead_bg);
							final TextView mTextViewStockName = (TextView) mView.findViewById(R.id.tv_stockname);
							final TextView mTextViewBJ = (TextView) mView.findViewById(R.id.tv_bj);
							final TextView mTextViewTitleH = (TextView) mView.findViewById(R.id.tv_title_h);
							final TextView mTextViewTitleA = (TextView) mView.findViewById(R.id.tv_title_a);
							for (Cols mCols : array) {
								String code = mCols.getCode();
								String name2 = mCols.getName();
								// "x".endsWith(code) matches any code that is a suffix of the
								// literal, so "name", "me" and "e" all select the name title.
								if ("name".endsWith(code)) {
									mTextViewStockName.setText(name2 + "");
								}
								if ("h".endsWith(code)) {
									mTextViewTitleH.setText(name2 + "");
								}
								if ("a".endsWith(code)) {
									mTextViewTitleA.setText(name2 + "");
								}
								if ("bj".endsWith(code)) {
									mTextViewBJ.setText(name2 + "");
								}

							}
							if (1 == mSharePreferenceUtil.getCurrentTheme()) {
								rl_ms_lt.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
								mTextViewTielName.setTextColor(getResources().getColor(R.color.white));
								ly_mm_athead_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
							} else {
								rl_ms_lt.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
								mTextViewTielName.setTextColor(getResources().getColor(R.color.black));
								ly_mm_athead_bg.setBackgroundResource(R.drawable.selector_stock_item);
							}
							mLinearLayout.addView(mView);

						}

					}
					for (int i5 = 0; i5 < count; i5++) {
						final MarketDetail marketDetail = arrayListMarketDetail.get(i5);
						String name2 = marketDetail.name;
						String bj = marketDetail.bj;
						final AH a = marketDetail.a;
						final AH h = marketDetail.h;
						View mView = mLayoutInflater.inflate(R.layout.ly_market_mystock_ah_item, null);
						final LinearLayout ly_mm_ahitem_bg = (LinearLayout) mView.findViewById(R.id.ly_mm_ahitem_bg);
						final TextView mTextViewStockName = (TextView) mView.findViewById(R.id.tv_stockname);
						final TextView mTextViewBJ = (TextView) mView.findViewById(R.id.tv_bj);

						final TextView mTextViewXJH = (TextView) mView.findViewById(R.id.tv_xj_h);// 现价
						final TextView mTextViewZDFH = (TextView) mView.findViewById(R.id.tv_zdf_h);
						final RelativeLayout mRelativeLayoutH = (RelativeLayout) mView.findViewById(R.id.rl_h);

						final TextView mTextViewXJA = (TextView) mView.findViewById(R.id.tv_xj_a);// 现价
						final TextView mTextViewZDFA = (TextView) mView.findViewById(R.id.tv_zdf_a);
						final RelativeLayout mRelativeLayoutA = (RelativeLayout) mView.findViewById(R.id.rl_a);

						GCUtil.textViewWidthAdpater4(mTextViewStockName, mGcUtil.handleText(name2));
						mTextViewBJ.setText(mGcUtil.handleBJ(bj));

						// Either side may be null. That side then keeps its layout defaults and
						// gets no click listener.
						if (a != null) {
							mGcUtil.setTextStockForTypeZero2(mTextViewXJA, a.xj, false, GCUtil.upOrDown(a.zdf));
							mGcUtil.setTextStock2(mTextViewZDFA, mGcUtil.handleZDF(a.zdf), false, GCUtil.upOrDown(a.zdf));
							mRelativeLayoutA.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									IntentStock mIntentStock = new IntentStock();
									mIntentStock.setCode(a.code);
									mIntentStock.setName(marketDetail.name);
									mIntentStock.setType(GCUtil.getMaketTypeForStock(a.code));
									listA.add(mIntentStock);
									Intent mIntent = new Intent(MarketActivity.this, StockDetailsActivity.class);
									IntentStockDetail mIntentStockDetail = new IntentStockDetail();
									mIntentStockDetail.setCurrentIndex(0);
									mIntentStockDetail.setList(listA);
									mIntent.putExtra("parames", mIntentStockDetail);
									AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
									if (listA != null && listA.size() > 0)
										startActivity(mIntent);
								}
							});
						}
						if (h != null) {
							mGcUtil.setTextStockForTypeZero2(mTextViewXJH, h.xj, false, GCUtil.upOrDown(h.zdf));
							mGcUtil.setTextStock2(mTextViewZDFH, mGcUtil.handleZDF(h.zdf), false, GCUtil.upOrDown(h.zdf));
							mRelativeLayoutH.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									IntentStock mIntentStock = new IntentStock();
									mIntentStock.setCode(h.code);
									mIntentStock.setName(marketDetail.name);
									mIntentStock.setType(GCUtil.getMaketTypeForStock(h.code));
									listH.add(mIntentStock);
									Intent mIntent = new Intent(MarketActivity.this, StockDetailsActivity.class);
									IntentStockDetail mIntentStockDetail = new IntentStockDetail();
									mIntentStockDetail.setCurrentIndex(0);
									mIntentStockDetail.setList(listH);
									mIntent.putExtra("parames", mIntentStockDetail);
									AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
									if (listH != null && listH.size() > 0)
										startActivity(mIntent);
								}
							});
						}

						if (1 == mSharePreferenceUtil.getCurrentTheme()) {
							rl_ms_lt.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.white));
							ly_mm_ahitem_bg.setBackgroundResource(R.drawable.black_selector_stock_item);
							mTextViewStockName.setTextColor(getResources().getColor(R.color.white));
							mTextViewBJ.setTextColor(getResources().getColor(R.color.white));
						} else {
							rl_ms_lt.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
							mTextViewTielName.setTextColor(getResources().getColor(R.color.black));
							ly_mm_ahitem_bg.setBackgroundResource(R.drawable.selector_stock_item);
							mTextViewStockName.setTextColor(getResources().getColor(R.color.blank));
							mTextViewBJ.setTextColor(getResources().getColor(R.color.blank));
						}
						mLinearLayout.addView(mView);
					}
				}
			}
		} else {
			mHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * Opens the stock list for one industry, with list_type 2 and URL "/" + marketType +
	 * "/industry?code=" + code. For example, mkt_hs and code c give "/mkt_hs/industry?code=c".
	 */
	class IndustryMoreOnClickListner implements View.OnClickListener {
		private String name;
		private String code;
		private String marketType;

		public IndustryMoreOnClickListner(String name, String code, String marketType) {
			this.name = name;
			this.code = code;
			this.marketType = marketType;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(MarketActivity.this, StockList.class);
			mIntent.putExtra("topTextViewName", "" + name);
			mIntent.putExtra("list_type", 2);
			mIntent.putExtra("marketType", marketType);
			mIntent.putExtra("urlParames", "/" + marketType + "/industry" + "?code=" + code);
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			startActivity(mIntent);
		}
	}

	/**
	 * "More" on the hot industry section: list_type 1, with a URL built from the section's more
	 * value and the current uid.
	 */
	private class HotIndustryMoreOnClickListner implements View.OnClickListener {
		private String name;
		private String marketType;
		private ResSection resSection;

		public HotIndustryMoreOnClickListner(String name, String marketType, ResSection resSection) {
			this.name = name;
			this.marketType = marketType;
			this.resSection = resSection;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(MarketActivity.this, StockList.class);
			mIntent.putExtra("topTextViewName", "" + name);
			mIntent.putExtra("list_type", 1);
			mIntent.putExtra("marketType", marketType);
			mIntent.putExtra("urlParames", "/" + marketType + "/" + resSection.getMore() + "?uid=" + loginInfo.uid);
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			startActivity(mIntent);
		}
	}

	/**
	 * Posts a page response to mHandler with what set to the page code 1 to 5. Type 1 (manual)
	 * posts 7 first so loading shows. Type 2 (timer, first load, style redraw) does not. It only
	 * posts messages, so any thread may call it. The response travels in the bundle as a
	 * Serializable.
	 */
	private void sendMsg(Msg<ResSections> msg, int type, int refeshType) {// 判断是手动刷新还是定时（非手动）
		if (refeshType == 1)
			mHandler.sendEmptyMessage(7);// loading
		Message message = new Message();
		message.what = type;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("mMsg", msg);
		mBundle.putInt("refesh_type", refeshType);
		message.setData(mBundle);
		mHandler.sendMessage(message);
	}

	/**
	 * Always posts 7 (loading), whatever the type, then fetches on a new thread. The cached msgHS
	 * is written on that thread and later read on the main thread by checkMarketStyle.
	 */
	private void getMarketHS(final int refreshType) {
		mHandler.sendEmptyMessage(7);// loading
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgHS = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hs/index"));// A股市场
				sendMsg(msgHS, 1, refreshType);
			}
		}).start();
	}

	private void getMarketHK(final int refreshType) {
		mHandler.sendEmptyMessage(7);// loading
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgHK = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hk/index"));
				sendMsg(msgHK, 2, refreshType);
			}
		}).start();
	}

	private void getMarketHGT(final int refreshType) {
		mHandler.sendEmptyMessage(7);// loading
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgHGT = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hgt/index"));
				sendMsg(msgHGT, 3, refreshType);
			}
		}).start();
	}

	private void getMarketUS(final int refreshType) {
		mHandler.sendEmptyMessage(7);// loading
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgUS = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_us/index"));
				sendMsg(msgUS, 4, refreshType);
			}
		}).start();
	}

	/**
	 * Fetches all five markets in order on one thread. Each one is posted with type 2 as soon as
	 * it arrives, so HS fills first and a slow market delays only those after it. No loading
	 * message is posted for this path.
	 */
	private void getAll(final String uid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgHS = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hs/index"));// A股市场
				sendMsg(msgHS, 1, 2);
				msgHK = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hk/index"));
				sendMsg(msgHK, 2, 2);
				msgHGT = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_hgt/index"));
				sendMsg(msgHGT, 3, 2);
				msgUS = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_us/index"));
				sendMsg(msgUS, 4, 2);
				msgGLOB = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_glob/index"));
				sendMsg(msgGLOB, 5, 2);
			}
		}).start();
	}

	private void getMarketALL(final int refreshType) {
		mHandler.sendEmptyMessage(7);// loading
		new Thread(new Runnable() {
			@Override
			public void run() {
				msgGLOB = mDataManager.getMarketPrice(new ReqGetMarketPrice(getParams_2(), "/mkt_glob/index"));
				sendMsg(msgGLOB, 5, refreshType);
			}
		}).start();
	}

	/** 设置监听 **/
	private void setListners() {
		mTextViewHS.setOnClickListener(this);
		mTextViewHK.setOnClickListener(this);
		mTextViewHGT.setOnClickListener(this);
		mTextViewUSA.setOnClickListener(this);
		mTextViewALL.setOnClickListener(this);

		mButtonSearch.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(this);
	}

	/**
	 * Tab taps only move the pager; recoloring, indicator movement and refetching happen in
	 * onPageSelected. Analytics runs only for package "com.velverio.iqdii". The tracked page
	 * switches only when a different tab is tapped, so repeated taps do not restart it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hs:
		    if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMarket_hs", map, 0);
                if(ym != 0){
                	youmengEnd(ym);
                	ym = 0;
                	youmengStart(ym);
                }
		    }
			mViewPagerMaikets.setCurrentItem(0);// 第一排
			break;
		case R.id.tv_hk:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("点击次数", "");
				map1.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMarket_gg", map1, 0);
                if(ym != 1){
                	youmengEnd(ym);
                	ym = 1;
                	youmengStart(ym);
                }
		    }
			mViewPagerMaikets.setCurrentItem(1);// 第二排
			break;
		case R.id.tv_hgt:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("点击次数", "");
				map2.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMarket_hgt", map2, 0);
				if(ym != 2){
                	youmengEnd(ym);
                	ym = 2;
                	youmengStart(ym);
                }
		    }
			mViewPagerMaikets.setCurrentItem(2);// 第三排
			break;
		case R.id.tv_usa:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("点击次数", "");
				map3.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMarket_mg", map3, 0);
				if(ym != 3){
                	youmengEnd(ym);
                	ym = 3;
                	youmengStart(ym);
                }
		    }
			// Without the US page, position 3 is the global page.
			mViewPagerMaikets.setCurrentItem(3);// 第四排
			break;
		case R.id.tv_all:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("点击次数", "");
				map4.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickMarket_others", map4, 0);
				if(ym != 4){
                	youmengEnd(ym);
                	ym = 4;
                	youmengStart(ym);
                }
		    }
			// Position 4 exists only with the US page. Without it, ViewPager clamps the request to
			// the last item, the global page.
			mViewPagerMaikets.setCurrentItem(4);// 第五排
			break;

		case R.id.bt_search:
			Intent mIntent2 = new Intent();
			mIntent2.putExtra("ym", 1);
			mIntent2.setClass(this, StockSearch3Activity.class);
			mIntent2.putExtra("search_from", 1);
			startActivity(mIntent2);
			break;
		}
	}

	/**
	 * Adapter over a fixed view list. Each view is its own page key, so isViewFromObject is an
	 * identity check. A null list counts as zero pages.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView(views.get(position));
		}
	}

	/**
	 * Minimum gap in ms between refetches caused by page changes. onPageSelected cases 0 to 2 and
	 * onPageSelectedForALL use the literal 5000 with the same meaning.
	 */
	private static final int MAXCLICKSPEED = 5000;
	/**
	 * Set at creation, so page changes in the first 5 s after creation do not refetch.
	 */
	private long refreshTime = System.currentTimeMillis();// 上次切换页面时刷新的时间

	/**
	 * Opens stock detail at one index slot, passing the whole block list for paging. Does nothing
	 * when the list is empty or the slot has no entry.
	 */
	private class IndexOnClickListener implements View.OnClickListener {
		private int currentIndex;
		private ArrayList<IntentStock> list;

		public IndexOnClickListener(int currentIndex, ArrayList<IntentStock> list) {
			this.currentIndex = currentIndex;
			this.list = list;
		}
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(MarketActivity.this, StockDetailsActivity.class);
			IntentStockDetail mIntentStockDetail = new IntentStockDetail();
			mIntentStockDetail.setCurrentIndex(currentIndex);
			mIntentStockDetail.setList(list);
			mIntent.putExtra("parames", mIntentStockDetail);
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			if (list != null && list.size() > 0 && currentIndex < list.size())
				startActivity(mIntent);
		}
	}

	/**
	 * US page selected, using the same throttle and recolor rules as onPageSelected. currIndex
	 * still names the page being left.
	 */
	private Animation onPageSelectedForUS(Animation animation) {
		if (System.currentTimeMillis() - refreshTime > MAXCLICKSPEED) {
			refreshTime = System.currentTimeMillis();
			refeshCurrentPage();
		}

		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, three, 0, 0);
				mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, three, 0, 0);
				mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, three, 0, 0);
				mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(fore, three, 0, 0);
				mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
			}
		} else {
			mTextViewUSA.setTextColor(getResources().getColor(R.color.market_grey));
			if (currIndex == 0) {
				animation = new TranslateAnimation(zero, three, 0, 0);
				mTextViewHS.setTextColor(getResources().getColor(R.color.white));
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, three, 0, 0);
				mTextViewHK.setTextColor(getResources().getColor(R.color.white));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, three, 0, 0);
				mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
			} else if (currIndex == 4) {
				animation = new TranslateAnimation(fore, three, 0, 0);
				mTextViewALL.setTextColor(getResources().getColor(R.color.white));
			}
		}
		return animation;
	}


	/**
	 * Global page selected. Its slot is fore with US and three without, because there are five or
	 * four tabs. It uses the same 5000 ms throttle and recolor rules as onPageSelected.
	 */
	private Animation onPageSelectedForALL(Animation animation) {
		if (System.currentTimeMillis() - refreshTime > 5000) {
			refreshTime = System.currentTimeMillis();
			refeshCurrentPage();
		}

		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mTextViewALL.setTextColor(getResources().getColor(R.color.white));
			if(BaseApplaction.isHaveUS){
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, fore, 0, 0);
					mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, fore, 0, 0);

					mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, fore, 0, 0);
					mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, fore, 0, 0);
					mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
				}
			}else{
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, three, 0, 0);
					mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);

					mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
					mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, three, 0, 0);
					mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
				}
			}
		} else {
			mTextViewALL.setTextColor(getResources().getColor(R.color.market_grey));
			if(BaseApplaction.isHaveUS){
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, fore, 0, 0);
					mTextViewHS.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, fore, 0, 0);
					mTextViewHK.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, fore, 0, 0);
					mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, fore, 0, 0);
					mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
				}
			}else{
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, three, 0, 0);
					mTextViewHS.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
					mTextViewHK.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
					mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, three, 0, 0);
					mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
				} 
			}
		}
		return animation;
	}

	/**
	 * One listener per page. Ids 0 to 4 here are listener ids, not the handler codes 1 to 5. A
	 * pull restarts the timer and does a manual (type 1) fetch of that page.
	 */
	private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		public static final int HS = 0;
		public static final int HK = 1;
		public static final int HGT = 2;
		public static final int US = 3;
		public static final int ALL = 4;

		private int marketType;

		public MyOnRefreshListener(int marketType) {
			this.marketType = marketType;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			refershTimer();
			// The loading state is also posted as 7 by the fetch below. Setting it here shows it
			// at once.
			mDtRefreshLogdingTopRight.setLoading();
			switch (marketType) {
			case HS:
				getMarketHS(1);
				break;
			case HK:
				getMarketHK(1);
				break;
			case HGT:
				getMarketHGT(1);
				break;
			case US:
				getMarketUS(1);
				break;
			case ALL:
				getMarketALL(1);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return backKeyDown(keyCode, event);
	}

	/**
	 * Clearing activityIsVisable makes later timer ticks skip their work. The transition stored by
	 * AnimCommon.set before startActivity is applied here and then cleared, so it is used once;
	 * both ids must be non-zero. Tracking ends for ym, pairing with youmengStart in onResume.
	 */
	@Override
	protected void onPause() {
		activityIsVisable = false;
		if(AnimCommon.in!=0&&AnimCommon.out!=0){
			super.overridePendingTransition(AnimCommon.in,
					AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
		youmengEnd(ym);
	}

	@Override
	public void onTabReselect() {

	}

	/**
	 * Theme 1 uses the black resources and any other value the default ones. All five pages are
	 * recolored even when the US page is not in the pager. It ends with getAll, because section
	 * views take their colors only when handleMsg inflates them.
	 */
	@Override
	public void changeTheme() {
        if(1==mSharePreferenceUtil.getCurrentTheme()){
        	mViewPagerMaikets.setBackgroundResource(R.color.blank_bg_style);
	    	rl_homepage_work_top_2.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
	    	rl_markets_nav_bar.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
	    	imageViewMarketsTabNow.setBackgroundResource(R.color.black_comm_text_blue_blank_style);
	    	mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
			mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
			mTextViewHGT.setTextColor(getResources().getColor(R.color.black_market_grey));
			mTextViewUSA.setTextColor(getResources().getColor(R.color.black_market_grey));
			mTextViewALL.setTextColor(getResources().getColor(R.color.black_market_grey));
	    	mPullToRefreshScrollViewHS.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	mPullToRefreshScrollViewHK.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	mPullToRefreshScrollViewHGT.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	mPullToRefreshScrollViewUS.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	mPullToRefreshScrollViewGLOB.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	ly_market_bg.setBackgroundResource(R.color.black_mystock_item_blank_style);
	    	mButtonSearch.setBackgroundResource(R.drawable.blank_selector_search_img);
	    	mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.blank_selector_refresh_img);
		}else{
			mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.selector_refresh_img);
			mButtonSearch.setBackgroundResource(R.drawable.selector_search_img);
			rl_homepage_work_top_2.setBackgroundResource(R.drawable.comm_top_nav_bg);
			rl_markets_nav_bar.setBackgroundResource(R.color.blue);
			imageViewMarketsTabNow.setBackgroundResource(R.color.market_grey);
			mViewPagerMaikets.setBackgroundResource(R.color.blue_bg_style);
			mTextViewHS.setTextColor(getResources().getColor(R.color.white));
			mTextViewHK.setTextColor(getResources().getColor(R.color.white));
			mTextViewHGT.setTextColor(getResources().getColor(R.color.white));
			mTextViewUSA.setTextColor(getResources().getColor(R.color.white));
			mTextViewALL.setTextColor(getResources().getColor(R.color.white));
	    	mPullToRefreshScrollViewHS.setBackgroundResource(R.color.mystock_item_blank_style);
	    	mPullToRefreshScrollViewHK.setBackgroundResource(R.color.mystock_item_blank_style);
	    	mPullToRefreshScrollViewHGT.setBackgroundResource(R.color.mystock_item_blank_style);
	    	mPullToRefreshScrollViewUS.setBackgroundResource(R.color.mystock_item_blank_style);
	    	mPullToRefreshScrollViewGLOB.setBackgroundResource(R.color.mystock_item_blank_style);
	    	ly_market_bg.setBackgroundResource(R.color.mystock_item_blank_style);
		}
        mViewPagerAdpter.notifyDataSetChanged();
        getAll(loginInfo.uid);
	}  

	/**
	 * Maps ym 0 to 4 to analytics page names; other values do nothing. Runs only for package
	 * "com.velverio.iqdii". Each start must pair with youmengEnd for the same index.
	 */
	private void youmengStart(int youmeng) {
		switch (youmeng) {
		case 0:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("scdjhs");
		    }
			break;
		case 1:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("scdjgg");
		    }
			break;
		case 2:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("scdjhgt");
		    }
			break;
		case 3:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("scdjmg");
		    }
			break;
		case 4:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageStart("scdjqt");
		    }
			break;

		default:
			break;
		}
	}
	private void youmengEnd(int youmeng) {
		switch (youmeng) {
		case 0:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageEnd("scdjhs");  
		    }
			break;
		case 1:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageEnd("scdjgg");  
		    }
			break;
		case 2:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageEnd("scdjhgt");  
		    }
			break;
		case 3:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageEnd("scdjmg");  
		    }
			break;
		case 4:
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				MobclickAgent.onPageEnd("scdjqt");  
		    }
			break;

		default:
			break;
		}
	}

}
