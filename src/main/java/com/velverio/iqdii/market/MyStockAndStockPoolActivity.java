/*
 * Runs the market home screen: a main ViewPager holds a watch-list page and a stock-pool page, and
 * the pool page pages through HS, HK and, when BaseApplaction.isHaveUS is set, US lists. Quotes
 * and pool data are fetched on worker threads or through MyStockManager callbacks, and list
 * contents, sort state and the loading indicator are mostly updated on the main thread by message
 * code in mHandler. allincurrIndex records which page is shown (0 for the watch list, 1 to 3 for
 * the pools), and manual refresh, Timer-driven refresh and scroll-stop refresh all switch on it.
 * onCreate must build views, adapters and managers before the cached watch list is posted.
 * onResume reloads data and restarts the timers; onPause and onDestroy stop them.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.DataService;
import com.velverio.iqdii.comm.ListenNetStateService;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.config.JYBBuildConfig;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MarketDetail;
import com.velverio.iqdii.datamanager.bean.MarketStatuesDes;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetHGT;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockPool;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGPCSections;
import com.velverio.iqdii.datamanager.bean.ResGetHGT;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockList;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ResSection;
import com.velverio.iqdii.datamanager.bean.StockPoolBean;
import com.velverio.iqdii.datamanager.bean.comparator.MyStockeComparator;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.me.AboutJYBActivity;
import com.velverio.iqdii.me.MeStockNoticeMessageActivity;
import com.velverio.iqdii.me.openaccount.OpenAccountActivity;
import com.velverio.iqdii.trade.fzjk.AdUtils;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld2;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行情的主界面
 */
public class MyStockAndStockPoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DTRefreshLogding.OnClick, MainTabActivity2.OnTabReselectListener {
	/**
	 * Static and public; page 0 of this pager is the watch-list view and page 1 the stock-pool
	 * view, in the order initMainViewPage adds them, and onResume and onTabReselect switch between
	 * them by these indexes.
	 */
	static public ViewPager mViewPagerMain;

    /**
     * 我的自选
     */
    private View mViewMyStock;
    /**
     * Loading container of the watch-list page; changeTheme only recolors it.
     */
    private LinearLayout mViewMyStockLy;
    private PullToRefreshListView mPullToRefreshListViewMyStock;
    /**
     * Shared static watch list that MyStockAdapter draws. Network callbacks replace the reference,
     * header sorts reorder it in place, resetMyStocks refills it from the snapshot, and message 4
     * clears it.
     */
    public static ArrayList<MyStock> myStocks = new ArrayList<MyStock>();
    private LinearLayout mLinearLayoutNull;
    private ImageView mImageViewAdd;
    /**
     * Column header row with the three sort buttons, added to the watch list as a header view.
     */
    private View mViewMyStockHead;
    private View mViewMyStockFoot;
    /**
     * 0 while the watch-list radio button is checked and 1 for the market button; analytics start
     * and end for the pool page fire only when this value changes, and onResume and onPause repeat
     * them when it is 1.
     */
    static private int mainPageIndex=0;

    private Button mButtonStockCodeAndName;
    private Button mButtonStockNowprice;
    private Button mButtonStockSort;
    private Button mButtonEdit;
    private Button mButtonSearch;
    private MyStockAdapter mMyStockAdapter;
    private RelativeLayout mRelativeLayoutLoginNull;
    private TextView mTextViewLoginNull;
    
    private RelativeLayout rl_notic;
    private RelativeLayout rl_foot_login;



	/**
	 * Key handed to MyStockeComparator: 1 for the name and code column, 6 for the price column,
	 * and 16, 15 or 26 for the third column when currentSort is 0, 1 or 2.
	 */
	private int currentSortID;
    /**
     * Which value the third watch-list column shows; tapping a row's value cell cycles it 0, 1, 2,
     * 0, and it also chooses the comparator key when that column is sorted.
     */
    private int currentSort;

    /**
     * Horizontal offsets, in pixels, of the pool tab indicator for tabs 0, 1 and 2; initDisplay
     * sets one and two from the screen width.
     */
    private int zero = 0;
    private int one;
    private int two;

    private View mViewStockPool;
    private RelativeLayout mViewMyStockRL;
    private RelativeLayout mViewMyStockPoolRL;
    /**
     * Indicator under the pool tabs, slid between the offsets above by TranslateAnimation with
     * fill-after so it stays at the target.
     */
    private ImageView imageViewStockPoolTabNow;

    /**
     * 行情
     */
    private ViewPager mViewPagerStockPool;
    private TextView mTextViewHS;
    private TextView mTextViewHK;
    private TextView mTextViewUS;
    private LinearLayout mLinearLayoutUS;
    private PullToRefreshListView mPullToRefreshListViewHS;
    private PullToRefreshListView mPullToRefreshListViewHK;
    private PullToRefreshListView mPullToRefreshListViewUS;
    /**
     * One header per pool list; message 10 relabels its three buttons from the columns in each
     * response.
     */
    private View mListviewHeadHS;
    private View mListviewHeadHK;
    private View mListviewHeadUS;
    private RelativeLayout mListviewHeadHSBg;
    private RelativeLayout mListviewHeadHKBg;
    private RelativeLayout mListviewHeadUSBg;
    private RelativeLayout mStockpoolHeadHS;
    private RelativeLayout mStockpoolHeadHK;
    private RelativeLayout mStockpoolHeadUS;
    /**
     * Each pool adapter wraps one of the bean lists below by reference, so refilling that list and
     * calling notifyDataSetChanged redraws it.
     */
    private StockPoolAdapter mStockPoolAdapterHS;
    private StockPoolAdapter mStockPoolAdapterHK;
    private StockPoolAdapter mStockPoolAdapterUS;
    private ViewPagerAdapter mviewPageStockPoolAdapter;

    /**
     * Views for the main pager, in the order watch list then stock pools.
     */
    private ArrayList<View> mViewPageMainViews;
    private ViewPagerAdapter mviewPageMainAdapter;

    /**
     * True between onResume and onPause.
     */
    private static boolean isAtMyStockActivity = false; // 当前是否处于我的自选界面

    /**
     * Network type from Utils.getNetType; the value "wifi" makes the timers use the wifi refresh
     * rate instead of the general one.
     */
    private String netType;

    private DTRefreshLogding mDtRefreshLogdingTopRight;
    private TextView mTextViewTopCenter;
    private RadioGroup mRadioGroupAll;
    private RadioButton mRadioButtonMyStock;
    private RadioButton mRadioButtonStockPool;
    /**
     * Pool tab that was shown before the current change; MarketOnPageChangeListener animates from
     * its offset and then stores the new tab here.
     */
    private int currIndex = 0;
    /**
     * Pool tab index that changeTheme reads to decide which tab label gets the highlight color.
     */
    private int currPageIndex = 0;
    /**
     * 0 while the watch list is shown, otherwise the pool tab plus one: 1 HS, 2 HK, 3 US. Manual
     * refresh, timer refresh and page changes all switch on this value.
     */
    private int allincurrIndex = 0;
    private LayoutInflater mLayoutInflater;

    /**
     * Sort state per watch-list header button: 0 unsorted, 1 down arrow, 2 up arrow, as setArrow
     * draws them. At most one is non-zero, because each header click zeroes the other two.
     */
    private int mButtonStockCodeAndNameArrow;
    private int mButtonStockNowpriceArrow;
    private int mButtonStockSortArrow;

    private MyOnPullEventListener mMyOnPullEventListener;

    /**
     * Snapshot of the watch list taken each time message 0 finishes; resetMyStocks copies it back
     * when a header sort is cancelled.
     */
    private ArrayList<MyStock> myStocksCopy = new ArrayList<MyStock>();

    /**
     * True while the edit button opens the edit screen; false while a header sort is active, when
     * the same button cancels the sort instead.
     */
    private boolean flagEdit = true;

    private TextView mTextViewBottomLogin;
    private TextView mTextViewBottomTip;

    /**
     * Makes the first watch-list refresh also load all three pools with the default column and
     * order, so the pool tabs already hold data when first opened.
     */
    private boolean fristTime = true;
    private boolean fristTime2 = true;

    /**
     * Cleared in onPause and set in onResume; refershTimer, huadong500shuaxin and the timer tasks
     * check it, so automatic refreshes stop while the screen is hidden.
     */
    private boolean activityIsVisable = true;
    /**
     * onResume clears it, so the first tab reselect after resuming only sets it again; later
     * reselects flip the main pager between its two pages.
     */
    private boolean tabReselectFlag = true;

    /**
     * timer runs the periodic MyTask refresh, timer2 runs MyStandTask every five seconds, and
     * mTimer runs the one-shot MyTask500 after scrolling stops; each is cancelled and recreated
     * whenever it is rescheduled.
     */
    private Timer timer;
    private Timer timer2;
    private Timer mTimer;

    /**
     * Rows of each pool list. Each list is the same object held by its adapter and by its
     * item-click listener, so message 10 refills it with clear and addAll rather than assigning a
     * new list.
     */
    private ArrayList<StockPoolBean> mStockPoolBeansHS = new ArrayList<StockPoolBean>();
    private ArrayList<StockPoolBean> mStockPoolBeansHK = new ArrayList<StockPoolBean>();
    private ArrayList<StockPoolBean> mStockPoolBeansUS = new ArrayList<StockPoolBean>();
    /**
     * Column code and order for the HS pool; refreshes request them again, and message 10
     * overwrites them with the column the server reports as sorted. "0" and "1" are the two order
     * values the header buttons toggle between.
     */
    private String currentParaHS = "zdf";
    private String currentascHS = "0";

    private String currentParaHk = "zdf";
    private String currentascHk = "0";

    private String currentParaUS = "zdf";
    private String currentascUS = "0";

    private MyStockManager myStockManager;

    //沪港美股票池交互
    private RelativeLayout rl_stockpool_item_head;
    private ImageView iv_markt;
    private Button bt_1;
    private Button bt_2;
    private Button bt_3;
    Button mButton1;
    Button mButton2;
    Button mButton3;
    
    /**
     * Last successful pool response per market, kept so changeTheme can rebuild the three lists
     * with new colors without a new request.
     */
    private Msg<ResGPCSections> msgHS;
    private Msg<ResGPCSections> msgHK;
    private Msg<ResGPCSections> msgUS;

    private RelativeLayout mLlNews;//新闻
    private ViewPager adViewPager;
    /**
     * Carousel pages; index 0 is the trade ad and index 1 the account-opening ad, which
     * AddAdapter's click handler and startAd both rely on.
     */
    private List<ImageView> imageViews;// 滑动的图片集合
    private ImageView mIvDeleteNews;


    /**
     * Top bar, registered for long-click sharing in onCreate and recolored by changeTheme.
     */
    private RelativeLayout rlHomepageWorkTop;

    /**
     * Update URL from preferences when hasTip reports a newer version, otherwise the empty string;
     * set in each onResume.
     */
    private String url;
    /**
     * Set by the update listener in umUpdate; true only for status 0.
     */
    static public boolean haveUpdate = false;

    /**
     * When 1, onResume switches the main pager to page 1 and resets it to 0, so the request is
     * served once.
     */
    public static int sPenddingIndex = 0;

