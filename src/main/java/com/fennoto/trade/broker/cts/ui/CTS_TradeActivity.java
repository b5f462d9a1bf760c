/*
 * The trading home screen, which hosts one tab page at a time in a single fragment container. A
 * change on the radio group calls execTransaction. That method builds a new fragment for the
 * checked tab, swaps it into the container, and then resets the pending order parameters.
 * execSellStock and execTradeStock set those parameters before checking the radio group's second
 * child, so they are read during the switch that follows. onCreate parses the intent last because
 * checking a tab needs both the listener and the fragment manager already set up. initData also
 * registers a TradeBridge on the application, and only its exit callback does anything.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.trade.TradeBridge;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;

/**
 * 交易主页
 * 
 * 
 */
public class CTS_TradeActivity extends CTS_TradeBaseActivity implements
		View.OnClickListener {

	/** 以下变量为标签按钮 */
	/************************************************************************/
	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbRefresh;
	private TextView mBtMarket;
	private TextView mBtExit;

	private CTS_BaseFragment mCurrentFragment = null;
	private CTS_BaseFragment accountFragment;
	private CTS_BaseFragment orderFragment; // 普通委托界面
	private CTS_BaseFragment delegationFragment; // 交易
	private CTS_BaseFragment tradeFragment; // 查询

	/************************************************************************/
	private FragmentManager mFgManager;

	// 委托参数
	private String mSellStockCode = "";
	/**
	 * Written by getMarketCodeByPrefix and reset to "HKG" after every tab switch.
	 */
	private String mSellStockMarket = "";
	private String mOrderType = "";
	private String mMarketCode = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_main_activity);
		setViews();
		setListeners();
		initData();
		// parseIntent checks a tab, which fires execTransaction. That in turn needs mRgTab, the
		// change listener and mFgManager, all set by the three calls before it.
		parseIntent();
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.ib_refresh) {
			// Refresh goes to whichever fragment is showing, and does nothing before the first tab
			// is selected.
			if (mCurrentFragment != null) {
				mCurrentFragment.onRefresh();
			}
		} else if (id == R.id.ib_more) {
			Intent intent = new Intent(CTS_TradeActivity.this,
					CTS_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (id == R.id.bt_exit) {
			// 显示退出交易的对话框
			comfirmExit();
		} else if (id == R.id.bt_market) {
			MainTabActivity2.showMyStock(this);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown, even though onCreateOptionsMenu
		// inflates it.
		return false;
	}

	private void setListeners() {
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group,
					final int checkedId) {
				execTransaction(checkedId);
			}
		});
		mIbMore.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mBtMarket.setOnClickListener(this);
		mBtExit.setOnClickListener(this);
	}

	private void setViews() {
		mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
		mIbMore = (ImageButton) findViewById(R.id.ib_more);
		mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
		mBtExit = (TextView) findViewById(R.id.bt_exit);
		// 宿主应用内的交易不显示退出按钮
		if (!isJYB()) {
			mBtExit.setVisibility(View.VISIBLE);
		} 
		mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	/**
	 * 是否运行在宿主应用内的交易
	 */
	private boolean isJYB() {
		return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName);
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// With no extras, the first tab opens. With extras, "what" 2 opens the order tab as a buy
		// using arg1 as the stock code and arg3 as the market prefix. Any other value, including 0
		// from Bundle.getInt when the key is absent, opens the first tab.
		if (intent.getExtras() == null) {
			((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
		} else {
			int what = intent.getExtras().getInt("what");
			switch (what) {
			case 2:
				String stockCode = intent.getExtras().getString("arg1");
				String brokerCode = intent.getExtras().getString("arg2");
				String marketCode = getMarketCodeByPrefix(intent.getExtras()
						.getString("arg3"));

				if (brokerCode != null && !"".equals(brokerCode)) {
					// 切换到CTS
					mSharePreferenceUtil.setString(
							"current_trade_h", "cts");
				}

				execTradeStock(getResources().getString(R.string.cts_trade_order_type_buy),
						stockCode, marketCode);
				break;

			default:
				((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
				break;
			}
		}
	}

	private void initData() {
		// Records cts as the current trade in preferences.
		mSharePreferenceUtil.setString("current_trade_h", "cts");
		mOrderType = getResources().getString(R.string.cts_trade_order_type_buy);
		mSellStockCode = "";
		mFgManager = this.getSupportFragmentManager();
		
		makeTradeBridge();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void makeTradeBridge() {
		((BaseApplaction) getApplication()).tradeBridge = TradeBridge
				.newInstane("cts",
						new TradeBridge.TradeBridgeListener() {

							@Override
							public void sell(Context context) {
							}

							@Override
							public void exit() {
								exitTradeImpl();
							}

							@Override
							public void buy(Context context) {

							}
						});
	}

	/**
	 * 卖出股票
	 * 
	 * @param StockCode
	 * @param stockMarket
	 */
	public void execSellStock(final String StockCode,final String stockMarket) {
		mSellStockCode = StockCode;
		mMarketCode = stockMarket;
		// Checking the radio group's second child fires execTransaction, which hands these values
		// to the order fragment it creates.
		mOrderType = getResources().getString(R.string.cts_trade_order_type_sell);
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}

	/**
	 * 按指定委托类型交易股票
	 * 
	 * @param mOrderType
	 * @param stockCode
	 * @param marketCode
	 */
	public void execTradeStock(final String mOrderType, final String stockCode,
			final String marketCode) {
		this.mOrderType = mOrderType;
		mSellStockCode = stockCode;
		mMarketCode = marketCode;
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}

	private long exitTime = 0L;

	/**
	 * 切换标签对应的界面
	 * 
	 * @param checkedId
	 */
	private void execTransaction(final int checkedId) {
		// A new fragment instance is created on every selection. The refresh button is visible
		// only on the account and delegation tabs, and the tv_refresh label copies its visibility.
		if (checkedId == R.id.rb_account) {
			mIbRefresh.setVisibility(View.VISIBLE);
			accountFragment= CTS_AccountFragment.newInstance();
			mCurrentFragment = accountFragment;
		} else if (checkedId == R.id.rb_order) {		
			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = CTS_OrderFragment.newInstance(mOrderType,
					mSellStockCode, mMarketCode);
			mCurrentFragment = orderFragment;

		} else if (checkedId == R.id.rb_delegation) {
			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = CTS_DelegationFragment.newInstance();
			mCurrentFragment = delegationFragment;

		} else if (checkedId == R.id.rb_trade) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = CTS_QueryFragment.newInstance();
			mCurrentFragment = tradeFragment;
		}
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());

		mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();

		// 重置参数
		mOrderType = "1";
		mSellStockMarket = "HKG";
		mMarketCode = "HKG";
		mSellStockCode = "";
	}

	/**
	 * "B" maps to "CNY", "E" to "HKG", "N" to "USA", and any other value to "UNSUPPORT". The
	 * result is also stored in mSellStockMarket. A null prefix returns "UNSUPPORT" and leaves the
	 * field unchanged.
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix) {

		if (marketCodePrefix == null) {
			return "UNSUPPORT";
		} else {
			if (marketCodePrefix.equals("B")) {
				mSellStockMarket = "CNY";
			} else if (marketCodePrefix.equals("E")) {
				mSellStockMarket = "HKG";
			} else if (marketCodePrefix.equals("N")) {
				mSellStockMarket = "USA";
			} else {
				mSellStockMarket = "UNSUPPORT";
			}
		}
		return mSellStockMarket;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 返回键按下时清空未完成的请求
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& CTS_TradeDataService.getInstance().getRequestQueue() != null) {
			// Clears the requests queued on the shared data service before the normal back
			// handling runs.
			CTS_TradeDataService.getInstance().getRequestQueue().clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
