/*
 * Hosts the STR trading screen: a radio tab group swaps one of four fragments (account, order,
 * delegation, query) into one container. Header buttons refresh the current fragment, open the
 * more screen, confirm exit or show the stock list. Creation wires the views and listeners and
 * registers a trade bridge on the application whose exit callback leaves trading. It then reads
 * the launching intent to pick the first tab or to open the order tab pre-filled with a stock.
 * Order type, stock code and market code are kept in fields that execTradeStock or execSellStock
 * set and that execTransaction uses and then resets when it builds the order fragment.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.velverio.iqdii.trade.Trade_Agent;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;

public class STR_TradeActivity extends STR_TradeBaseActivity implements
		View.OnClickListener {
	private FragmentManager mFgManager;
	private RadioGroup mRgTab;

	private ImageButton mIbMore, mIbRefresh;
	private TextView mBtExit,mBtMarket;

	/**
	 * Pending order parameters for the next order fragment; execTransaction overwrites them after
	 * every tab switch, so they last for a single fragment.
	 */
	private String mSellStockCode = "" ;
	private String mSellStockMarket = "";
	private String mOrderType = "";
	private String mMarketCode = "";

	private STR_BaseFragment accountFragment, orderFragment, delegationFragment,
			tradeFragment;
	/**
	 * Fragment now in the container; it stays null until a tab is first checked, so refresh does
	 * nothing before then.
	 */
	private STR_BaseFragment mCurrentFragment = null;
	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comm_main_activity);

		// setViews must run before setListeners, and initData before parseIntent, because checking
		// a tab in parseIntent fires execTransaction at once, and that needs the views and
		// mFgManager.
		setViews();
		setListeners();
		initData();
		parseIntent();

	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ib_refresh) {
			// Refresh is delegated to whichever tab fragment is showing.
			if (mCurrentFragment != null)
				mCurrentFragment.onRefresh();
		} else if (id == R.id.ib_more) {
			Intent intent = new Intent(this, STR_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (id == R.id.bt_exit) {
			comfirmExit();
		} else if (id == R.id.bt_market) {
			MainTabActivity2.showMyStock(this);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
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
		// The exit button is shown only when the running package is not com.velverio.iqdii.
		if (!isJYB()) {
			mBtExit.setVisibility(View.VISIBLE);
		}
		mBtMarket = (TextView) findViewById(R.id.bt_market);
		
	}
	
	private boolean isJYB() {
		return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName);
	}

	private void parseIntent() {

		Intent intent = getIntent();

		// With no extras the first tab is checked, and the listener then builds its fragment.
		if (intent.getExtras() == null) {
			((RadioButton)mRgTab.getChildAt(0)).setChecked(true);
		} else {
			int what = intent.getExtras().getInt("what");

			switch (what) {

			// For WHAT_TO_TRADE_H, arg1 is the stock code, arg2 the broker code and arg3 the market
			// prefix, as read by getMarketCodeByPrefix.
			case Trade_Agent.WHAT_TO_TRADE_H:
				String stockCode = intent.getExtras().getString("arg1");
				String brokerCode = intent.getExtras().getString("arg2");
				// The prefix maps through getMarketCodeByPrefix, e.g. "E" gives "HKG", "N" gives
				// "USA", anything else or null gives "UNSUPPORT".
				String marketCode = getMarketCodeByPrefix(intent.getExtras().getString("arg3"));
				// A non-empty broker code stores "str" as the current trade key again, the same
				// value initData already wrote.
				if (brokerCode != null && !"".equals(brokerCode)) {
					mSharePreferenceUtil.setString("current_trade_h", "str");
				}
				// The launch opens the order form as a buy for the given stock.
				execTradeStock(getResources().getString(R.string.str_trade_order_type_buy), stockCode, marketCode);
				break;
			default:
				((RadioButton)mRgTab.getChildAt(0)).setChecked(true);
				break;
			}
		}
	}

	private void initData() {
		mSharePreferenceUtil.setString("current_trade_h", "str");
		mOrderType = getResources().getString(R.string.str_trade_order_type_buy);
		mSellStockCode = "";
		mFgManager = getSupportFragmentManager();
		makeTradeBridge();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void makeTradeBridge() {
		BaseApplaction app = (BaseApplaction)getApplication();
		// Registers the bridge under "str"; only its exit callback acts, running exitTradeImpl,
		// while buy and sell do nothing.
		app.tradeBridge = TradeBridge.newInstane("str", new TradeBridge.TradeBridgeListener() {
			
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
	 * Stores a sell request and checks the second tab so the order fragment is built with it, e.g.
	 * ("00700", "HKG") yields a sell form for that code. If that tab is already checked the group
	 * reports no change, so no fragment is built and the values stay pending until the next
	 * switch.
	 */
	public void execSellStock(String StockCode, String stockMarket) {
		mSellStockCode = StockCode;
		mMarketCode = stockMarket;
		mOrderType = getResources().getString(R.string.str_trade_order_type_sell);
		((RadioButton)mRgTab.getChildAt(1)).setChecked(true);
	}
	
	public void execTradeStock(String mOrderType, String stockCode, String marketCode) {
		this.mOrderType = mOrderType;
		this.mSellStockCode = stockCode;
		mMarketCode = marketCode;
		((RadioButton)mRgTab.getChildAt(1)).setChecked(true);
	}

	/**
	 * Each check builds a fresh fragment instance for the chosen tab and replaces the container
	 * content with it; the refresh button is shown only for the account and delegation tabs.
	 */
	private void execTransaction(int checkedId) {

		if (checkedId == R.id.rb_account) {

			mIbRefresh.setVisibility(View.VISIBLE);
			accountFragment = STR_AccountFragment.newInstance();
			mCurrentFragment = accountFragment;

		} else if (checkedId == R.id.rb_order) {

			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = STR_OrderFragment.newInstance(mOrderType, mSellStockCode,mMarketCode);
			mCurrentFragment = orderFragment;
		} else if (checkedId == R.id.rb_delegation) {

			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = STR_DelegationFragment.newInstance();
			mCurrentFragment = delegationFragment;
		} else if (checkedId == R.id.rb_trade) {

			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = STR_QueryFragment.newInstance();
			mCurrentFragment = tradeFragment;
		}
		// The refresh label mirrors the refresh button's visibility.
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
		mFgManager.beginTransaction()
				.replace(R.id.ll_fragment_container, mCurrentFragment)
				.commit();
		// Resetting after the commit means a later plain switch to the order tab gets type "1",
		// market "HKG" and an empty stock code.
		mOrderType = "1";
		mSellStockMarket = "HKG";
		mMarketCode = "HKG";
		mSellStockCode = "";

	}
	
	/**
	 * A null prefix returns "UNSUPPORT" without touching mSellStockMarket; every other prefix
	 * stores its result in that field before returning it.
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix) {
		if( marketCodePrefix==null){
			return "UNSUPPORT";
			
		}else if (marketCodePrefix.equals("E")) {
			mSellStockMarket = "HKG";
			
		} else if (marketCodePrefix.equals("N")) {
			mSellStockMarket = "USA";
			
		} else {
			mSellStockMarket = "UNSUPPORT";
			
		}
		return mSellStockMarket;
	};

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// 限制默认的menu
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back press any queued trade requests are dropped before the default handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			if (STR_TradeDataService.getInstance().getRequestQueue() != null) {
				STR_TradeDataService.getInstance().getRequestQueue().clear();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
