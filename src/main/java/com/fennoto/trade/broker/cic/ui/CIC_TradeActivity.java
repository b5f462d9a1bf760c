/*
 * Runs the trading screen: a radio-button tab bar picks one of four fragments (account, order,
 * delegation, trade query) and swaps it into a container, and top-bar buttons handle refresh,
 * more, exit and market. onCreate wires views, listeners and data, then reads the launching
 * intent. The intent either checks the first radio button or opens the order tab preloaded with a
 * stock code, market and buy type. Order parameters wait in fields set by execSellStock or
 * execTradeStock, are read when the order tab is built, and are then reset. Exits from here or
 * from the application-wide trade bridge both end in the base class's exitTradeImpl.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;

public class CIC_TradeActivity extends CIC_TradeBaseActivity implements
		View.OnClickListener {
	/**
	 * Each fragment field gets a fresh instance every time its tab is checked, so it only ever
	 * holds the latest one.
	 */
	private CIC_BaseFragment delegationFragment;// 委托
	private CIC_BaseFragment accountFragment;// 账户
	private CIC_BaseFragment orderFragment;// 下单
	private CIC_BaseFragment tradeFragment;// 成交

	private FragmentManager mFgManager;
	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbRefresh;
	private TextView mBtExit;
	private TextView mBtMarket;

	/**
	 * Stays null until a tab has been checked, so a refresh click before that does nothing.
	 */
	private CIC_BaseFragment mCurrentFragment = null;
	/**
	 * Pending order-tab parameters, read by execTransaction when the order fragment is built.
	 */
	private String mSellStockCode = "";
	private String mSellStockMarket = "";
	private String mOrderType = "";
	private String mMarketCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setListeners and parseIntent both use mRgTab from setViews, and
		// parseIntent checks a tab, which commits through mFgManager set in initData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_main_activity);
		setViews();
		setListeners();
		initData();
		parseIntent();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ib_refresh) {
			if (mCurrentFragment != null) {
				mCurrentFragment.onRefresh();
			}
		} else if (i == R.id.ib_more) {
			Intent intent = new Intent(this, CIC_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in,
					R.anim.trade_comm_push_left_out);
		} else if (i == R.id.bt_exit) {
			comfirmExit();
		} else if (i == R.id.bt_market) {
			MainTabActivity2.showMyStock(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		this.mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
		this.mIbMore = (ImageButton) findViewById(R.id.ib_more);
		this.mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
		this.mBtExit = (TextView) findViewById(R.id.bt_exit);
		// The exit button is made visible only when isJYB is false; otherwise its layout
		// visibility stays.
		if (!isJYB()) {
			this.mBtExit.setVisibility(View.VISIBLE);
		}
		this.mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	private boolean isJYB() {
		return "com.velverio.iqdii".equals(BaseApplaction.curentPKGName);
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// Checking a radio button fires onCheckedChanged, so this also builds and shows that tab's
		// fragment.
		if (intent.getExtras() == null) {
			((RadioButton) this.mRgTab.getChildAt(0)).setChecked(true);
			return;
		}
		// getInt yields 0 when "what" is absent, which lands in the default branch.
		int what = intent.getExtras().getInt("what");
		switch (what) {
		case 2:// 外面的交易的买入
			String code = intent.getExtras().getString("arg1");// 股票代码
			String ordertype = intent.getExtras().getString("arg2");// 交易

			String market = intent.getExtras().getString("arg3");// 股票市场
			// Maps the prefix letter to a market name, e.g. "E" gives "HKG", and also stores it in
			// mSellStockMarket.
			String marketcode = getMarketCodeByPrefix(market);
			// Only a non-empty order type rewrites the current-trade key; the order opened below
			// always uses the buy type string, not this value.
			if (ordertype != null && !"".equals(ordertype)) {
				mSharePreferenceUtil.setString("current_trade_h", "cic");
			}

			// 进入到交易下单页面
			execTradeStock(getResources().getString(
					R.string.cic_trade_order_type_buy), code, marketcode);
			break;
		default:
			((RadioButton) this.mRgTab.getChildAt(0)).setChecked(true);
			break;
		}
	}

	private void initData() {

		this.mSharePreferenceUtil.setString("current_trade_h", "cic");// 当前下单的交易市场
		this.mOrderType = getResources().getString(
				R.string.cic_trade_order_type_buy);
		this.mSellStockCode = "";
		this.mFgManager = getSupportFragmentManager();

		// Registered on the application object so code outside this activity can trigger exit
		// through the bridge.
		makeTradeBridge();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 注册交易桥接监听，退出时执行退出交易
	 */
	private void makeTradeBridge() {
		((BaseApplaction) getApplication()).tradeBridge = TradeBridge.newInstane("cic",new TradeBridge.TradeBridgeListener() {

			@Override
			public void sell(Context context) {
			}

			@Override
			public void exit() {
				// Exit delegates to the base class teardown; buy and sell do nothing here.
				exitTradeImpl();

			}

			@Override
			public void buy(Context context) {
			}
		});
	}

	/**
	 * 执行卖出动作，此时需要设置交易类型为“卖出”
	 * 
	 * @param StockCode
	 * @param stockMarket
	 */
	public void execSellStock(String StockCode, String stockMarket) {
		this.mSellStockCode = StockCode;
		this.mMarketCode = stockMarket;
		this.mOrderType = getResources().getString(
				R.string.cic_trade_order_type_sell);

		((RadioButton) this.mRgTab.getChildAt(1)).setChecked(true);
	}

	/**
	 * 给下单界面的流程预留一个入口
	 * 
	 * @param mOrderType
	 * @param stockCode
	 * @param marketCode
	 */
	public void execTradeStock(String mOrderType, String stockCode,
			String marketCode) {
		// The parameter shares the field's name, so the field needs this.
		this.mOrderType = mOrderType;
		this.mSellStockCode = stockCode;
		this.mMarketCode = marketCode;

		((RadioButton) this.mRgTab.getChildAt(1)).setChecked(true);
	}

	/** 切换标签页对应的Fragment */
	private void execTransaction(int checkedId) {
		// The refresh button shows only on the account and delegation tabs, the two whose
		// fragments it refreshes here.
		if (checkedId == R.id.rb_account) {// 账户
			this.mIbRefresh.setVisibility(View.VISIBLE);
			this.accountFragment = CIC_AccountFragment.newInstance();
			mCurrentFragment = this.accountFragment;
		} else if (checkedId == R.id.rb_order) {// 下单
			this.mIbRefresh.setVisibility(View.INVISIBLE);
			this.orderFragment = CIC_OrderFragment.newInstance(mOrderType,
					this.mSellStockCode, this.mMarketCode);
			mCurrentFragment = this.orderFragment;
		} else if (checkedId == R.id.rb_delegation) {// 委托
			this.mIbRefresh.setVisibility(View.VISIBLE);
			this.delegationFragment = CIC_DelegationFragment.newInstance();
			mCurrentFragment = this.delegationFragment;
		} else if (checkedId == R.id.rb_trade) {// 成交
			this.mIbRefresh.setVisibility(View.INVISIBLE);
			this.tradeFragment = CIC_QueryFragment.newInstance();
			mCurrentFragment = this.tradeFragment;
		}
		// The refresh label follows the refresh button's visibility.
		findViewById(R.id.tv_refresh).setVisibility(this.mIbRefresh.getVisibility());

		// replace removes whatever fragment was in the container before adding the new one.
		this.mFgManager.beginTransaction()
				.replace(R.id.ll_fragment_container, mCurrentFragment)
				.commit();
		// 把交易类型，市场代码，股票代码还原
		this.mOrderType = "1";
		this.mSellStockMarket = "HKG";
		this.mSellStockCode = "";

	}

	/**
	 * 根据市场前缀取得市场代码
	 * 
	 * @param marketCodePrefix
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix) {
		// Null returns "UNSUPPORT" without touching mSellStockMarket; any other unknown prefix,
		// including empty, stores and returns "UNSUPPORT". For example, "N" stores and returns
		// "USA".
		if (marketCodePrefix == null) {
			return "UNSUPPORT";
		}

		if (marketCodePrefix.equals("B")) {// 中国市场
			this.mSellStockMarket = "CHY";
		} else if (marketCodePrefix.equals("E")) {// 香港市场
			this.mSellStockMarket = "HKG";
		} else if (marketCodePrefix.equals("N")) {// 美国市场
			this.mSellStockMarket = "USA";
		} else {// 其他市场
			this.mSellStockMarket = "UNSUPPORT";
		}
		return this.mSellStockMarket;
	}

	// 按下返回键时清空请求队列
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The request queue belongs to the shared data-service singleton, so pending requests
			// are dropped before the default back handling runs.
			if (CIC_TradeDataService.getInstance().getRequestQueue() != null) {
				CIC_TradeDataService.getInstance().getRequestQueue().clear();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing, even though onCreateOptionsMenu
		// inflates one.
		return false;
	}

	private long exitTime = 0;

}
