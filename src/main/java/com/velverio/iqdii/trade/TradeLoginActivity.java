/*
 * Runs the trade entry screen, a two-page ViewPager: page 0 lists simulation matches fetched in
 * the background, and page 1 lists brokers for real trading. The tab buttons and page swipes both
 * set the shared TraderHelpUtil.view_page_index. That value later picks the tab colours, the cache
 * file that is written and what a successful login leads to. loginSimulation logs in on a worker
 * thread and reports to mHandler with message 0 on success, or 1 with the error details in a
 * Bundle. Picking a broker launches its installed app, opens a download page, or shows a
 * disclaimer screen first.
 */
package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.ResTradeMatch;
import com.velverio.iqdii.trade.fzjk.TradeGameAdapter;
import com.velverio.iqdii.trade.fzjk.TradeMatch;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.view.MyGridView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeLoginActivity extends TradeBaseActivity {
	private ViewPager mViewPagerTrade;
	/**
	 * Pages in ViewPager order: index 0 is the simulation match list and index 1 is the
	 * real-broker selection view, as filled by initViewPage.
	 */
	private List<View> mlistViewsForViewPage;

	/* 真实交易 */
	private EditText mRealUserName;
	private EditText mRealPassword;

	private Button mButtonRealTrade;
	private Button mButtonImitationTrade;
	private SsoHandler mSsoHandler;
	private ImageView mBrokerIcon;
	private Dialog mDialogLoading;
	private RelativeLayout mTopBarBg;
	private String current_name;
	private String app_id_qq;
	/**
	 * Shared across all instances because it is static.
	 */
	private static String serverName = "";

	private ListView mLvTradeGame;
	/**
	 * Backing list for the match adapter. The background fetch replaces it with a new list, so
	 * later setData calls pass the fetched data.
	 */
	private ArrayList<TradeMatch> datas = new ArrayList<TradeMatch>();
	private TradeGameAdapter adapter;

	private TextView mServerName;
	private String mEditTextUserNameValue = "";
	private String mEditTextPasswordValue = "";
	private boolean isSimulationSelect = false;
	private boolean isRealSelect = false;
	InputMethodManager imm;

	private MyGridView Real_Grid;
	private LinearLayout GTJ_real;
	private SharedPreferences pref;
	/**
	 * Static, so it survives between instances. When true, onResume puts current_name back into
	 * mRealUserName; the disclaimer confirm clears it.
	 */
	private static boolean Flag = false;

	/**
	 * A nonzero stored "pageIndex" overrides the static page index, so a stored 1 reopens the
	 * real-broker page. A stored 0 leaves whatever value the static field already holds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_login);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		int index = pref.getInt("pageIndex", 0);
		if(index != 0){
			TraderHelpUtil.view_page_index =index;
		}
		
		TraderHelpUtil.IS_UAT = res.getBoolean(R.bool.is_uat);
		init();
		mBaseApplaction.removeTradeActivity(this);
		TraderHelpUtil.applicationPackageName = getApplication().getPackageName();
		// Views must be bound before onResume, whose setListeners and button colouring use them.
		findViews();
		imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		((BaseApplaction)getApplication()).addChangeThemeActivity(this);
		
		setLongClickShareView(mTopBarBg);
	}

	@Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the pager, its adapter and the match fetch are rebuilt each
        // time the screen returns.
        initData();
		setListeners();
		// On page 0 the simulation broker key and prefix are written to their files and read back,
		// so currBrokerPrefix matches what was stored. Page 1 reads the real broker prefix
		// instead.
		if (TraderHelpUtil.view_page_index==0) {
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, "TSCI", TraderHelpUtil.BROKER_KEY);
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, "tsci_", TraderHelpUtil.BROKER_PREFIX);
			TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivity.this, TraderHelpUtil.BROKER_PREFIX);
			// On page 0 the real-trade button text is white and the imitation button is grey. The
			// else branch swaps the two colours.
			mButtonRealTrade.setTextColor(res.getColor(R.color.white));
			mButtonImitationTrade.setTextColor(res.getColor(R.color.market_grey));
		} else{
			TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivity.this, TraderHelpUtil.REAL_BROKER_PREFIX);
			mButtonRealTrade.setTextColor(res.getColor(R.color.market_grey));
			mButtonImitationTrade.setTextColor(res.getColor(R.color.white));
		}

		if((Flag == true)){
			if((current_name != null) && (mRealUserName != null)){
				mRealUserName.setText(current_name);
			}
		}

		((BaseApplaction) this.getApplication()).flagTradeHadStart = true;
		// Checked right after the flag is set to true just above.
		if(!(((BaseApplaction) this.getApplication()).flagTradeHadStart)){
			changeTheme();
		}
	}

	private void findViews() {
		mTopBarBg = (RelativeLayout) this.findViewById(R.id.rl_trade_top);

		mButtonRealTrade = (Button) this.findViewById(R.id.bt_real_trade);
		mButtonImitationTrade = (Button) this.findViewById(R.id.bt_imitation_trade);
		mViewPagerTrade = (ViewPager) findViewById(R.id.vPager);
	}

	private void setListeners() {
		mButtonRealTrade.setOnClickListener(this);
		mButtonImitationTrade.setOnClickListener(this);
	}

	/**
	 * A login state other than 0 resets the account flags to 0 and 100 before the broker tables
	 * are loaded again.
	 */
	private void initData() {
		if(TraderHelpUtil.tradeLoginState != 0){
			TraderHelpUtil.AccountFlag = 0;
			TraderHelpUtil.AccountIndexFlag = 100;
		}
		
		// Broker keys and names are looked up by resource name through getResourcesID rather than
		// by fixed R ids.
		TradeConstant.brokerKeys = res.getStringArray(TraderHelpUtil.getResourcesID(res, "brokers", "array"));
		TradeConstant.brokerNames = res.getStringArray(TraderHelpUtil.getResourcesID(res, "names", "array"));
		
		TradeConstant.brokerAbbrs = res.getStringArray(R.array.broker_abbrs);

		// Each key gives a drawable named from the lower-cased key plus "_icon", so key "GFS"
		// looks up "gfs_icon". The same id is appended to both icon lists.
		for (CharSequence key : TradeConstant.brokerKeys) {
			TradeConstant.brokerIcons.add(TraderHelpUtil.getResourcesID(res, key.toString().toLowerCase() + "_icon", "drawable"));
			TradeConstant.brokerSmallIcons.add(TraderHelpUtil.getResourcesID(res, key.toString().toLowerCase() + "_icon", "drawable"));
		}
		
		// Prepares the error text table that ErrDialog uses in mHandler's failure branch.
		ErrDialog.initErrorMap(1);

		initQueryDataManager(TradeLoginActivity.this);
		initViewPage();

		// The listener keeps view_page_index and the tab colours in step when the user swipes
		// between pages.
		mViewPagerTrade.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initViewPage() {
		mlistViewsForViewPage = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Inflated without a parent; TradeViewPageAdapter adds it to the pager when page 0 is
		// created.
		View simulationView = mInflater.inflate(R.layout.ly_trade_simulation_two, null);

		adapter = new TradeGameAdapter(TradeLoginActivity.this, datas);
		mLvTradeGame = (ListView) simulationView.findViewById(R.id.lv_match_container);
		mLvTradeGame.setAdapter(adapter);
		mlistViewsForViewPage.add(simulationView);

		// Fetches the match list off the main thread. A progress dialog shows until onPostExecute,
		// which dismisses it whether or not data arrived.
		new AsyncTask<Void, Void, ResTradeMatch>() {
			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				// Versions above 11 get the holo-dark dialog theme; older ones get the default
				// theme. Both hide the title.
				if(Build.VERSION.SDK_INT > 11) {
					dialog = new ProgressDialog(TradeLoginActivity.this, ProgressDialog.THEME_HOLO_DARK);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}else 	{
					dialog = new ProgressDialog(TradeLoginActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				dialog.setCancelable(true);
				dialog.setMessage("正在更新数据中...");
				dialog.show();
			}
		@Override
		protected ResTradeMatch doInBackground(Void... params) {
			ResTradeMatch msg = mDataManager.getMatchDataListByArg();
			return msg;
		}
		@Override
		protected void onPostExecute(ResTradeMatch result) {
			dialog.dismiss();
			// Only result "1" with a non-null data list replaces datas. Any other response leaves
			// the current list in the adapter.
			if (result != null && result.result.equals("1")) {
				if (result.data != null && result.data.list != null) {
					datas = result.data.list;
					if (adapter != null) {
						adapter.setData(datas);
					}
				}
			}
		}
		}.execute();

		mlistViewsForViewPage.add(mInflater.inflate(R.layout.ly_trade_real_select, null));

		// The page is set only after both views are in the list, so an index of 0 or 1 is a valid
		// page.
		mViewPagerTrade.setAdapter(new TradeViewPageAdapter(mlistViewsForViewPage));
		mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return backKeyDown(keyCode, event);
	}

	/**
	 * Hands the prepared page views to the ViewPager. Page 1 is also wired to its broker grid and
	 * the separate GTJ entry when it is created.
	 */
	public class TradeViewPageAdapter extends PagerAdapter {
		public List<View> mListViews;

		// 构造函数，初始化界面数组
		public TradeViewPageAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		// 销毁对应位置的界面
		@Override
		public void destroyItem(View view, int position, Object obj) {
			((ViewPager) view).removeView(mListViews.get(position));
		}

		// 填充view
		@Override
		public Object instantiateItem(View view, int count) {
			// Only positions 0 to 2 are added. With the two views built in initViewPage, count%3
			// is the same as count.
			if (count < 3) {
				((ViewPager) view).addView(mListViews.get(count % 3), 0);
			}
			
			if(count == 0){
				adapter.setData(datas);
			}

			// Page 1 views are bound through the activity's findViewById. This works because the
			// page view was just added to the pager, which is part of the activity layout.
			if (count == 1) {
				getRealView();
				ArrayList<HashMap<String, Object>> brokerItem = new ArrayList<HashMap<String, Object>>();
				// Starts at 1, so broker key 0 is left out of the grid. Grid position p therefore
				// stands for key p+1.
				for (int i = 1;i < TradeConstant.brokerKeys.length;i++) {
					HashMap<String, Object> map;
					map = new HashMap<String, Object>();
					map.put("ItemImage", TradeConstant.brokerIcons.get(i));
					map.put("ItemText", TradeConstant.brokerNames[i]);
					brokerItem.add(map);
				}

				SimpleAdapter saImageItems = new SimpleAdapter(TradeLoginActivity.this, brokerItem, R.layout.
						ly_trade_real_select_item, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.trade_real_select_image,
								R.id.trade_real_select_text });

				Real_Grid.setAdapter(saImageItems);
				Real_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(TradeLoginActivity.this);
						mPreferenceUtil.getHasReadDisclaimer();
						// Grid position 0 becomes broker_index 1 and brokerKeys[1], matching the
						// offset used to build the grid.
						TradeConstant.broker_index = position + 1;
						TraderHelpUtil.currBrokerKey = TradeConstant.brokerKeys[position + 1].toString();
						// An installed broker app is found by "com.fennoto." plus the lower-cased
						// key, e.g. "GFS" gives "com.fennoto.gfs". If it is present it is launched;
						// otherwise its download page is opened.
						String packageName = "com.fennoto."+TraderHelpUtil.currBrokerKey.toLowerCase();
						Boolean b = isPackageExisted(packageName);
						if (b){
							Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
							startActivity(launchIntent);
						}else {
							// Keys not matched in the chain below leave url as an empty string.
							String url = "";
							if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
								url = "https://download.example/gtjweb/download/SMX_for_GTJ.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("GFS")){
								url = "https://download.example/app_update/android/GFS/gfs.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("CSS")){
								url = "https://download.example/app_update/android/css/css.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("PAS")){
								url = "https://download.example/pasweb/SMX_for_PAS.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("GDS")){
								url = "https://download.example/app_update/android/GDS/gds.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("CJS")){
								url = "https://download.example/app_update/android/cjs/cjs.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("CTS")){
								url = "https://download.example/app_update/android/cts/cts.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("ECG")){
								url = "https://download.example/app_update/android/ECG/ecg.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("QLI")){
								url = "https://download.example/app_update/android/qli/qli.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("GKS")){
								url = "https://download.example/app_update/android/gks/gks.apk";
							}else if(TraderHelpUtil.currBrokerKey.equals("IND")){
								url = "https://download.example/app_update/android/ind/ind.apk";
							}
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
					}
				});
				
			}

			// Reapplies the theme each time a page is created, because page 1 views only become
			// non-null after getRealView.
			changeTheme();
			return mListViews.get(count % 3);
		}

		/**
		 * getPackageInfo throws NameNotFoundException for a package that is not installed. The
		 * flag then stays false.
		 */
		public boolean isPackageExisted(String targetPackage){
			PackageManager packageManager = getPackageManager();
			boolean isExist = false;
			try {
				packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
				isExist = true;
			} catch (PackageManager.NameNotFoundException e) { }
			return isExist;
		}

		// 返回UI界面数量
		@Override
		public int getCount() {
			// Two pages, the size of the list built in initViewPage.
			return mListViews.size();
		}

		// 结束初始化动作
		@Override
		public void finishUpdate(View view) {
		}

		// 开始初始化动作
		@Override
		public void startUpdate(View view) {
		}

		// 判断界面是否由对象产生
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself, so the view and its key object are the
			// same reference.
			return view == obj;
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the pager keeps no adapter state to restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg1, ClassLoader arg2) {
		}
		
		
		/**
		 * Binds the page 1 widgets into activity fields, fills the broker count label and sets the
		 * click handler for the separate GTJ entry.
		 */
		private void getRealView(){

			mTextViewHKUSCount = (TextView) findViewById(R.id.tv_hk_us_cout);
			mTextViewHKCount = (TextView) findViewById(R.id.tv_hk_count);
			GTJ_real = (LinearLayout)findViewById(R.id.gtj_real);
			Real_Grid = (MyGridView)findViewById(R.id.trade_real_grid);
			mRealSelectBG = (ScrollView)findViewById(R.id.trade_real_select_bg);
			mRealSelectLayout = (LinearLayout) findViewById(R.id.trade_real_select_ll_layout);
			mCodeLine = (RelativeLayout) findViewById(R.id.trade_real_select_line);
			mCodeLine2 = (RelativeLayout) findViewById(R.id.trade_real_select_line_two);

			if(TradeConstant.brokerKeys != null){
				// The count leaves out key 0, as the grid does. For example, 12 keys show
				// "(共11)个".
				int size = TradeConstant.brokerKeys.length-1;
				mTextViewHKCount.setText("(共"+size+")个");
			}

			GTJ_real.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(TradeLoginActivity.this);
					// The stored disclaimer record is matched by substring against the broker key.
					String hasRead= mPreferenceUtil.getHasReadDisclaimer();
					TradeConstant.broker_index = 0;
					TraderHelpUtil.currBrokerKey = "GTJ";
					if (hasRead.contains(TraderHelpUtil.currBrokerKey)){
						// When the disclaimer was already accepted, the key is saved to the real
						// broker key file and the page index to preferences. onCreate then reopens
						// this page before the real login screen starts.
						FileReadAndWrite.writeFiles(TradeLoginActivity.this, TraderHelpUtil.currBrokerKey, TraderHelpUtil.REAL_BROKER_KEY);
						pref.edit().putInt("pageIndex", TraderHelpUtil.view_page_index).commit();
						Intent intent = new Intent(TradeLoginActivity.this, TradeRealLogin.class);
						startActivity(intent);
					}else {
						// Without accepted terms the user goes to the disclaimer screen instead of
						// the login.
						Intent intent = new Intent(TradeLoginActivity.this, DisclaimerToLogin.class);
						startActivity(intent);
					}
				}
			});

		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Swiping does the same as tapping a tab button: it sets the shared page index,
			// rebuilds the query data manager and swaps the tab colours.
			switch(arg0){
			case 0:
				TraderHelpUtil.view_page_index = 0;
				initQueryDataManager(TradeLoginActivity.this);
				mButtonRealTrade.setTextColor(res.getColor(R.color.white));
				mButtonImitationTrade.setTextColor(res.getColor(R.color.market_grey));
				break;
			case 1:
				TraderHelpUtil.view_page_index = 1;
				initQueryDataManager(TradeLoginActivity.this);
				mButtonRealTrade.setTextColor(res.getColor(R.color.market_grey));
				mButtonImitationTrade.setTextColor(res.getColor(R.color.white));
				break;
			}
			// Uses the same theme colours as changeTheme for the page 1 views. Theme 1 is dark and
			// any other value gets the light colours. Null checks cover page 1 views not yet
			// created.
			if(mSharePreferenceUtil.getCurrentTheme() ==1){
				if(mRealSelectBG != null){
					mRealSelectBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
				}
				if(mRealSelectLayout != null){
					mRealSelectLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
				}
				if(mCodeLine != null){
					mCodeLine.setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
				}
				if(mCodeLine2 != null){
					mCodeLine2.setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
				}
				
			}else{
				if(mRealSelectBG != null){
					mRealSelectBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
				}
				if(mRealSelectLayout != null){
					mRealSelectLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
				}
				if(mCodeLine != null){
					mCodeLine.setBackgroundColor(res.getColor(R.color.comm_top_tab_backgroud_blank_style));
				}
				if(mCodeLine2 != null){
					mCodeLine2.setBackgroundColor(res.getColor(R.color.comm_top_tab_backgroud_blank_style));
				}
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that no view handles hides the soft keyboard if a focused view still has a
		// window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) { 
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void showDisclaimerDialog() {
		// The message resource name is currBrokerPrefix plus "disclaimer_text", so prefix "tsci_"
		// looks up "tsci_disclaimer_text".
		new AlertDialog.Builder(TradeLoginActivity.this)
		.setTitle(R.string.disclaimer)
		.setMessage(res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerPrefix+"disclaimer_text", "string")))
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// dialog按键事件监听
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 按下BUTTON_BACK键
				boolean flag = false;
				// Back closes the dialog and returns true so the key is consumed. Other keys pass
				// through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					flag = true;
				}
				return flag;
			}
		})
		.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Accepting marks the user as logged in, keeps the typed user name in current_name
				// and opens the holdings screen with the stored login result.
				dialog.dismiss();
				TraderHelpUtil.isLogout = false;
				TraderHelpUtil.tradeLoginState = 0;
				TraderHelpUtil.isTradePressed = true;
				Flag = false;
				current_name = mEditTextUserNameValue;
				Intent mIntent = new Intent();
				mIntent.setClass(TradeLoginActivity.this, HoldingActivity.class);
				startActivity(mIntent);
				setmLoginRes(mLoginRes);
			}
		}).show();
	}

	/*
	 * 将状态信息存入缓存文件
	 * 
	 * @param status 要保存的信息 的拼接
	 */
	private void saveStatusToFile(String status) {
		// Page 0 writes to "local_data" and page 1 writes to "local_data_real", so simulation and
		// real status never share a file.
		if (TraderHelpUtil.view_page_index == 0) {
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, status, "local_data");
		} else {
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, status, "local_data_real");
		}
	}

	/**
	 * Written by the login thread in loginSimulation and read by mHandler, which only runs after
	 * that thread has sent its message.
	 */
	LoginRes mLoginRes;

	/**
	 * 参加仿真交易: 以当前用户的session登录仿真交易, 结果交给mHandler(0 成功, 1 失败)
	 */
	public void loginSimulation() {
		// The current session string serves as the user name; an empty session stops here with a
		// warning toast.
		mEditTextUserNameValue = loginInfo.session;
		if ("".equals(mEditTextUserNameValue)) {
			Toast toast = Toast.makeText(this, R.string.thrid_login_warning, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// 没有交易数据管理时只重建它, 提示用户重试
		if (mQueryDataMgr == null) {
			initQueryDataManager(this);
			Toast.makeText(this, R.string.servers_is_err, Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress dialog shown here is dismissed by mHandler in both the success and the
		// failure branch.
		showChangeAccountDialog("正在登录仿真交易....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the user name and password are passed; the other three arguments are empty
				// strings.
				mLoginRes = mQueryDataMgr.login(mEditTextUserNameValue, mEditTextPasswordValue, "", "", "");
				if ("1".equals(mLoginRes.getResult())) {
					mHandler.sendEmptyMessage(0);
				} else {
					Message message = Message.obtain();
					message.what = 1;
					Bundle bundle = new Bundle();
					// Appending "" turns a null message or code into the text "null", so the
					// handler always receives non-null strings.
					bundle.putString("errorMessage", mLoginRes.getError_message() + "");
					bundle.putString("errorCode", mLoginRes.getError_code() + "");
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent mIntent = new Intent();
		int id = v.getId();
		// The real-trade button only reads the stored real broker prefix. The imitation button
		// first writes the simulation key and prefix files, then reads the prefix back.
		if (id == R.id.bt_real_trade) {
			TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivity.this, TraderHelpUtil.REAL_BROKER_PREFIX);
			TraderHelpUtil.view_page_index = 1;
			mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
		} else if (id == R.id.bt_imitation_trade) {
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, "TSCI", TraderHelpUtil.BROKER_KEY);
			FileReadAndWrite.writeFiles(TradeLoginActivity.this, "tsci_", TraderHelpUtil.BROKER_PREFIX);
			TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivity.this, TraderHelpUtil.BROKER_PREFIX);
			TraderHelpUtil.view_page_index = 0;
			mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		// Reads the QQ app id and builds the Weibo AuthInfo and SsoHandler. onActivityResult
		// depends on that handler to finish single sign-on.
		app_id_qq = getResources().getString(R.string.login_qq_app_id);
		AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read"
						+ ",follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// The loading dialog is created once here and reused by showDialog and closeDialog.
		initDialogLoading();
	}

	private void initDialogLoading() {
		mDialogLoading = new Dialog(TradeLoginActivity.this, R.style.MyDialog);
		mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
	}

	public void showDialog() {
		mDialogLoading.show();
	}

	public void closeDialog() {
		mDialogLoading.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Passes the activity result to the Weibo SDK handler so an SSO sign-in started from
			// this screen can finish.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * UI界面
	 */
	private ScrollView mRealSelectBG;
	private RelativeLayout mCodeLine;
	private RelativeLayout mCodeLine2;
	private LinearLayout mRealSelectLayout;
	/**
	 * Broker count label on page 1, bound in getRealView.
	 */
	private TextView mTextViewHKCount;
	private TextView mTextViewHKUSCount;

	/**
	 * Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is a successful login and message 1 is a failure carrying errorCode and
			// errorMessage.
			switch (msg.what) {
			case 0:
				// On the simulation page, success opens the trade main screen directly. On the
				// real page, the disclaimer dialog must be accepted first.
				if(TraderHelpUtil.view_page_index == 0){
					// 模拟交易
					TraderHelpUtil.isLogout = false;
					TraderHelpUtil.tradeLoginState = 0;
					TraderHelpUtil.isTradePressed = true;
					Intent mIntent = new Intent();
					mIntent.setClass(TradeLoginActivity.this, TradeMainActivity.class);
					startActivity(mIntent);
					List<Account> newAccounts = new ArrayList<Account>();
					// Accounts whose initial_recharge is "3" are removed from the list. The
					// logged-in account sets the account type: "4" gives 2, "5" gives 0 and "0"
					// gives 1, and other codes leave the flag unchanged. The match is checked
					// before the filter is applied.
					for (int i = 0; i < mLoginRes.accounts.size(); i++) {
						Account accout = mLoginRes.accounts.get(i);
						if (!"3".equals(accout.initial_recharge)) {
							newAccounts.add(accout);
						}
						/*设置账户类型*/
						if (mLoginRes.account_id.equals(accout.account_id)) {
							if ("4".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 2;
							} else if ("5".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 0;
							} else if ("0".equals(accout.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 1;
							}
						}
					}
					mLoginRes.accounts = newAccounts;
					setmLoginRes(mLoginRes);
				}else{
					showDisclaimerDialog();

				}
				dismissChangeAccountDialog();
				break;
			case 1:
				// 登录失败处理 错误提示
				String errorCode = msg.getData().getString("errorCode");
				String errorMessage = msg.getData().getString("errorMessage");
				// An empty code with a message shows the message through errAlert. For example,
				// code "" and message "Timeout" shows "Timeout".
				if("".equals(errorCode) && !"".equals(errorMessage)){
					ErrDialog.errAlert(TradeLoginActivity.this , errorMessage, false);
				}else if(errorCode.contains("User logon error") || errorCode.contains("Bad Rnd value")){
					errorCode = TradeLoginActivity.this.res.getString(R.string.user_pwd_err);
					ErrDialog.showMessage(TradeLoginActivity.this, errorCode, 0);
				}else{
					if(!errorMessage.equals("")){
						try{
							// A numeric message such as "1001" sends the code to errAlert. A
							// non-numeric message is shown as plain text.
							Integer.parseInt(errorMessage);
							ErrDialog.errAlert(TradeLoginActivity.this , errorCode, false);
						}catch(NumberFormatException e){
							e.printStackTrace();
							ErrDialog.showMessage(TradeLoginActivity.this,errorMessage, 0);
						}
					}else{
						try{
							// With an empty message, an empty or numeric code goes to errAlert. A
							// non-numeric code, such as "null" from a missing value, is shown with
							// showMessage.
							if(!"".equals(errorCode)){
								Integer.parseInt(errorCode);
							}

							ErrDialog.errAlert(TradeLoginActivity.this , errorCode, false);
						}catch(Exception e){
							e.printStackTrace();
							ErrDialog.showMessage(TradeLoginActivity.this,errorCode, 0);
						}
					}
				}
				dismissChangeAccountDialog();
				break;
			}
		}
	};

	@Override
	public void changeTheme() {
		super.changeTheme();
		// Theme 0 applies the light colours and theme 1 the dark ones; other values only get the
		// base-class change. Page 1 views are null-checked because getRealView binds them only
		// once that page is created.
		switch(mSharePreferenceUtil.getCurrentTheme()){
		case 0:
			mTopBarBg.setBackgroundResource(R.drawable.comm_top_nav_bg);
			findViewById(R.id.ll_btn_tab).setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style));
			findViewById(R.id.trade_login_bg).setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
			if(mRealSelectBG != null){
				mRealSelectBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
			}
			if(mRealSelectLayout != null){
				mRealSelectLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
			}
			if(mCodeLine != null){
				mCodeLine.setBackgroundColor(res.getColor(R.color.comm_top_tab_backgroud_blank_style));
			}
			if(mCodeLine2 != null){
				mCodeLine2.setBackgroundColor(res.getColor(R.color.comm_top_tab_backgroud_blank_style));
			}
			break;

		case 1:
			mTopBarBg.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
			findViewById(R.id.ll_btn_tab).setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
			findViewById(R.id.trade_login_bg).setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
			if(mRealSelectBG != null){
				mRealSelectBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
			}
			if(mRealSelectLayout != null){
				mRealSelectLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
			}
			if(mCodeLine != null){
				mCodeLine.setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
			}
			if(mCodeLine2 != null){
				mCodeLine2.setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
			}
			break;

		}

	}

}
