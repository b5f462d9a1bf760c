/*
 * Hosts the trading screen as four tabs in a RadioGroup, and each check replaces the fragment
 * container with a newly created fragment. The order tab is given a pending order type, stock code
 * and market code, which are reset to an empty buy after every tab switch. parseIntent either
 * checks the first tab or, for a trade request, pre-fills a buy order. A TradeBridge listener is
 * registered so that an exit from outside ends trading here.
 */
package com.fennoto.trade.broker.gks.ui;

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
import com.velverio.iqdii.trade.Trade_Agent;
import com.fennoto.trade.R;

public class GKS_TradeActivity extends GKS_TradeBaseActivity implements
		View.OnClickListener {

	private RadioGroup mRgTab;

	private ImageButton mIbMore;

	private ImageButton mIbRefresh;

	private TextView mBtExit;

	private TextView mBtMarket;

	private FragmentManager mFgManager;

	private GKS_BaseFragment accountFragment;

	private GKS_BaseFragment orderFragment;

	private GKS_BaseFragment delegationFragment;

	private GKS_BaseFragment tradeFragment;

	private GKS_BaseFragment mCurrentFragment = null;

	/**
	 * Pending order parameters read when the order fragment is created; execSellStock or
	 * execTradeStock set them before switching tabs.
	 */
	private String mSellStockCode = "";
	
	private String mOrderType = "";
	
	private String mMarketCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_main_activity);
		setViews();
		setListeners();
		initData();
		
		// 解析intent
		parseIntent();
	}

	private void parseIntent() {
		Intent intent = getIntent();
		
		// Checking a tab fires the listener registered in setListeners, so this line is what
		// builds the first fragment.
		if(intent.getExtras() == null){
			((RadioButton)mRgTab.getChildAt(0)).setChecked(true);
		}else{
			int what = intent.getExtras().getInt("what");

			// what == Trade_Agent.WHAT_TO_TRADE_H opens the order tab pre-filled as a buy for arg1,
			// with arg3 mapped to a market code.
			switch(what){
			case Trade_Agent.WHAT_TO_TRADE_H:
				String stockCode = intent.getExtras().getString("arg1");
				String brokerCode = intent.getExtras().getString("arg2");
				String marketPrefix = intent.getExtras().getString("arg3");
				if(brokerCode != null && !"".equals(brokerCode)){
					mSharePreferenceUtil.setString("current_trade_h", "gks");
				}
				// getMarketCodeByPrefix turns an unknown or missing prefix into an empty market
				// code.
				execTradeStock(getResources().getString(R.string.gks_trade_order_type_buy), stockCode, getMarketCodeByPrefix(marketPrefix));
				break;
			default: 
				((RadioButton)mRgTab.getChildAt(0)).setChecked(true);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_refresh) {
			if (mCurrentFragment != null) {
				// mCurrentFragment stays null until a tab has been checked, and then refresh does
				// nothing.
				mCurrentFragment.onRefresh();
			}
		} else if (id == R.id.ib_more) {
			Intent intent = new Intent(GKS_TradeActivity.this,
					GKS_MoreActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (id == R.id.bt_exit) {
			this.comfirmExit();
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
		mSharePreferenceUtil.setString("current_trade_h", "gks");
		
		mOrderType = this.getResources().getString(R.string.gks_trade_order_type_buy);
		mSellStockCode = "";
		
		mFgManager = getSupportFragmentManager();
		makeTradeBridge();
	}

	private void makeTradeBridge() {
		// Only exit is forwarded; the buy and sell callbacks do nothing.
		TradeBridge.newInstane("GKS", new TradeBridge.TradeBridgeListener() {
			@Override
			public void buy(Context context) {
			}

			@Override
			public void exit() {
				exitTradeImpl();
			}

			@Override
			public void sell(Context context) {
			}
		});
	}

	/**
	 * Checking the second tab fires execTransaction, which passes these fields to the order
	 * fragment. If that tab is already checked, no change event fires and the values wait for the
	 * next switch.
	 */
	public void execSellStock(String stockCode, String marketCode) {
		mSellStockCode = stockCode;
		mOrderType = getResources().getString(R.string.gks_trade_order_type_sell);
		mMarketCode = marketCode;
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}

	public void execTradeStock(String orderType, String stockCode, String marketCode) {
		mOrderType = orderType;
		mSellStockCode = stockCode;
		mMarketCode = marketCode;
		((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
	}

	/**
	 * Each switch creates a new fragment instance; the other fields keep the last instance created
	 * for their tab.
	 */
	private void execTransaction(int checkedId) {
		if (checkedId == R.id.rb_account) {
			mIbRefresh.setVisibility(View.VISIBLE);
			accountFragment = GKS_AccountFragment.newInstance();
			mCurrentFragment = accountFragment;
		} else if (checkedId == R.id.rb_order) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = GKS_OrderFragment.newInstance(mOrderType, mSellStockCode, mMarketCode);
			mCurrentFragment = orderFragment;
		} else if (checkedId == R.id.rb_delegation) {
			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = GKS_DelegationFragment.newInstance();
			mCurrentFragment = delegationFragment;
		} else if (checkedId == R.id.rb_trade) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = GKS_QueryFragment.newInstance();
			mCurrentFragment = tradeFragment;
		}
		// The refresh label follows the button, which is visible only on the account and
		// delegation tabs.
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());

		mFgManager.beginTransaction()
				.replace(R.id.ll_fragment_container, mCurrentFragment)
				.commit();
		
		// Reset after the fragment is built, so returning to the order tab later opens an empty
		// buy order.
		mSellStockCode = "";
		mOrderType = this.getResources().getString(R.string.gks_trade_order_type_buy);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and does not close the screen; leaving is through the exit view or
			// TradeBridge.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Maps "E" to "HKG", "N" to "USA" and "B" to "CNY"; null, an empty string or any other prefix
	 * gives "".
	 */
	public String getMarketCodeByPrefix(String prefix){
		String marketCode = "";
		
		if(prefix != null && !prefix.equals("")){
			if(prefix.equals("E")){
				marketCode = "HKG";
			}else if(prefix.equals("N")){
				marketCode = "USA";
			}else if(prefix.equals("B")){
				marketCode = "CNY";
			}
		}
		
		return marketCode;
	}
	
}
