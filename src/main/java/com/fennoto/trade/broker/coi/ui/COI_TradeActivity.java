/*
 * Hosts the trading screen as a tab bar whose checked radio button decides which fragment fills
 * the container. Checking a tab, whether by the user or from code, calls execTransaction, which
 * builds a fresh fragment, swaps it in and resets the pending order values. onCreate must run
 * setViews, setListeners, initData and then parseIntent, because parseIntent checks a tab, and
 * that only shows a fragment once the listener and the fragment manager exist. execTradeStock and
 * execSellStock store an order type, stock code and market code, then check the second tab so the
 * next fragment is built with them.
 */
package com.fennoto.trade.broker.coi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.trade.TradeBridge;
import com.fennoto.trade.R;

/**
 * 证券交易Activity
 * 
 */
public class COI_TradeActivity extends COI_TradeBaseActivity implements View.OnClickListener{

	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbRefresh;
	private TextView mBtMarket;
	private TextView mBtExit;

	/**
	 * Last fragment put in the container; the refresh button calls onRefresh on it, and it stays
	 * null until a tab has been checked.
	 */
	private COI_BaseFragment mCurrentFragment = null;
	private FragmentManager mFgManager;
	//fragments
	private COI_BaseFragment accountFragment;
	private COI_BaseFragment orderFragment;
	private COI_BaseFragment tradeFragment;
	private COI_BaseFragment delegationFragment;

	/**
	 * Pending order values, read when the order fragment is created and reset after every tab
	 * switch (mMarketCode is not reset).
	 */
	private String mSellStockCode = "";
	private String mOrderType = "";
	private String mMarketCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coi_main_activity);

		setViews();
		setListeners();
		initData();
		parseIntent();
	}

	/**
	 * 解析启动意图：
	 * 从行情模块的快速交易进入时切换到下单页，
	 * 其他情况显示第一个标签页
	 */
	private void parseIntent() {

		Intent intent = getIntent();
		// A launch with no extras selects the first tab; checking it fires the tab listener, which
		// loads that tab's fragment.
		if (intent.getExtras() == null) {
			RadioButton rb = (RadioButton) mRgTab.getChildAt(0);
			rb.setChecked(true);

			return;
		}

		// getInt returns 0 when "what" is absent, so such launches take the default branch.
		int what = intent.getExtras().getInt("what");
		switch (what) {
			// what == 2 carries the stock code in arg1, a market in arg2 and a market prefix in
			// arg3, and opens the order form preset to buy.
			case 2: {
				String stockCode = intent.getExtras().getString("arg1");
				String market = intent.getExtras().getString("arg2");
				String marketCode =getMarketCodeByPrefix(intent.getExtras().getString("arg3"));

				// initData has already written this same preference value earlier in onCreate.
				if (market != null && !"".equals(market)) {
					mSharePreferenceUtil.setString("current_trade_h", "coi");
				}

				// Example: arg3 "N" maps to "USA", so the fragment is built with the buy type, the
				// arg1 code and "USA".
				execTradeStock(getResources().getString(R.string.coi_trade_order_type_buy),stockCode,marketCode);

				break;
			}

			default: {
				RadioButton rb = (RadioButton) mRgTab.getChildAt(0);
				rb.setChecked(true);
			}
		}
	}

	/**
	 * Maps a one-letter prefix to a market code: "E" gives "HKG", "N" gives "USA", "B" gives
	 * "CNY"; null, empty or any other value gives an empty string.
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix){
		if(marketCodePrefix!=null){
			if(!marketCodePrefix.equals("")){
				if(marketCodePrefix.equals("E"))
					return "HKG";
				else if(marketCodePrefix.equals("N"))
					return "USA";
                else if(marketCodePrefix.equals("B"))
					return "CNY";
			}
		}
		return "";
	}

	public void onClick(View v) {
		int id = v.getId();
		// The refresh button is only visible on the account and delegation tabs, as set in
		// execTransaction.
		if (id == R.id.ib_refresh) {
			if (mCurrentFragment != null) {
				mCurrentFragment.onRefresh();
			}
		} else if (id == R.id.ib_more) {
			Intent intent = new Intent(this, COI_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (id == R.id.bt_exit) {
			comfirmExit();
		} else if (id == R.id.bt_market) {
			MainTabActivity2.showMyStock(this);
		}
	}

	private void setListeners() {
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		mBtExit.setVisibility(View.VISIBLE);

		mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	private void initData() {
		mSharePreferenceUtil.setString("current_trade_h", "coi");

		mOrderType = getResources().getString(
				R.string.coi_trade_order_type_buy);
		mSellStockCode = "";
		mFgManager = getSupportFragmentManager();

		makeTradeBridge();
	}

	private void makeTradeBridge() {

		// Registers a listener under "COI"; only its exit callback acts, leaving trading through
		// exitTradeImpl, while buy and sell do nothing.
		TradeBridge.newInstane("COI",new TradeBridge.TradeBridgeListener() {

			@Override
			public void sell(Context context) {
				
			}

			@Override
			public void exit() {
				exitTradeImpl();
			}

			@Override
			public void buy(Context context) {
				
			}});
	}

	public void execSellStock(String StockCode, String marketCode) {
		mSellStockCode = StockCode;
		mOrderType = getResources().getString(
				R.string.coi_trade_order_type_sell);
		mMarketCode = marketCode;

		// Checking an already checked button does not fire the RadioGroup listener, so if this tab
		// is already shown the stored values wait until the next tab switch.
		RadioButton rb = (RadioButton) mRgTab.getChildAt(1);
		rb.setChecked(true);
	}

	public void  execTradeStock(String mOrderType, String stockCode, String marketCode) {
		// The parameter shadows the field, so the field must be written through this.
		this.mOrderType = mOrderType;

		mSellStockCode = stockCode;
		mMarketCode = marketCode;

		RadioButton rb = (RadioButton) mRgTab.getChildAt(1);
		rb.setChecked(true);
	}

	/**
	 * Each call creates a new fragment instance and does not reuse the one kept from an earlier
	 * switch. An id matching no branch leaves mCurrentFragment as it was.
	 */
	private  void execTransaction(int checkedId){
		if (checkedId == R.id.rb_account) {
			mIbRefresh.setVisibility(View.VISIBLE);
			accountFragment = (COI_AccountFragment.newInstance());
			mCurrentFragment = accountFragment;
		} else if (checkedId == R.id.rb_order) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = COI_OrderFragment.newInstance(mOrderType, mSellStockCode, mMarketCode);
			mCurrentFragment = orderFragment;
		} else if (checkedId == R.id.rb_delegation) {
			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = (COI_DelegationFragment.newInstance());
			mCurrentFragment = delegationFragment;
		} else if (checkedId == R.id.rb_trade) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = (COI_QueryFragment.newInstance());
			mCurrentFragment = tradeFragment;
		}
		// The refresh label follows the refresh button's visibility.
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());

		mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();

		// Reset after the fragment is built, so the values apply to one order form only; opening
		// the order tab again later gives buy with an empty code.
		mSellStockCode = "";
		mOrderType =getResources().getString(R.string.coi_trade_order_type_buy);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it never closes this screen; leaving goes through the exit
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