	/**
	 * Setup order matters here: initViews creates the views and adapters, initDataManager then
	 * creates mDataManager and myStockManager, and only after both can getMyStockMarketFromCache
	 * post the cached list to mHandler. initDisplay needs the tab indicator from initViews, and
	 * setListners needs the pagers and lists built by initStockPool and initMainViewPage.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_market);
		initAd();
		initLayoutInflater();
		initMyOnPullEventListener();
		initViews();
		initDataManager(); // 数据层的缓存要第一时间拿出来，显示在界面上

		// Puts cached quotes on screen at once; the live request comes later, from onResume
		// through initMyStock and refeshCurrentPage.
		getMyStockMarketFromCache();
		initMessageManager();
		initNetType();
		initDisplay();
		initStockPool();
		initMyStockArrow();

		initMainViewPage();
		this.setLongClickShareView(this.rlHomepageWorkTop);

		setListners();

		// Both services are started on every creation of this screen; startService on a running
		// service only delivers the intent again.
		startDataService();
		
		startNewListenStateService();
		registReceiver();

		registerNetStateReceiver();
		
		// 版本升级
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
			initUpdate();

        // Debug builds announce themselves with a short toast.
        if(JYBBuildConfig.DEBUG){
            Toast.makeText(this,"当前运行为Debug版本",Toast.LENGTH_SHORT).show();
        }

        //沪港市场请求汇港通数据
        update_hgt();

        ((BaseApplaction) this.getApplication()).addChangeThemeActivity(this);
        
        // Starts the status polling thread; onDestroy interrupts it through mMarketStatusThread.
        getMarketStauts2();
        
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        	// The ad carousel is built only in the main package build, and startAd, called from
        	// onResume in the same build, is what shows or hides it.
        	this.initCarousel();
        }

	}
	
	
	/**
	 * 初始化图片
	 */
	private void initCarousel() {
		// Builds two fixed pages whose order matters: the click handler in AddAdapter and startAd
		// both treat page 0 as the trade ad and page 1 as the account-opening ad.
		adViewPager = (ViewPager) this.findViewById(R.id.vp_ad);
		imageViews = new ArrayList<ImageView>();
		ImageView imageView ;
		
		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.guohaizhengquandenglujiaoyibaola);
		imageViews.add(imageView);

		
		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.haimeikaihu);
		imageViews.add(imageView);

		this.adViewPager.setAdapter(new AddAdapter());
		this.adViewPager.setOnPageChangeListener(new AddPageChangeListener());
		
	}
	/* 轮播广告 */
	private Timer addTimer=null;
	/**
	 * Carousel page index, advanced by MyAddTask on the timer thread and applied to adViewPager by
	 * message 12 on the main thread; the page listener below also updates it when the user swipes.
	 */
	private int currentItem = 0;
    /**
     * 
     * 滑动图片监听事件
     */
    private class AddPageChangeListener implements ViewPager.OnPageChangeListener {

    	 public void onPageScrollStateChanged(int arg0) {
         }

         public void onPageScrolled(int position, float arg1, int arg2) {

         }

         public void onPageSelected(int position) {
        	 // Keeps the timer's next step relative to the page the user swiped to, so rotation
        	 // continues from there.
        	 currentItem = position;
         }
    }
	
	/**
     * 
     * 常规Pageradapter
     */
    private class AddAdapter extends PagerAdapter {
        /**
         * Page count equals the number of ImageViews in imageViews, two as built by initCarousel.
         */
        @Override
        public int getCount() {
            return imageViews.size();
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 销毁一个page的时候执行的代码
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        /**
         * 创建一个page的时候所执行的代码块
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the ImageView stored in imageViews for this position, so the same view is
            // added and removed as the page comes and goes; the click listener is set again on
            // each instantiation.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            
        	iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Page 0 opens the trade login screen with what=2 and page 1 opens account
					// opening; in the main package build each first records an analytics event
					// with empty values.
					if (position == 0) {
						if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
							Map<String, String> map = new HashMap<String, String>();
							map.put("点击次数", "");
		            		map.put("独立用户数", "");

							MobclickAgent.onEventValue(MyStockAndStockPoolActivity.this,"clickOwnChoose_guohaiTrade", map, 0);
								
						}
						
						
						Intent mIntent = new Intent();
						mIntent.setClass(MyStockAndStockPoolActivity.this, TradeLoginActivityOld2.class);
						mIntent.putExtra("what", 2);
						// Stores the transition pair that onPause applies through
						// overridePendingTransition and then clears, so it affects only this one
						// navigation.
						AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
						MyStockAndStockPoolActivity.this.startActivity(mIntent);
						
					} else if (position == 1) {
						
						if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
							Map<String, String> map = new HashMap<String, String>();
							map.put("点击次数", "");
		            		map.put("独立用户数", "");

							MobclickAgent.onEventValue(MyStockAndStockPoolActivity.this,"clickOwnChoose_openAccount", map, 0);
								
						}
						
						
						//去开户
						Intent mIntent = new Intent();
						mIntent.setClass(MyStockAndStockPoolActivity.this, OpenAccountActivity.class);
						AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
						MyStockAndStockPoolActivity.this.startActivity(mIntent);
					}

				}
			});

            return iv;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
	

	/**
	 * 根据绑定状态和开关显示或隐藏轮播广告
	 */
	private void startAd(){
		 // Bound accounts hide the ad strip: a null bind list turns showRollNews on, a non-empty
		 // one turns it off, and an empty list leaves the flag as it was.
		 if(MarketUserManager.mBindInfos == null){
			 BaseApplaction.showRollNews=true;
	        }else if(MarketUserManager.mBindInfos.size() > 0){
	        	BaseApplaction.showRollNews=false;
	        }
        // When the strip is off the rotation timer is stopped as well, so no message 12 arrives
        // while it is hidden.
        if(!BaseApplaction.showRollNews){//广告是否显示   false 不显示 true显示
        	if(addTimer!=null){
        		addTimer.cancel();
        	}
        	mLlNews.setVisibility(View.GONE);
        	
        }else{//显示
        	 // With both ads enabled, a fresh adapter is set and a new rotation timer replaces any
        	 // old one, so only one timer drives the pages; for example, with two pages the shown
        	 // page alternates 0, 1, 0 every three seconds.
        	 if(BaseApplaction.showRollNewsForOpen&&BaseApplaction.showRollNewsForBroke){//显示开户和交易两张广告
        		 adViewPager.setAdapter(new AddAdapter());
        		 if(addTimer!=null){
        	     		addTimer.cancel();
        	     	}
        		 mLlNews.setVisibility(View.VISIBLE);
        		 addTimer = new Timer();
        	     addTimer.schedule(new MyAddTask(), 1000, 3000); // 1秒后开始调度 TimerTask(). 每3秒更新一次界面
        	}else if(BaseApplaction.showRollNewsForBroke){//每次都显示交易广告
        		 if(addTimer!=null){
         	     	addTimer.cancel();
         	     }
        		 mLlNews.setVisibility(View.VISIBLE);
        		 adViewPager.setCurrentItem(0);
        	}else if(BaseApplaction.showRollNewsForOpen){//每次都显示开户
        		 if(addTimer!=null){
          	     	addTimer.cancel();

          	     }
        		 adViewPager.setCurrentItem(1);
        	}else{//两张广告都不显示
        		 if(addTimer!=null){
          	     	addTimer.cancel();
          	     }
        		 mLlNews.setVisibility(View.GONE);
        	}
        }
	}

    /**
     * 版本更新
     */
    private void initUpdate() {
        // Same package check as the caller; only the main package build uses the library's
        // automatic update.
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
            umUpdate();
        }
    }

    /**
     * True only when a stored update URL exists and AboutJYBActivity.compareVersion ranks the
     * app's known new version above the installed version; onResume uses the result to set url.
     */
    private boolean hasTip() {
        if (!mSharePreferenceUtil.getVersionUpdate().equals("")) {
            if (AboutJYBActivity.compareVersion(((BaseApplaction) this.getApplication()).getAppNewVersion(), Utils.getAppVersion(this)) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 集成友盟自动更新
     */
    private void umUpdate() {
        // Requests a full, not incremental, update check; the listener below records the outcome
        // in haveUpdate, which is true only for status 0.
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.update(this);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        haveUpdate = true;
                        break;
                    case 1: // has no update
                        haveUpdate = false;
                        break;
                    case 2: // none wifi
                        haveUpdate = false;
                        break;
                    case 3: // time out
                        haveUpdate = false;
                        break;
                }

            }
        });

    }

    /**
     * Polling thread started by getMarketStauts2; held so onDestroy can interrupt it.
     */
    private Thread mMarketStatusThread;

    /**
     * Each pass requests market statuses first and sleeps afterwards, so statuses refresh as soon
     * as the screen is created and then every five minutes.
     */
    public void getMarketStauts2() {
        mMarketStatusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The interrupt flag is checked on each pass, so an interrupt that arrives while
                // the request runs, rather than during the sleep, still ends the loop at the next
                // check unless the request clears the flag.
                while(!Thread.currentThread().isInterrupted()){
                    try {
                        mDataManager.refreshMarketStatues(new ReqParams(getParams_2()));
                        // 300000 ms is 5 minutes. Other exceptions are swallowed and the loop
                        // continues. The loop ends when onDestroy interrupts the thread.
                        Thread.sleep(300000);
                    }catch (InterruptedException e){
                        return;
                    }catch (Exception e){

                    }
                }
            }
        });
        mMarketStatusThread.start();
    }

    /**
     * Ad initialization runs only in the main package build.
     */
    private void initAd(){
    	if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
            AdUtils.initAd(this);
	}

    /**
     * Reloads everything each time the screen returns: market style, watch list, current page,
     * notification list, login text, refresh timers and, in the main package build, the ad strip.
     */
    @Override
     protected void onResume() {
     	IQDIILog.i("StockSearch3Activity", System.currentTimeMillis()+"");

         super.onResume();

        // A pending request from sPenddingIndex opens the market page before anything is reloaded.
        if(sPenddingIndex==1){
             //行情
            mViewPagerMain.setCurrentItem(1);
            sPenddingIndex = 0;
        }
         isAtMyStockActivity = true;

         if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
    		 MobclickAgent.onPageStart("zx");
         
         // Resumes the pool page's analytics only when the market radio button was the last one
         // selected.
         if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)&&mainPageIndex==1)
        	 MobclickAgent.onPageStart("djgpc");

         if (hasTip()) {
             url = mSharePreferenceUtil.getVersionUpdate();
         } else {
             url = "";
         }
         // Visibility is restored before refershTimer below, which schedules periodic refresh only
         // while this flag is true.
         activityIsVisable = true;
         tabReselectFlag = false;

         // Checked before the lists reload, so rows drawn by the following refreshes already use
         // the current market style.
         checkMarketStyle();
         initMyStock();

         refeshCurrentPage();
         refreshCurrentTabArrow();
         getMyStockNoticList();
         checkIsLogin();
         // Restarts the periodic refresh with the current network type and rate settings.
         refershTimer();
         getMarketStauts();
          if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        	  startAd();
          }

     }

    /**
     * Snaps the pool indicator to the current tab's offset with a zero-distance 150 ms translation
     * that stays applied; for example, currIndex 1 on a 1080-pixel screen with three tabs holds it
     * at x 360. currIndex is expected to be 0, 1 or 2.
     */
    private void refreshCurrentTabArrow() {
        Animation animation = null;
        switch (currIndex) {
            case 0:
                animation = new TranslateAnimation(zero, zero, 0, 0);
                break;
            case 1:
                animation = new TranslateAnimation(one,one, 0, 0);
                break;
            case 2:
                animation = new TranslateAnimation(two,two, 0, 0);
                break;
            default:
                break;
        }
        animation.setFillAfter(true);
        animation.setDuration(150);
        imageViewStockPoolTabNow.startAnimation(animation);
    }

    /**
     * 弹出引导页
     */
    private void showGuid() {
        // 引导页
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ly_comm_guide, null);

        PopupWindow pw = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new PaintDrawable(0));
        pw.showAsDropDown(mRadioGroupAll, 0, -10);

    }

    private void initLayoutInflater() {
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * myStockManager is looked up for the current uid, so this must run before any watch-list call
     * and after loginInfo is available.
     */
    private void initDataManager() {
        mDataManager = new DataManager(this, this);
        myStockManager = MyStockManager.getInstance(this, loginInfo.uid);
    }

    private void initMyOnPullEventListener(){
        mMyOnPullEventListener = new MyOnPullEventListener(this);
    }

    /**
     * Drops outdated messages, then fetches today's messages for this user, with the date derived
     * from the formatted current time.
     */
    private void initMessageManager() {
        // 清除过期新闻
        MessageManager.getInstance(this).clearOutdateMsg();
        MessageManager.getInstance(this).getIntraDayMsg(mDataManager,Utils.timeToDate(Utils.getCurrentFormatTime()),loginInfo.uid);
    }

    /**
     * 网络状况监听的过滤器（未注册）
     */
    private void registerNetStateReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * 我的自选
     */
    private void initMyStock() {
        // Logged-in users refresh the stored code list from the server first; anonymous users go
        // straight to quotes for the cached codes. A failed list fetch shows a toast and still
        // calls getMyStockMarket, which then shows cached quotes or the empty state.
        mDtRefreshLogdingTopRight.setLoading();

        try {
            // 未登录用户
            if (loginInfo.uid == null || loginInfo.uid.equals("")) {
                getMyStockMarket();
            } else {
                // The callback fires after MyStockManager has handled the response, and each
                // branch goes on to request quotes, so the watch list is redrawn whichever way the
                // list fetch ends.
                myStockManager.getMyStock(loginInfo.uid, new ReqGetMyStock(getParams_2()), new MyStockManager.CallBack<Msg<ResGetMyStock>>() {
                    @Override
                    public void onSuccess(Msg<ResGetMyStock> t) {
                        getMyStockMarket();
                    }

                    @Override
                    public void onFail(Msg<ResGetMyStock> t) {
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this, "获取我的自选失败");
                        getMyStockMarket();
                    }

                    @Override
                    public void onException(String e) {
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this,"获取我的自选失败");
                        getMyStockMarket();
                    }
                });
            }

        } catch (Exception e) {
            IQDIILog.e("出错了", "出错了..");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every Timer and interrupts the status thread so nothing is scheduled after the
        // screen is gone; a task already running may still finish.
        if (timer != null) {
            timer.cancel();
        }

        if (timer2 != null) {
            timer2.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }

        if (addTimer != null) {
            addTimer.cancel();
        }

        if (mMarketStatusThread != null) {
            mMarketStatusThread.interrupt();
        }
        super.onDestroy();
    }
    
    /**
     * Reloads whatever allincurrIndex says is on screen: the whole watch list for 0, or the
     * matching pool with its current column and order for 1 to 3. The first watch-list visit also
     * preloads all three pools.
     */
    private void refeshCurrentPage() {

        switch (allincurrIndex) {
            case 0:
                // The preload uses the default column "zdf" with order "0" for every market, the
                // same values the current* fields start with.
                if (fristTime) {
                    getMyStockMarket();
                    getStockPool(loginInfo.uid, 1, "zdf", "0","mkt_hs");
                    getStockPool(loginInfo.uid, 1, "zdf", "0","mkt_hk");
                    getStockPool(loginInfo.uid, 1, "zdf", "0","mkt_us");

                    fristTime = false;
                } else {
                    getMyStockMarket();
                }
                break;

            case 1:
                getStockPool(loginInfo.uid, 1, currentParaHS, currentascHS,"mkt_hs");
                break;

            case 2:
                getStockPool(loginInfo.uid, 1, currentParaHk, currentascHk,"mkt_hk");
                break;

            case 3:
                getStockPool(loginInfo.uid, 1, currentParaUS, currentascUS,"mkt_us");
                break;

            default:
                break;
        }
    }

    /**
     * Called from Timer threads. The watch-list refresh is posted to the main thread because it
     * reads list view positions; pool refreshes call getStockPool directly, which starts its own
     * thread and reports through mHandler. Each branch runs only when the relevant status passes
     * the "o" prefix test: the watch list needs any of "E", "N" or "A", the HS pool "A", HK "E"
     * and US "N".
     */
    private void timerRefesh() {

        switch (allincurrIndex) {
            case 0:
                MarketStatuesDes mMarketStatuesDesE = getMarketStaues("E");
                MarketStatuesDes mMarketStatuesDesN = getMarketStaues("N");
                MarketStatuesDes mMarketStatuesDesA = getMarketStaues("A");
                if ("o".startsWith(mMarketStatuesDesE.getStaues())
                        || "o".startsWith(mMarketStatuesDesN.getStaues())||"o".startsWith(mMarketStatuesDesA.getStaues())) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getALittleMyStockMarket();
                        }
                    });
                }
                break;

            case 1:
            	// Timer pool loads use refresh type 2, so message 10 can drop a response whose
            	// sorted column no longer matches the current one.
            	if("o".startsWith(getMarketStaues("A").getStaues())){
            		getStockPool(loginInfo.uid, 2, currentParaHS,
            				currentascHS,"mkt_hs");
            	}
                break;

            case 2:
                if ("o".startsWith(getMarketStaues("E").getStaues())) {
                    getStockPool(loginInfo.uid, 2, currentParaHk,
                            currentascHk,"mkt_hk");
                }
                break;

            case 3:
                if ("o".startsWith(getMarketStaues("N").getStaues())) {
                    getStockPool(loginInfo.uid, 2, currentParaUS,
                            currentascUS,"mkt_us");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes the same text to the list footer and to the empty-state view, so both read the same
     * whichever is visible.
     */
    private void checkIsLogin() {
        if (loginInfo.userType.equals("loged")) {
        	if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        		String loginType = "";
        		// Login types "wb" and "fb" get a display label; any other type leaves the label
        		// empty inside the sentence.
        		if (loginInfo.loginType.equals("wb")){
        			loginType = "新浪";
        		}else if (loginInfo.loginType.equals("fb")){
        			loginType = "FaceBook";
        		}
        		
        		String txt = "您已登录"+loginType+"帐号:"+loginInfo.unn + "(" + loginInfo.uid + ")";
        		mTextViewBottomLogin.setText(txt);
        		mTextViewLoginNull.setText(txt);
        	}else{
        		// Outside the main package build the text depends only on
        		// MarketUserManager.marketType: 2, 1 or any other value each select a different
        		// message.
        		if(MarketUserManager.marketType==2){
        			String txt = "当前行情为港股实时行情";
            		mTextViewBottomLogin.setText(txt);
            		mTextViewLoginNull.setText(txt);
        		}else if (MarketUserManager.marketType==1){
        			mTextViewBottomLogin.setText(getResources().getString(
    				R.string.market_bmp));
    			mTextViewLoginNull.setText(getResources().getString(
                         R.string.market_bmp));
        		
        		}else{
        			mTextViewBottomLogin.setText(getResources().getString(
    				R.string.login_notic_other));
    			mTextViewLoginNull.setText(getResources().getString(
                         R.string.login_notic_other));
        		}
        	}

        } else {
        	// Not logged in: the main package build shows the login prompt, other builds again
        	// choose by marketType.
        	if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            mTextViewBottomLogin.setText(getResources().getString(
                    R.string.login_notic));
            mTextViewLoginNull.setText(getResources().getString(
                    R.string.login_notic));}
        	else{
        		
        		if(MarketUserManager.marketType==1){
        			mTextViewBottomLogin.setText(getResources().getString(
                    R.string.market_bmp));
                mTextViewLoginNull.setText(getResources().getString(
                         R.string.market_bmp));
        		}else{
    			mTextViewBottomLogin.setText(getResources().getString(
				R.string.login_notic_other));
        		mTextViewLoginNull.setText(getResources().getString(
                     R.string.login_notic_other));
    		}
        	
        	}

        }
    }

    /**
     * Only when the stored market style has changed are the field and all four list adapters
     * refreshed, so rows redraw with the new style.
     */
    private void checkMarketStyle() {
        if (checkMarketStyleIsChange()) {
            currentMarketStyle = mSharePreferenceUtil.getCurrentMarketStyle();
            mMyStockAdapter.notifyDataSetChanged();
            mStockPoolAdapterHS.notifyDataSetChanged();
            mStockPoolAdapterHK.notifyDataSetChanged();
            mStockPoolAdapterUS.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the watch-list page and the stock-pool page as standalone views that
     * initMainViewPage later hands to the main pager, and looks up the shared top bar controls.
     * Header and footer views are added before setAdapter.
     */
    private void initViews() {
        mViewPagerMain = (ViewPager) findViewById(R.id.vp_mystock);
        mRadioGroupAll = (RadioGroup) findViewById(R.id.rg_for_all);
        mRadioButtonMyStock = (RadioButton) findViewById(R.id.rb_mystock);
        mRadioButtonStockPool = (RadioButton) findViewById(R.id.rb_market);
        mTextViewTopCenter = (TextView) findViewById(R.id.tv_center_title);
        rlHomepageWorkTop = (RelativeLayout) findViewById(R.id.rl_homepage_work_top);

        //我的自选
        mViewMyStock = mLayoutInflater.inflate(R.layout.ly_vp_mystock, null);
        mViewMyStockLy = (LinearLayout) mViewMyStock.findViewById(R.id.rl_loading);
        mPullToRefreshListViewMyStock = (PullToRefreshListView) mViewMyStock.findViewById(R.id.pull_lv_mystock);
        mPullToRefreshListViewMyStock.setOnPullEventListener(mMyOnPullEventListener);
        mViewMyStockHead = mLayoutInflater.inflate(R.layout.ly_market_mystock_item_head, null, false);
        mButtonStockCodeAndName = (Button) mViewMyStockHead.findViewById(R.id.bt_stocknamecode);
        mButtonStockNowprice = (Button) mViewMyStockHead.findViewById(R.id.bt_nowprice);
        mButtonStockSort = (Button) mViewMyStockHead.findViewById(R.id.bt_sort);
        mViewMyStockRL = (RelativeLayout) mViewMyStockHead.findViewById(R.id.rl_masp);
        // This header row sits above the stocks, which is why watch-list click and refresh code
        // offsets list positions.
        mPullToRefreshListViewMyStock.getRefreshableView().addHeaderView(mViewMyStockHead);
        
        
        mViewMyStockFoot = mLayoutInflater.inflate(R.layout.ly_market_mystock_login_notic, null, false);
        rl_notic = (RelativeLayout) mViewMyStockFoot.findViewById(R.id.rl_notic);
        rl_foot_login = (RelativeLayout) mViewMyStockFoot.findViewById(R.id.rl_foot_login);
        mTextViewBottomLogin = (TextView) mViewMyStockFoot.findViewById(R.id.tv_btoom_login);
        mTextViewBottomTip = (TextView) mViewMyStockFoot.findViewById(R.id.tv_notic);
		// Builds other than the main package blank the footer tip text.
		if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			mTextViewBottomTip.setText("");
		}
        // The footer and the empty-state layout both lead to inTentToJYBLogin2Activity through
        // onClick.
        rl_foot_login.setOnClickListener(this);
        mPullToRefreshListViewMyStock.getRefreshableView().addFooterView(mViewMyStockFoot);
        mMyStockAdapter = new MyStockAdapter();
        mPullToRefreshListViewMyStock.setAdapter(mMyStockAdapter);

        mLinearLayoutNull = (LinearLayout) mViewMyStock.findViewById(R.id.ll_null);
        mRelativeLayoutLoginNull = (RelativeLayout) mViewMyStock.findViewById(R.id.rl_loging_null);
        mRelativeLayoutLoginNull.setOnClickListener(this);

        mTextViewLoginNull = (TextView) mViewMyStock.findViewById(R.id.tv_login_null);
        mImageViewAdd = (ImageView) mViewMyStock.findViewById(R.id.iv_add);

        //行情
        mViewStockPool = mLayoutInflater.inflate(R.layout.ly_vp_stockpool, null);
        mViewMyStockPoolRL = (RelativeLayout) mViewStockPool.findViewById(R.id.rl_markets);
        mViewPagerStockPool = (ViewPager) mViewStockPool.findViewById(R.id.vp_maikets);
        imageViewStockPoolTabNow = (ImageView) mViewStockPool.findViewById(R.id.iv_tab_now);
        mTextViewHS = (TextView) mViewStockPool.findViewById(R.id.tv_hs);
        mTextViewHK = (TextView) mViewStockPool.findViewById(R.id.tv_hk);
        mTextViewUS= (TextView) mViewStockPool.findViewById(R.id.tv_us);
        
        mLinearLayoutUS= (LinearLayout) mViewStockPool.findViewById(R.id.ll_us);

         // The US tab is hidden here, and initStockPool leaves out the US page under the same
         // flag, so tabs and pages stay aligned.
         if (!BaseApplaction.isHaveUS){
         	mLinearLayoutUS.setVisibility(View.GONE);
         }
        
        //公共
        mButtonEdit = (Button) findViewById(R.id.bt_edit);
        mButtonSearch = (Button) findViewById(R.id.bt_search);
        mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
        
        mIvDeleteNews=(ImageView)findViewById(R.id.iv_delete_news);
        mLlNews=(RelativeLayout)findViewById(R.id.ll_news);
    }

    @Override
    public void onClickRefresh() {
        refershTimer();
        
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("点击次数", "");
    		map.put("独立用户数", "");

			MobclickAgent.onEventValue(this,"clickOwnChoose_refresh", map, 0);
				
		}    
        
        switch (allincurrIndex) {
            case 0:
                initALittleMyStock();
                break;

            case 1:
                getStockPool(loginInfo.uid,1, currentParaHS,
                        currentascHS,"mkt_hs");
                break;

            case 2:
                getStockPool(loginInfo.uid,1, currentParaHk,
                        currentascHk,"mkt_hk");
                break;
            case 3:
                getStockPool(loginInfo.uid,1, currentParaUS,
                        currentascUS,"mkt_us");
                break;

            default:
                break;
        }
    }

    private void huadong500shuaxin() {
        // Runs when watch-list scrolling stops: the periodic timer restarts, then MyTask500 is
        // scheduled once, 500 ms later, to refresh the rows now on screen. A new scroll cancels
        // the pending run through the scroll listener.
        refershTimer();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (activityIsVisable)
            mTimer.schedule(new MyTask500(), 500);// 500毫秒后执行一次刷新
    }

    /*
     * 启动计时任务
     */
    private void refershTimer() {
        // Rates come from preferences in seconds and are multiplied by 1000; for example, a rate
        // of 5 gives a first run after 5000 ms and then one every 5000 ms. A rate of 0, or a
        // hidden screen, leaves the new timer with nothing scheduled, which turns periodic refresh
        // off.
        netType = Utils.getNetType(this);

        if (timer != null)
            timer.cancel();

        timer = new Timer();
        if ("wifi".equals(netType)) {
            if (mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                if (activityIsVisable)
                    timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate()*1000, mSharePreferenceUtil.getWifiRefreshRate()*1000);
            }
        } else {
            if (mSharePreferenceUtil.getRefreshRate() != 0) {
                if (activityIsVisable)
                    timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate()*1000, mSharePreferenceUtil.getRefreshRate()*1000);
            }
        }

        if (timer2 != null) {
            timer2.cancel();
        }

        timer2 = new Timer();
        // timer2 is also recreated on each call and runs MyStandTask every five seconds starting
        // at once.
        timer2.schedule(new MyStandTask(), 0, 5000);
    }

    private void initMyStockArrow() {
        // All three header sorts start off and the third column starts on currentSort 0.
        currentSort = 0;
        mButtonStockCodeAndNameArrow = 0;
        mButtonStockNowpriceArrow = 0;
        mButtonStockSortArrow = 0;
    }

    /**
     * Page order fixes the meaning of the main pager's indexes: 0 is the watch list and 1 the
     * stock pools.
     */
    private void initMainViewPage() {
        // 初始化ViewPagerAdapter的数据
        mViewPageMainViews = new ArrayList<View>();
        mViewPageMainViews.add(mViewMyStock);
        mViewPageMainViews.add(mViewStockPool);

        mviewPageMainAdapter = new ViewPagerAdapter(mViewPageMainViews);

        mViewPagerMain.setAdapter(mviewPageMainAdapter);
    }

    /**
     * Builds the pool pages from one shared layout, three times. Each list gets a header, an
     * adapter over its bean list, a pull-to-refresh listener tagged with its market and a click
     * listener over the same bean list.
     */
    private void initStockPool() {
        ArrayList<View> mViewPageViewsStockPool = new ArrayList<View>();

        mPullToRefreshListViewHS = (PullToRefreshListView) mLayoutInflater.inflate(R.layout.ly_market_comm2, null);

        mPullToRefreshListViewHK = (PullToRefreshListView) mLayoutInflater.inflate(R.layout.ly_market_comm2, null);

        mPullToRefreshListViewUS = (PullToRefreshListView) mLayoutInflater.inflate(R.layout.ly_market_comm2, null);
        // Theme 1 is the dark theme; the lists get its background here, and changeTheme switches
        // it later.
        if (1 == mSharePreferenceUtil.getCurrentTheme()) {
        	mPullToRefreshListViewHS.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	mPullToRefreshListViewHK.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	mPullToRefreshListViewUS.setBackgroundResource(R.color.black_mystock_item_blank_style);
        
		}
        
        mPullToRefreshListViewHS.setOnPullEventListener(mMyOnPullEventListener);
        mPullToRefreshListViewHK.setOnPullEventListener(mMyOnPullEventListener);
        mPullToRefreshListViewUS.setOnPullEventListener(mMyOnPullEventListener);


        mStockPoolAdapterHS = new StockPoolAdapter(mStockPoolBeansHS,mLayoutInflater);
        mStockPoolAdapterHK = new StockPoolAdapter(mStockPoolBeansHK,mLayoutInflater);
        mStockPoolAdapterUS = new StockPoolAdapter(mStockPoolBeansUS,mLayoutInflater);

        mListviewHeadHS = mLayoutInflater.inflate(R.layout.ly_market_stockpool_item_head, null);
        mListviewHeadHSBg = (RelativeLayout) mListviewHeadHS.findViewById(R.id.rl_stockpool_item_head);
        mListviewHeadHK = mLayoutInflater.inflate(R.layout.ly_market_stockpool_item_head, null);
        mListviewHeadHKBg = (RelativeLayout) mListviewHeadHK.findViewById(R.id.rl_stockpool_item_head);
        mListviewHeadUS = mLayoutInflater.inflate(R.layout.ly_market_stockpool_item_head, null);
        mListviewHeadUSBg= (RelativeLayout) mListviewHeadUS.findViewById(R.id.rl_stockpool_item_head);
        mPullToRefreshListViewHS.getRefreshableView().addHeaderView(mListviewHeadHS);
        mPullToRefreshListViewHK.getRefreshableView().addHeaderView(mListviewHeadHK);
        mPullToRefreshListViewUS.getRefreshableView().addHeaderView(mListviewHeadUS);
        mPullToRefreshListViewHS.setAdapter(mStockPoolAdapterHS);
        mPullToRefreshListViewHK.setAdapter(mStockPoolAdapterHK);
        mPullToRefreshListViewUS.setAdapter(mStockPoolAdapterUS);
        mPullToRefreshListViewHS.setOnRefreshListener(new MyStockPoolOnRefreshListener(MyStockPoolOnRefreshListener.POOL_HS));
        mPullToRefreshListViewHK.setOnRefreshListener(new MyStockPoolOnRefreshListener(MyStockPoolOnRefreshListener.POOL_HK));
        mPullToRefreshListViewUS.setOnRefreshListener(new MyStockPoolOnRefreshListener(MyStockPoolOnRefreshListener.POOL_US));
        mPullToRefreshListViewHS.setOnItemClickListener(new MyStockPollOnItemClickListerner(mStockPoolBeansHS));
        mPullToRefreshListViewHK.setOnItemClickListener(new MyStockPollOnItemClickListerner(mStockPoolBeansHK));
        mPullToRefreshListViewUS.setOnItemClickListener(new MyStockPollOnItemClickListerner(mStockPoolBeansUS));
        mViewPageViewsStockPool.add(mPullToRefreshListViewHS);
        mViewPageViewsStockPool.add(mPullToRefreshListViewHK);
        // Without US support the pool pager has two pages, HS and HK, which also sets the
        // indicator width in initDisplay.
        if(BaseApplaction.isHaveUS)
        	mViewPageViewsStockPool.add(mPullToRefreshListViewUS);

        mviewPageStockPoolAdapter = new ViewPagerAdapter(mViewPageViewsStockPool);
        mViewPagerStockPool.setAdapter(mviewPageStockPoolAdapter);

        mViewPagerStockPool.setOnPageChangeListener(new MarketOnPageChangeListener());
    }

    private void initNetType() {
        netType = Utils.getNetType(this);
    }

    /**
     * Splits the screen width among the shown tabs; for example, a 1080-pixel width with US gives
     * one = 360 and two = 720, and without US one = 540 and two = 1080.
     */
    private void initDisplay() {
        Display currDisplay = this.getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        int displayWidth = currDisplay.getWidth();

        if(BaseApplaction.isHaveUS){
        	one=displayWidth/3;
        }else{
        	one=displayWidth/2;
        }
        
        two = one * 2;
        // The indicator is as wide as one tab.
        imageViewStockPoolTabNow.getLayoutParams().width=one;
        
    }

    private String getResString(int resid) {
        return ResourcesUtil.getString(this, resid);
    }

    private void showErro(String str) {
        Utils.showTostCenter(this, str);
    }

    @Override
    protected void onPause() {
    	IQDIILog.e("___________", "onPause");
        // Stops timer tasks from refreshing while hidden; they check this flag on every run.
        activityIsVisable = false;
        // A transition stored in AnimCommon is applied once and cleared, and only when both its in
        // and out animations are set.
        if (AnimCommon.in != 0) {
            if (AnimCommon.out != 0) {
                super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
                AnimCommon.clear();
            }
        }
        
        
        isAtMyStockActivity = false;
        super.onPause();
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        	 MobclickAgent.onPageEnd("zx");
        }
         
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)&&mainPageIndex==1){
       	 MobclickAgent.onPageEnd("djgpc");
        }

        // The ad rotation stops on pause; startAd restarts it on resume.
        if (addTimer != null) {
            addTimer.cancel();
        }
    }


    /**
     * 获取全部自选股行情
     */
    private void getMyStockMarket() {
    	// Requests quotes for every cached code and replaces myStocks with the result. On failure
    	// or exception it falls back to cached quotes and shows the empty state (message 4) when
    	// that cache is empty; with no cached codes no request is made and message 4 is sent at
    	// once.
    	IQDIILog.e("获取我的自选开始","获取我的自选开始");
        mDtRefreshLogdingTopRight.setLoading();
        ArrayList<String> myStockCodes=myStockManager.getMyStockFromCache(loginInfo.uid);
        if(myStockCodes.size()>0){
            myStockManager.getMyStockMarket(loginInfo.uid, myStockCodes, new MyStockManager.CallBack<Msg<ResGetMyStockMarket>>() {
                @Override
                public void onSuccess(Msg<ResGetMyStockMarket> t) {
                    // The whole list is replaced; message 0 then re-applies any active header sort
                    // and takes a new snapshot.
                    myStocks = t.getData().getList();
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFail(Msg<ResGetMyStockMarket> t) {
                    myStocks = myStockManager.getMyStockMarketFromCache(loginInfo.uid);
                    Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_mystock_notic_fail));
                    if (myStocks.size() == 0) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onException(String e) {
                    myStocks = myStockManager.getMyStockMarketFromCache(loginInfo.uid);
                    Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_mystock_notic_fail));
                    if (myStocks.size() == 0) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });

        }else{
            mHandler.sendEmptyMessage(4);
        }

    }

    // 获取我的部分自选
    private void initALittleMyStock() {
        // Same flow as initMyStock, except that success refreshes only the visible rows, while a
        // failed list fetch falls back to a full getMyStockMarket.
        mDtRefreshLogdingTopRight.setLoading();

        try {
            // 未登录用户
            if (loginInfo.uid == null || loginInfo.uid.equals("")) {
                getALittleMyStockMarket();
            } else {
                myStockManager.getMyStock(loginInfo.uid, new ReqGetMyStock(getParams_2()), new MyStockManager.CallBack<Msg<ResGetMyStock>>() {
                    @Override
                    public void onSuccess(Msg<ResGetMyStock> t) {
                        getALittleMyStockMarket();
                    }

                    @Override
                    public void onFail(Msg<ResGetMyStock> t) {
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this, "获取我的自选失败");
                        getMyStockMarket();
                    }

                    @Override
                    public void onException(String e) {
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this, "获取我的自选失败");
                        getMyStockMarket();
                    }
                });
            }

        } catch (Exception e) {
            IQDIILog.e("出错了", "出错了..");
        }

    }



    /*
     * 自选股 可 见 数据 刷新
     */
    private void getALittleMyStockMarket() {
    	// Refreshes only the rows on screen: visible list positions become indexes into myStocks,
    	// those codes are requested, and the returned quotes overwrite entries with the same code.
    	// No cached codes, or a last visible position of -1 when nothing is laid out, shows the
    	// empty state instead.
    	IQDIILog.e("获取分屏自选开始","获取我的分屏自选开始");
        mDtRefreshLogdingTopRight.setLoading();
        ArrayList<String> myStockCodes = myStockManager.getMyStockFromCache(loginInfo.uid);
        int firstPosition = mPullToRefreshListViewMyStock.getRefreshableView()
                .getFirstVisiblePosition();
        int lastPosition = mPullToRefreshListViewMyStock.getRefreshableView()
                .getLastVisiblePosition();

        if (myStockCodes.size()>0 && myStockCodes!= null && lastPosition>-1) {
            // List positions count the two header rows, so they are shifted by two and clamped to
            // the displayed list. For example, 5 stocks with last visible position 8 gives
            // lastPosition 4.
            firstPosition = Math.max(firstPosition - 2, 0);
            lastPosition = lastPosition - 2;
            if(lastPosition>=myStocks.size()){
                lastPosition = myStocks.size()-1;
            }

            // The codes come from myStocks rather than from the cached code list, which is why the
            // range was clamped to myStocks.size(); when firstPosition ends above lastPosition the
            // loop adds nothing and an empty code list is sent.
            ArrayList<String> myALittleStockCodes = new ArrayList<String>();
            int j = 0;
            for (int i = firstPosition; i <= lastPosition; i++) {
                myALittleStockCodes.add(j, myStocks.get(i).getCode());
                j++;
            }

            final int firstPosition2 = firstPosition;
            final int lastPosition2 = lastPosition;
            System.out.println("orgin firstPosition = " + firstPosition
                    + " , lastPosition = " + lastPosition);
            System.out.println(" firstPosition2 = " + firstPosition2
                    + " , lastPosition2 = " + lastPosition2);

            if(myStockCodes.size()>0){
                myStockManager.getMyStockMarket(loginInfo.uid, myALittleStockCodes, new MyStockManager.CallBack<Msg<ResGetMyStockMarket>>() {
                    @Override
                    public void onSuccess(Msg<ResGetMyStockMarket> t) {
                        // The local name refers to the same list object as myStocks, so matching
                        // entries are replaced in place; a code that occurs twice is replaced at
                        // both positions.
                        ArrayList<MyStock> myALittleStock = t.getData().getList();
                        ArrayList<MyStock> myStocksCopy = myStocks;
                        for (MyStock aMyStock : myALittleStock) {
                            for (int i = 0; i < myStocksCopy.size(); i++) {
                                if (myStocksCopy.get(i).getCode().equals(aMyStock.code)) {
                                    myStocksCopy.set(i, aMyStock);
                                }
                            }
                        }
                        myStocks = myStocksCopy;
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFail(Msg<ResGetMyStockMarket> t) {
                        myStocks = myStockManager.getMyStockMarketFromCache(loginInfo.uid);
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_mystock_notic_fail));
                        if (myStocks.size() == 0) {
                            mHandler.sendEmptyMessage(4);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onException(String e) {
                        myStocks = myStockManager.getMyStockMarketFromCache(loginInfo.uid);
                        Utils.showTostCenter(MyStockAndStockPoolActivity.this,  ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_mystock_notic_fail));
                        if (myStocks.size() == 0) {
                            mHandler.sendEmptyMessage(4);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
            }else{
                mHandler.sendEmptyMessage(4);
            }
        }else{
            mHandler.sendEmptyMessage(4);

            }
    }
    /**
     * Shows cached quotes at startup. The message carries getStockFromCache=true so message 0
     * leaves the loading indicator running until live data arrives; an empty cache shows the empty
     * state.
     */
    private void getMyStockMarketFromCache() {
        myStocks= myStockManager.getMyStockMarketFromCache(loginInfo.uid);
        if (myStocks.size() == 0) {
            mHandler.sendEmptyMessage(4);
        } else {
            Message messge=new Message();
            messge.what=0;
            Bundle bundle=new Bundle();
            bundle.putBoolean("getStockFromCache",true);
            messge.setData(bundle);
            mHandler.sendMessage(messge);

        }
    }

    /**
     * Main-thread dispatcher for results. Codes: 0 watch list ready, 1 to 3 pool failure for HS,
     * HK and US, 4 watch list empty, 5 show loading, 6 no action, 7 failure toast for the shown
     * pool tab, 9 generic failure toast, 10 pool data, 11 first-run guide, 12 next carousel page.
     * The label handle lets case 10 abandon a stale result from inside nested switches.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            handle:
            switch (msg.what) {
                case 0: // 刷新 我的自选（成功）
                    // Only live results stop the loading indicator; cached data leaves it
                    // spinning.
                    boolean isgetStockFromCache = msg.getData().getBoolean("getStockFromCache");
                    if (!isgetStockFromCache) {
                        mDtRefreshLogdingTopRight.setLoaded();
                    }
                    mPullToRefreshListViewMyStock.setVisibility(View.VISIBLE);
                    mLinearLayoutNull.setVisibility(View.GONE);
                 //对我的自选数据进行排序
                    IQDIILog.d("mButtonStockCodeAndNameArrow", "" + mButtonStockCodeAndNameArrow);
                    // Re-applies whichever header sort is active to the new data; since at most
                    // one arrow is non-zero, at most one of these sorts runs, and the third
                    // column's key follows currentSort.
                    if (mButtonStockCodeAndNameArrow != 0) {
                        currentSortID = 1;
                        Collections.sort(myStocks, new MyStockeComparator(currentSortID, mButtonStockCodeAndNameArrow));
                        mMyStockAdapter.notifyDataSetChanged();
                    }
                    if (mButtonStockNowpriceArrow != 0) {
                        currentSortID = 6;
                        Collections.sort(myStocks, new MyStockeComparator(currentSortID, mButtonStockNowpriceArrow));
                        mMyStockAdapter.notifyDataSetChanged();
                    }
                    if (currentSort == 0) {
                        currentSortID = 16;
                    } else if (currentSort == 1) {
                        currentSortID = 15;
                    } else if (currentSort == 2) {
                        currentSortID = 26;
                    }
                    if(mButtonStockSortArrow != 0) {
                        Collections.sort(myStocks, new MyStockeComparator(currentSortID, mButtonStockSortArrow));
                        mMyStockAdapter.notifyDataSetChanged();
                    }
                    // The snapshot is taken after sorting; resetMyStocks copies it back later.
                    myStocksCopy.clear();
                    myStocksCopy.addAll(myStocks);
                    mMyStockAdapter.notifyDataSetChanged();
                    mPullToRefreshListViewMyStock.onRefreshComplete();
                    break;
                // Pool failures stop the loading indicator only while a pool page is shown
                // (allincurrIndex not 0); the list's own pull-to-refresh spinner always stops and
                // the server's message is shown.
                case 1:
                    if(allincurrIndex!=0){
                     mDtRefreshLogdingTopRight.setLoaded();
                    }
                    mPullToRefreshListViewHS.onRefreshComplete();

                    String msgDes = msg.getData().getString("msgDes");
                    Utils.showTostCenter(MyStockAndStockPoolActivity.this,msgDes);
                    break;
                case 2:
                    if(allincurrIndex!=0){
                    	   mDtRefreshLogdingTopRight.setLoaded();
                    }
                    mPullToRefreshListViewHK.onRefreshComplete();
                    showErro(msg.getData().getString("msgDes"));

                    break;
                case 3:
                    if(allincurrIndex!=0){
                        mDtRefreshLogdingTopRight.setLoaded();
                    }
                    mPullToRefreshListViewUS.onRefreshComplete();
                    showErro(msg.getData().getString("msgDes"));
                    break;
				
                case 4:
                    // Empty state: the list is cleared and hidden and the placeholder with the add
                    // button is shown.
                    myStocks.clear();
                    mMyStockAdapter.notifyDataSetChanged();
                    mDtRefreshLogdingTopRight.setLoaded();
                    mPullToRefreshListViewMyStock.setVisibility(View.GONE);
                    mPullToRefreshListViewMyStock.onRefreshComplete();
                    mLinearLayoutNull.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    mDtRefreshLogdingTopRight.setLoading();
                    break;

                case 6:
                    switch (allincurrIndex) {
                        default:
                            break;
                    }
                    break;
                // Failure toast for whichever pool tab is shown, chosen by allincurrIndex rather
                // than by the market that was loaded.
                case 7:
                    switch (allincurrIndex) {
                        case 1:
                            Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_hs_fail_pool));
                            break;

                        case 2:
                            Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_hk_fail_pool));
                            break;

                        case 3:
                       Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_us_fail_pool));
                        break;

                        default:
                            break;
                    }
                    break;

                case 9:
                    Utils.showTostCenter(MyStockAndStockPoolActivity.this, ResourcesUtil.getString(MyStockAndStockPoolActivity.this, R.string.query_fail));
                    break;

                case 10:
                    // Rebuilds one pool list. market_type_stockpool chooses the list, header, bean
                    // list and adapter (0 HS, 1 HK, 2 US); refesh_type is 1 for user-driven loads
                    // and 2 for timer loads and theme replays.
                    Msg<ResGPCSections> mMsgResGPCSections = (Msg<ResGPCSections>) msg.getData().getSerializable("mMsg");
                    int MKT_TYPE=msg.getData().getInt("market_type_stockpool");
                    int refreshType = msg.getData().getInt("refesh_type");
                    ResGPCSections mGpcSections = mMsgResGPCSections.getData();
                    ArrayList<Cols> mArrayListColss = mGpcSections.getCols();
                    ArrayList<StockPoolBean> mArrayListStockPoolBeans = new ArrayList<StockPoolBean>();
                    ArrayList<ResSection> sections = mGpcSections.getSections();
                    PullToRefreshListView mPullToRefreshListView=null;
                    String titelCode3="";
                    View mListviewHead=null;
                    ArrayList<StockPoolBean> mStockPoolBeans=null;
                    StockPoolAdapter mStockPoolAdapter=null;

                    switch (MKT_TYPE) {
                        case 0:
                            mPullToRefreshListView=mPullToRefreshListViewHS;
                            mListviewHead=mListviewHeadHS;
                            mStockPoolBeans=mStockPoolBeansHS;
                            mStockPoolAdapter=mStockPoolAdapterHS;
                            findStockPollHeadView(mListviewHead);
                            break;

                        case 1:
                            mPullToRefreshListView=mPullToRefreshListViewHK;
                            mListviewHead=mListviewHeadHK;
                            mStockPoolBeans=mStockPoolBeansHK;
                            mStockPoolAdapter=mStockPoolAdapterHK;
                            findStockPollHeadView(mListviewHead);
                            break;

                        case 2:
                            mPullToRefreshListView=mPullToRefreshListViewUS;
                            mListviewHead=mListviewHeadUS;
                            mStockPoolBeans=mStockPoolBeansUS;
                            mStockPoolAdapter=mStockPoolAdapterUS;
                            findStockPollHeadView(mListviewHead);
                            break;

                        default:
                            break;
                    }

                    // The first three columns label the three header buttons in order, one column
                    // per button; the third column's code is kept in titelCode3 and stamped on
                    // every row, which decides the value each row shows.
                    if (mArrayListColss != null) {
                        mButton1 = (Button) mListviewHead.findViewById(R.id.bt_1);
                        mButton2 = (Button) mListviewHead.findViewById(R.id.bt_2);
                        mButton3 = (Button) mListviewHead.findViewById(R.id.bt_3);
                        ArrayList<Button> mArrayListButtons = new ArrayList<Button>();
                        mArrayListButtons.add(mButton1);
                        mArrayListButtons.add(mButton2);
                        mArrayListButtons.add(mButton3);
                        int size = mArrayListButtons.size();
                        for (int i = 0; i < size; i++) {
                            Cols mCols = mArrayListColss.get(i);
                            Button mButton = mArrayListButtons.get(i);

                        	
                            if (i == 2) {
                                titelCode3 = mCols.getCode();
                            }

                            if (mCols != null) {
                                mButton.setText(mCols.getName());
                                final String sort = mCols.getSort();
                                final String asc = mCols.getAsc();
                                final String code = mCols.getCode();

                                // A column whose sort is set and not "0" is the one the list is
                                // ordered by: its button gets the arrow for asc and, unless the
                                // result is dropped below, its code and order become the market's
                                // current para and asc.
                                if (sort != null && !"0".equals(sort)) {
                                    if (asc != null) {

                                        setStockPoolArrow(mButton,asc);

                                        // 定时刷新返回的排序列与当前排序不一致时，丢弃本次结果
                                        if(2==refreshType) {
                                            switch (MKT_TYPE) {
                                                case 0:
                                                    if (!currentParaHS.equals(code)){
                                                        break handle;
                                                    }
                                                    break;

                                                case 1:
                                                    if (!currentParaHk.equals(code)){
                                                        break handle;
                                                    }
                                                    break;

                                                case 2:
                                                    if (!currentParaUS.equals(code)){
                                                        break handle;
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        switch (MKT_TYPE) {
                                            case 0:
                                                currentParaHS = code;
                                                currentascHS = asc;
                                                break;

                                            case 1:
                                                currentParaHk = code;
                                                currentascHk = asc;
                                                break;

                                            case 2:
                                                currentParaUS = code;
                                                currentascUS = asc;
                                                break;

                                            default:
                                                break;
                                        }
                                    }


                                    // Tapping the sorted column asks for the same column in the
                                    // opposite order: asc "1" requests "0" and "0" requests "1",
                                    // both as user-driven loads.
                                    mButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String mkt_type="";
                                            switch (MKT_TYPE) {
                                                case 0:
                                                    mkt_type="mkt_hs";
                                                    break;

                                                case 1:
                                                    mkt_type="mkt_hk";
                                                    break;

                                                case 2:
                                                    mkt_type="mkt_us";
                                                    break;

                                                default:
                                                    break;
                                            }

                                            if ("1".endsWith(asc)) {
                                                getStockPool(loginInfo.uid, 1, code,"0",mkt_type);
                                            } else if ("0".endsWith(asc)) {
                                                getStockPool(loginInfo.uid, 1, code,"1",mkt_type);
                                            }

                                        }
                                    });

                                }
                            }
                        }
                    }
                    // Each stock in each section becomes a row of sectionType 1 carrying the
                    // section's group, the shared titlecode and its market tag;
                    // MyStockPollOnItemClickListerner uses the group to collect the rows passed to
                    // the detail screen.
                    if(sections!=null) {
                        for (ResSection mResSection : sections) {
                            StockPoolBean mStockPoolBeanTitel = new StockPoolBean();
                            mStockPoolBeanTitel.setName(mResSection.getName());
                            mStockPoolBeanTitel.setSectionType(0);
                            mStockPoolBeanTitel.setMore(mResSection.getMore());
                            mStockPoolBeanTitel.setGroup(mResSection.getGroup());
                            mStockPoolBeanTitel.setPara(mResSection.getPara());
                            mStockPoolBeanTitel.setAsc(mResSection.getAsc());

                            switch (MKT_TYPE) {
                                case 0:
                                    mStockPoolBeanTitel.setMarketType("mkt_hs");
                                    break;

                                case 1:
                                    mStockPoolBeanTitel.setMarketType("mkt_hk");
                                    break;

                                case 2:
                                    mStockPoolBeanTitel.setMarketType("mkt_us");
                                    break;

                                default:
                                    break;
                            }

                            ArrayList<MarketDetail> mArrayList = mResSection.getList();
                            if (mArrayList != null) {
                                for (MarketDetail marketDetail : mArrayList) {
                                    StockPoolBean mStockPoolBeanStock = new StockPoolBean();
                                    mStockPoolBeanStock.setSectionType(1);
                                    mStockPoolBeanStock.setTitlecode(titelCode3);
                                    mStockPoolBeanStock.setCode(marketDetail.getCode());
                                    mStockPoolBeanStock.setGroup(mResSection.getGroup());
                                    mStockPoolBeanStock.setName(marketDetail.getName());
                                    mStockPoolBeanStock.setType(marketDetail.getType());
                                    mStockPoolBeanStock.set_fri(marketDetail.get_fri() + "好友");
                                    mStockPoolBeanStock.set_all("共" + marketDetail.get_all() + "人");
                                    mStockPoolBeanStock.setZdf(marketDetail.getZdf());
                                    mStockPoolBeanStock.setZd(marketDetail.getZd());
                                    mStockPoolBeanStock.setZe(marketDetail.getZe());

                                    switch (MKT_TYPE) {
                                        case 0:
                                            mStockPoolBeanStock.setMarketType("mkt_hs");
                                            break;

                                        case 1:
                                            mStockPoolBeanStock.setMarketType("mkt_hk");
                                            break;

                                        case 2:
                                            mStockPoolBeanStock.setMarketType("mkt_us");
                                            break;

                                        default:
                                            break;
                                    }
                                    mArrayListStockPoolBeans.add(mStockPoolBeanStock);
                                }

                            }
                        }
                    }

                        // Refilled in place, because the adapter and the item-click listener hold
                        // this same list object.
                        mStockPoolBeans.clear();
                        mStockPoolBeans.addAll(mArrayListStockPoolBeans);
                        mStockPoolAdapter.notifyDataSetChanged();
                        // As in cases 1 to 3, the loading indicator stops only while a pool page
                        // is shown.
                        if(allincurrIndex!=0){
                             mDtRefreshLogdingTopRight.setLoaded();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    break;
                case 11:
                    showGuid();
                    break;
                case 12:

                	// Applies the index MyAddTask advanced on the timer thread; ViewPager must be
                	// changed on the main thread.
                	adViewPager.setCurrentItem(currentItem);
                	break;
            }
        }
    };



    /**
     * 获取 股票池 数据
     *
     * @param uid
     */
    private void getStockPool(final String uid, final int refreshType, final String para, final String asc, final String marketType) {
        // Sends message 5 first to show loading, then fetches on a new thread. refreshType 1 marks
        // user-driven loads and 2 timer loads; para and asc choose the sort column and order, and
        // marketType must be "mkt_hs", "mkt_hk" or "mkt_us" for a successful result to reach a
        // list.
        mHandler.sendEmptyMessage(5);
         new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取股票池
                ReqGetStockPool mReqGetStockPool = new ReqGetStockPool(getParams_2());
                mReqGetStockPool.setMarketType(marketType);
                mReqGetStockPool.setPara(para);
                mReqGetStockPool.setAsc(asc);
                Msg<ResGPCSections> msg = mDataManager.getStockPool(mReqGetStockPool);
                // Result 1 counts as success: the response is kept for changeTheme and forwarded
                // as message 10 with the market index 0, 1 or 2.
                if (msg.getResult() == 1) {
                    if("mkt_hs".equals(marketType))
                    msgHS=msg;

                    if("mkt_hk".equals(marketType))
                    msgHK=msg;

                    if("mkt_us".equals(marketType))
                    msgUS=msg;
                   
                   if("mkt_hs".equals(marketType))
                   sendMessage(msg, 10, refreshType,0);
                    
                   if("mkt_hk".equals(marketType)){
                	   sendMessage(msg, 10, refreshType,1);
                   }
                    
                   if("mkt_us".equals(marketType)){
                	   sendMessage(msg, 10, refreshType,2);
                    }

                } else {
                    // On failure what becomes 1, 2 or 3 for HS, HK or US, with the server's
                    // message as msgDes.
                    Message message = new Message();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("msgDes", msg.getMsg());
                
                    if("mkt_hs".equals(marketType))
                    	message.what=1;
                    
                    if("mkt_hk".trim().equalsIgnoreCase(marketType.trim()))
                    	message.what=2;
                    
                    if("mkt_us".equals(marketType))
                    	message.what=3;

                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                }

            }
        }).start();
    }

    private void getMyStockNoticList() {
        // Anonymous users get an empty notification list. Otherwise the list is fetched on a new
        // thread and replaced only when the result is 1, so a failed fetch keeps the previous
        // entries.
        if ("anonymity".equals(loginInfo.userType)) {
            // 未登录用户
            mArrayListMyStockNotic.clear();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 获取我的自选提醒列表
                    Msg<ResGetMyStockList> msg = mDataManager.getMyStockNoticList(
                            new ReqGetMyStockNoticList(getParams_2(), ""), loginInfo.userType );
                    if (msg.getResult() == 1) {
                        mArrayListMyStockNotic.clear();
                        if (msg.getT() != null && msg.getT().getList() != null)
                            mArrayListMyStockNotic.addAll(msg.getT().getList());
                    }
                }
            }).start();
        }
    }

    private void sendMessage(Msg<ResGPCSections> msg, int type,int refeshType,int marketTypeStockpool) {

        // User-driven loads (type 1) first send 5, then 6 when isFromCase() is false or 7 when it
        // is true, which shows the failure toast for the shown tab; timer loads and theme replays
        // (type 2) skip both.
        if (refeshType==1) {
            mHandler.sendEmptyMessage(5);
            if (!msg.isFromCase()){
                mHandler.sendEmptyMessage(6);
                }
            else{
                mHandler.sendEmptyMessage(7);
                }
        }
        // The response travels in the Bundle as a Serializable, together with its refresh type and
        // market index.
        Message message = new Message();
        message.what = type;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mMsg", msg);
        mBundle.putInt("refesh_type", refeshType);
        mBundle.putInt("market_type_stockpool", marketTypeStockpool);
        message.setData(mBundle);
        mHandler.sendMessage(message);
    }

    /**
     * 我的自选适配器
     */
    private class MyStockAdapter extends BaseAdapter
    {

        /**
         * Rows come straight from the static myStocks field, so a callback that assigns a new list
         * is picked up on the next notifyDataSetChanged.
         */
        @Override
        public int getCount()
        {
            return myStocks == null ? 0 : myStocks.size();
        }

        @Override
        public Object getItem(int index)
        {
            return null;
        }

        @Override
        public long getItemId(int index)
        {
            return index;
        }

        /**
         * Inflates a fresh row on every call and ignores the recycled view, so every value, color
         * and listener is set again each time.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("InflateParams")
        @Override
        public View getView(int index, View view, ViewGroup parent)
        {

            MyStock myStock = (MyStock) myStocks.get(index);
            View mView = mLayoutInflater.inflate(R.layout.ly_market_mystock_item, null);
            ImageView mImageView = (ImageView) mView.findViewById(R.id.iv_markt);
            TextView mTextViewStockName = (TextView) mView.findViewById(R.id.tv_stockname);
            TextView mTextViewStockCode = (TextView) mView.findViewById(R.id.tv_stockcode);
            TextView mTextViewStockNowprice = (TextView) mView.findViewById(R.id.tv_nowprice);
            final TextView mTextViewStockSort = (TextView) mView.findViewById(R.id.tv_sort);
            LinearLayout ly_mm_item = (LinearLayout) mView.findViewById(R.id.ly_mm_item);

            mGcUtil.handleMaketCode(mImageView, myStock.getCode());
            mTextViewStockName.setText("" + myStock.getName());
            mGcUtil.textViewWidthAdpaterUSA(mTextViewStockName,mGcUtil.handleText(myStock.getName()));
            mTextViewStockCode.setText(mGcUtil.handleStokcCodePre(myStock.getCode()));
            mTextViewStockNowprice.setText(mGcUtil
                    .handleZeroForTypeZero(myStock.getXj()));



            if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                mTextViewStockName.setTextColor(getResources().getColor(R.color.white));
                mTextViewStockNowprice.setTextColor(getResources().getColor(R.color.white));
                ly_mm_item.setBackgroundResource(R.drawable.black_selector_stock_item);
            } else {
                mTextViewStockName.setTextColor(getResources().getColor(R.color.blank));
                mTextViewStockNowprice.setTextColor(getResources().getColor(R.color.blank));
                ly_mm_item.setBackgroundResource(R.drawable.selector_stock_item);
            }
            String sortValue;
            // The header buttons are looked up again in the activity's views, and the third
            // header's title follows currentSort as each row is drawn.
            mButtonStockCodeAndName = (Button) findViewById(R.id.bt_stocknamecode);
            mButtonStockNowprice = (Button) findViewById(R.id.bt_nowprice);
            mButtonStockSort = (Button) findViewById(R.id.bt_sort);
            if (currentSort == 0) {  // 点击实现涨幅、涨跌、市值的切换
                sortValue = mGcUtil.addHeadAndend2(myStock.getZdf());
                mButtonStockSort.setText(R.string.downorup);
                mGcUtil.setTextStockRect2(mTextViewStockSort, sortValue);
            } else if (currentSort == 1) {
                sortValue = mGcUtil.addHead2(myStock.getZd());
                mButtonStockSort.setText(R.string.downorupprice);
                mGcUtil.setTextStockRect2(mTextViewStockSort, sortValue);
            } else if (currentSort == 2) {
                // With currentSort 2, codes starting with "E" or "N" show getLt and all other
                // codes, including a null code, show getSz, passed through unitConversion.
                String value=myStock.getCode();
                if(value!=null){
				 if(value.startsWith("E")||value.startsWith("N")){
					sortValue=myStock.getLt();
				 }else {
					sortValue=myStock.getSz();
				 }	
                }else {
					sortValue=myStock.getSz();
                }
                mButtonStockSort.setText(R.string.marketval);

                mGcUtil.setTextStockRect2(mTextViewStockSort,mGcUtil.unitConversion(sortValue));
            }
            // Tapping the value cell moves currentSort 0→1→2→0 and redraws every row with the new
            // value; it updates currentSortID but does not re-sort, so the order changes only when
            // the header sort button is used or new data arrives.
            mTextViewStockSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSort++;
                    if (currentSort == 3) {
                        currentSort = 0;
                    }

                    switch (currentSort) {
                        case 0:
                            currentSortID = 16;
                            break;

                        case 1:
                            currentSortID = 15;
                            break;

                        case 2:
                            currentSortID = 26;
                            break;

                        default:
                            break;
                    }

                    mMyStockAdapter.notifyDataSetChanged();
                }
            });
            return mView;
        }

    }

    /**
     * 行情股票池的适配器
     */
    private class  StockPoolAdapter extends BaseAdapter{
        /**
         * View type constants that match StockPoolBean.getSectionType: 0 for a section title, 1
         * for a stock row.
         */
        public final static int TYPE_TITLE=0;

        public final static int TYPE_STOCK=1;
        private LayoutInflater mLayoutInflater;

        private ArrayList<StockPoolBean> mArrayListStockPool;
        /**
         * Keeps the caller's list by reference; message 10 refills that list and then calls
         * notifyDataSetChanged.
         */
        public StockPoolAdapter(ArrayList<StockPoolBean> mArrayListStockPool,LayoutInflater mLayoutInflater){
            this.mArrayListStockPool=mArrayListStockPool;
            this.mLayoutInflater=mLayoutInflater;
        }
        @Override
        public int getCount() {
            return mArrayListStockPool==null?0:mArrayListStockPool.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * The type is the bean's sectionType, so getView picks the title or stock layout from the
         * data.
         */
        @Override
        public int getItemViewType(int position) {
            return mArrayListStockPool.get(position).getSectionType();
        }
        /**
         * Inflates a new view for the row's type on every call, so the holder fields are filled
         * from that fresh view and never from a recycled one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyStockPoolTitleHold mMyStockPoolTitleHold = null;
            MyStockPoolStockHold mMYStockPoolStockHold = null;
            int type=getItemViewType(position);
            LinearLayout ly_ms_item = null;
            switch (type) {

                case TYPE_TITLE:
               mMyStockPoolTitleHold = new MyStockPoolTitleHold();
                convertView = mLayoutInflater.inflate(R.layout.ly_market_stockpool_list_title,parent, false);
                mMyStockPoolTitleHold.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
                mMyStockPoolTitleHold.mTextViewMore = (TextView)convertView.findViewById(R.id.tv_more);
                convertView.setTag(mMyStockPoolTitleHold);
                break;

            case TYPE_STOCK:
                convertView = mLayoutInflater.inflate(R.layout.ly_market_stockpool_item,parent, false);
                mMYStockPoolStockHold = new MyStockPoolStockHold();
                mMYStockPoolStockHold.mImageViewMarket = (ImageView) convertView.findViewById(R.id.iv_markt);
                mMYStockPoolStockHold.mTextViewStockCode = (TextView) convertView.findViewById(R.id.tv_stockcode);
                mMYStockPoolStockHold.mTextViewStockName = (TextView) convertView.findViewById(R.id.tv_stockname);
                mMYStockPoolStockHold.mTextViewFriendCout = (TextView) convertView.findViewById(R.id.tv_friend_count);
                mMYStockPoolStockHold.mTextViewAllCount = (TextView) convertView.findViewById(R.id.tv_all_count);
                mMYStockPoolStockHold.mTextViewSort = (TextView) convertView.findViewById(R.id.tv_sort);
                ly_ms_item= (LinearLayout) convertView.findViewById(R.id.ly_ms_item);
                convertView.setTag(mMYStockPoolStockHold);
                break;

            default:
                break;
            }

            final StockPoolBean mStockPoolBean = mArrayListStockPool.get(position);
            switch (type) {
            case TYPE_TITLE:
            	              mMyStockPoolTitleHold.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
                mMyStockPoolTitleHold.mTextViewMore = (TextView)convertView.findViewById(R.id.tv_more);
                mMyStockPoolTitleHold.mTextViewTitle.setText("" + mStockPoolBean.getName());

                if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                    mMyStockPoolTitleHold.mTextViewTitle.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mMyStockPoolTitleHold.mTextViewTitle.setTextColor(getResources().getColor(R.color.item_title));
                }

                break;

            case TYPE_STOCK:


                mMYStockPoolStockHold.mTextViewStockCode.setText(""+ mGcUtil.handleStokcCodePre(mStockPoolBean.getCode()));
                mMYStockPoolStockHold.mTextViewFriendCout.setVisibility(View.GONE);
                mMYStockPoolStockHold.mTextViewAllCount.setText(""+ mStockPoolBean.get_all());

                mGcUtil.textViewWidthAdpaterUSA(mMYStockPoolStockHold.mTextViewStockName,mGcUtil.handleText(mStockPoolBean.getName()));

                String zdf=mGcUtil.addHeadAndend2(mStockPoolBean.getZdf());
                String zd=mGcUtil.addHead2(mStockPoolBean.getZd());
                String ze=mGcUtil.unitConversion(mStockPoolBean.getZe());

                // The row shows the value of the column the server reported third: titlecode "zdf"
                // shows the formatted getZdf value, "zd" getZd and "ze" the unit-converted getZe.
                if("zdf".endsWith(mStockPoolBean.getTitlecode())){
                	mGcUtil.setTextStockRect2(mMYStockPoolStockHold.mTextViewSort, zdf);
                }else if("zd".endsWith(mStockPoolBean.getTitlecode())){
                	mGcUtil.setTextStockRect2(mMYStockPoolStockHold.mTextViewSort, zd);
                }else if("ze".endsWith(mStockPoolBean.getTitlecode())){
                	mGcUtil.setTextStockRect2(mMYStockPoolStockHold.mTextViewSort, ze);
                }

                mGcUtil.handleMaketCode(mMYStockPoolStockHold.mImageViewMarket, mStockPoolBean.getCode());

                // Tapping the value cell requests this row's market sorted by the next column in
                // the cycle "zdf" → "zd" → "ze" → "zdf", always with order "0".
                mMYStockPoolStockHold.mTextViewSort.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	
                    	if("zdf".endsWith(mStockPoolBean.getTitlecode())){
                    		getStockPool(loginInfo.uid, 1, "zd", "0",mStockPoolBean.getMarketType());
                    	}
                    	
                    	if("zd".endsWith(mStockPoolBean.getTitlecode())){
                    		getStockPool(loginInfo.uid, 1, "ze", "0",mStockPoolBean.getMarketType());
                    	}
                    	
                    	if("ze".endsWith(mStockPoolBean.getTitlecode())){
                    		getStockPool(loginInfo.uid, 1,"zdf", "0",mStockPoolBean.getMarketType());
                    	}

                    }
                });

                if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                    mMYStockPoolStockHold.mTextViewFriendCout.setTextColor(getResources().getColor(R.color.white));
                    mMYStockPoolStockHold.mTextViewAllCount.setTextColor(getResources().getColor(R.color.white));
                    mMYStockPoolStockHold.mTextViewStockName.setTextColor(getResources().getColor(R.color.white));
                    ly_ms_item.setBackgroundResource(R.drawable.black_selector_stock_item);
                }else{
                    mMYStockPoolStockHold.mTextViewFriendCout.setTextColor(getResources().getColor(R.color.blank));
                    mMYStockPoolStockHold.mTextViewAllCount.setTextColor(getResources().getColor(R.color.blank));
                    mMYStockPoolStockHold.mTextViewStockName.setTextColor(getResources().getColor(R.color.black));
                    ly_ms_item.setBackgroundResource(R.drawable.selector_stock_item);
                }

                break;

            default:
                break;
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two list positions are header rows, so position 2 is stock 0. With 5 stocks,
        // positions 2 to 6 map to 0 to 4; the header rows and position 7, the footer, are skipped.
        if(position>=2 && position-2<myStocks.size()){
            // Passes the whole watch list so the detail screen can page through it starting at the
            // tapped stock; GCUtil.getMaketCode derives each entry's type from its code and type.
            Intent mIntent = new Intent(MyStockAndStockPoolActivity.this, StockDetailsActivity.class);
            IntentStockDetail mIntentStockDetail = new IntentStockDetail();
            mIntentStockDetail.setCurrentIndex(position-2);
            ArrayList<IntentStock> list = new ArrayList<IntentStock>();
            for (MyStock myStock : myStocks) {
                IntentStock mIntentStock = new IntentStock();
                mIntentStock.setCode(myStock.getCode());
                mIntentStock.setName(myStock.getName());
                mIntentStock.setType(GCUtil.getMaketCode(myStock.getCode(),myStock.getType()));
                mIntentStock.setXj(myStock.getXj());
                list.add(mIntentStock);
            }
            mIntentStockDetail.setList(list);
            mIntent.putExtra("parames", mIntentStockDetail);
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);


            if (list != null && list.size() > 0) {
                startActivity(mIntent);
            }
        }
    }

    /**
     * Wires every control; the main pager and radio group listeners keep the radio buttons, title
     * and allincurrIndex in step with the shown page.
     */
    private void setListners() {
    	mIvDeleteNews.setOnClickListener(this);
        mViewPagerMain.setOnPageChangeListener(new MainViewPageOnpageChangeListener(mRadioButtonMyStock, mRadioButtonStockPool));
        mRadioGroupAll.setOnCheckedChangeListener(new RadioGroupCheckedChangeListener(mViewPagerMain));
        mTextViewHS.setOnClickListener(this);
        mTextViewHK.setOnClickListener(this);
        mTextViewUS.setOnClickListener(this);
        mButtonEdit.setOnClickListener(this);
        mButtonSearch.setOnClickListener(this);
        mPullToRefreshListViewMyStock.setOnItemClickListener(this);
        mButtonStockCodeAndName.setOnClickListener(this);
        mButtonStockNowprice.setOnClickListener(this);
        mButtonStockSort.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setOnClickListener(this);
        mImageViewAdd.setOnClickListener(this);

        //设置RefreshListener
        mDtRefreshLogdingTopRight.setRefreshListener(this);

        // Pulling the watch list restarts the periodic timer and reloads every stock, not only the
        // visible rows.
        mPullToRefreshListViewMyStock.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refershTimer();
                getMyStockMarket();
            }
        });

        // Any scroll state change restarts the periodic timer and cancels a pending 500 ms
        // refresh; only state 0, AbsListView's SCROLL_STATE_IDLE, schedules a new one.
        mPullToRefreshListViewMyStock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                refershTimer();

                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (scrollState == 0) {
                    huadong500shuaxin();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each header sort button cycles its arrow and clears the other
        // two, so only one sort is active at a time.
        int viewId = v.getId();
        if (viewId == R.id.tv_hs) {
                mViewPagerStockPool.setCurrentItem(0);

        } else if (viewId == R.id.tv_hk) {
                mViewPagerStockPool.setCurrentItem(1);

        } else if (viewId == R.id.tv_us) {
                mViewPagerStockPool.setCurrentItem(2);

        } else if (viewId == R.id.bt_stocknamecode) {
                // Each tap moves the arrow 0→1→2→0, that is down, up, none. Returning to 0 puts
                // the edit label back and restores the unsorted order from myStocksCopy; for
                // example, a second tap sorts with key 1 and direction 2, drawn as the up arrow.
                mButtonEdit.setText(R.string.canclesort);// 取消排序
                mButtonStockNowpriceArrow = 0;
                mButtonStockSortArrow = 0;
                mButtonStockCodeAndNameArrow++;
                currentSortID = 1;
                flagEdit = false;
                if (mButtonStockCodeAndNameArrow == 3) {
                    mButtonStockCodeAndNameArrow = 0;
                    mButtonEdit.setText(R.string.edit);
                    flagEdit = true;
                }

                setBottunArrow();
                if (mButtonStockCodeAndNameArrow == 0) {
                    resetMyStocks();
                } else {
                    Collections.sort(myStocks, new MyStockeComparator(
                            currentSortID, mButtonStockCodeAndNameArrow));
                    mMyStockAdapter.notifyDataSetChanged();
                }

        } else if (viewId == R.id.bt_nowprice) {
                mButtonEdit.setText(R.string.canclesort);
                currentSortID = 6;
                mButtonStockCodeAndNameArrow = 0;
                mButtonStockSortArrow = 0;
                mButtonStockNowpriceArrow++;
                flagEdit = false;
                if (mButtonStockNowpriceArrow == 3) {
                    mButtonEdit.setText(R.string.edit);
                    mButtonStockNowpriceArrow = 0;
                    flagEdit = true;
                }
                setBottunArrow();
                if (mButtonStockNowpriceArrow == 0) {
                    resetMyStocks();
                } else {
                    Collections.sort(myStocks, new MyStockeComparator(
                            currentSortID, mButtonStockNowpriceArrow));
                    mMyStockAdapter.notifyDataSetChanged();
                }

        } else if (viewId == R.id.bt_sort) {
                mButtonEdit.setText(R.string.canclesort);
                mButtonStockCodeAndNameArrow = 0;
                mButtonStockNowpriceArrow = 0;
                mButtonStockSortArrow++;
                flagEdit = false;
                if (mButtonStockSortArrow == 3) {
                    mButtonEdit.setText(R.string.edit);
                    mButtonStockSortArrow = 0;
                    flagEdit = true;
                }
                setBottunArrow();
                // The third column's comparator key follows what the column currently shows: 16,
                // 15 or 26 for currentSort 0, 1 or 2.
                if (currentSort == 0) {
                    currentSortID = 16;
                } else if (currentSort == 1) {
                    currentSortID = 15;
                } else if (currentSort == 2) {
                    currentSortID = 26;
                }
                if (mButtonStockSortArrow == 0) {
                    resetMyStocks();
                } else {
                    Collections.sort(myStocks,
                            new MyStockeComparator(currentSortID,
                                    mButtonStockSortArrow));
                    mMyStockAdapter.notifyDataSetChanged();
                }

        } else if (viewId == R.id.bt_edit) {
                // While a header sort is active flagEdit is false and at least two arrows are 0,
                // so this branch cancels the sort; otherwise the edit screen opens with myStocks
                // serialized into the Bundle, unless the list is empty.
                if (!flagEdit && (mButtonStockCodeAndNameArrow == 0 || mButtonStockNowpriceArrow == 0 || mButtonStockSortArrow == 0)) {
                    flagEdit = true;
                    mButtonEdit.setText(R.string.edit);
                    mButtonStockCodeAndNameArrow = 0;
                    mButtonStockNowpriceArrow = 0;
                    mButtonStockSortArrow = 0;
                    setBottunArrow();
                    resetMyStocks();
                } else {
                    if (myStocks == null || myStocks.size() == 0 ) {
                        Utils.showTostCenter(this, "当前没有股票不能编辑");
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.setClass(MyStockAndStockPoolActivity.this,
                                MyStockEdit.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("myStocks", myStocks);
                        mIntent.putExtras(mBundle);
                        AnimCommon.set(R.anim.alpha_0_1, R.anim.alpha_1_0);
                        startActivity(mIntent);
                    }

                }

        } else if (viewId == R.id.bt_search) {
                // Opens search with search_from=1 and ym=0 extras; iv_add below opens the same
                // screen with its own slide-in transition.
                Intent mIntent2 = new Intent();
                mIntent2.putExtra("ym", 0);
                mIntent2.setClass(MyStockAndStockPoolActivity.this, StockSearch3Activity.class);
                mIntent2.putExtra("search_from", 1);
                startActivity(mIntent2);
        } else if (viewId == R.id.dtr_refresh) {
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        			Map<String, String> map = new HashMap<String, String>();
        			map.put("点击次数", "");
            		map.put("独立用户数", "");

        			MobclickAgent.onEventValue(this,"clickOwnChoose_refresh", map, 0);
        				
        		}
        } else if (viewId == R.id.iv_add) {//添加自选
                Intent mIntent3 = new Intent();
                mIntent3.setClass(MyStockAndStockPoolActivity.this, StockSearch3Activity.class);
                mIntent3.putExtra("search_from", 1);
                AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
                startActivity(mIntent3);
            
        } else if (viewId == R.id.tv_message_count) {//提醒数据量
                Intent mIntent4 = new Intent();
                mIntent4.setClass(MyStockAndStockPoolActivity.this, MeStockNoticeMessageActivity.class);
                AnimCommon.set(R.anim.right_in, R.anim.noamin);
                startActivity(mIntent4);
                
        } else if (viewId == R.id.iv_message_close) {
                // Marks the "pts" messages as read and then announces it with a broadcast on the
                // action string shown.
                MessageManager.getInstance(this).setReaded("pts");

                Intent mIntent5 = new Intent();
                mIntent5.setAction("com.velverio.iqqdii.notice");
                sendBroadcast(mIntent5);

        } else if (viewId == R.id.rl_loging_null) {//点击空状态
            	// The empty-state view and the footer both lead to login;
            	// inTentToJYBLogin2Activity does nothing for logged-in users.
            	inTentToJYBLogin2Activity();
        } else if (viewId == R.id.rl_foot_login) {
            	inTentToJYBLogin2Activity();
        } else if (viewId == R.id.iv_delete_news) {
            	//关闭滚动广告条
            	if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
        			Map<String, String> map = new HashMap<String, String>();
        			map.put("点击次数", "");
            		map.put("独立用户数", "");

        			MobclickAgent.onEventValue(this,"clickOwnChoose_closeAd", map, 0);
        				
        		}
            	// Closing hides the strip and turns showRollNews off; startAd turns it back on
            	// whenever MarketUserManager.mBindInfos is null.
            	mLlNews.setVisibility(View.GONE);
            	BaseApplaction.showRollNews=false;
        }

    }


