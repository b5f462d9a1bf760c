/*
 * Runs the broker trading screen: a radio-group tab bar swaps one of four fragments into a single
 * container, and a top bar offers refresh, more, market and exit buttons. onCreate runs setViews,
 * setListeners, initData and parseIntent in that order, so the views, listener and fragment
 * manager exist before the intent checks the first tab. Order parameters (order type, stock code,
 * market) wait in three fields that execTradeStock or execSellStock fill before checking the order
 * tab; execTransaction hands them to the new order fragment and then resets them. initData also
 * installs a TradeBridge on the application whose exit callback ends the trading session.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;

public class IND_TradeActivity extends IND_TradeBaseActivity implements android.view.View.OnClickListener {

    private RadioGroup mRgTab;
    private IND_BaseFragment mCurrentFragment = null;
    private IND_BaseFragment accountFragment;
    private IND_BaseFragment tradeFragment;
    private IND_BaseFragment orderFragment;
    private IND_BaseFragment delegationFragment;
    /**
     * Pending values for the next order fragment; execTransaction reads them and then resets them
     * after each tab switch.
     */
    private String mSellStockCode = "";
    private String mOrderType = "";
    private String mMarketCode="";
    /*
     * 管理Fragment集合的管理器
     */
    private FragmentManager mFgManager;
    private ImageButton mIbMore;
    private ImageButton mIbRefresh;
    private TextView mBtMarket;
    private TextView mBtExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setViews looks up views, and the base class has already
        // requested no title, which must happen before this call.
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
            // Nothing happens before the first tab has been shown, because no fragment exists yet.
            if(mCurrentFragment != null) mCurrentFragment.onRefresh();
        } else if (viewId == R.id.ib_more) {
            Intent intent=new Intent(this,IND_MoreActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in,R.anim.trade_comm_push_left_out);
        } else if (viewId == R.id.bt_exit) {
        	comfirmExit();
        } else if (viewId == R.id.bt_market) {
            MainTabActivity2.showMyStock(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private long exitTime = 0;

    private void setListeners() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires for programmatic setChecked calls too, so parseIntent, execTradeStock,
                // execSellStock and transactionToDelegation all switch fragments through this
                // path.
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
        // The exit button is made visible only when the running package differs from the one isJYB
        // compares; otherwise it keeps the visibility the layout gives it.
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
        // With no extras, or any "what" other than Trade_Agent.WHAT_TO_TRADE_H, the first tab is
        // opened.
        if (intent.getExtras() == null) { //在此做空指针处理
        	((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
		} else {
			// A missing "what" key reads as 0 and takes the default branch unless WHAT_TO_TRADE_H
			// is 0.
			int what = intent.getExtras().getInt("what");
	        switch (what) {
	            // WHAT_TO_TRADE_H opens a buy order for the stock in "arg1", with the market taken from
	            // the prefix in "arg3".
	            case Trade_Agent.WHAT_TO_TRADE_H:
	                String stockCode = intent.getExtras().getString("arg1");
	                String brokerCode = intent.getExtras().getString("arg2");
	                // A prefix of "E" gives "HKG"; null gives "UNSUPPORT" and any other prefix
	                // also gives "UNSUPPORT", with mMarketCode set on the way.
	                String marketCode = this.getMarketCodeByPrefix(intent.getExtras().getString("arg3"));
	                if (brokerCode != null && !"".equals(brokerCode))
	                    mSharePreferenceUtil.setString("current_trade_h", "ind");
	                // Checks the order tab, so the buy order fragment is built with this stock and
	                // market.
	                execTradeStock(getResources().getString(R.string.ind_trade_order_type_buy), stockCode ,marketCode);
	                break;
	            default:
	            	((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
	                break;
	        }
		}
    }

    private void initData() {
        // Marks this broker as the current trade channel on each creation.
        mSharePreferenceUtil.setString("current_trade_h", "ind");
        mOrderType = getResources().getString(R.string.ind_trade_order_type_buy);
        mSellStockCode = "";
        mFgManager = getSupportFragmentManager();
        // Replaces any bridge already on the application with one tied to this activity.
        makeTradeBridge();
    }

	@Override
	protected void onResume() {
		super.onResume(); 
		
	}
 

	private void makeTradeBridge() {
		((BaseApplaction)this.getApplication()).tradeBridge = TradeBridge.newInstane("ind", new TradeBridge.TradeBridgeListener() {
			
			@Override
			public void sell(Context context) {
				
			}
			
			@Override
			public void exit() {
				// Exit requests arriving through the bridge end the session the same way as the
				// exit dialog.
				exitTradeImpl();
			}
			
			@Override
			public void buy(Context context) {
				
			}
		});
	}


	/**
	 * Stores a sell request and checks the second tab; the check listener then builds the order
	 * fragment from these fields. If that tab is already checked, RadioGroup reports no change, so
	 * no new fragment is built and the values stay pending.
	 */
	public void execSellStock(String StockCode, String stockMarket) {
        mSellStockCode = StockCode;
        mMarketCode = stockMarket;
        mOrderType = getResources().getString(R.string.ind_trade_order_type_sell);
        ((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
    }

    /**
     * Same as execSellStock but with a caller-chosen order type.
     */
    public void execTradeStock(String orderType, String stockCode, String marketCode) {
        mOrderType = orderType;
        mSellStockCode = stockCode;
        mMarketCode= marketCode;
        ((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
    }

    private void execTransaction(int checkedId) {
        if (checkedId == R.id.rb_account) {
            mIbRefresh.setVisibility(View.VISIBLE);
            accountFragment = IND_AccountFragment.newInstance();
            mCurrentFragment = accountFragment;
        } else if (checkedId == R.id.rb_order) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            // Order fragments get the pending values; the other tabs take no arguments.
            orderFragment = IND_OrderFragment.newInstance(mOrderType, mSellStockCode, mMarketCode);
            mCurrentFragment = orderFragment;
        } else if (checkedId == R.id.rb_delegation) {
            mIbRefresh.setVisibility(View.VISIBLE);
            delegationFragment = IND_DelegationFragment.newInstance();
            mCurrentFragment = delegationFragment;
        } else if (checkedId == R.id.rb_trade) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            tradeFragment = IND_QueryFragment.newInstance();
            mCurrentFragment = tradeFragment;
        }
        // The refresh label follows the refresh button, shown for the account and delegation tabs
        // and hidden for the order and query tabs.
        findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());

        // 事务开启
        mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();
        // Reset after each switch so a later manual visit to the order tab opens with these fixed
        // defaults instead of the last request's stock.
        mOrderType = "1";
        mMarketCode = "HKG";
        mSellStockCode = "";
    }

    /**
     * Besides returning the code, overwrites mMarketCode with the same value for any non-null
     * prefix; a null prefix leaves the field untouched.
     */
    public String getMarketCodeByPrefix(String marketCodePrefix) {
        String marketCode = null;
        if (marketCodePrefix == null) {
            marketCode = "UNSUPPORT";
        } else if (marketCodePrefix.equals("E")) {
        	mMarketCode="HKG";
        	marketCode = mMarketCode;
		}else {
            mMarketCode = "UNSUPPORT";
            marketCode = mMarketCode;
        }
        return marketCode;
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Pending requests in the data service queue are dropped before the default back handling
    	// closes the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
    		if (IND_TradeDataService.getInstance().getRequestQueue()!=null) {
    			IND_TradeDataService.getInstance().getRequestQueue().clear();
			}
        }
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	// Returning false keeps the options menu from being displayed, although
    	// onCreateOptionsMenu inflates it.
    	return false;
    }
    
    /**
     * Checks the third tab, letting the listener replace the current fragment.
     */
    public void transactionToDelegation(){
    	((RadioButton) mRgTab.getChildAt(2)).setChecked(true);
    }
}
