/*
 * Hosts four trade tabs in a RadioGroup: account, order, delegation and trade query. Checking a
 * tab builds a new fragment and puts it in ll_fragment_container. execSellStock and execTradeStock
 * store an order type, stock code and market code and then check tab index 1, so execTransaction
 * passes them to HBF_OrderFragment.newInstance. onCreate also registers a TradeBridge listener
 * whose exit() leaves trading. The market button resets MainTabActivity's static tab views and
 * brings MainTabActivity2 forward.
 */
package com.fennoto.trade.broker.hbf.ui;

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

import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.trade.TradeBridge;
import com.velverio.iqdii.trade.Trade_Agent;
import com.fennoto.trade.R;

public class HBF_TradeActivity extends HBF_TradeBaseActivity implements  View.OnClickListener{

	/**
	 * Support fragment manager, set in initData and used by every tab switch.
	 */
	private FragmentManager mFgManager;
	private RadioGroup mRgTab;
	private ImageButton mIbMore;
	private ImageButton mIbRefresh;
	private TextView mBtExit;
	private TextView mBtMarket;
	
	private HBF_BaseFragment accountFragment;
	private HBF_BaseFragment orderFragment;
	private HBF_BaseFragment delegationFragment;
	private HBF_BaseFragment tradeFragment;
	/**
	 * Fragment whose onRefresh the refresh button calls; null until a tab is first checked.
	 */
	private HBF_BaseFragment mCurrentFragment = null;
	