/**
 * 未登录时跳转到登录界面
 */
private void inTentToJYBLogin2Activity() {
    // Only users whose userType is not "loged" are sent on. The main package build opens
    // WXEntryActivity with what=4 and FLAG_ACTIVITY_CLEAR_TOP after an analytics event; other
    // builds open the class that TraderHelpUtil.StringToClass resolves from
    // tradeLoginFreeActivity.
    if (!loginInfo.userType.equals("loged")) {
    			
    	if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
    		Intent mIntent = new Intent();
        	mIntent.setClass(this, WXEntryActivity.class);	
        	mIntent.putExtra("what", 4);
        	mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            	Map<String, String> map = new HashMap<String, String>();
    			map.put("点击次数", "");
        		map.put("独立用户数", "");

    			MobclickAgent.onEventValue(this,"clickOwnChoose_login", map, 0);
    				
    		}                   
           startActivity(mIntent);
    	}else{
    		Intent mIntent = new Intent();
        	mIntent.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));	
            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);

           startActivity(mIntent);
    	}

    }
}

    private void resetMyStocks() {
        // Restores the order saved in myStocksCopy, the snapshot message 0 takes after each load;
        // clearing first keeps the copy from being appended to the current contents.
        myStocks.clear();
        if (myStocks.size() == 0) {
			myStocks.addAll(myStocksCopy);
        }
        mMyStockAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws all three header arrows from their state fields, so the arrows cleared by a click
     * disappear too.
     */
    private void setBottunArrow() {
        setArrow(mButtonStockCodeAndName, mButtonStockCodeAndNameArrow);
        setArrow(mButtonStockNowprice, mButtonStockNowpriceArrow);
        setArrow(mButtonStockSort, mButtonStockSortArrow);

    }

    /**
     * key:0不需要 1.下降 2.上升
     *
     * @param mButton
     * @param key
     */
    private void setArrow(Button mButton, int key) {
        // Key 0 removes the drawable, 1 shows the down arrow and 2 the up arrow; bounds are set
        // from the drawable's minimum size because setCompoundDrawables draws with the bounds it
        // is given.
        if (key == 0) {
            mButton.setCompoundDrawables(null, null, null, null);
        } else if (key == 1) {

            Drawable drawable_down = getResources().getDrawable(
                    R.drawable.comm_arrow_down);
            drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),
                    drawable_down.getMinimumHeight());
            mButton.setCompoundDrawables(null, null, drawable_down, null);
        } else if (key == 2) {

            Drawable drawable_up = getResources().getDrawable(
                    R.drawable.comm_arrow_up);
            drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),
                    drawable_up.getMinimumHeight());
            mButton.setCompoundDrawables(null, null, drawable_up, null);
        }

    }
    /**
     * 设置股票池表头的排序箭头
     * @param mButton
     * @param asc
     */
    private void setStockPoolArrow(Button mButton, String asc) {

        // "-1" is tested first because it also ends with "1"; then "0" draws the down arrow and
        // "1" the up arrow, and any other value leaves the button unchanged.
        if (asc.endsWith("-1")) {
            mButton.setCompoundDrawables(null, null, null, null);
        } else if (asc.endsWith("0")) {
            Drawable drawable_down = getResources().getDrawable(
                    R.drawable.comm_arrow_down);
            drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),
                    drawable_down.getMinimumHeight());
            mButton.setCompoundDrawables(null, null, drawable_down, null);
        } else if (asc.endsWith("1")) {

            Drawable drawable_up = getResources().getDrawable(
                    R.drawable.comm_arrow_up);
            drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),
                    drawable_up.getMinimumHeight());
            mButton.setCompoundDrawables(null, null, drawable_up, null);
        }

    }

    /**
     * 行情title viewholder
     */
    class MyStockPoolTitleHold {
        public TextView mTextViewTitle;

        public TextView mTextViewMore;

    }

    /**
     * 行情stock viewholder
     */
    class MyStockPoolStockHold{
        /**
         * Views of one stock row, filled by StockPoolAdapter.getView from the freshly inflated
         * layout.
         */
        public ImageView mImageViewMarket;
        public TextView mTextViewStockCode;
        public TextView mTextViewStockName;
        public TextView mTextViewFriendCout;
        public TextView mTextViewAllCount;
        public TextView mTextViewSort;
    }

    /**
     * Pages a fixed list of views built beforehand; pages are added and removed but never created,
     * and the same adapter class serves the main pager and the pool pager.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        // 界面列表
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;

        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        /**
         * Inserts the page at child index 0 and records that page's sort header, so changeTheme
         * recolors the header of whichever page was instantiated last; the watch-list page has
         * none and leaves it null.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(views.get(position), 0);
            rl_stockpool_item_head=(RelativeLayout) views.get(position).findViewById(R.id.rl_stockpool_item_head);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        /**
         * Removes the view, which stays in the list and is added again if the page returns.
         */
        @Override
        public void destroyItem(View view, int position, Object arg2) {
            ((ViewPager) view).removeView(views.get(position));
        }
    }

    public class MainViewPageOnpageChangeListener implements
            ViewPager.OnPageChangeListener {

        private RadioButton mRadioButtonMyStock;

        private RadioButton mRadioButtonMarket;


        public MainViewPageOnpageChangeListener(RadioButton mRadioButtonMyStock,
                                                RadioButton mRadioButtonMarket) {
            this.mRadioButtonMyStock = mRadioButtonMyStock;
            this.mRadioButtonMarket = mRadioButtonMarket;
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Page 0 is the watch list: its radio button, the title and allincurrIndex 0 are set
            // before refeshCurrentPage reloads it.
            if (position == 0) {// 我的自选
                mRadioButtonMyStock.setChecked(true);
                mRadioButtonMarket.setChecked(false);
                mTextViewTopCenter.setText(getResources().getString(
                        R.string.mystock));
                allincurrIndex = 0;
                refeshCurrentPage();// 切换界面进行刷新

            } else if (1 == position) {// 市场
                // The first time the market page is shown, a Runnable on a new Handler sends
                // message 11 to show the guide and clears the first-run flag, so the guide appears
                // once.
                if (mSharePreferenceUtil.isFristTimeShow()) {
                    new Handler().postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(11);
                            mSharePreferenceUtil.setFristTimeShow(false);
                        }
                    }, 1000);
                }

                // The market page resumes on whichever pool tab the inner pager holds, so
                // allincurrIndex becomes that tab plus one before the reload.
                allincurrIndex = mViewPagerStockPool.getCurrentItem() + 1; // 滑动
                mRadioButtonMyStock.setChecked(false);
                mRadioButtonMarket.setChecked(true);
                mTextViewTopCenter.setText(getResources().getString(
                        R.string.stockpool));
                refeshCurrentPage();// 切换界面进行刷新
            }
            mDtRefreshLogdingTopRight.setLoaded();
        }

    }

    /**
     * Reacts to the radio buttons without moving the pager: the edit button is shown only for the
     * watch list, and pool-page analytics start and end fire only when mainPageIndex actually
     * changes.
     */
    public class RadioGroupCheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {
        private ViewPager mViewPager;

        public RadioGroupCheckedChangeListener(ViewPager mViewPager) {
            this.mViewPager = mViewPager;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.rb_mystock) {
                    mButtonEdit.setVisibility(View.VISIBLE);

                     if (mainPageIndex != 0){
                    	 mainPageIndex=0;
	                    	 if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
	                    	 	MobclickAgent.onPageEnd("djgpc");
	                    	                    	
                     }

            } else if (checkedRadioButtonId == R.id.rb_market) {
                    if (mainPageIndex != 1) {
                        mainPageIndex = 1;
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
                        	MobclickAgent.onPageStart("djgpc");
                    }

                    mButtonEdit.setVisibility(View.GONE);
            }

        }
    }

    // 通知服务开启

    private void startDataService() {
        // Starting a service that is already running only delivers the intent again.
        Intent intent = new Intent(MyStockAndStockPoolActivity.this,
                DataService.class);
        startService(intent);
    }

    private void startNewListenStateService() {
        Intent intent = new Intent(MyStockAndStockPoolActivity.this,
                ListenNetStateService.class);
        startService(intent);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is left to backKeyDown, inherited from BaseActivity.
        return backKeyDown(keyCode, event);

    }

    private void registReceiver() {
    }

    /**
     * Runs on the timer thread: advances currentItem modulo the page count, so with two pages it
     * goes 0, 1, 0, and lets message 12 change the page on the main thread.
     */
    class MyAddTask extends TimerTask {
        @Override
        public void run() {
            currentItem = (currentItem + 1) % imageViews.size();
            mHandler.sendEmptyMessage(12);
        }
    }

    class MyStandTask extends TimerTask {

        @Override
        public void run() {
        }

    }

    /**
     * Periodic task on the timer thread: it reads the rate for the current network type and the
     * visibility flag on each tick, then calls timerRefesh when any of the three statuses passes
     * the "o" prefix test; timerRefesh then repeats a narrower check for the page shown.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            if ("wifi".equals(netType)) {
                if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
                		//刷新
                		 IQDIILog.e("-- 自选 刷新  wifi-", "-----------  自选 刷新  --------");
                		MarketStatuesDes mMarketStatuesDesE = getMarketStaues("E");
                        MarketStatuesDes mMarketStatuesDesN = getMarketStaues("N");
                        MarketStatuesDes mMarketStatuesDesA = getMarketStaues("A");
                        if ("o".startsWith(mMarketStatuesDesE.getStaues())
                                || "o".startsWith(mMarketStatuesDesN.getStaues())||"o".startsWith(mMarketStatuesDesA.getStaues())) {
                            timerRefesh();
                        }
                }
            } else if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
                		//刷新
                		 IQDIILog.e("-- 自选 刷新  2G-", "-----------  自选 刷新  --------");
                		MarketStatuesDes mMarketStatuesDesE = getMarketStaues("E");
                        MarketStatuesDes mMarketStatuesDesN = getMarketStaues("N");
                        MarketStatuesDes mMarketStatuesDesA = getMarketStaues("A");
                        if ("o".startsWith(mMarketStatuesDesE.getStaues())
                                || "o".startsWith(mMarketStatuesDesN.getStaues())||"o".startsWith(mMarketStatuesDesA.getStaues())) {
                            timerRefesh();
                        }
            }
        }
    }

    // 滑动停止后延迟500毫秒刷新
    class MyTask500 extends TimerTask {
        /**
         * One-shot refresh after scrolling stops, gated by the wifi rate setting and visibility
         * and by the same status test as MyTask.
         */
        @Override
        public void run() {
            if (mSharePreferenceUtil.getWifiRefreshRate() != 0) {
                if (activityIsVisable){
	                 IQDIILog.e("-- 延迟500刷新 -", "-----------  延迟500刷新  --------");
	             	
	             	//刷新
	                MarketStatuesDes mMarketStatuesDesE = getMarketStaues("E");
                    MarketStatuesDes mMarketStatuesDesN = getMarketStaues("N");
                    MarketStatuesDes mMarketStatuesDesA = getMarketStaues("A");
                    if ("o".startsWith(mMarketStatuesDesE.getStaues())
                            || "o".startsWith(mMarketStatuesDesN.getStaues())||"o".startsWith(mMarketStatuesDesA.getStaues())) {
                        timerRefesh();
                        // Cancelling the timer after its single run leaves nothing scheduled on
                        // it.
                        mTimer.cancel();
                    }
                }
            }
        }
    }

    @Override
    public void onTabReselect() {
        if (tabReselectFlag) {
            if (allincurrIndex == 0) {
                mViewPagerMain.setCurrentItem(1);

            } else {
                mViewPagerMain.setCurrentItem(0);

            }
        }
        tabReselectFlag = true;
    }

    class NoticeMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }

    }

    /**
     * Theme 1 applies the dark resources, any other value the light ones; either way the current
     * page reloads, the shown tab label is highlighted, every adapter redraws, divider heights
     * reset to 1 and the stored pool responses are replayed.
     */
    @Override
    public void changeTheme() {
        if (1 == mSharePreferenceUtil
                .getCurrentTheme()) {
        	
        	mViewMyStockRL.setBackgroundResource(R.color.black_comm_top_tab_backgroud_blank_style);
        	rlHomepageWorkTop.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
        	mRelativeLayoutLoginNull.setBackgroundColor(getResources()
                    .getColor(R.color.black_mystock_item_blank_style));
        	
        	mButtonStockSort.setTextColor(getResources().getColor(R.color.black_comm_text_blue_blank_style));
        	mButtonStockNowprice.setTextColor(getResources().getColor(R.color.black_comm_text_blue_blank_style));
        	mButtonStockCodeAndName.setTextColor(getResources().getColor(R.color.black_comm_text_blue_blank_style));
        	mListviewHeadHSBg.setBackgroundResource(R.drawable.black_selector_stock_item);
            mListviewHeadHKBg.setBackgroundResource(R.drawable.black_selector_stock_item);
            mListviewHeadUSBg.setBackgroundResource(R.drawable.black_selector_stock_item);
        	mViewMyStockPoolRL.setBackgroundColor(getResources().getColor(R.color.black_comm_top_tab_backgroud_blank_style));
        	mViewPagerStockPool.setBackgroundResource(R.color.blank_bg_style);
        	if (rl_stockpool_item_head!=null){
        		rl_stockpool_item_head.setBackgroundResource(R.drawable.black_selector_stock_item);
        	}
        	
        	mViewMyStockLy.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	rl_notic.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	rl_foot_login.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	
        	
            // currPageIndex picks the highlighted pool tab label: white for the shown tab and grey
            // for the others in the dark theme, the reverse in the light theme below.
            if (currPageIndex == 0) {
                refeshCurrentPage();
                //黑色
                mTextViewHS.setTextColor(getResources().getColor(R.color.white));
                mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
                mTextViewUS.setTextColor(getResources().getColor(R.color.black_market_grey));
            }
            if (currPageIndex == 1) {
                refeshCurrentPage();
              
                mTextViewHK.setTextColor(getResources().getColor(R.color.white));
                   mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
                mTextViewUS.setTextColor(getResources().getColor(R.color.black_market_grey));
                
            }
            
            if (currPageIndex == 2) {
                refeshCurrentPage();
               
                mTextViewUS.setTextColor(getResources().getColor(R.color.white));
                mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
                mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
            }
            mButtonEdit.setTextColor(getResources().getColor(R.drawable.black_selector_text_color1));
           
            mButtonSearch.setBackgroundResource(R.drawable.blank_selector_search_img);
            mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.blank_selector_refresh_img);
            imageViewStockPoolTabNow.setBackgroundResource(R.color.black_comm_text_blue_blank_style);
            mPullToRefreshListViewMyStock.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));
            mPullToRefreshListViewHS.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));
            mPullToRefreshListViewHK.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));
            mPullToRefreshListViewUS.getRefreshableView().setDivider(getResources().getDrawable(R.color.blank_item_splide_color));

        	
        	mPullToRefreshListViewHS.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	mPullToRefreshListViewHK.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	mPullToRefreshListViewUS.setBackgroundResource(R.color.black_mystock_item_blank_style);
        	mViewPagerMain.setBackgroundResource(R.color.blank_bg_style);

        } else {
        	mViewPagerMain.setBackgroundResource(R.color.blue_bg_style);
        	mPullToRefreshListViewHS.setBackgroundResource(R.color.mystock_item_blank_style);
        	mPullToRefreshListViewHK.setBackgroundResource(R.color.mystock_item_blank_style);
        	mPullToRefreshListViewUS.setBackgroundResource(R.color.mystock_item_blank_style);
        	mPullToRefreshListViewHS.getRefreshableView().setDivider(
					getResources().getDrawable(R.color.item_splide_color));
			mPullToRefreshListViewHK.getRefreshableView().setDivider(
					getResources().getDrawable(R.color.item_splide_color));
			mPullToRefreshListViewUS.getRefreshableView().setDivider(
					getResources().getDrawable(R.color.item_splide_color));
			mPullToRefreshListViewMyStock.getRefreshableView().setDivider(
					getResources().getDrawable(R.color.item_splide_color));
			imageViewStockPoolTabNow.setBackgroundResource(R.color.market_grey);
            mDtRefreshLogdingTopRight.getmBtmLoadingBegin().setBackgroundResource(R.drawable.selector_refresh_img);
            mViewMyStockRL.setBackgroundResource(R.color.mystock_backgroud_blank_style);
        	rlHomepageWorkTop.setBackgroundResource(R.drawable.comm_top_nav_bg);
        	mRelativeLayoutLoginNull.setBackgroundColor(getResources()
                    .getColor(R.color.mystock_item_blank_style3));
        	mButtonStockSort.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
        	mButtonStockNowprice.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
        	mButtonStockCodeAndName.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
        	mViewMyStockPoolRL.setBackgroundColor(getResources().getColor(R.color.mystock_backgroud_blank_style));
        	mViewPagerStockPool.setBackgroundResource(R.color.blue_bg_style);
        	if (rl_stockpool_item_head!=null){
        		rl_stockpool_item_head.setBackgroundResource(R.drawable.selector_stock_item2);
        	}
        	mViewMyStockLy.setBackgroundResource(R.color.market_bacgroud);
        	rl_notic.setBackgroundResource(R.color.mystock_item_blank_style);
        	rl_foot_login.setBackgroundResource(R.color.mystock_item_blank_style3);
        	mListviewHeadHSBg.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
            mListviewHeadHKBg.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
            mListviewHeadUSBg.setBackgroundResource(R.color.comm_top_tab_backgroud_blank_style2);
        	
        	
        	mButtonEdit.setTextColor(getResources().getColor(R.drawable.selector_text_color1));
            mButtonSearch.setBackgroundResource(R.drawable.selector_search_img);
            
            if (currPageIndex == 0) {
                refeshCurrentPage();
               //默认
                mTextViewHS.setTextColor(getResources().getColor(R.color.market_grey));
                mTextViewHK.setTextColor(getResources().getColor(R.color.white));
                   mTextViewUS.setTextColor(getResources().getColor(R.color.white));
            }
            if (currPageIndex == 1) {
                refeshCurrentPage();
              
                mTextViewHK.setTextColor(getResources().getColor(R.color.market_grey));
                mTextViewHS.setTextColor(getResources().getColor(R.color.white));
                mTextViewUS.setTextColor(getResources().getColor(R.color.white));
            }
            if (currPageIndex == 2) {
                refeshCurrentPage();
               
                mTextViewUS.setTextColor(getResources().getColor(R.color.market_grey));
                mTextViewHS.setTextColor(getResources().getColor(R.color.white));
                mTextViewHK.setTextColor(getResources().getColor(R.color.white));
            }
        }

        mMyStockAdapter.notifyDataSetChanged();
        mStockPoolAdapterHS.notifyDataSetChanged();
        mStockPoolAdapterHK.notifyDataSetChanged();
        mStockPoolAdapterUS.notifyDataSetChanged();
        mviewPageStockPoolAdapter.notifyDataSetChanged();
        mPullToRefreshListViewMyStock.getRefreshableView().setDividerHeight(1);
        mPullToRefreshListViewHS.getRefreshableView().setDividerHeight(1);
        mPullToRefreshListViewHK.getRefreshableView().setDividerHeight(1);
        mPullToRefreshListViewUS.getRefreshableView().setDividerHeight(1);

        // Replays the last pool responses as type 2 so headers and rows are rebuilt with the new
        // colors without a request; a response whose sorted column no longer matches the current
        // one is dropped by message 10.
        if(msgHS!=null)
        sendMessage(msgHS,10,2,0);
        if(msgHK!=null)
        sendMessage(msgHK,10,2,1);
        if(msgUS!=null)
        sendMessage(msgUS,10,2,2);

    }

    /**
     * Points the shared head fields at the given list header, so they always refer to the header
     * of the market message 10 last handled.
     */
    private void findStockPollHeadView(View v){
        rl_stockpool_item_head = (RelativeLayout) v.findViewById(R.id.rl_stockpool_item_head);
        iv_markt = (ImageView) v.findViewById(R.id.iv_markt);
        bt_1 = (Button) v.findViewById(R.id.bt_1);
        bt_2 = (Button) v.findViewById(R.id.bt_2);
        bt_3 = (Button) v.findViewById(R.id.bt_3);

    }

    private void update_hgt() {

        // The stored response is raw JSON; when it fails to parse, last_msg stays null and
        // working_hgt requests with a fixed initial version string.
        String localData = mSharePreferenceUtil.getHGT();

        Msg<ResGetHGT> last_msg=null;
        try {
            last_msg = new Gson().fromJson(localData, new TypeToken<Msg<ResGetHGT>>() {}.getType());
        }catch (Exception e){

        }

            working_hgt(last_msg);

    }
     private void working_hgt(Msg<ResGetHGT> last_msg){
        // doInBackground requests on a worker thread and onPostExecute parses on the main thread.
        // Any parse failure or missing field is swallowed, leaving the stored copy unchanged.
        new AsyncTask<Msg<ResGetHGT>, Void, String>(){
            @Override
            protected String doInBackground(Msg<ResGetHGT>... params) {
                String Temp_str = null;

                // Without a stored response or payload a fixed initial version string is sent;
                // otherwise the stored getVer value is sent.
                if(params[0] == null || params[0].getT()==null ){
                    Temp_str=mDataManager.getHGT(new ReqGetHGT(getParams_2(), "20141017093000"));
                }else {
                    Temp_str=mDataManager.getHGT(new ReqGetHGT(getParams_2(), params[0].getT().getVer()));
                }
                return Temp_str;
            }

            @Override
            protected void onPostExecute(String Temp_str) {
                super.onPostExecute(Temp_str);
                try {
                    Msg<ResGetHGT> result = new Gson().fromJson(Temp_str, new TypeToken<Msg<ResGetHGT>>() {}.getType());

                    // The response is stored only when the result is 1 and at least one of the two
                    // lists is non-empty, so an empty answer keeps the last good copy.
                    if (result.getResult() == 1) {
                        if (result.getT() != null && (result.getT().getGgt().size() > 0 || result.getT().getHgt().size() > 0)) {
                            mSharePreferenceUtil.setHGT(Temp_str);
                        }
                    }
                }catch (Exception e){

                }

            }
        }.execute(last_msg);
    }



    //行情下股票池下拉刷新监听
    private class MyStockPoolOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

        /**
         * Which pool this listener reloads, one of the POOL_ constants.
         */
        private int type;
        public static final int POOL_HS=0;
        public static final int POOL_HK=1;
        public static final int POOL_US=2;

        public MyStockPoolOnRefreshListener(int type) {
            this.type=type;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling a pool list restarts the periodic timer, shows loading and reloads that
            // market with its current column and order as a user-driven load.
            refershTimer();
             mDtRefreshLogdingTopRight.setLoading();
             switch (type) {
                case POOL_HS:
                    getStockPool(loginInfo.uid,1, currentParaHS,currentascHS,"mkt_hs");
                    break;

                case POOL_HK:
                    getStockPool(loginInfo.uid,1, currentParaHk,currentascHk,"mkt_hk");
                    break;
                 case POOL_US:
                     getStockPool(loginInfo.uid,1, currentParaUS,currentascUS,"mkt_us");
                     break;
                default:
                    break;
            }
        }
    }

    private class MyStockPollOnItemClickListerner implements AdapterView.OnItemClickListener{

        private ArrayList<StockPoolBean> mStockPoolBeans;
        public MyStockPollOnItemClickListerner(ArrayList<StockPoolBean> mStockPoolBeans) {
            this.mStockPoolBeans=mStockPoolBeans;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            // List positions below 2 are header rows and are ignored; position 2 maps to bean 0,
            // so with four beans positions 2 to 5 map to indexes 0 to 3.
            Intent mIntent = new Intent(MyStockAndStockPoolActivity.this,StockDetailsActivity.class);
            IntentStockDetail mIntentStockDetail=new IntentStockDetail();
            if(position<2){
                return;
            }
            StockPoolBean mStockPoolBeanOnClick=mStockPoolBeans.get(position-2);
            String group=mStockPoolBeanOnClick.getGroup();
            // Only stock rows open details; the list passed on holds every stock row in the
            // clicked row's group, in list order.
            if(mStockPoolBeanOnClick!=null&&mStockPoolBeanOnClick.getSectionType()!=0){
                ArrayList<IntentStock>list=new ArrayList<IntentStock>();
                IntentStock mIntentStockTmp=null;
                for(StockPoolBean mStockPoolBean:mStockPoolBeans){
                    if(mStockPoolBean.getSectionType()==1&&mStockPoolBean.getGroup().equals(group)){
                        IntentStock mIntentStock=new IntentStock();
                        mIntentStock.setCode(mStockPoolBean.getCode());
                        mIntentStock.setName(mStockPoolBean.getName());
                        mIntentStock.setType(GCUtil.getMaketCode(mStockPoolBean.getCode(),mStockPoolBean.getType()));
                        list.add(mIntentStock);
                        if(mStockPoolBeanOnClick.getCode().equals(mStockPoolBean.getCode())){
                            mIntentStockTmp=mIntentStock;
                        }
                    }
                }
                // The index is that of the entry built for the clicked code, or -1 if no row
                // matched; when a code occurs twice the later entry is chosen.
                mIntentStockDetail.setCurrentIndex(list.indexOf(mIntentStockTmp));

                mIntentStockDetail.setList(list);

                mIntent.putExtra("parames", mIntentStockDetail);
                AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
                if (list != null && list.size() > 0) {
                    startActivity(mIntent);
                }
            }
        }
    }

    /**
     * 行情市场切换监听
     */
    public class MarketOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int arg0) {
            // allincurrIndex is the pool page plus one: 1 is HS, 2 is HK, 3 is US. It is set
            // first, so the refresh below reloads the pool now shown.
            allincurrIndex = arg0 + 1;
            // The animation runs from the previous tab's offset (currIndex) to the new tab's; for
            // example, from HS to US on a three-tab 1080-pixel screen it slides from 0 to 720. In
            // theme 1 the new label turns white and the old one grey; the light theme uses the
            // opposite colors.
            Animation animation = null;
            switch (arg0) {
                case 0:
                    mDtRefreshLogdingTopRight.setLoaded();
                    currPageIndex = 0;
                    refeshCurrentPage();
                    // 不同的背景
                    if (1 == mSharePreferenceUtil
                            .getCurrentTheme()) {
                        		mTextViewHS.setTextColor(getResources().getColor(R.color.white));
                               if (currIndex == 1) {
                                animation = new TranslateAnimation(one,0, 0, 0);
                                	mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
                                      	
                               } else if (currIndex == 2) {
                                animation = new TranslateAnimation(two, 0, 0, 0);
                                	mTextViewUS.setTextColor(getResources().getColor(R.color.black_market_grey));
                              
                               }
                    } else {
                    	
                    	mTextViewHS.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 1) {
                         animation = new TranslateAnimation(one, 0, 0, 0);
                         mTextViewHK.setTextColor(getResources().getColor(R.color.white));                             	
                        } else if (currIndex == 2) {
                         animation = new TranslateAnimation(two, 0, 0, 0);
                         mTextViewUS.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;
                case 1:
                    currPageIndex = 1;
                    refeshCurrentPage();
                    // 不同的背景
                    if (1 == mSharePreferenceUtil
                            .getCurrentTheme()) {

                    	 mTextViewHK.setTextColor(getResources().getColor(R.color.white));
                         if (currIndex == 0) {
                          animation = new TranslateAnimation(zero,one, 0, 0);
                          mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
                         } else if (currIndex == 2) {
                         animation = new TranslateAnimation(two,one, 0, 0);
                         mTextViewUS.setTextColor(getResources().getColor(R.color.black_market_grey));
                         }
                    } else {

                    	 mTextViewHK.setTextColor(getResources().getColor(R.color.market_grey));
                         if (currIndex == 0) {
                          animation = new TranslateAnimation(zero,one, 0, 0);
                          mTextViewHS.setTextColor(getResources().getColor(R.color.white));
                         } else if (currIndex == 2) {
                          animation = new TranslateAnimation(two,one, 0, 0);
                          mTextViewUS.setTextColor(getResources().getColor(R.color.white));
                         }
                    }
                    break;
                case 2:
                	refeshCurrentPage();
                    currPageIndex = 2;
                    // 不同的背景
                     if (1 == mSharePreferenceUtil
                            .getCurrentTheme()) {
                    	 mTextViewUS.setTextColor(getResources().getColor(R.color.white));
	                       if (currIndex == 0) {
	                        animation = new TranslateAnimation(zero, two, 0, 0);
	                        mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
	                       } else if (currIndex == 1) {
	                        animation = new TranslateAnimation(one,two, 0, 0);
	                        mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
	                       }
                       
                        
                    } else {
                    	mTextViewUS.setTextColor(getResources().getColor(R.color.market_grey));
	                       if (currIndex == 0) {
	                        animation = new TranslateAnimation(zero, two, 0, 0);
	                        mTextViewHS.setTextColor(getResources().getColor(R.color.white));
	                       } else if (currIndex == 1) {
	                        animation = new TranslateAnimation(one,two, 0, 0);
	                        mTextViewHK.setTextColor(getResources().getColor(R.color.white));
	                       }
                    }

                    break;
                case 3:

                    refeshCurrentPage();
                    // 不同的背景
                    if (1 == mSharePreferenceUtil
                            .getCurrentTheme()) {
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero,two, 0, 0);
                            mTextViewHS.setTextColor(getResources().getColor(R.color.black_market_grey));
                        
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one,two, 0, 0);
                            mTextViewHK.setTextColor(getResources().getColor(R.color.black_market_grey));
                            
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two,two, 0, 0);
                            mTextViewUS.setTextColor(getResources().getColor(R.color.black_market_grey));
                           
                        }
                    } else {
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero,two, 0, 0);
                            mTextViewHS.setTextColor(getResources().getColor(R.color.white));

                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one,two, 0, 0);
                            mTextViewHK.setTextColor(getResources().getColor(R.color.white));

                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two,two, 0, 0);
                            mTextViewUS.setTextColor(getResources().getColor(R.color.white));

                        }
                    }

                    break;
                default:
                    break;
            }

            // currIndex is updated only after the animation was chosen, because every branch above
            // reads the previous tab from it.
            currIndex = arg0;
            mDtRefreshLogdingTopRight.setLoaded();
            // The indicator keeps its final position and the move takes 150 ms.
            animation.setFillAfter(true);// true表示图片停在动画结束位置
            animation.setDuration(150);
            imageViewStockPoolTabNow.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 跳转到股票列表的点击监听
     */
    private class HotIndustryMoreOnClickListner implements View.OnClickListener{

        private String name;
        private String marketType;
        private ResSection resSection;
        public HotIndustryMoreOnClickListner(String name,String marketType,ResSection resSection) {
            super();
            this.name=name;
            this.marketType=marketType;
            this.resSection=resSection;
        }

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.setClass(MyStockAndStockPoolActivity.this,StockList.class);
            mIntent.putExtra("topTextViewName",""+name);
            mIntent.putExtra("list_type",1);
            mIntent.putExtra("marketType",marketType);
            // For example, marketType "mkt_hs" with a more value of "x" builds "/mkt_hs/x?uid="
            // followed by the current uid.
            mIntent.putExtra("urlParames","/"+marketType+"/"+resSection.getMore()+"?uid="+MyStockAndStockPoolActivity.loginInfo.uid);
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            startActivity(mIntent);
        }
    }

    /**
     * 跳转到行业股票列表的点击监听
     */
    class IndustryMoreOnClickListner implements View.OnClickListener{

        /**
         * Values passed to StockList for an industry list.
         */
        private String name;
        private String code;
        private String marketType;
        public IndustryMoreOnClickListner(String name,String code,String marketType) {
            super();
            this.name=name;
            this.code=code;
            this.marketType=marketType;
        }


        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.setClass(MyStockAndStockPoolActivity.this, StockList.class);
            mIntent.putExtra("topTextViewName",""+name);
            mIntent.putExtra("list_type",2);
            mIntent.putExtra("marketType",marketType);
            // For example, marketType "mkt_hk" with code "c" builds "/mkt_hk/industry?uid=" plus
            // the uid, then "&code=c".
            mIntent.putExtra("urlParames","/"+marketType+"/industry?uid="+MyStockAndStockPoolActivity.loginInfo.uid+"&code="+code);
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            startActivity(mIntent);
        }
    }

}
