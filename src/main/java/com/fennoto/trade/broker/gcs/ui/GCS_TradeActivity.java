/*
 * Hosts the trading screen's tabs in a radio group, building a fresh fragment for each of four
 * checked ids and swapping it into one container. Order-tab parameters (order type, stock code,
 * market code) are staged in fields by execTradeStock, execSellStock or parseIntent. They are used
 * when the order fragment is built and then reset to buy, an empty code and "HKG". onCreate binds
 * views, attaches listeners, stores the current_trade_h preference and registers the exit bridge
 * before parseIntent picks the starting tab, because checking a tab relies on the listener and
 * fragment manager.
 */
package com.fennoto.trade.broker.gcs.ui;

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

public class GCS_TradeActivity extends GCS_TradeBaseActivity implements View.OnClickListener
{
    private ImageButton mIbMore;
    private ImageButton mIbRefresh;
    private RadioGroup mRgTab;

    private FragmentManager mFgManager;
    private GCS_BaseFragment mCurrentFragment = null;

    private GCS_BaseFragment accountFragment;
    private GCS_BaseFragment orderFragment;
    private GCS_BaseFragment delegationFragment;
    private GCS_BaseFragment tradeFragment;

    /**
     * Staged for the next order fragment. execTransaction reads them and then restores these
     * defaults after every tab switch, so staged values apply to one switch only.
     */
    private String mSellStockCode = "";
    private String mOrderType = "";
    private String mMarketCode = "HKG";
    private TextView mBtExit;
    private TextView mBtMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcs_main_activity);
        setViews();
        setListeners();
        initData();
        parseIntent();
    }

    private void parseIntent()
    {
        Intent intent = getIntent();
        // Without extras the first tab is checked, which fires the group listener and shows that
        // tab's fragment.
        if (intent.getExtras() == null)
        {
            ((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
            return;
        }
        // Only what == 2 is handled. A missing key reads as 0 and, like any other value, falls to
        // the first tab.
        int what = intent.getExtras().getInt("what");

        switch (what)
        {
            case 2:
                String stockCode = intent.getExtras().getString("arg1");
                String brokerCode = intent.getExtras().getString("arg2");
                String marketCodePrefix = intent.getExtras().getString("arg3");
                // The arg3 prefix is mapped to a market code: "E" gives "HKG", "B" gives "CNY",
                // and anything else gives an empty string that is passed on unchanged.
                String mdCode = getMarketCodeByPrefix(marketCodePrefix);
                // A non-empty arg2 only writes the same "gcs" value that initData already stored
                // under current_trade_h.
                if (brokerCode != null && !"".equals(brokerCode))
                {
                    mSharePreferenceUtil.setString("current_trade_h", "gcs");
                }
                // This path always opens the order tab as a buy for the given stock code.
                execTradeStock(getResources().getString(R.string.gcs_trade_order_type_buy), stockCode, mdCode);
            break;
            default:
                ((RadioButton) mRgTab.getChildAt(0)).setChecked(true);
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int nId = v.getId();
        if (nId == R.id.ib_refresh)
        {
            // Refresh is forwarded to whichever fragment the last tab switch created. Before any
            // tab is chosen it is null, and the tap does nothing.
            if (mCurrentFragment != null)
                mCurrentFragment.onRefresh();
        }
        else if (nId == R.id.ib_more)
        {
            Intent intent = new Intent(GCS_TradeActivity.this, GCS_MoreActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        }
        else if (nId == R.id.bt_exit)
        {
            comfirmExit();
        }
        else if (nId == R.id.bt_market)
        {
            MainTabActivity2.showMyStock(this);
        }
    }

    private void setListeners()
    {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                execTransaction(checkedId);
            }
        });

        mIbMore.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mBtMarket.setOnClickListener(this);
        mBtExit.setOnClickListener(this);
    }

    private void setViews()
    {
        mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
        mIbMore = (ImageButton) findViewById(R.id.ib_more);
        mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
        mBtExit = (TextView) findViewById(R.id.bt_exit);
        mBtExit.setVisibility(View.VISIBLE);
        mBtMarket = (TextView) findViewById(R.id.bt_market);
    }

    private void initData()
    {
        mSharePreferenceUtil.setString("current_trade_h", "gcs");
        mOrderType = getResources().getString(R.string.gcs_trade_order_type_buy);
        mSellStockCode = "";
        mFgManager = this.getSupportFragmentManager();

        makeTradeBridge();

    }

    private void makeTradeBridge()
    {
        // Registers the bridge listener under "GCS"; its exit callback routes to exitTradeImpl.
        TradeBridge.newInstane("GCS", new TradeBridge.TradeBridgeListener()
        {
            @Override
            public void sell(Context context)
            {
            }

            @Override
            public void exit()
            {
                exitTradeImpl();
            }

            @Override
            public void buy(Context context)
            {
            }
        });
    }

    /**
     * Stages a sell for the given stock and market, then checks the second tab. If that button is
     * already checked, setChecked changes nothing and fires no listener, so the staged values wait
     * for the next switch.
     */
    public void execSellStock(String StockCode, String marketCode)
    {
        this.mSellStockCode = StockCode;
        this.mOrderType = getResources().getString(R.string.gcs_trade_order_type_sell);
        this.mMarketCode = marketCode;
        ((RadioButton) mRgTab.getChildAt(1)).setChecked(true);

    }

    /**
     * Same staging as execSellStock, but with a caller-chosen order type.
     */
    public void execTradeStock(String orderType, String sellStockCode, String marketCode)
    {
        this.mOrderType = orderType;
        this.mSellStockCode = sellStockCode;
        this.mMarketCode = marketCode;
        ((RadioButton) mRgTab.getChildAt(1)).setChecked(true);
    }

    private void execTransaction(int checkedId)
    {
        // Each switch builds a new fragment instance, replacing the one previously held in the
        // matching field.
        if (checkedId == R.id.rb_account)
        {
            mIbRefresh.setVisibility(View.VISIBLE);
            accountFragment = GCS_AccountFragment.newInstance();
            mCurrentFragment = accountFragment;
        }
        else if (checkedId == R.id.rb_order)
        {
            mIbRefresh.setVisibility(View.INVISIBLE);
            // Only the order fragment receives the staged parameters, and it gets them before the
            // reset below.
            orderFragment = GCS_OrderFragment.newInstance(mOrderType, mSellStockCode, mMarketCode);
            mCurrentFragment = orderFragment;
        }
        else if (checkedId == R.id.rb_delegation)
        {
            mIbRefresh.setVisibility(View.VISIBLE);
            delegationFragment = GCS_DelegationFragment.newInstance();
            mCurrentFragment = delegationFragment;
        }
        else if (checkedId == R.id.rb_trade)
        {
            mIbRefresh.setVisibility(View.INVISIBLE);
            tradeFragment = GCS_QueryFragment.newInstance();
            mCurrentFragment = tradeFragment;
        }
        // The refresh label follows the refresh button's visibility: shown for account and
        // delegation, hidden for order and trade.
        findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
        // replace swaps out whatever fragment was in the container; commit schedules the change
        // rather than applying it at once.
        mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();
        // Staged parameters are reset after every switch, so a later tap on the order tab opens a
        // plain buy with market "HKG".
        mSellStockCode = "";
        mMarketCode = "HKG";
        mOrderType = getResources().getString(R.string.gcs_trade_order_type_buy);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and ignored, so it does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public String getMarketCodeByPrefix(String code)
    {
        // Null, empty and unrecognised prefixes all fall through to the empty string at the end.
        if (code != null)
        {
            if (!code.equals(""))
            {
                if (code.equals("E"))
                {
                    return "HKG";
                }
                else if (code.equals("B"))
                {
                    return "CNY";

                }
            }
        }
        return "";
    }
}