	/**
	 * Stock code for the next order fragment; execTransaction clears it after each switch, so only
	 * the first order tab after a request receives it.
	 */
	private String mSellStockCode = "";
	private String mOrderType = "";
	/**
	 * Not cleared on a tab switch, so later order tabs reuse the last market code.
	 */
	private String mMarketCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_main_activity);
		setViews();
		// Listeners go in before initData, so checking tab 0 there fires execTransaction and adds
		// the first fragment.
		setListeners();
		initData();
		// Must run after initData: initData has already selected the first tab, and a "what" of
		// Trade_Agent.WHAT_TO_TRADE_H then switches to the order tab.
		parseIntent();
	}
	

	/**
	 * A "what" of Trade_Agent.WHAT_TO_TRADE_H opens a buy order. arg1 is the stock code, arg3 is a
	 * market prefix, and any non-empty arg2 stores "hbf" under "current_trade_h". A missing "what"
	 * reads as 0 and selects the first tab.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		// Tab 0 is already checked by initData; re-checking a checked RadioButton does not fire
		// the listener, so no second fragment is built.
		if (intent.getExtras() == null) {
			((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
			
		}else{
			switch (intent.getExtras().getInt("what")) {
			case Trade_Agent.WHAT_TO_TRADE_H:
				String stock_code = intent.getExtras().getString("arg1");
				String brokerType=intent.getExtras().getString("arg2");
				String marketCode = intent.getExtras().getString("arg3");
				// For example "E" becomes "HKG"; null or unknown prefixes become "".
				marketCode=this.getMarketCodeByPrefix(marketCode);
				// A null or empty arg2 leaves the stored "current_trade_h" value unchanged.
				if(brokerType!=null&&!"".equals(brokerType)){
					mSharePreferenceUtil.setString("current_trade_h","hbf");
				}
				execTradeStock(getResources().getString(R.string.hbf_trade_order_type_buy), stock_code, marketCode);
				break;

			default:
				((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_refresh){
			if (mCurrentFragment != null) {
				// Only account and delegation show the refresh button, but the null check covers a
				// press before any tab is shown.
				mCurrentFragment.onRefresh();
			}
		}else if(id == R.id.ib_more){
			Intent intent = new Intent(this,HBF_MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
		}else if(id==R.id.bt_exit){
			comfirmExit();
		}else if(id==R.id.bt_market){
			// Switches MainTabActivity's static tab host to "mystock_tab" and marks only the
			// MyStock entries as selected, giving the others the plain color.
			MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab") ;
			
			MainTabActivity.mRelativeLayoutMyStock.setSelected(true) ;
			MainTabActivity.mRelativeLayoutMarkets.setSelected(false) ;
			MainTabActivity.mRelativeLayoutNews.setSelected(false) ;
			MainTabActivity.mRelativeLayoutTrade.setSelected(false) ;
			MainTabActivity.mRelativeLayoutMe.setSelected(false) ;
			
			MainTabActivity.mImageViewMyStock.setSelected(true) ;
			MainTabActivity.mImageViewMarket.setSelected(false) ;
			MainTabActivity.mImageViewNews.setSelected(false);
			MainTabActivity.mImageViewTrade.setSelected(false);
			MainTabActivity.mImageViewMe.setSelected(false);
			
			MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
			MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
			MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
			MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
			MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
			Intent intent = new Intent(this,MainTabActivity2.class);
			// REORDER_TO_FRONT brings an existing MainTabActivity2 forward instead of starting
			// another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	private void setListeners(){
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId) {
				// Every change of checked tab creates a fresh fragment instance.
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
		// Forced visible here, whatever the layout sets.
		mBtExit.setVisibility(View.VISIBLE);
		mBtMarket = (TextView) findViewById(R.id.bt_market);
	}

	private void initData() {
		mOrderType = getResources().getString(R.string.hbf_trade_order_type_buy);
		mSellStockCode = "";
		
		mFgManager = getSupportFragmentManager();
		((RadioButton)mRgTab.getChildAt(0)).setChecked(true);
		// Registers this screen under "HBF"; only exit() acts, while buy and sell are empty.
		makeTradeBridge();
		
	}
	private void makeTradeBridge(){
		TradeBridge.newInstane("HBF", new TradeBridge.TradeBridgeListener() {
			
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
	 * 持仓股票卖出
	 * @param StockCode
	 * @param marketCode
	 */
	public void execSellStock(String StockCode,String marketCode){
		// Fields are set before the tab is checked, because checking it runs execTransaction with
		// them; if tab 1 is already checked, the listener does not fire and the order fragment is
		// not rebuilt.
		mSellStockCode = StockCode;
		mOrderType = getResources().getString(R.string.hbf_trade_order_type_sell);
		mMarketCode=marketCode;
		((RadioButton)mRgTab.getChildAt(1)).setChecked(true);
	}
	
	/**
	 * 按指定委托类型交易股票
	 * @param order_type
	 * @param stock_code
	 * @param marketCode 
	 */
	public void execTradeStock(String order_type,String stock_code, String marketCode) {
		// Same order as execSellStock: store the values, then check tab index 1.
		mOrderType = order_type;
		mSellStockCode = stock_code;
		mMarketCode=marketCode;
		((RadioButton)mRgTab.getChildAt(1)).setChecked(true);
	}
	
	/***
	 * 交易TAB切换
	 */
	private void execTransaction(int checkedId) {
		// Refresh is visible for account and delegation and hidden for order and trade query.
		if (checkedId == R.id.rb_account) {
			mIbRefresh.setVisibility(View.VISIBLE);
			accountFragment = HBF_AccountFragment.newInstance();
			mCurrentFragment = accountFragment;

		} else if (checkedId == R.id.rb_order) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			orderFragment = HBF_OrderFragment.newInstance(mOrderType, mSellStockCode, mMarketCode);
			mCurrentFragment = orderFragment;
		} else if (checkedId == R.id.rb_delegation) {
			mIbRefresh.setVisibility(View.VISIBLE);
			delegationFragment = HBF_DelegationFragment.newInstance();
			mCurrentFragment = delegationFragment;
		} else if (checkedId == R.id.rb_trade) {
			mIbRefresh.setVisibility(View.INVISIBLE);
			tradeFragment = HBF_QueryFragment.newInstance();
			mCurrentFragment = tradeFragment;
		}
		// The tv_refresh label copies the button's visibility.
		findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
		// replace removes the previous fragment before adding the new one.
		mFgManager.beginTransaction().replace(R.id.ll_fragment_container, (mCurrentFragment)).commit();
		// Cleared after newInstance has taken the code, so a later visit to the order tab starts
		// without it.
		mSellStockCode = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed and the activity stays open; leaving goes through the exit or
			// market buttons.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps "E" to "HKG", "N" to "USA" and "B" to "CNY"; null, empty or any other prefix returns
	 * "".
	 */
	public String getMarketCodeByPrefix(String marketCodePrefix){
		String marketCode="";
		if(marketCodePrefix!=null){
			if(marketCodePrefix.equals(""))
				marketCode="";
			else if(marketCodePrefix.equals("E"))
				marketCode="HKG";
			else if(marketCodePrefix.equals("N"))
				marketCode="USA";
			else if(marketCodePrefix.equals("B"))
				marketCode="CNY";
		}
		return marketCode;
	}
}
