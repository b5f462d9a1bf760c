/*
 * Shows the trading holdings screen: a funds summary of up to four label/value rows above a
 * horizontally scrollable table of held stocks, both filled after a background query.
 * runGetDataThread starts a worker that fetches the balance and then the holdings into fields and
 * always posts message 0 to mHandler. On the UI thread, the handler rebuilds mAccountList through
 * reLoadFundsInfo, sets the account and user labels, copies the holdings into mHoldingList and
 * rebuilds the table through initListView and ScrollAdapter. Labels, columns and the currency
 * entry read all depend on TraderHelpUtil.currBrokerKey and the shared static
 * Multi_currency_index. The account/currency wheel popup and the logout flow post messages 1 to 3
 * to the same handler, which either re-queries or leaves trading and returns to the main tab.
 */
package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.CHScrollView;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.WheelView;
import com.fennoto.trader.TraderUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 持股
 */
@SuppressLint("HandlerLeak")
public class HoldingActivity extends TradeBaseActivity implements View.OnTouchListener,
		DTRefreshLogding.OnClick {
	/**
	 * Log tag used when the login result has no account id or no username.
	 */
	private static final String TAG = "com.velverio.iqdii.trade.HoldingActivity";
	/**
	 * Set to this activity in findViews. The popup menu listener and the PopMenu built in onResume
	 * both use it, so findViews must run first, as onCreate ensures.
	 */
	private Context context;
	FragmentTabHost mTabHost;
	private ListView mListViewAccountImform;// 账号信息列表
	private ListView mListView;// 持有的股票列表
	private Button mButtonlogOut, mButtonAcountId, mButtonDownOrder, mButtonHolding, mButtonQuery, mButtonBackHome;
	private TextView mTextViewUserName, mTextViewAcountId;// 用户名与账号Id
	private DTRefreshLogding mDtRefreshLogdingTopRight;// 刷新动画
	/**
	 * Rebuilt on every onResume with a broker-dependent item list. popmenuItemClickListener reads
	 * the clicked position against that same list, so the two must stay in step.
	 */
	private PopMenu popMenu;
	/**
	 * onScrollChanged skips whichever view this holds, so the view being dragged is not scrolled
	 * back onto itself.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * Holds the header scroll view plus every row's scroll view registered in addHViews.
	 * onScrollChanged moves each entry to keep the columns aligned.
	 */
	private List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
	/**
	 * Always a ScrollAdapter once initListView has run. The click listeners cast it to that type
	 * to set the selected row.
	 */
	private SimpleAdapter adapter;
	/**
	 * Written by the query worker thread and read on the UI thread after message 0. It is null
	 * until the first query returns.
	 */
	private QueryHoldingRes mQueryHoldingRes;
	/**
	 * Balance response from the worker thread. Its currency list is indexed by
	 * TraderHelpUtil.Multi_currency_index throughout the summary and label code.
	 */
	private QueryBalanceRes mQuerBalanceRes;
	private MyListViewAccountAdapter mMyAdapterAccount;
	/**
	 * Rows the table actually shows. ScrollAdapter.getCount and getView read this list directly.
	 */
	private List<Holding> mHoldingList = new ArrayList<Holding>();
	/**
	 * Receives the raw holding list from the worker. It is copied into mHoldingList only when the
	 * holdings result is "1", so a failed query leaves the previous table in place.
	 */
	private List<Holding> mHoldingListTmp = new ArrayList<Holding>();
	/**
	 * One map per summary row, keyed "txt1" to "txt4" (label, value, label, value), read by
	 * MyListViewAccountAdapter.
	 */
	private List<Map<String, String>> mAccountList = new ArrayList<Map<String, String>>();
	private CHScrollView headerScroll;
	/**
	 * Result code checked by handler case 1. "1" triggers a re-query and is reset to "" first; any
	 * other value is shown through ErrDialog.
	 */
	private String result;
	/**
	 * Stays false until a row or quantity cell is tapped. Once true, ScrollAdapter draws the
	 * selected-row highlight instead of the default colouring.
	 */
	private boolean itemClick = false;
	/**
	 * Set true after the user picks a currency. From then on, handler case 0 stops resetting the
	 * currency index to the HKD position.
	 */
	private boolean accountIsChanged = false; // 是否手动切换过币种
	LayoutInflater layoutInflater = null;
	/**
	 * Account chosen in the TSCI wheel. The re-login thread reads its account id.
	 */
	private Account mAccountCurrent; // 切换账户后的账户;
	/**
	 * Popup content inflated once in findViews and reused by every showPopupWindow call.
	 */
	View view = null;
	/**
	 * Screen height in pixels; the account popup is made half this tall.
	 */
	int height;
	/**
	 * Wheel inside the popup. Its current item picks an account for TSCI and TFS, or a currency
	 * index for other brokers.
	 */
	WheelView speed = null;
	/**
	 * Maps a menu position to a screen, and must match the items added in onResume. For GTJ (three
	 * items), position 1 opens HistoryOrder and position 2 opens HistoryTrade. Other brokers with
	 * four items get TodayOrder, TodayTrade, HistoryOrder and HistoryTrade in order. TFS has a
	 * single item, so only position 0 (TodayOrder) can occur.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, TodayOrder.class);
				break;
			case 1:
				// GTJ 的菜单没有当日成交，第二项为历史订单
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					intent.setClass(context, HistoryOrder.class);
				} else {
					intent.setClass(context, TodayTrade.class);
				}
				break;
			case 2:
				// GTJ 的第三项为历史成交
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					intent.setClass(context, HistoryTrade.class);
				} else {
					intent.setClass(context, HistoryOrder.class);
				}
				break;
			case 3:
				intent.setClass(context, HistoryTrade.class);
				break;
			}
			// Brings an existing instance of the target screen forward rather than stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			popMenu.dismiss();
		}
	};

	/**
	 * @Title: backMainTab
	 * @Description: 跳转主tab
	 * @return void
	 */
	private void backMainTab() {
		// Updates the static tab widgets held by MainTabActivity so "mystock_tab" is current and
		// only its layout, icon and text show as selected. It then brings MainTabActivity2 to the
		// front.
		MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab");
		MainTabActivity.mRelativeLayoutMarkets.setSelected(true);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(false);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);
		MainTabActivity.mImageViewMyStock.setSelected(true);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(false);
		MainTabActivity.mImageViewMe.setSelected(false);

		// The selected tab uses comm_text_blue_blank_style2; every other tab label gets
		// comm_text_blue_blank_style.
		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));

		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The currency index is reset and the broker key is read before
		// findViews, because findViews styles buttons according to currBrokerKey.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_trade_holding);
		// 复位多货币索引
		TraderHelpUtil.Multi_currency_index = 0;
		// 按页面读取当前券商Key
		if (TraderHelpUtil.view_page_index == 0) {
			// View page 0 reads the broker key file under BROKER_KEY; any other page reads the one
			// under REAL_BROKER_KEY.
			TraderHelpUtil.currBrokerKey = FileReadAndWrite.readFiles(this, TraderHelpUtil.BROKER_KEY);
		} else {
			TraderHelpUtil.currBrokerKey = FileReadAndWrite.readFiles(this, TraderHelpUtil.REAL_BROKER_KEY);
		}
		findViews();
		setListener();
		// The screen height is read here for later use in sizing the account popup.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels; // 屏幕高度（像素）

		// The summary is seeded before any query returns. With mQuerBalanceRes still null,
		// reLoadFundsInfo yields placeholder rows with labels and empty values.
		mMyAdapterAccount = new MyListViewAccountAdapter(HoldingActivity.this);
		List<Map<String, String>> map = reLoadFundsInfo();
		mAccountList.addAll(map);
		mListViewAccountImform.setAdapter(mMyAdapterAccount);
		// The loading dialog stays up until handler case 0 dismisses it, and the finally block in
		// the worker always sends that message.
		showLoadingDialog();

		runGetDataThread();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		// Analytics page timing is recorded only when the running package name is
		// "com.velverio.iqdii"; onPause ends the same page.
		super.onResume();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPageStart("jyjrfzjy");
		}
		// If the user has already logged out of trading, the screen returns to the main tab and
		// trade state is cleared instead of being shown.
		if ((TraderHelpUtil.tradeLoginState == -1) && TraderHelpUtil.isLogout) {
			backMainTab();
			mBaseApplaction.exitTrade();
		}
		// The menu is rebuilt on each resume so its items follow the current broker key: one item
		// for TFS, three for GTJ, four otherwise.
		popMenu = new PopMenu(context);
		if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
			popMenu.addItems(new String[] { res.getString(R.string.order_status_all) });
		} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
			popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.history_order), res.getString(R.string.history_trade) });
		} else {
			popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.today_trade), res.getString(R.string.history_order), res.getString(R.string.history_trade) });
		}
		popMenu.setOnItemClickListener(popmenuItemClickListener);

		// Theme 1 uses the black rectangle drawables; the holdings button always gets the checked
		// variant because this is the holdings screen.
		if (mSharePreferenceUtil.getCurrentTheme() == 1) {
			mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
			mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
			mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_black);
		} else {
			mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
			mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_checked);
			mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect);
		}

		// trade_selected_color is a colour state list; the selected tab text uses it while the
		// other two buttons get plain white.
		Resources resource = (Resources) getBaseContext().getResources();
		ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.trade_selected_color);
		mButtonHolding.setTextColor(csl);
		mButtonQuery.setTextColor(Color.WHITE);
		mButtonDownOrder.setTextColor(Color.WHITE);

		// When isDialogShow is set, the flags are only marked as logged out and nothing is
		// reloaded; the next resume then takes the exit path above.
		if (TraderHelpUtil.isDialogShow) {
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		} else if (TraderHelpUtil.currBrokerKey.equals("TSCI") && TraderHelpUtil.AccountFlag != TraderHelpUtil.AccountIndexFlag) {
			// 切换过账号时才重新加载数据
			TraderHelpUtil.AccountIndexFlag = TraderHelpUtil.AccountFlag;
			// Only TSCI reloads on resume, and only when AccountFlag has moved away from
			// AccountIndexFlag. Copying the flag first stops the next resume from reloading again.
			showLoadingDialog();
			runGetDataThread();
		} else {
			// The flags are still synchronised for every other case, so a later TSCI check starts
			// from the current value.
			TraderHelpUtil.AccountIndexFlag = TraderHelpUtil.AccountFlag;
		}
	}

	@Override
	protected void onPause() {
		// The loading dialog is dismissed before the activity pauses, so it is not left showing
		// over the next screen.
		dismissLoadingDialog();
		super.onPause();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPageEnd("jyjrfzjy");
		}
	}

	/**
	 * @Title: runGetDataThread
	 * @Description: 获取数据
	 * @return void
	 */
	private void runGetDataThread() {
		// Starts the refresh button animation. Handler case 0 calls setLoaded, and the query's
		// finally block guarantees that message is sent.
		mDtRefreshLogdingTopRight.setLoading();
		queryBalanceAndHolding();
	}

	private void findViews() {
		// Must come first, because onResume and popmenuItemClickListener use context.
		context = this;

		mListViewAccountImform = (ListView) this.findViewById(R.id.lv_account_imform);// 账户信息
		mButtonlogOut = (Button) this.findViewById(R.id.bt_logout);// 退出按钮
		mTextViewUserName = (TextView) this.findViewById(R.id.holding_tv_username);// 用户名
		mButtonAcountId = (Button) this.findViewById(R.id.bt_accout_id);// 账号
		mTextViewAcountId = (TextView) this.findViewById(R.id.tv_account_id);// 账号名
		mButtonDownOrder = (Button) this.findViewById(R.id.bt_down_order);// 下单
		mButtonHolding = (Button) this.findViewById(R.id.bt_holding);// 持股
		mButtonQuery = (Button) this.findViewById(R.id.bt_query);// 查询
		mButtonBackHome = (Button) this.findViewById(R.id.btn_back_home);// 回首页

		// TSCI gets its own cancel/submit drawables with black text, and the back-home button is
		// hidden with INVISIBLE, which keeps its layout space.
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
			mButtonlogOut.setBackgroundResource(R.drawable.cancel_bg_tsci);
			mButtonAcountId.setBackgroundResource(R.drawable.submit_bg_tsci);
			mButtonlogOut.setTextColor(res.getColor(R.color.black));
			mButtonAcountId.setTextColor(res.getColor(R.color.black));
			mButtonBackHome.setVisibility(View.INVISIBLE);
		} else {
			mButtonlogOut.setBackgroundResource(R.drawable.cancel_bg);
			mButtonAcountId.setBackgroundResource(R.drawable.submit_bg);
			mButtonlogOut.setTextColor(res.getColor(R.color.white));
			mButtonAcountId.setTextColor(res.getColor(R.color.white));
			mButtonBackHome.setVisibility(View.VISIBLE);
			// Every other broker shows the back-home button with the icon returned by
			// getCurrentIco.
			mButtonBackHome.setBackgroundResource(getCurrentIco());
		}
		mDtRefreshLogdingTopRight = (DTRefreshLogding) this.findViewById(R.id.btn_refresh);
		layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// The popup layout is inflated once with no parent; showPopupWindow wraps this same view
		// in a new PopupWindow each time.
		view = layoutInflater.inflate(R.layout.ly_popwindow_account_change, null);
		speed = (WheelView) view.findViewById(R.id.wv_account);

	}

	// 各种监听事件
	private void setListener() {
		// The activity itself handles these clicks and dispatches by view id in onClick.
		mButtonAcountId.setOnClickListener(this);
		mButtonlogOut.setOnClickListener(this);
		mButtonDownOrder.setOnClickListener(this);
		mButtonHolding.setOnClickListener(this);
		mButtonQuery.setOnClickListener(this);
		mButtonBackHome.setOnClickListener(this);
		mTextViewUserName.setOnClickListener(this);
		mTextViewAcountId.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setOnClickListener(this);
		// The refresh control also reports to onClickRefresh through the DTRefreshLogding.OnClick
		// interface.
		mDtRefreshLogdingTopRight.setRefreshListener(this);
	}

	/**
	 * Receives new scroll offsets and smoothly scrolls every registered row and header to them.
	 * The view in mTouchView is skipped because it is the source of the movement.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	private void initListView() {
		// Runs after each successful holdings query. The header's horizontal scroll view joins the
		// synchronised set first, so rows added later can align to it.
		headerScroll = (CHScrollView) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);

		// Only one placeholder "title" entry per holding is built. The real values are bound in
		// ScrollAdapter.getView from mHoldingList, whose size also drives getCount.
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (int i = 0; i < mHoldingList.size(); i++) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("title", "Title_" + i);
			datas.add(data);
		}

		// 每行要显示的控件
		int[] ids = { R.id.tv_stock_name, R.id.tv_currency_code, R.id.tv_stock_code, R.id.tv_qty_available, R.id.tv_avg_price, R.id.tv_price, R.id.tv_market_value, R.id.tv_qty_total, R.id.tv_margin_rate,
				R.id.tv_acceptable_value };
		// A new ScrollAdapter replaces the old one on each rebuild, which resets its selected
		// position to 0.
		mListView = (ListView) findViewById(R.id.scroll_list);
		// "from" has only "title" while ids lists ten columns; ScrollAdapter overrides getView, so
		// SimpleAdapter's own binding is not used.
		adapter = new ScrollAdapter(this, datas, R.layout.ly_trade_holding_item, new String[] { "title" }, ids);
		mListView.setAdapter(adapter);
		// 点击行时高亮选中项
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switches the adapter into selection mode. notifyDataSetInvalidated then redraws
				// every row so the highlight moves.
				itemClick = true;
				((ScrollAdapter) adapter).setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Registers a row's horizontal scroll view. If the last registered view is already scrolled,
	 * the new row is moved to the same X offset so all columns line up.
	 */
	public void addHViews(final CHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// An offset of 0 needs no correction, because a freshly inflated scroll view already
			// starts at 0.
			if (scrollX != 0) {
				// The scroll is posted to the list's message queue, so it runs after getView
				// returns and the row has been added.
				mListView.post(new Runnable() {
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	// 设置账号名
	private void setAccoutId(LoginRes mLoginRes) {
		// A missing account id leaves the label blank instead of showing stale text.
		if (mLoginRes.getAccount_id() == null) {
			IQDIILog.e(TAG, "帐号传入为空");
			mTextViewAcountId.setText("");
		} else {
			try {
				// 判断是否需显示币种
				if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
					// For TSCI, the label shows the stock type info of the account whose id
					// matches the login's account id. If several match, the last one wins; if none
					// match, the label is blank.
					String AccoutID = "";
					for (Account account : mLoginRes.getAccounts()) {
						if (account.account_id.equals(mLoginRes.account_id)) {
							AccoutID = account.getStock_typeinfo();
						}
					}
					mTextViewAcountId.setText(AccoutID);
				} else if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					// CSS, YXS and GTJ append the selected currency's code in brackets, for
					// example an id followed by "[HKD]" when index 0 points at HKD.
					mTextViewAcountId.setText(mLoginRes.getAccount_id() + "[" + mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCurrency_code() + "]");
				} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
					// TFS shows TraderUtil.trac, the account chosen in the wheel, rather than the
					// login account id.
					mTextViewAcountId.setText(TraderUtil.trac);
				} else {
					mTextViewAcountId.setText(mLoginRes.getAccount_id());
				}
			} catch (Exception e) {
				// Any exception, for example from an unset currency list, is only printed, and the
				// label keeps its previous text.
				e.printStackTrace();
			}
		}
	}

	// 设置用户名称
	private void setUserName(LoginRes mLoginRes) {
		// A missing username leaves the label blank.
		if (mLoginRes.getUsername() == null) {
			IQDIILog.e(TAG, "用户名传入为空");
			mTextViewUserName.setText("");
		} else {
			if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
				// TSCI takes the name from loginInfo.unn instead of the login response.
				mTextViewUserName.setText(loginInfo.unn);
			} else {
				try {
					mTextViewUserName.setText(mLoginRes.getUsername());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The base class handles its shared click ids first; the switch below covers this screen's
		// own ids.
		super.onClick(v);
		switch (v.getId()) {
		// 退出登录
		case R.id.bt_logout:
			try {
				// logout only shows a confirmation dialog; the actual logout happens later in a
				// worker thread if the user confirms.
				logout();
				dismissLoadingDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 账号
		case R.id.bt_accout_id:
			try {
				// Opens the account/currency wheel anchored at the bottom of the screen.
				showPopupWindow(mButtonAcountId);
				dismissLoadingDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 持股
		case R.id.bt_holding:
			// Re-marks the holdings tab as selected, using the same styling as onResume.
			if (mSharePreferenceUtil.getCurrentTheme() == 1) {
				mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
				mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
				mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_black);
			} else {
				mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
				mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_checked);
				mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect);
			}
			mButtonQuery.setTextColor(Color.WHITE);
			mButtonDownOrder.setTextColor(Color.WHITE);

			Resources resource = (Resources) getBaseContext().getResources();
			ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.trade_selected_color);
			mButtonHolding.setTextColor(csl);

			break;
		// 下单操作
		case R.id.bt_down_order:
			Intent intent = new Intent();
			intent.setClass(this, DownOrderActivity.class);
			Bundle bundle = new Bundle();
			// The "holding" key is always put, holding the list or null, so DownOrderActivity
			// receives the key either way.
			if ((mQueryHoldingRes != null) && (mQueryHoldingRes.HoldingList != null)) {
				bundle.putSerializable("holding", (Serializable) mQueryHoldingRes.getHoldingList());
			} else {
				bundle.putSerializable("holding", null);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		// 查询
		case R.id.bt_query:
			if (mSharePreferenceUtil.getCurrentTheme() == 1) {
				mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
				mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
				mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_black);
			} else {
				mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked);
				mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
				mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect);
			}

			Resources resource2 = (Resources) getBaseContext().getResources();
			ColorStateList csl2 = (ColorStateList) resource2.getColorStateList(R.color.trade_selected_color);
			mButtonQuery.setTextColor(csl2);
			mButtonHolding.setTextColor(Color.WHITE);
			mButtonDownOrder.setTextColor(Color.WHITE);

			// The query tab is restyled as selected and then shows the broker-specific history
			// menu under it.
			popMenu.showAsDropDown(v);
			break;
		// 弹出Dialog
		case R.id.tv_account_id:
			// Shows the full account label in a dialog, so text that does not fit in the view can
			// still be read.
			createDialog(res.getString(R.string.account), mTextViewAcountId.getText().toString());
			break;
		// 弹出Dialog
		case R.id.holding_tv_username:
			createDialog("用户", mTextViewUserName.getText().toString());
			break;
		// 回设置
		case R.id.btn_back_home:
			// Opens TradeSetting with name "holding", identifying this screen as the caller.
			intent = new Intent();
			intent.putExtra("name", "holding");
			intent.setClass(this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

			break;
		}
	}

	// 弹出Dialog
	private void createDialog(String title, String message) {
		// A dialog with only a confirm button whose handler does nothing, so pressing it just
		// closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	// 触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only btn_back_setting opens TradeSetting with name "holding". The method returns true
		// for every view and event, consuming the touch.
		switch (v.getId()) {
		case R.id.btn_back_setting:
			Intent intent = new Intent();
			intent.putExtra("name", "holding");
			intent.setClass(this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}

		return true;
	}

	private void logout() {
		// After confirmation, a worker thread logs out through mQueryDataMgr, marks the trade
		// state as logged out and posts message 2. That handler branch clears trade state and
		// returns to the main tab.
		new AlertDialog.Builder(this).setTitle(R.string.trade_exit).setMessage(R.string.trade_exit_info).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// This call runs on the worker thread, not the UI thread.
						mQueryDataMgr.logout();
						TraderHelpUtil.tradeLoginState = -1;
						TraderHelpUtil.isLogout = true;
						mHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();

	}

	/**
	 * The worker queries the balance for the login account id first, then the holdings. Results
	 * land in fields for handler case 0 to read on the UI thread.
	 */
	private void queryBalanceAndHolding() {
		try {
			Thread tquery = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// If trading was logged out meanwhile, the activity is finished instead of
						// queried, and message 0 is still sent from the finally block.
						if ((TraderHelpUtil.tradeLoginState == -1) && TraderHelpUtil.isLogout) {
							finish();
						} else {
							mQuerBalanceRes = mQueryDataMgr.queryBalance(mBaseApplaction.getmLoginRes().getAccount_id());
							mQueryHoldingRes = mQueryDataMgr.queryHolding();
							mHoldingListTmp = mQueryHoldingRes.getHoldingList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Sent on success, on exception and on the finish path alike, so the
						// spinner and loading dialog are always cleared.
						mHandler.sendEmptyMessage(0);
					}
				}

			});
			tquery.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----------------------------初始化币种--------
	/**
	 * @Title: getGTJIndex
	 * @Description: 将币种index初始化为HKD所在位置
	 * @return void
	 */
	private void getGTJIndex() {
		// Scans every currency and leaves Multi_currency_index at the last "HKD" entry. For a list
		// USD, HKD, CNY the index becomes 1; with no HKD entry the index is left unchanged.
		int index = 0;
		for (index = 0; index < mQuerBalanceRes.getCurrencyList().size(); index++) {
			if ((mQuerBalanceRes.getCurrencyList().get(index).getCurrency_code()).equals("HKD"))
				TraderHelpUtil.Multi_currency_index = index;
		}
	}

	// ----------------------------初始化币种结束

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The summary and labels are rebuilt only when the balance result is "1" and a
					// currency list exists.
					if (((mQuerBalanceRes != null) && (mQuerBalanceRes.getCurrencyList() != null)) && "1".equals(mQuerBalanceRes.getResult())) {
						// -----------------------初始化币种------------------------
						// 判断如果是第一次进去或者更换账号的时候才获取默认币种
						if (!accountIsChanged) {
							// 默认选中HKD币种
							if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("GTJ"))
								getGTJIndex();
						}
						// clear and addAll keep the same list instance that
						// MyListViewAccountAdapter reads, followed by notifyDataSetChanged.
						List<Map<String, String>> map = reLoadFundsInfo();
						mAccountList.clear();
						mAccountList.addAll(map);

						mMyAdapterAccount.notifyDataSetChanged();
						// Runs after the currency index is settled, because the CSS/YXS/GTJ label
						// reads the selected currency code.
						setAccoutId(mBaseApplaction.getmLoginRes());
						setUserName(mBaseApplaction.getmLoginRes());
					}
					// A "1" result with a list replaces the table. A "1" result with no list
					// empties it. Any other result leaves the current rows.
					if ((mHoldingListTmp != null) && "1".equals(mQueryHoldingRes.getResult())) {
						mHoldingList.clear();
						mHoldingList.addAll(mHoldingListTmp);
						initListView();
					} else if ((mHoldingListTmp == null) && "1".equals(mQueryHoldingRes.getResult())) {
						mHoldingList.clear();
						initListView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached even when the block above throws, so the loading state always ends.
				mDtRefreshLogdingTopRight.setLoaded();
				dismissLoadingDialog();
				// Reports errors. When the balance result is null or "1", only the holdings result
				// is checked; otherwise the balance error is handled per broker.
				if ((mQuerBalanceRes != null) && (mQueryHoldingRes != null)) {
					if (((mQuerBalanceRes.getResult() == null) || "1".equals(mQuerBalanceRes.getResult()))) {
						if ((mQueryHoldingRes.getResult() == null) || "1".equals(mQueryHoldingRes.getResult())) {
						} else if (mQueryHoldingRes.getError_message() == null || mQueryHoldingRes.getError_message().equals("")) {
							// With no error message, errAlert is given the result code; otherwise
							// the server's message is shown.
							ErrDialog.errAlert(HoldingActivity.this, mQueryHoldingRes.getResult());
						} else {
							ErrDialog.showMessage(HoldingActivity.this, mQueryHoldingRes.getError_message(), 0);
						}
					} else {
						// For GDS, PAS and CIS, an alert appears only when the balance has a
						// message and no error code. Any other balance failure shows nothing.
						if (TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CIS")) {
							// 如果是重复登陆的话，只提示信息，不限制界面
							if (mQuerBalanceRes != null) {
								if (mQuerBalanceRes.getError_message() != null && mQuerBalanceRes.getError_code() == null) {
									ErrDialog.repeatLoginAlert(HoldingActivity.this, mQuerBalanceRes.getError_message());
								}
							}
						} else if (TraderHelpUtil.currBrokerKey.equals("CJS")) {
							// 重复登陆时按持仓结果提示
							if (mQueryHoldingRes != null) {
								// CJS applies the same message-without-code test to the holdings
								// response instead.
								if (mQueryHoldingRes.getError_message() != null && mQueryHoldingRes.getError_code() == null) {
									ErrDialog.repeatLoginAlert(HoldingActivity.this, mQueryHoldingRes.getError_message());
								}
							}
						} else {
							// Every other broker shows the balance error message, or the result
							// code when the message is empty.
							if ((mQuerBalanceRes.getError_message() == null) || mQuerBalanceRes.getError_message().equals("")) {
								ErrDialog.errAlert(HoldingActivity.this, mQuerBalanceRes.getResult());
							} else {
								ErrDialog.showMessage(HoldingActivity.this, mQuerBalanceRes.getError_message(), 0);
							}
						}
					}
				} else {
					// Either response object being null is reported with the fixed code "-32".
					ErrDialog.errAlert(HoldingActivity.this, "-32");
				}
				break;
			// 一旦有了account_id,就可以查询资金、持仓了
			case 1:
				// A result of "1" is cleared and a full re-query runs; any other code is shown
				// through ErrDialog with false as its third argument.
				if (result.equals("1")) {
					result = "";
					showLoadingDialog();
					runGetDataThread();
				} else {
					showLoadingDialog();
					ErrDialog.errAlert(HoldingActivity.this, result, false);
					dismissLoadingDialog();
				}
				break;
			case 2:
				// Logout finished: clear trade state, then switch to the main tab.
				mBaseApplaction.exitTrade();
				backMainTab();
				break;
			case 3:
				// The account switch failed: clear trade state, show change_user_err and return to
				// the main tab.
				mBaseApplaction.exitTrade();
				Toast.makeText(HoldingActivity.this, res.getString(R.string.change_user_err), Toast.LENGTH_LONG).show();
				backMainTab();
				break;
			}
		}
	};

	/**
	 * @Title: reLoadFundsInfo
	 * @Description: 统一处理资金返回的动态
	 * @return List<Map<String,String>>
	 */
	private List<Map<String, String>> reLoadFundsInfo() {
		// Builds the summary rows: available funds and total assets, a second amount with holding
		// value, a third amount with currency, and an optional fourth row. Values use two
		// decimals. Labels and sources vary by broker key, and the fourth row is added only when
		// MAP4ISVISIBLE is set.
		boolean MAP4ISVISIBLE = false;
		int decimal_length = 2;
		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		Map<String, String> map1;
		Map<String, String> map2;
		Map<String, String> map3;
		Map<String, String> map4;
		// With no balance or an empty currency list, the else branch below returns rows with
		// labels but empty values.
		if ((mQuerBalanceRes != null) && (mQuerBalanceRes.getCurrencyList().size() >= 1)) {
			// ----------------第一行----------------
			map1 = new HashMap<String, String>();
			// GFS labels the first value as total buying power instead of available funds.
			if (TraderHelpUtil.currBrokerKey.equals("GFS")) {
				map1.put("txt1", "总购买力:");
			} else {
				map1.put("txt1", "可用资金:");
			}
			// 可用资金
			String available_balance = "";
			String frozen_cash = "";
			String cash_balance="";
			// All three branches read the same three fields of the selected currency; only the
			// broker key differs.
			if ((mQuerBalanceRes != null) && (mQuerBalanceRes.getCurrencyList().size() >= 1)) {
				if (TraderHelpUtil.currBrokerKey.equals("TSCI") || TraderHelpUtil.currBrokerKey.equals("TFS")) {
					available_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getAvailable_balance();
					map1.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(available_balance, 0), decimal_length));
					frozen_cash = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getFrozen_cash();
					cash_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCash_balance();
				} else if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("GTJ")) {
					available_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getAvailable_balance();
					map1.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(available_balance, 0), decimal_length));
					frozen_cash = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getFrozen_cash();
					cash_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCash_balance();
				}else {
					available_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getAvailable_balance();
					map1.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(available_balance, 0), decimal_length));
					frozen_cash = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getFrozen_cash();
					cash_balance = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCash_balance();
				}
			} else {
				map1.put("txt2", "");
			}
			// 持仓市值
			String profit_unreal = "";
			// TFS, GKS and GTJ take the server's market value. Other brokers sum price times
			// available quantity over the holdings, and the value stays "" when there is no
			// holdings list.
			if (TraderHelpUtil.currBrokerKey.equals("TFS") || TraderHelpUtil.currBrokerKey.equals("GKS")) {
				profit_unreal = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getMarket_value();
			} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				profit_unreal = mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getMarket_value();
			} else {
				Double market_value = 0D;
				// ------------------由持仓现价与可用数量累计市值-----------------------------
				if (((mQueryHoldingRes != null) && (mQueryHoldingRes.getHoldingList() != null))) {
					List<Holding> mHoldings = mQueryHoldingRes.getHoldingList();
					for (Holding mHolding : mHoldings) {
						// An empty quantity is treated as 0. For example, holdings of 200 at 10.5
						// and 1000 at 3 give 2100 + 3000 = 5100.
						market_value += TraderHelpUtil.getDouble((mHolding.getPrice()),0)
								* TraderHelpUtil.getDouble(
										mHolding.getQty_available().equals("") ? "0.0" : mHolding.getQty_available(), 0); // 总市值
					}
					profit_unreal = String.valueOf(market_value);// 最新市值
				}
			}
			// 总资产
			map1.put("txt3", "总资产:");
			// Total assets = frozen + market value + available. For example, 100 + 5100 + 500 is
			// formatted to two decimals as 5700.
			map1.put("txt4", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(frozen_cash, 0) + TraderHelpUtil.getDouble(profit_unreal, 0)+TraderHelpUtil.getDouble(available_balance, 0), decimal_length));
			listMap.add(map1);
			// ----------------第二行----------------
			map2 = new HashMap<String, String>();
			// Row 2's first label is mortgage value for CIS, funds in transit for CSS, book
			// balance for GTJ and frozen funds otherwise.
			if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
				map2.put("txt1", "按揭价值:");
			} else if (TraderHelpUtil.currBrokerKey.equals("CSS")) {
				map2.put("txt1", "在途资金:");
			} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				map2.put("txt1", "账面结余:");
			} else {
				map2.put("txt1", "冻结资金:");
			}
			// ---------GTJ显示账面结余------
			if (TraderHelpUtil.currBrokerKey.equals("GTJ"))
				map2.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(cash_balance, 0), decimal_length));
			else
				map2.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(frozen_cash, 0), decimal_length));

			// 持仓货值
			map2.put("txt3", "持仓货值:");
			// The holding value on row 2 is the same market-value figure used in the total above.
			map2.put("txt4", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(profit_unreal, 0), decimal_length));
			listMap.add(map2);
			// ----------------第三行----------------
			map3 = new HashMap<String, String>();
			// Row 3's first label is credit limit for GFS, GDS, PAS and CJS; total amount for ECG;
			// currency for GTJ; and book balance otherwise.
			if (TraderHelpUtil.currBrokerKey.equals("GFS") || TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CJS")) {
				map3.put("txt1", "信用额度:");
			} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
				map3.put("txt1", "总金额：");
			} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				map3.put("txt1", "币种:");
			} else {
				map3.put("txt1", "账面结余:");
			}

			if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
				map3.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getTotal_value(), 0), decimal_length));
			} else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				// GTJ puts the currency's market name in the value slot of row 3 and blanks the
				// right-hand pair, because its book balance already sits on row 2.
				map3.put("txt2", TraderHelpUtil.getMarketNameByCcy(mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCurrency_code()));
			} else
				map3.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(cash_balance, 0), decimal_length));
			// --------------GTJ的币种已在前两列显示------
			if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				map3.put("txt3", "");
				map3.put("txt4", "");
			} else {
				map3.put("txt3", "币种:");
				map3.put("txt4", TraderHelpUtil.getMarketNameByCcy(mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getCurrency_code()));
			}
			listMap.add(map3);
			// ----------------第四行----------------
			map4 = new HashMap<String, String>();
			// Only QLI, GKS, CSC, GDS, PAS, CJS and ECG get a fourth row. Its two values always
			// come from margin_limit and margin_available, whatever the labels say.
			String usedBuyValue = "";
			String totalCredit = "";
			if (TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("CSC")) {
				MAP4ISVISIBLE = true;
				usedBuyValue = "可转账金:";
				totalCredit = "信用额度:";
			} else if (TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CJS")) {
				usedBuyValue = "T1结余:";
				totalCredit = "T2结余:";
				MAP4ISVISIBLE = true;
			} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
				MAP4ISVISIBLE = true;
				usedBuyValue = "未交收:";
				totalCredit = "应计利息:";
			}
			// 第四行的保证金额度
			map4.put("txt1", usedBuyValue);
			// Both values are formatted even when the row is not added.
			map4.put("txt2", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getMargin_limit(), 0), decimal_length));
			map4.put("txt3", totalCredit);
			map4.put("txt4", "" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mQuerBalanceRes.getCurrencyList().get(TraderHelpUtil.Multi_currency_index).getMargin_available(), 0), decimal_length));
			if (MAP4ISVISIBLE)
				listMap.add(map4);

		} else {
			// ----------------第一行----------------
			map1 = new HashMap<String, String>();
			// Placeholder rows keep the layout stable before data arrives. All values are "" here,
			// which MyListViewAccountAdapter displays as blank.
			map1.put("txt1", "可用资金:");
			map1.put("txt2", "");
			map1.put("txt3", "总资产:");
			map1.put("txt4", "");
			listMap.add(map1);
			// ----------------第二行----------------
			map2 = new HashMap<String, String>();
			if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
				map2.put("txt1", "按揭价值:");
			} else {
				map2.put("txt1", "冻结资金:");
			}
			map2.put("txt2", "");
			map2.put("txt3", "持仓货值:");
			map2.put("txt4", "");
			listMap.add(map2);
			// ----------------第三行----------------
			map3 = new HashMap<String, String>();
			if (TraderHelpUtil.currBrokerKey.equals("GFS") || TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CJS")) {
				map3.put("txt1", "信用额度:");
			} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
				map3.put("txt1", "总金额：");
			} else {
				map3.put("txt1", "账面结余:");
			}
			map3.put("txt2", "");
			map3.put("txt3", "币种:");
			map3.put("txt4", "");
			listMap.add(map3);
			// ----------------第四行----------------
			map4 = new HashMap<String, String>();
			String usedBuyValue = "";
			String totalCredit = "";
			// In this placeholder path, GTJ also gets a fourth row with margin labels, which the
			// data path above does not add for GTJ.
			if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
				MAP4ISVISIBLE = true;
				usedBuyValue = "孖展额度:";
				totalCredit = "可用孖展:";
			} else if (TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("CSC")) {
				MAP4ISVISIBLE = true;
				usedBuyValue = "可转账金:";
				totalCredit = "信用额度:";
			} else if (TraderHelpUtil.currBrokerKey.equals("GDS") || TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CJS")) {
				usedBuyValue = "T1结余:";
				totalCredit = "T2结余:";
				MAP4ISVISIBLE = true;
			} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
				MAP4ISVISIBLE = true;
				usedBuyValue = "未交收:";
				totalCredit = "应计利息:";
			}
			// 第四行的保证金额度
			map4.put("txt1", usedBuyValue);
			map4.put("txt2", "");
			map4.put("txt3", totalCredit);
			map4.put("txt4", "");
			if (MAP4ISVISIBLE)
				listMap.add(map4);
		}
		return listMap;

	}

	/**
	 * Reads mAccountList directly rather than a copy, so any change to that list must be followed
	 * by notifyDataSetChanged.
	 */
	public class MyListViewAccountAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public MyListViewAccountAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Usually three or four rows, depending on whether the broker gets a fourth row.
			return mAccountList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the row map, or null for a null entry.
			return (mAccountList.get(arg0) == null ? null : mAccountList.get(arg0));
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflation and holder setup run under the activity's monitor.
				synchronized (HoldingActivity.this) {
					convertView = mInflater.inflate(R.layout.ly_acount_item, null);
					holder = new ViewHolder();
					// 绑定text标签
					holder.txt1 = (TextView) convertView.findViewById(R.id.tv_1);
					holder.txt2 = (TextView) convertView.findViewById(R.id.tv_2);
					holder.txt3 = (TextView) convertView.findViewById(R.id.tv_3);
					holder.txt4 = (TextView) convertView.findViewById(R.id.tv_4);
					// The layout's original text sizes are cached once per inflated view, so each
					// shrink is computed from the base size and never compounds on reuse.
					holder.size = (int) holder.txt2.getTextSize();
					holder.size2 = (int) holder.txt4.getTextSize();
					convertView.setTag(holder);
				}
			} else {
				// 读取控件
				holder = (ViewHolder) convertView.getTag();
			}
			// 资金显示字符过长时缩小字号
			if (mAccountList.get(position).get(("txt2")).length() > 15) {
				holder.txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.size - 4);
			} else {
				holder.txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.size);
			}
			if (mAccountList.get(position).get(("txt4")).length() > 15) {
				holder.txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.size2 - 4);
			} else {
				holder.txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.size2);
			}
			// Each slot is prefixed with "", so a missing key shows as "null" instead of throwing.
			holder.txt1.setText("" + mAccountList.get(position).get(("txt1")));
			holder.txt2.setText("" + mAccountList.get(position).get(("txt2")));
			holder.txt3.setText("" + mAccountList.get(position).get(("txt3")));
			holder.txt4.setText("" + mAccountList.get(position).get(("txt4")));
			return convertView;
		}

		class ViewHolder {
			TextView txt1;
			TextView txt2;
			TextView txt3;
			TextView txt4;
			int size;
			int size2;
		}
	}

	/**
	 * Binds each table row from mHoldingList by position. It registers every new row's scroll view
	 * for synced scrolling and colours rows by market code, selection state and price against
	 * average cost.
	 */
	class ScrollAdapter extends SimpleAdapter {
		private Context context;
		/**
		 * Defaults to 0 and is only used once itemClick is true.
		 */
		private int selectedPosition;
		private int[] to;
		private int resource;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		/**
		 * Constructor
		 * 
		 * @param context
		 *            The context where the View associated with this SimpleAdapter is running
		 * @param data
		 *            A List of Maps. Each entry in the List corresponds to one row in the list. The Maps contain the data
		 *            for each row, and should include all the entries specified in "from"
		 * @param resource
		 *            Resource identifier of a view layout that defines the views for this list item. The layout file
		 *            should include at least those named views defined in "to"
		 * @param from
		 *            A list of column names that will be added to the Map associated with each item.
		 * @param to
		 *            The views that should display column in the "from" parameter. These should all be TextViews. The
		 *            first N views in this list are given the values of the first N columns in the from parameter.
		 */
		public ScrollAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			// Keeps its own copies of context, layout id and column ids, because the overridden
			// getView inflates and binds rows itself.
			super(context, data, resource, from, to);
			this.context = context;
			this.resource = resource;
			this.to = to;
		}

		@Override
		public int getCount() {
			// The row count comes from mHoldingList, not from the placeholder data given to
			// SimpleAdapter.
			return mHoldingList == null ? 0 : mHoldingList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// 没有可复用的view时新建，并登记其横向滚动条
			if (view == null) {
				// Only newly inflated rows are registered with addHViews; a reused view is already
				// in the synchronised set.
				view = LayoutInflater.from(context).inflate(resource, null);

				addHViews((CHScrollView) view.findViewById(R.id.item_scroll));

				View[] holders = new View[to.length];
				// Collects the ten column views in the order of "to". Each gets the current
				// position as its tag, and the available-quantity cell also gets clickListener,
				// which reads that tag.
				for (int i = 0; i < to.length; i++) {
					View tv = view.findViewById(to[i]);
					if (tv.getId() == R.id.tv_qty_available) {
						tv.setOnClickListener(clickListener);
					}
					tv.setTag(position);
					holders[i] = tv;
				}
				if (TraderHelpUtil.currBrokerKey.equals("GTJ") || TraderHelpUtil.currBrokerKey.equals("HBF")) {
				} else if (TraderHelpUtil.currBrokerKey.equals("IND")) {
				} else {
				}
				// The array of column views is stored as the row's tag and read back below for
				// binding.
				view.setTag(holders);
			} else {
				// 复用view时重新绑定各控件的位置
				View[] holders = new View[to.length];
				for (int i = 0; i < to.length; i++) {
					View tv = view.findViewById(to[i]);
					if (tv.getId() == R.id.tv_qty_available) {
						tv.setOnClickListener(clickListener);
					}
					tv.setTag(position);
					holders[i] = tv;
				}
				if (TraderHelpUtil.currBrokerKey.equals("GTJ") || TraderHelpUtil.currBrokerKey.equals("HBF")) {
				} else if (TraderHelpUtil.currBrokerKey.equals("IND")) {
				} else {
				}
				view.setTag(holders);
			}

			// 将每个item需要显示的数据设置上去
			View[] holders = (View[]) view.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				if (holders[i].getId() == R.id.tv_stock_name) {
					// Falls back to the stock code when the name is null, empty or contains
					// "NULL".
					String Stockname = mHoldingList.get(position).getItem_name();
					if (Stockname == null || Stockname.contains("NULL") || Stockname.equals("")) {
						((TextView) holders[i]).setText("" + mHoldingList.get(position).getItem_code());
					} else
						((TextView) holders[i]).setText("" + mHoldingList.get(position).getItem_name());
				} else if (holders[i].getId() == R.id.tv_currency_code) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()));
				} else if (holders[i].getId() == R.id.tv_stock_code) {
					((TextView) holders[i]).setText("" + mHoldingList.get(position).getItem_code());
				} else if (holders[i].getId() == R.id.tv_qty_available) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_available()), 0, 10));
				} else if (holders[i].getId() == R.id.tv_avg_price) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getAvg_price(), 0), 3));
				} else if (holders[i].getId() == R.id.tv_price) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getPrice(), 0), 3));
				} else if (holders[i].getId() == R.id.tv_market_value) {
					// Market value = available quantity × price, with three decimals and commas
					// removed. For example, 200 × 10.5 gives 2100.000, and an empty quantity
					// counts as 0.
					String marketValue = TraderHelpUtil.decimalFormat(
							TraderHelpUtil.getDouble(mHoldingList.get(position).getQty_available().equals("") ? "0.0" : mHoldingList.get(position).getQty_available(), 0) * TraderHelpUtil.getDouble((mHoldingList.get(position).getPrice()), 0),
							3).replace(",", "");
					((TextView) holders[i]).setText("" + marketValue);
				} else if (holders[i].getId() == R.id.tv_qty_total) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_total()), 0, 10));
				} else if (holders[i].getId() == R.id.tv_margin_rate) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(
							mHoldingList.get(position).getMargin_rate().equals("") ? "0.0" : mHoldingList.get(position).getMargin_rate(), 0), 3));
				} else if (holders[i].getId() == R.id.tv_acceptable_value) {
					((TextView) holders[i]).setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(
							mHoldingList.get(position).getAcceptable_value().equals("") ? "0.0" : mHoldingList.get(position).getAcceptable_value(), 0), 3));
				}

			}

			// Before any tap, the market badge is coloured by code (HK yellow, US blue, SH green,
			// SZ red, anything else fuchsia). Rows alternate: odd positions white, even positions
			// holding_back.
			if (itemClick == false) {
				if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("HK")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundResource(R.color.bg_yellow);
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("US")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundResource(R.color.bg_blue);
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SH")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundResource(R.color.bg_green);
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZ")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundResource(R.color.bg_red);
				} else {
					view.findViewById(R.id.tv_currency_code).setBackgroundResource(R.color.bg_fuchsia);
				}
				// 奇偶行交替背景
				if (position % 2 == 1) {
					view.setBackgroundColor(res.getColor(R.color.white));
				} else {
					view.setBackgroundColor(res.getColor(R.color.holding_back));
				}
			}

			// In selection mode, the chosen row gets the selection colour and its badge becomes
			// transparent so the highlight shows through.
			if (selectedPosition == position && itemClick == true) {
				view.setBackgroundColor(res.getColor(R.color.order_item_select));
				view.findViewById(R.id.tv_currency_code).setBackgroundColor(Color.TRANSPARENT);
			}

			// Every other row in selection mode gets its badge colour and stripe back, because
			// notifyDataSetInvalidated redraws all rows. Codes in the long list get the same
			// fuchsia as the final else.
			if (itemClick == true && selectedPosition != position) {
				if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("HK")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_yellow));
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("US")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_blue));
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SH")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_green));
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZ")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_red));
				} else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("UKG") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("AUS") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("OTH") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SSE") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZE") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("CAN") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SIN") ||
						TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("TWN")) {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}else {
					view.findViewById(R.id.tv_currency_code).setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}
				// 奇偶行交替背景
				if (position % 2 == 1) {
					view.setBackgroundColor(res.getColor(R.color.white));
				} else {
					view.setBackgroundColor(res.getColor(R.color.holding_back));
				}

			}

			// 按现价与持仓成本价取显示颜色
			int colorValue = getCurrentStyle(TraderHelpUtil.getFloat(mHoldingList.get(position).getPrice(), 0), TraderHelpUtil.getFloat(mHoldingList.get(position).getAvg_price(), 0));

			((TextView) view.findViewById(R.id.tv_qty_total)).setTextColor(colorValue);
			((TextView) view.findViewById(R.id.tv_avg_price)).setTextColor(colorValue);
			((TextView) view.findViewById(R.id.tv_qty_available)).setTextColor(res.getColor(R.color.white_text));
			((TextView) view.findViewById(R.id.tv_price)).setTextColor(colorValue);
			((TextView) view.findViewById(R.id.tv_market_value)).setTextColor(colorValue);
			((TextView) view.findViewById(R.id.tv_margin_rate)).setTextColor(colorValue);
			((TextView) view.findViewById(R.id.tv_acceptable_value)).setTextColor(colorValue);
			// TSCI draws the tappable quantity on its cancel-style drawable with black text.
			if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
				((TextView) view.findViewById(R.id.tv_qty_available)).setBackgroundResource(R.drawable.cancel_bg_tsci);
				((TextView) view.findViewById(R.id.tv_qty_available)).setTextColor(res.getColor(R.color.black));
			}

			((TextView) view.findViewById(R.id.tv_stock_code)).setTextColor(Color.GRAY);

			return view;
		}
	}

	// 点击可用数量时跳转下单
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row position comes from the cell tag set in getView. The row is highlighted
			// before DownOrderActivity opens with that holding, the full list and the position.
			final int position = (Integer) v.getTag();
			itemClick = true;
			((ScrollAdapter) adapter).setSelectedPosition(position);
			adapter.notifyDataSetInvalidated();
			Intent intent = new Intent();
			intent.setClass(HoldingActivity.this, DownOrderActivity.class);
			intent.putExtra("name", "holding");
			Bundle bundle = new Bundle();
			// Without a holdings list, the keys are still put with nulls and position 0, so the
			// receiver always finds them.
			if ((mQueryHoldingRes != null) && (mQueryHoldingRes.HoldingList != null)) {
				bundle.putSerializable("holding_item", (Serializable) mQueryHoldingRes.getHoldingList().get(position));
				bundle.putSerializable("holding", (Serializable) mQueryHoldingRes.getHoldingList());
				bundle.putInt("position", position);
			} else {
				bundle.putSerializable("holding_item", null);
				bundle.putSerializable("holding", null);
				bundle.putInt("position", 0);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	};
	// 点击标签时高亮选中行
	protected View.OnClickListener labelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Highlights the tapped row via its tag without opening any screen.
			final int position = (Integer) v.getTag();
			itemClick = true;
			((ScrollAdapter) adapter).setSelectedPosition(position);
			adapter.notifyDataSetInvalidated();
		}
	};

	@Override
	public void onClickRefresh() {
		// If trading was logged out, refresh returns to the main tab instead of querying.
		if (TraderHelpUtil.isLogout) {
			backMainTab();
		} else {
			showLoadingDialog();
			runGetDataThread();
		}

	}

	// 监听键盘点击
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code. MENU opens the options menu except for TSCI, and BACK
		// clears trade state and returns to the main tab.
		switch (keyCode) {
		// 点击菜单键
		case KeyEvent.KEYCODE_MENU:
			if (!TraderHelpUtil.currBrokerKey.equals("TSCI")) {
				super.openOptionsMenu();
			}
			break;
		// 点击返回键
		case KeyEvent.KEYCODE_BACK:
			mBaseApplaction.exitTrade();
			backMainTab();
			break;
		}
		return true;
	}

	/**
	 * Feeds the popup wheel: accounts for TSCI and TFS, and for other brokers the currencies of
	 * the current balance response.
	 */
	private class SpeedAdapter extends AbstractWheelTextAdapter {
		// 账户列表
		private List<Account> mListAccount;

		// 构造函数
		protected SpeedAdapter(Context context, List<Account> mAccounts) {
			super(context);
			mListAccount = mAccounts;
		}

		@Override
		public int getItemsCount() {
			// TSCI和TFS按账户切换，其余按币种切换
			if (TraderHelpUtil.currBrokerKey.equals("TSCI") || TraderHelpUtil.currBrokerKey.equals("TFS")) {
				// TSCI and TFS count the login accounts passed in; other brokers count currencies,
				// or 0 when there is no balance yet.
				return mListAccount.size();
			} else {
				return ((mQuerBalanceRes != null) && (mQuerBalanceRes.getCurrencyList() != null)) ? mQuerBalanceRes.getCurrencyList().size() : 0;
			}
		}

		@Override
		protected CharSequence getItemText(int index) {
			CharSequence text = null;
			// TSCI shows "[stock type]", TFS the account id, and others "account id - market
			// name[code]". An out-of-range index returns null.
			if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
				if (mListAccount == null || index < 0 || index >= mListAccount.size()) {
					return null;
				}
				Account mAccount = mListAccount.get(index);
				if (mAccount != null) {
					text = "[" + mAccount.getStock_typeinfo() + "]";
				}
			} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
				if (mListAccount == null || index < 0 || index >= mListAccount.size()) {
					return null;
				}
				Account mAccount = mListAccount.get(index);
				if (mAccount != null) {
					text = mAccount.getAccount_id();
				}
			} else {
				if ((mQuerBalanceRes.getCurrencyList() == null) || index < 0 || index >= mQuerBalanceRes.getCurrencyList().size()) {
					return null;
				}
				Currency mCurrency = mQuerBalanceRes.getCurrencyList().get(index);
				if (mCurrency != null) {
					text = mBaseApplaction.getmLoginRes().getAccount_id() + " - " + TraderHelpUtil.getMarketNameByCcy(mQuerBalanceRes.getCurrencyList().get(index).getCurrency_code()) + "[" + mQuerBalanceRes.getCurrencyList().get(index).getCurrency_code() + "]";
				}
			}
			return text;
		}
	}

	/**
	 * 弹出账户/币种选择窗口
	 * 
	 * @param parent
	 */
	private void showPopupWindow(View parent) {
		// A fresh adapter is bound on each open, so the wheel reflects the latest accounts or
		// currencies. The reused popup view is shown half the screen height tall at the bottom.
		SpeedAdapter speedAdapter = new SpeedAdapter(HoldingActivity.this, mBaseApplaction.getmLoginRes().getAccounts());
		Button mButtonCancel = (Button) view.findViewById(R.id.bt_account_change_cancel);
		Button mButtonFinish = (Button) view.findViewById(R.id.bt_account_change_finish);
		speed.setViewAdapter(speedAdapter);
		final PopupWindow mPopupwindowCenter = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, height / 2);
		// Focusable with a background drawable and outside touches disabled; the popup closes
		// through its buttons or the back key.
		mPopupwindowCenter.setFocusable(true);
		mPopupwindowCenter.setOutsideTouchable(false);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Reapplies the wheel's current item when the popup closes.
				speed.setCurrentItem(speed.getCurrentItem());
			}
		});
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				// Cancel only closes the popup; nothing is queried or changed.
				dismissLoadingDialog();
			}
		});
		mButtonFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Account> mAccounts = mBaseApplaction.getmLoginRes().getAccounts();
				int index = speed.getCurrentItem();
				// For TSCI, choosing the account already logged in just closes the popup.
				// Otherwise the account type is mapped: initial_recharge "4" gives flag 2, "5"
				// gives 0 and "0" gives 1. Any other type shows a toast and aborts.
				if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
					showChangeAccountDialog("正在切换帐户....");
					if (index < mAccounts.size()) {
						mAccountCurrent = mAccounts.get(index);
						if (mBaseApplaction.getmLoginRes().account_id.equals(mAccountCurrent.getAccount_id())) {
							dismissChangeAccountDialog();
							mPopupwindowCenter.dismiss();
						} else {
							// 按账户类型设置账户标志
							if ("4".equals(mAccountCurrent.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 2;
							} else if ("5".equals(mAccountCurrent.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 0;
							} else if ("0".equals(mAccountCurrent.getInitial_recharge())) {
								TraderHelpUtil.AccountFlag = 1;
							} else {
								Toast.makeText(HoldingActivity.this, res.getString(R.string.not_comfortable_account), Toast.LENGTH_SHORT).show();
								dismissChangeAccountDialog();
								mPopupwindowCenter.dismiss();
								return;
							}
							// Copying the flag here stops onResume from triggering a second reload
							// for the same switch.
							TraderHelpUtil.AccountIndexFlag = TraderHelpUtil.AccountFlag;
							// 重新创建queryDataMgr实例
							mQueryDataMgr = null;
							TraderHelpUtil.tradeLoginState = -1;
							initQueryDataManager(HoldingActivity.this);
							TraderHelpUtil.isLogout = true;
							// 用所选账户重新登录
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										if (mQueryDataMgr == null) {
											mHandler.sendEmptyMessage(3);
										} else {
											LoginRes mLoginRes = mQueryDataMgr.login(loginInfo.session, "", "", "", mAccountCurrent.getAccount_id());
											// On success, accounts with initial_recharge "3" are
											// dropped and the result is stored, then message 1
											// re-queries. A failure or exception posts message 3.
											if ("1".equals(mLoginRes.getResult())) {
												TraderHelpUtil.tradeLoginState = 0;
												TraderHelpUtil.isLogout = false;
												// 切换账号后去掉资金账户
												List<Account> newAccounts = new ArrayList<Account>();
												for (int i = 0; i < mLoginRes.accounts.size(); i++) {
													Account accout = mLoginRes.accounts.get(i);
													if (!"3".equals(accout.initial_recharge))
														newAccounts.add(accout);
												}
												mLoginRes.accounts = newAccounts; // 切换账号后赋新值
												setmLoginRes(mLoginRes);
												result = mLoginRes.getResult();
												dismissChangeAccountDialog();
												mHandler.sendEmptyMessage(1);
											} else {
												dismissChangeAccountDialog();
												mHandler.sendEmptyMessage(3);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										dismissChangeAccountDialog();
										mHandler.sendEmptyMessage(3);
									}
								}
							}).start();
						}
						mPopupwindowCenter.dismiss();
					}

				} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
					// For TFS, reselecting the current trac only closes the popup. A new account
					// id is stored in TraderUtil.trac and message 1 with result "1" re-queries.
					if (TraderUtil.trac.equals((mBaseApplaction.getmLoginRes().getAccounts()).get(speed.getCurrentItem()).account_id)) {
						mPopupwindowCenter.dismiss();
					} else {
						TraderUtil.trac = (mBaseApplaction.getmLoginRes().getAccounts()).get(speed.getCurrentItem()).account_id;
						result = "1";
						mHandler.sendEmptyMessage(1);
						mPopupwindowCenter.dismiss();
					}
				} else {
					// For other brokers, the wheel index is a currency index, and only indexes
					// inside the current currency list are acted on.
					if (index < mQuerBalanceRes.getCurrencyList().size()) {
						// Picking the currency already in use only closes the popup.
						if (TraderHelpUtil.Multi_currency_index == index) {
							mPopupwindowCenter.dismiss();
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// 切换币种后重新查询
										accountIsChanged = true;
										TraderHelpUtil.Multi_currency_index = speed.getCurrentItem();
										result = "1";
										mHandler.sendEmptyMessage(1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
							mPopupwindowCenter.dismiss();
						}
					}
				}

			}
		});
	}

	@Override
	protected void onStop() {
		// Logs the activity class name when it stops.
		IQDIILog.i("info", this.getClass().getName()+"已经onStop()");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Logs the activity class name when it is destroyed.
		IQDIILog.i("info", this.getClass().getName()+"已经onDestroy()");
		super.onDestroy();
	}
}
