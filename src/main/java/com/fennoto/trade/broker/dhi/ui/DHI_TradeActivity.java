/*
 * Runs the trading screen: a radio-group tab bar puts one fragment at a time into a container,
 * while toolbar buttons refresh the fragment on show, open a more screen, jump to the market view
 * or confirm exit. An incoming intent can preset a buy order. parseIntent stores the order type,
 * stock code and market code in fields, then checks the second tab. execTransaction, run by the
 * tab listener, hands those fields to DHI_OrderFragment.newInstance when the order tab is chosen,
 * then resets them. A TradeBridge stored on the application object sends its exit callback to the
 * base class's exitTradeImpl.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

public class DHI_TradeActivity extends DHI_TradeBaseActivity implements
		View.OnClickListener {
	private ImageButton mIbMore, mIbRefresh;
	private RadioGroup mRgTab;
	private DHI_BaseFragment accountFragment, delegationFragment, tradeFragment, orderFragment;
	/**
	 * Fragment last placed in the container; it stays null until the first tab is checked, so
	 * refresh does nothing before then.
	 */
	private DHI_BaseFragment mCurrentFragment = null;
	private FragmentManager mFgManager;
	private TextView mBtExit;
	private TextView mBtMarket;
	
	/**
	 * Pending order parameters read by the next order-tab fragment; execTransaction overwrites
	 * them after every tab switch.
	 */
	private String mSellStockCode = "", mSellStockMarket = "", mOrderType = "",
			mMarketCode = "";

	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setViews must run before setListeners, which uses the views it looks up. parseIntent
		// runs last because checking a tab fires the listener, which needs mFgManager from
		// initData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_main_activity);
		setViews();
		setListeners();
		initData();
		parseIntent();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ib_refresh) {
			if (mCurrentFragment != null) {
				mCurrentFragment.onRefresh();
			}
		} else if (viewId == R.id.ib_more) {
			Intent intent = new Intent(this, DHI_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		}else if (viewId == R.id.bt_exit) {
				comfirmExit();
		} else if (viewId == R.id.bt_market) {
			MainTabActivity2.showMyStock(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being displayed, so the menu inflated above
		// never appears.
		return false;
	}

	private void setListeners() {
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Fires only when the checked button changes, so checking a tab that is already
				// checked does not rebuild its fragment.
				execTransaction(checkedId);
			}
		});

		mIbMore.setOnClickListener(this);
		mIbRefresh.setOnClickListener(this);
		mBtMarket.setOnClickListener(this);
		mBtExit.setOnClickListener(this);
	}

	/***
	 * findview
	 */
	private void setViews() {
		mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
		mIbMore = (ImageButton) findViewById(R.id.ib_more);
		mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
		mBtExit = (TextView) findViewById(R.id.bt_exit);
		// The exit button is shown only when the host package is not "com.velverio.iqdii".
		if (!isJYB()) {
			mBtExit.setVisibility(View.VISIBLE);
		}
		mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	private boolean isJYB() {
		// The constant is on the left so a null package name yields false rather than an
		// exception.
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			return true;
		}
		return false;
	}

	private void parseIntent() {
		/**
		 * arg1 证券代码 arg2 券商代码 arg3 市场前缀 what 操作指令（2买入）
		 */
		Intent intent = getIntent();
		// With no extras the first tab is checked, which fires the listener and shows that tab's
		// fragment.
		if (intent.getExtras() == null) {
			((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
		} else {
			// getInt returns 0 when "what" is absent, which falls to the default branch.
			int what = intent.getExtras().getInt("what");
			switch (what) {
			case 2:
				String stockCode = intent.getExtras().getString("arg1");
				String brokerCode = intent.getExtras().getString("arg2");
				// For example, arg3 "N" maps to "USA" and "E" to "HKG"; a missing or other prefix
				// gives "UNSUPPORT", which is still passed on.
				String marketCode = getMarketCodeByPrefix(intent.getExtras().getString("arg3"));

				// A non-empty broker code writes the same preference value that initData already
				// set, so the stored value is "dhi" either way.
				if(null != brokerCode && !"".equals(brokerCode)){
					mSharePreferenceUtil.setString("current_trade_h", "dhi");
				}

				execTradeStock(
						getResources().getString(
								R.string.dhi_trade_order_type_buy),
						stockCode, marketCode);
				break;

			default:
				((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
				break;
			}
		}
	}

	private void initData() {
		// Records "dhi" under "current_trade_h" in shared preferences each time the activity is
		// created.
		mSharePreferenceUtil.setString("current_trade_h", "dhi");
		mOrderType = getResources()
				.getString(R.string.dhi_trade_order_type_buy);
		mSellStockCode = "";
		// Must be set before parseIntent checks a tab, since execTransaction commits through it.
		mFgManager = getSupportFragmentManager();

		// 消息接口模块
		makeTradeBridge();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void makeTradeBridge() {
		// 消息接口模块
		((BaseApplaction) getApplication()).tradeBridge = TradeBridge
				.newInstane("dhi", new TradeBridge.TradeBridgeListener() {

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

	/***
	 * 执行卖出证券操作
	 * 
	 * @param StockCode
	 *            证券编号
	 * @param stockMarket
	 *            市场代码
	 * 
	 */
	public void execSellStock(String StockCode, String stockMarket) {

		// Stores a sell order and checks the second tab; if that tab is already checked, the
		// listener does not fire and the values wait for the next tab switch.
		mSellStockCode = StockCode;
		mMarketCode = stockMarket;
		mOrderType = getResources().getString(
				R.string.dhi_trade_order_type_sell);

		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}

	public void execTradeStock(String orderType,String stockCode,String marketCode) {

		// Same flow as execSellStock, but the caller chooses the order type, as parseIntent does
		// with the buy string.
		mOrderType = orderType;
		mSellStockCode = stockCode;
		mMarketCode = marketCode;
		
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}
	
	/***
	 * 导航主页事务
	 * 
	 * @param checkedId
	 */
	private void execTransaction(int checkedId) {
		if (checkedId == R.id.rb_account) {
			mIbRefresh.setVisibility(View.VISIBLE);
			// Each tab switch builds a new fragment instance rather than reusing the one stored in
			// the field.
			accountFragment = DHI_AccountFragment.newInstance();
			mCurrentFragment = accountFragment;
		} else if (checkedId == R.id.rb_order) {

			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = DHI_OrderFragment.newInstance(mOrderType,
					mSellStockCode, mMarketCode);
			mCurrentFragment = orderFragment;
		} else if (checkedId == R.id.rb_delegation) {

			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = DHI_DelegationFragment.newInstance();

			mCurrentFragment = delegationFragment;
		} else if (checkedId == R.id.rb_trade) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = DHI_QueryFragment.newInstance();
			mCurrentFragment = tradeFragment;
		}
		// The refresh label follows the button: shown for account and delegation, hidden for order
		// and query.
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
		// replace removes whatever fragment the container holds before adding the new one; for an
		// unknown id mCurrentFragment is still the previous fragment.
		mFgManager.beginTransaction()
				.replace(R.id.ll_fragment_container, mCurrentFragment)
				.commit();

		/**
		 * 还原初始化参数
		 */
		mOrderType = "1";
		mSellStockMarket = "HKG";
		mMarketCode = "HKG";
		mSellStockCode = "";
	}

	/**
	 * 根据市场前缀获取市场代码
	 * 
	 * @param marketCodePrefix
	 * @return
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix) {

		// A null prefix returns "UNSUPPORT" without touching mSellStockMarket; any other input
		// also records its result in that field.
		if (marketCodePrefix == null) {
			return "UNSUPPORT";
		}

		if (marketCodePrefix.equals("E")) {
			mSellStockMarket = "HKG";

		} else if (marketCodePrefix.equals("N")) {
			mSellStockMarket = "USA";

		} else {
			mSellStockMarket = "UNSUPPORT";
		}

		return mSellStockMarket;
	}

}
