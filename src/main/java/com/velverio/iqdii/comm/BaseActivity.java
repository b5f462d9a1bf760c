/*
 * Provides a base activity that shares setup, state and helpers with the screens built on it.
 * onCreate first sets up process-wide singletons held in static fields (application, preferences,
 * GCUtil), then a per-activity DataManager, image-loader options and a Weibo share API, and only
 * then picks the black or blue theme from the stored preference. Because those fields are static,
 * the first activity to run creates them and later ones reuse them. Work from other threads and
 * callbacks reaches the UI through mHandlerBase, whose message codes drive the login redirect,
 * Weibo binding, toasts and a status-bar notification.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.BaseInterface;
import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.MarketStatuesDes;
import com.velverio.iqdii.datamanager.bean.MarketStatus;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.NewSharePopWindow;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements ChangeTheme , BaseInterface,IWeiboHandler.Response,ShareHandler{

	public static final String CMNET = "cmnet";
	public static final String CMWAP = "cmwap";
	public static final String UNIWAP = "uniwap";
	public static final String UNINET = "uninet";
	public static final String CTNET = "ctnet";
	public static final String CTWAP = "ctwap";
	public static final String NET_3G = "3gnet";
	public static final String WAP_3G = "3gwap";
	protected Resources res;
	protected int currentTheme;
	protected int currentMarketStyle;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected DisplayImageOptions options1;
	public DataManager mDataManager;
	/**
	 * Static and created once by initSharePreference, so every activity reads the same preference
	 * helper; onCreate needs it before choosing the theme.
	 */
	public static SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Holds the reference that MarketUserManager.loginInfo had when this class was loaded; the
	 * handler reads user type, uid and login type from it.
	 */
	public static LoginInfo loginInfo = MarketUserManager.loginInfo;// 登录信息
	/**
	 * Latest raw status strings per market letter, static so every activity sees the most recent
	 * setMarketStaues result.
	 */
	private static String MarketStautesE = "";
	private static String MarketStautesC = "";
	private static String MarketStautesA = "";
	private static String MarketStautesB = "";
	private static String MarketStautesN = "";
	private static String MarketStautesEQ = "";
	private Dialog mDialogLoading;
	public static GCUtil mGcUtil;
	/**
	 * Static lists shared by all activities in the process, not per screen.
	 */
	public static ArrayList<String> mArrayListMyStock = new ArrayList<String>();
	public static ArrayList<String> mArrayListMyChannelSubscription = new ArrayList<String>();
	public static ArrayList<String> mArrayListMyStockNotic = new ArrayList<String>();
	public static boolean shareFlag = true;
	public static QueryDataMgr mQueryDataMgr;
	public static BaseApplaction mBaseApplaction;
	public boolean showToastFlag = true;
	protected IWeiboShareAPI weiboAPI;
	/**
	 * Pool of pre-inflated detail views that initViewsss fills and getView drains from the front.
	 */
	private ArrayList<View> hs = new ArrayList<View>();
	/**
	 * Set to false on the first initUmsdk call; stays false for the rest of the process because it
	 * is static.
	 */
	private static boolean isFirstAppkeySet = true;
	private NotificationManager notificationManager;
	private Notification notification;

	public static final int TYPE_NET_WORK_DISABLED = 0;
	public static final int TYPE_WIFI = 4;

	/**
	 * Runs the market status refresh on a new thread so the network request does not block the UI
	 * thread; the request parameters come from the application's common params.
	 */
	public void getMarketStauts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mDataManager.refreshMarketStatues(new ReqParams(getParams_2()));
			}
		}).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//UM sdk
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			initUmsdk();
		}
		// 取消Toast通知
		Utils.cancleTost();
		// initComm must come before the theme check, because it creates mSharePreferenceUtil,
		// which the check below reads.
		initComm();// 初始化操作
		// 设置主题样式
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			setTheme(R.style.black_theme);
		} else {
			setTheme(R.style.blue_theme);

		}
		res = getResources();
	}

	@Override
	protected void onResume() {
		// 取消Toast通知
		Utils.cancleTost();
		// Marks the screen as visible again; onPause clears this flag.
		showToastFlag = true;
		super.onResume();
		//UM sdk
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onResume(this);
		}
		
		// Queues message 1 on mHandlerBase, which binds a Weibo login if the user is logged in.
		initShareWB();
		Log.i("IQDII", getClass().getName());
	}

	private void initShareWB() {
		new Handler().postAtTime(new Runnable() {

			@Override
			public void run() {
				mHandlerBase.sendEmptyMessage(1);
			}
		}, 1000);

	}

	@SuppressLint("InflateParams")
	public void initViewsss() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));
		hs.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a,
				null));

	}

	/**
	 * Removes and returns the first pooled view; initViewsss must have run and left views in the
	 * pool, since removing from an empty ArrayList throws IndexOutOfBoundsException.
	 */
	public View getView() {
		View v = hs.remove(0);
		return v;

	}

	/**
	 * Order matters: the application and preferences are set up before the data manager, image
	 * options and market style, which depend on them. Singletons are created only when null, so
	 * repeat calls keep existing instances.
	 */
	private void initComm() {
		initApplaction();// 初始化全局变量
		initSharePreference();// 初始化偏好设置
		initStockDataManager();// 初始化数据管理器
		initImageLoaderOptions();
		// Re-initializes the global image loader on each activity creation, using the library's
		// default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initCurrentMarketStyle();// 初始化市场风格
		getWindow().setBackgroundDrawableResource(R.drawable.rect_line);// 设置窗口背景
		initGCUtil();
		// The Weibo API object is per activity and built from the app id string resource.
		if (weiboAPI == null) {
			weiboAPI = WeiboShareSDK.createWeiboAPI(this, getResources()
					.getString(R.string.weibo_appid));
		}
	}

	private void initGCUtil() {
		if (mGcUtil == null) {
			mGcUtil = new GCUtil(getApplication());
		}
	}

	protected BaseApplaction getBaseApplaction() {
		// Casts on each call; the application class must be BaseApplaction or this throws
		// ClassCastException.
		return (BaseApplaction) getApplication();
	}

	private void initCurrentMarketStyle() {
		currentMarketStyle = mSharePreferenceUtil.getCurrentMarketStyle();
	}

	/**
	 * Chooses placeholder images by theme: theme 1 uses the blank_ drawables, others the list_
	 * drawables. options scales images EXACTLY, and options1 uses the big placeholders with the
	 * default scale type. Both are built only while null, so a later theme change does not rebuild
	 * them for this instance.
	 */
	protected void initImageLoaderOptions() {
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			if (options == null) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								R.drawable.blank_list_default_image)
						.showImageForEmptyUri(
								R.drawable.blank_list_default_image)
						.showImageOnFail(R.drawable.blank_list_default_image)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.build();
			}
			if (options1 == null) {
				options1 = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								R.drawable.blank_list_default_image_big)
						.showImageForEmptyUri(
								R.drawable.blank_list_default_image_big)
						.showImageOnFail(R.drawable.blank_list_default_image_big)
						.cacheInMemory(true).cacheOnDisc(true).build();
			}
		} else {
			if (options == null) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.list_default_image)
						.showImageForEmptyUri(R.drawable.list_default_image)
						.showImageOnFail(R.drawable.list_default_image)
						.cacheInMemory(true).cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();
			}
			if (options1 == null) {
				options1 = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.list_default_image_big)
						.showImageForEmptyUri(
								R.drawable.list_default_image_big)
						.showImageOnFail(R.drawable.list_default_image_big)
						.cacheInMemory(true).cacheOnDisc(true).build();
			}
		}

	}

	@Override
	public void changeTheme() {
	}

	@Override
	protected void onPause() {
		// Cleared so code checking showToastFlag can skip toasts while the screen is paused; user
		// info is saved on every pause.
		showToastFlag = false;
		MarketUserManager.saveMarketUserInfo(BaseActivity.this);
		super.onPause();
		//UM sdk
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPause(this);
		}
		
	}

	/**
	 * Maps the suffix of the stored icon name to a bundled avatar. For example "avatar_icon7"
	 * gives icon7, while null, an unknown suffix or "icon11" falls back to icon1. "icon10" does
	 * not end in "icon1", so it reaches its own branch.
	 */
	public Drawable getHeadIconDrawable() {
		String incon = loginInfo.userIcon;
		if (incon == null)
			return getResources().getDrawable(R.drawable.icon1);
		if (incon.endsWith("icon1")) {
			return getResources().getDrawable(R.drawable.icon1);
		} else if (incon.endsWith("icon2")) {
			return getResources().getDrawable(R.drawable.icon2);

		} else if (incon.endsWith("icon3")) {
			return getResources().getDrawable(R.drawable.icon3);

		} else if (incon.endsWith("icon4")) {
			return getResources().getDrawable(R.drawable.icon4);

		} else if (incon.endsWith("icon5")) {
			return getResources().getDrawable(R.drawable.icon5);

		} else if (incon.endsWith("icon6")) {
			return getResources().getDrawable(R.drawable.icon6);

		} else if (incon.endsWith("icon7")) {
			return getResources().getDrawable(R.drawable.icon7);

		} else if (incon.endsWith("icon8")) {
			return getResources().getDrawable(R.drawable.icon8);

		} else if (incon.endsWith("icon9")) {
			return getResources().getDrawable(R.drawable.icon9);

		} else if (incon.endsWith("icon10")) {
			return getResources().getDrawable(R.drawable.icon10);
		} else {
			return getResources().getDrawable(R.drawable.icon1);
		}

	}

	@Override
	public void setMarketStaues(MarketStatus marketStatus) {
		if (marketStatus != null) {
			MarketStautesE = marketStatus.getE();
			MarketStautesA = marketStatus.getA();
			MarketStautesB = marketStatus.getB();
			MarketStautesN = marketStatus.getN();
			MarketStautesC = marketStatus.getC();
			MarketStautesEQ = marketStatus.getEQ();
		}

	}

	/**
	 * 解析股票市场状态
	 * 
	 * @param code
	 */
	public MarketStatuesDes getMarketStaues(String code) {
		// Starts with empty status and description, so a null code or an unmatched prefix returns
		// empty strings rather than null.
		MarketStatuesDes mMarketStatuesDes = new MarketStatuesDes();
		mMarketStatuesDes.setDes("");
		mMarketStatuesDes.setStaues("");
		if (code != null) {
			if (code.startsWith("E")) {
				mMarketStatuesDes.setStaues(GCUtil
						.initMarketStatues(MarketStautesE));
				mMarketStatuesDes.setDes(GCUtil
						.initMarketStatuesDes(MarketStautesE));
			}
			// A code such as "B600" reads the A-market string, because A and B share one status.
			// Only the E, A/B and N prefixes are checked here.
			if (code.startsWith("A") || code.startsWith("B")) {// A和B使用的是同一个市场状态，合成一个
				mMarketStatuesDes.setStaues(GCUtil
						.initMarketStatues(MarketStautesA));
				mMarketStatuesDes.setDes(GCUtil
						.initMarketStatuesDes(MarketStautesA));

			}

			if (code.startsWith("N")) {
				mMarketStatuesDes.setStaues(GCUtil
						.initMarketStatues(MarketStautesN));
				mMarketStatuesDes.setDes(GCUtil
						.initMarketStatuesDes(MarketStautesN));
			}
		}
		return mMarketStatuesDes;
	}

	protected void showDialogLoading() {
		// Each call builds a new dialog and replaces the field, so closeDialogLoading can reach
		// only the most recent one.
		mDialogLoading = new Dialog(this, R.style.MyDialog);
		mDialogLoading.setContentView(R.layout.ly_comm_dialog);
		mDialogLoading.show();
	}

	protected void closeDialogLoading() {
		// Skips dismissal while the activity is finishing, and any exception from dismiss is
		// swallowed.
		if (mDialogLoading != null && !BaseActivity.this.isFinishing()) {
			if (mDialogLoading.isShowing()) {
				try {
					mDialogLoading.dismiss();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * True when the market style stored in preferences differs from the one read at creation.
	 */
	protected boolean checkMarketStyleIsChange() {
		if (currentMarketStyle != mSharePreferenceUtil.getCurrentMarketStyle()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the currentTheme field with the stored theme; this class never assigns
	 * currentTheme, so it keeps the value a subclass gave it, or 0 by default.
	 */
	protected boolean checkThemeIsChange() {
		if (currentTheme != mSharePreferenceUtil.getCurrentTheme()) {
			return true;
		} else {
			return false;
		}
	}

	private void initSharePreference() {
		if (mSharePreferenceUtil == null) {
			mSharePreferenceUtil = new SharePreferenceUtil(this);
		}
	}

	private void initApplaction() {
		if (mBaseApplaction == null) {
			mBaseApplaction = (BaseApplaction) getApplication();
		}
	}

	private void initStockDataManager() {
		if (mDataManager == null) {
			// The activity is passed both as context and as the BaseInterface implementation the
			// manager is built with.
			mDataManager = new DataManager(this, this);
		}

	}

	/**
	 * Builds request parameters through the application object, using this activity as context.
	 */
	public CommonParams getParams_2() {
		return ((BaseApplaction) this.getApplication())
				.getCommonParams(this);
	}

	/**
	 * 通知 无权限跳转到登录界面
	 */
	@Override
	public void goToJYBLoginActivity() {
		// Sends message 0 to the handler, which may open a login screen.
		mHandlerBase.sendEmptyMessage(0);
	}

	// 获取屏幕尺寸
	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	// 获取屏幕宽度
	public int getW() {
		return getDisplayMetrics().widthPixels;
	}

	// 获取屏幕高度
	public int getH() {
		return getDisplayMetrics().heightPixels;

	}

	/**
	 * 用于通知JYB登录的状态
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandlerBase = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Reads the top activity of the current task so the redirect is skipped when the
				// login screen is already in front.
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
						.getRunningTasks(1);
				ComponentName cn = runningTaskInfos.get(0).topActivity;
				String activityName = cn.getClassName();
				// The redirect happens only when the first-time flag is false.
				boolean flag = mSharePreferenceUtil.isFristTime();
				if (!flag) {
					if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
						if (!"com.velverio.iqdii.wxapi.WXEntryActivity".equals(activityName)) {
							Intent mIntent = new Intent();
							mIntent.putExtra("what", 1);
							mIntent.setClass(BaseActivity.this, WXEntryActivity.class);
							mIntent.putExtra("flag", "1");
							// Login info is reset before the login screen opens, with extra flag
							// "1" passed to it.
							MarketUserManager.loginInfo.init();
							startActivity(mIntent);
							overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
						}
					} else {
						if (!TraderHelpUtil.tradeLoginFreeActivity.equals(activityName)) {
							Intent mIntent = new Intent();
							try {
								// The login class is resolved by name; if that fails the exception
								// is ignored and the intent is started without a target class.
								mIntent.setClass(BaseActivity.this,TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
							} catch (Exception e) {
							}
							mIntent.putExtra("flag", "1");
							MarketUserManager.loginInfo.init();
							startActivity(mIntent);
							overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
						}
					}
				}
				break;
			case 1:
				// 绑定微博用户
				if ("loged".equals(loginInfo.userType)
						&& mSharePreferenceUtil.needShareWB()) {
					// Saves the uid of the last logged-in user before any Weibo binding.
					mSharePreferenceUtil.setLogeUID(loginInfo.uid);// 最后一个登录UID保存
					if ("wb".equals(loginInfo.loginType)) {// 微博绑定本地
						weiboAPI.registerApp();
						// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
						// 需要调用 handleWeiboResponse 来接收微博客户端返回的数据。
						// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
						// 失败返回 false，不调用上述回调
						weiboAPI.handleWeiboResponse(getIntent(),
								BaseActivity.this);
					}
				}
				break;
			case 3:
				// Shows the string under key "v"; 1 is passed as the toast duration.
				String v = msg.getData().getString("v");
				Toast.makeText(BaseActivity.this, v, 1).show();
				break;
			case 4:
				String notic = msg.getData().getString("notice");
				// The manager is stored in a field that case 5 relies on, so message 5 must follow
				// a message 4 on the same activity.
				notificationManager = (NotificationManager) getSystemService(BaseActivity.NOTIFICATION_SERVICE);
				notification = new Notification(R.drawable.icon, "" + notic,
						System.currentTimeMillis());
				PendingIntent contentIntent = PendingIntent.getActivity(
						BaseActivity.this, 0, new Intent(), 0);
				notification.setLatestEventInfo(BaseActivity.this, null, null,
						contentIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Posted with id 123 and FLAG_AUTO_CANCEL, so tapping removes it; case 5 cancels
				// the same id.
				notificationManager.notify(123, notification);
				break;
			case 5:
				notificationManager.cancel(123);
				break;
			}
		};
	};

	@Override
	public void onResponse(BaseResponse arg0) {

	}

	/**
	 * 长按view触发分享
	 * 
	 * @param view
	 */
	protected void setLongClickShareView(View view) {
		// Returns false, so the long click is not reported as consumed.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				shareAll();
				return false;
			}
		});
	}

	/**
	 * Ready-made listener with the same share behaviour as setLongClickShareView, for views
	 * assigned directly.
	 */
	public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			shareAll();
			return false;
		}
	};

	protected void shareAll() {
		// Captures the current window as a bitmap and passes it, with fixed share text under key
		// "sharetxt", to the share popup anchored on the content view.
		Bitmap bitmap = Utils.screenCapture(getWindow().getDecorView());
		String text = "我想说...http://share.example/APP 来自@示例应用";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bitmap", bitmap);
		map.put("sharetxt", text);
		if (getWindow().getDecorView() != null) {
			new NewSharePopWindow(BaseActivity.this, getWindow().getDecorView()
					.findViewById(android.R.id.content), weiboAPI, map,
					NewSharePopWindow.From_COMM, BaseActivity.this).share();
		}
	}

	@Override
	public void shareToFB(Bitmap bitmap) {
		
	}

	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * The image view's drawable must be a BitmapDrawable, otherwise the cast throws
	 * ClassCastException.
	 */
	private ImageObject getImageObj(ImageView mImage) {
		ImageObject imageObject = new ImageObject();
		BitmapDrawable bitmapDrawable = (BitmapDrawable) mImage.getDrawable();
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}
	
	/**
	 * Returns true as soon as any network reports the CONNECTED state; a missing manager or empty
	 * list yields false.
	 */
	public boolean isNetworkAvailable(Activity activity)  
    {  
        Context context = activity.getApplicationContext();  
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivityManager == null)  
        {  
            return false;  
        }  
        else  
        {  
            // 获取NetworkInfo对象  
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
  
            if (networkInfo != null && networkInfo.length > 0)  
            {  
                for (int i = 0; i < networkInfo.length; i++)  
                {  
                    // 判断当前网络状态是否为连接状态  
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)  
                    {  
                        return true;  
                    }  
                }  
            }  
        }  
        return false;  
    }
	
	/**
	 * Sets a 30-second session continuation window, turns off automatic activity duration
	 * tracking, fetches online config, enables encrypted analytics and changes the update-check
	 * setting.
	 */
	private void initUmsdk() {
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (isFirstAppkeySet) {
				isFirstAppkeySet = false;
			}
			MobclickAgent.setSessionContinueMillis(30000);
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.updateOnlineConfig(this);
			AnalyticsConfig.enableEncrypt(true);
			UmengUpdateAgent.setUpdateCheckConfig(false);
		}
	}
	
	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo(Context context) {
		// Builds JSON with "mac" and "device_id". The device id falls back from the telephony id
		// to the MAC, then to ANDROID_ID. Any exception, such as a null manager, makes the method
		// return null.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the first line of the wlan0 address through a shell command and trims it. If that
	 * gives nothing, it reads the eth0 file and keeps the first 17 characters in upper case, the
	 * length of a colon-separated MAC. Returns an empty string if both fail.
	 */
	public static String getMacAddress() {
		String macAddress = "";
        String str = "";
		try {
       		Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                	macAddress = str.trim();// 去空格
                    break;
                }
            }
		} catch (Exception ex) {
        	ex.printStackTrace();
        }
       
        if (macAddress == null || "".equals(macAddress)) {
            try {
				macAddress = loadFileAsString("/sys/class/net/eth0/address")
				        .toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return macAddress; 
	}
	
	public static String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String fileContent = loadReaderAsString(reader);
        reader.close();
        return fileContent;
    }
	
	public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads 4096-char chunks until read returns -1, so a zero-length read keeps looping and an
        // empty source returns an empty string.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

	/**
	 * 监听返回键
	 */

	private long exitTime = 0;
	/**
	 * Double-press back to leave, with exitTime the time of the last prompt. Starting from 0, a
	 * press at 10000 ms shows the prompt and stores 10000. A press at 11500 (1500 ms later) sends
	 * the user to the home screen, but one at 13000 prompts again. Other keys and key-up go to
	 * super.onKeyDown; back presses return true.
	 */
	public boolean backKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing loading dialog before destruction; failures are ignored.
		if (mDialogLoading != null && mDialogLoading.isShowing())
		{
			try
			{
				mDialogLoading.dismiss();
			}
			catch (Exception e)
			{

			}
		}
		
		Log.e("", "--------------" + getClass() + " onDestroy()!");
		super.onDestroy();
	}
}
