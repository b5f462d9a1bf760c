package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.ListenNetStateService;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Detail screen for one stock in a list the user can swipe through. The pager holds at most three
 * pages, and data refreshes on a timer while the screen is visible.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

	private LayoutInflater mLayoutInflater;

	// 顶部
	private MyOnPullEventListener mMyOnPullEventListener;

	private Button mButtonBack;
	private TextView mTextViewStockName;
	private TextView mTextViewNotic;
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private Button mButtonStockSearch;
	private TextView mTextViewStockMarketStaues;

	// 左右滑动 ViewPage
	private ViewPager mViewPagerMain;
	private ArrayList<View> mViewPageMainViews;
	private ViewPagerAdapter mviewPageMainAdapter;
	private int currentIndex;
	private String currentCode;
	private String currentName;
	private int currentType;
	private String currentXJ = "";
	private View currentView;
	private Timer timer;
	private boolean activityIsVisable = true;

	private ImageView mImageViewMsgNotic;
	private ImageView mImageViewMsgNoticGG;
	
	private ImageLoader mImageLoaderHead;

	private boolean canLeftMove = true; // 可左滑动
	private boolean canRightMove = true; // 可右滑动

	private MyStockManager mStockManager;

	private Button mButtonMore;
	private Button mButtonShare;
	private Button mButtonBuy;
	private Button mButtonShell;
	private Button mButtonOtherAction;
	private ImageButton mTvToTrade;
	private ImageButton mTvToPhone;

	private RelativeLayout mRlGetRealMarket;
	private RelativeLayout mRlDelayNotic;
	private ImageView mImageViewDelayClose;
	private ImageView mImageStockMsgClose;
	private TextView mTvGetRealMarket;
	
	private RelativeLayout mRelativeLayoutMsgNoticFromSetting;
	private RelativeLayout mRelativeLayoutMsgNoticFromExchange;
	private RelativeLayout mRelativeLayoutMsgNoticFromGG;
	private TextView mTextViewHGTLog,mTextViewMessageNoticFromExchange;
	private TextView mTextViewMessageNoticFromGG;
	private TextView mTextViewMessageNoticFromSetting;
	private RelativeLayout mRlTopBar;
	
	private IntentStockDetail mIntentStockDetail;
	private ArrayList<IntentStock> mArrayListStock;
	
	private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();
	private ArrayList<String> myStockCodes = new ArrayList<String>();

	private StockMessage mStockMessagePTS;
	private StockMessage mStockMessageNotice;  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromOnCreate = true;
		setContentView(R.layout.ly_market_stockdetails);
		try {
			init();
		} catch (Exception e) {
			String code = "";
			// The rethrown message lists every stock as "code type||". For two stocks that gives
			// "A 1||B 2||", so a crash report shows which list broke the setup.
			for (IntentStock mIntentStock : mArrayListStock) {
				code += mIntentStock.getCode() + " " + mIntentStock.getType() + "||";
			}

			throw new RuntimeException(code);
		}
		setLongClickShareView(mRlTopBar);
		detectionServicePack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().setBackgroundDrawableResource(R.drawable.rect_line);
		activityIsVisable = true;
		refershTimer();
		// The first-time guide is triggered once through message 29. The flag is then cleared so
		// later resumes skip it.
		if (mSharePreferenceUtil.isFristTimeShow2()) {
			new Handler().postAtTime(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(29);
					mSharePreferenceUtil.setFristTimeShow2(false);
				}
			}, 1000);
		}
		// isFromOnCreate is cleared in onPause, so a return to the screen reloads the current
		// stock, while the first resume relies on initViewPage.
		if (!isFromOnCreate) {
			initDelayNotic();
			mDtRefreshLogdingTopRight.setLoading();
			IntentStock mIntentStock = mIntentStockDetail.getList().get(currentIndex);
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		}
	}

	@SuppressLint("InflateParams")
	private void showGuid() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.ly_comm_guide, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The popup is anchored 10 px above the
		// bottom of the stock name.
		PopupWindow pw = new PopupWindow(contentView, -1, -2, true);
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// A background drawable is set so that outside-touch dismissal takes effect on
		// PopupWindow.
		PaintDrawable drawable = new PaintDrawable(android.graphics.Color.TRANSPARENT);
		pw.setBackgroundDrawable(drawable);
		pw.showAsDropDown(mTextViewStockName, 0, -10);
	}

	// 广播接收器
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断广播是否是网络连接广播
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// The refresh rate depends on wifi versus other networks, so the timer is rebuilt
				// when connectivity changes.
				refershTimer();
			}
		}
	};

	private void startNewListenStateService() {
		Intent intent = new Intent(this, ListenNetStateService.class);
		startService(intent);
	}

	private void registerNetStateReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 初始化View
	 */
	private void init() {
		// Order matters. The inflater and pager must exist before initViewPage, and initIntent
		// must run first because it supplies the stock list and index.
		mStockManager = MyStockManager.getInstance(this, loginInfo.uid);
		myStockCodes = mStockManager.getMyStockFromCache(loginInfo.uid);
		initMyOnPullEventListener();
		initLayoutInflater();
		initViewPageMain();
		findViews();
		setListners();
		initIntent();
		initViewPage();

		initDelayNotic();

		registReceiver();
		startNewListenStateService();
		registerNetStateReceiver();
		
		
		mImageLoaderHead = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user2x).showImageForEmptyUri(R.drawable.user2x).showImageOnFail(R.drawable.user2x).cacheInMemory(true).cacheOnDisc(true).build();
	}

	private void initMyOnPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	private void initLayoutInflater() {
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initViewPageMain() {
		mViewPagerMain = (ViewPager) this.findViewById(R.id.vp_stock);
	}

	private void findViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mTextViewStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTextViewNotic = (TextView) findViewById(R.id.tv_notic);
		mTextViewHGTLog = (TextView) findViewById(R.id.tv_hgt_log);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_lmsd_topbar);
		
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
		
		// This is the same tv_notic view as mTextViewNotic, so both fields point at one TextView.
		mTextViewStockMarketStaues = (TextView) findViewById(R.id.tv_notic);
		mButtonStockSearch = (Button) findViewById(R.id.bt_search);
		
	}

	/**
	 * 监听器
	 */
	private void setListners() {
		mButtonBack.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(this);
		mButtonStockSearch.setOnClickListener(this);
	}

	private void initIntent() {
		mIntentStockDetail = (IntentStockDetail) getIntent().getSerializableExtra("parames");
		currentIndex = mIntentStockDetail.getCurrentIndex();
		
	}

	private void initViewPage() {
		mViewPageMainViews = new ArrayList<View>();
		mArrayListStock = mIntentStockDetail.getList();
		if (mArrayListStock.size() <= 3) {
			for (IntentStock mIntentStock : mArrayListStock) {
				int type = mIntentStock.getType();
				// Types 2 and 3 share the A-share layout. A type outside 1 to 8 adds no page.
				switch (type) {
				case 1:// 港股
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_hk, null));
					break;
				case 2:// A股
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null));
					break;
				case 3:
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null));
					break;
				case 4: // 美国
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_us, null));
					break;
				case 5: // 大盘指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_a, null));
					break;
				case 6: // 港股指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_hk, null));
					break;
				case 7: // 美股指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_us, null));
					break;
				case 8:
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_nxwl, null));
					break;
				}
			}
			// Up to three stocks are all inflated, so pager positions equal list indexes and no
			// swiping beyond them is needed.
			mArrayListStockCopy = mArrayListStock;
			currentView = mViewPageMainViews.get(currentIndex);
		} else {
			// With more than three stocks, only the current page and its neighbours are inflated,
			// and mArrayListStockCopy mirrors those pages in order. For 5 stocks with currentIndex
			// 4, the pages are stocks 3 and 4, and the current page is pager item 1.
			if (currentIndex == mArrayListStock.size() - 1) {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex - 1)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				currentView = mViewPageMainViews.get(1);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex - 1));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
			} else if (currentIndex == 0) {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex + 1)));
				currentView = mViewPageMainViews.get(0);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex + 1));
			} else {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex - 1)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex + 1)));
				currentView = mViewPageMainViews.get(1);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex - 1));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex + 1));
			}
		}

		mviewPageMainAdapter = new ViewPagerAdapter(mViewPageMainViews);
		mViewPagerMain.setAdapter(mviewPageMainAdapter);
		mViewPagerMain.setOnPageChangeListener(new MainViewPageOnpageChangeListener());
		if (mArrayListStock.size() <= 3) {
			canLeftMove = false;
			canRightMove = false;
			mViewPageMainViews.get(currentIndex);
			mViewPagerMain.setCurrentItem(currentIndex, false);
		} else {
			if (currentIndex == mArrayListStock.size() - 1) {
				canLeftMove = true;
				canRightMove = false;
				mViewPagerMain.setCurrentItem(1, false);
			} else if (currentIndex == 0) {
				canLeftMove = false;
				canRightMove = true;
			} else {
				// Right movement stops when the next stock is already the last one. For size 5 and
				// currentIndex 3, stock 4 is in the window, so canRightMove is false. The left
				// side works the same way with stock 0.
				if (currentIndex + 1 == mArrayListStock.size() - 1) {
					canRightMove = false;
				} else {
					canRightMove = true;
				}
				if (currentIndex - 1 == 0) {
					canLeftMove = false;
				} else {
					canLeftMove = true;
				}
				mViewPagerMain.setCurrentItem(1, false);
			}
		}

		// The stock is read from the full list by currentIndex, not from the windowed copy.
		IntentStock mIntentStock = mIntentStockDetail.getList().get(currentIndex);
		currentCode = mIntentStock.code;
		currentName = mIntentStock.name;
		currentType = mIntentStock.type;
		currentXJ = mIntentStock.xj;

		// These notice views are taken from the page shown at creation only. Layouts that lack
		// them give null, hence the checks below.
		mRelativeLayoutMsgNoticFromSetting = (RelativeLayout) currentView.findViewById(R.id.ll_msg_notic);
		mRelativeLayoutMsgNoticFromGG = (RelativeLayout) currentView.findViewById(R.id.ll_gg_notic);
		mTextViewMessageNoticFromSetting = (TextView) currentView.findViewById(R.id.tv_msg_notic);
		mTextViewMessageNoticFromGG = (TextView) currentView.findViewById(R.id.tv_gg_notic);

		mTextViewMessageNoticFromSetting.setOnClickListener(this);
		mTextViewMessageNoticFromGG.setOnClickListener(this);
		
		
		mRlGetRealMarket = (RelativeLayout) currentView.findViewById(R.id.ll_delay_notic);
		mImageViewDelayClose = (ImageView) currentView.findViewById(R.id.iv_delay_message_close);
		mImageStockMsgClose = (ImageView) currentView.findViewById(R.id.iv_stock_msg_close);
		mTvGetRealMarket = (TextView) currentView.findViewById(R.id.tv_get_real_market);
		if(mImageViewDelayClose !=null){
			mImageViewDelayClose.setOnClickListener(this);
		}
		if(mTvGetRealMarket !=null){
			mTvGetRealMarket.setOnClickListener(this);
		}
		if(mImageStockMsgClose !=null){
			mImageStockMsgClose.setOnClickListener(this);
		}
		
		mRlDelayNotic = (RelativeLayout) currentView.findViewById(R.id.rl_delay_notic);
		initDelayNotic();
		
		
		mRelativeLayoutMsgNoticFromExchange = (RelativeLayout) currentView.findViewById(R.id.ll_msg_exchange);
		mTextViewMessageNoticFromExchange = (TextView) currentView.findViewById(R.id.tv_stock_msg_exchange);
		mImageViewMsgNotic = (ImageView) currentView.findViewById(R.id.iv_message_close);
		mImageViewMsgNoticGG  = (ImageView) currentView.findViewById(R.id.iv_gg_close);

		if (mImageViewMsgNotic != null) {
			mImageViewMsgNotic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mRelativeLayoutMsgNoticFromSetting != null){
						mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE); 
					}
					MessageManager.getInstance(StockDetailsActivity.this).setReaded(mStockMessagePTS,true);
				}
			});
		}
		if(mImageViewMsgNoticGG != null){
			mImageViewMsgNoticGG.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mRelativeLayoutMsgNoticFromGG != null){
						mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE); 
					}
					MessageManager.getInstance(StockDetailsActivity.this).setReaded(mStockMessageNotice,true);
				}
			});
		}	 
		
		getStockNoticMessage();

		StringBuffer topNotic = new StringBuffer();
		topNotic.append(mIntentStock.getName()).append("");
		topNotic.append("").append("");
		setTopText(new StringBuilder(String.valueOf(mIntentStock.getName())).append("(").append(mGcUtil.handleStokcCodePre(mIntentStock.getCode())).append(")").toString(), "交易中..");
		String marketStauesDes = "" + getMarketStaues(currentCode).getDes();
		if (mTextViewStockMarketStaues !=null) {
			mTextViewStockMarketStaues.setText(marketStauesDes);
		}
		
		// Every detail layout must contain the more, share, buy, sell and other-action buttons,
		// since they are used without null checks. The trade and phone buttons are optional.
		View mView = mViewPageMainViews.get(mViewPagerMain.getCurrentItem());
		mButtonMore = (Button) mView.findViewById(R.id.bt_more);
		mButtonShare = (Button) mView.findViewById(R.id.bt_share);
		mButtonBuy = (Button) mView.findViewById(R.id.bt_buy);
		mButtonShell = (Button) mView.findViewById(R.id.bt_shell);
		mButtonOtherAction = (Button) mView.findViewById(R.id.bt_onther_action);
		mTvToTrade = (ImageButton) mView.findViewById(R.id.tv_to_trade);
		mTvToPhone = (ImageButton) mView.findViewById(R.id.tv_to_phone);
		
		// The icon shows whether the stock is already in the cached my-stock list.
		if(myStockCodes.contains(currentCode)){
			mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null,   
	                null, getDrawableByAttr(R.attr.attr_market_more_bg), null);   
		}else{
			mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null,   
	                null, getDrawableByAttr(R.attr.attr_market_add_bg), null);  
		}
		
		mButtonMore.setOnClickListener(this);
		mButtonShare.setOnClickListener(this);
		mButtonBuy.setOnClickListener(this);
		mButtonShell.setOnClickListener(this);
		mButtonOtherAction.setOnClickListener(this);
		if (mTvToTrade != null) {
			mTvToTrade.setOnClickListener(this);
		}
		if (mTvToPhone != null) {
			mTvToPhone.setOnClickListener(this);
		}

		// Details are fetched here only for a single page or a window starting at item 0.
		if (mViewPageMainViews.size() == 1) {
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		} else if (currentIndex == 0) {
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		}
	}
	/**
	 * Resolves a drawable from the current theme attribute. The TypedArray must be recycled after
	 * reading.
	 */
	private Drawable getDrawableByAttr(int attrId){
		int[] attrs = new int[] { attrId };
		TypedArray ta = obtainStyledAttributes(attrs);
		Drawable drawableFromTheme = ta.getDrawable(0);
		ta.recycle();
		return drawableFromTheme;
	}

	/**
	 * Market type 0 shows the delay notice. Type 1 shows the real-time bar instead, and in other
	 * packages it turns into fixed, non-clickable text with no close button. Any other type hides
	 * both. Each view may be absent from the current layout.
	 */
	private void initDelayNotic() {
		switch (MarketUserManager.marketType) {
		case 0:
			if (mRlDelayNotic != null) {
				mRlDelayNotic.setVisibility(View.VISIBLE);
			}
			if (mRlGetRealMarket != null) {
				mRlGetRealMarket.setVisibility(View.GONE);
			}
			break;
		case 1:
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				if (mRlGetRealMarket != null) {
					mRlGetRealMarket.setVisibility(View.VISIBLE);
				}
				if (mRlDelayNotic != null) {
					mRlDelayNotic.setVisibility(View.GONE);
				}
			} else {
				if (mRlGetRealMarket != null) {
					mRlGetRealMarket.setVisibility(View.VISIBLE);
				}
				if (mRlDelayNotic != null) {
					mRlDelayNotic.setVisibility(View.GONE);
				}
				if (mImageViewDelayClose != null) {
					mImageViewDelayClose.setVisibility(View.GONE);
				}
				if (mTvGetRealMarket != null) {
					mTvGetRealMarket.setText("当前行情为BMP行情");
					mTvGetRealMarket.setClickable(false);
				}
			}
			break;
		default:
			if (mRlDelayNotic != null) {
				mRlDelayNotic.setVisibility(View.GONE);
			}
			if (mRlGetRealMarket != null) {
				mRlGetRealMarket.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Only one timer may run, so the old one is cancelled before a new one is made.
	 */
	private void refershTimer() {
		// 需要先判断倒计时是否存在 存在先停
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		String netType = Utils.getNetType(this);
		if ("wifi".equals(netType)) {
			// A rate of 0, or a hidden screen, leaves the new timer with nothing scheduled. Rates
			// are seconds: on wifi a rate of 5 runs first after 5000 ms and then every 5000 ms.
			if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
			}
		} else {
			// Off wifi the period is twice the delay, so a rate of 5 runs first after 5000 ms and
			// then every 10000 ms.
			if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Timer tasks check visibility through this flag, and refershTimer schedules nothing while
		// it is false.
		activityIsVisable = false;
		isFromOnCreate = false;
	}

	private void timerRefesh() {
		// This is true only when the status string is a prefix of "o". Any other market status
		// skips the timed refresh.
		if ("o".startsWith(getMarketStaues(currentCode).getStaues())) {
			getStockDetails(loginInfo.uid, currentCode,true);
		}
	}

	private boolean isFromOnCreate = false;

}
