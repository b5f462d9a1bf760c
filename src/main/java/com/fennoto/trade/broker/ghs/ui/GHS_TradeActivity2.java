/*
 * Runs the same four-tab trading screen, but every tab selection creates a new fragment and
 * replaces the container's content. No tab keeps state between switches, and no tag lookups are
 * needed. parseIntent runs on every onCreate and stores a non-empty broker code from the intent
 * per user, in preferences and in GHS_Context.userInfo. onResume reads that code back to show the
 * bound login code. The order type and stock set by execTradeStock or execSellStock are used by
 * the next switch to the order tab, then reset to buy and "".
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.MyBrokerActivity;
import com.velverio.iqdii.trade.TradeBridge;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.comm.util.ResConfigHelper;

import java.util.HashMap;

public class GHS_TradeActivity2 extends GHS_TradeBaseActivity implements View.OnClickListener {
    private RadioGroup mRgTab;
    private ImageButton mIbMore;
    private ImageButton mIbRefresh;
    // 工具条
    private TextView mBtExit;
    private TextView mBtMarket;
    private TextView mTvSwitchBroker; //更换券商
    private TextView mTvUserId;
    private TextView mTvTitle;
    private HashMap<String, String> mBrokerMap;

    // Fragment工具
    private GHS_BaseFragment mCurrentFragment = null;
    private GHS_BaseFragment accountFragment;
    private GHS_BaseFragment orderFragment;
    private GHS_BaseFragment delegationFragment;
    private GHS_BaseFragment tradeFragment;
    private FragmentManager mFgManager;

    // 外部参数
    private String mStockCode = "";
    /**
     * Together with mStockCode, these are the arguments for the next order fragment that
     * execTransaction creates. Both are reset to buy and "" after every tab switch.
     */
    private String mOrderType = "";
    private ImageView mIvLoading;
    private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();


    /**
     * parseIntent runs even when state is being restored, so a recreated screen applies the
     * intent's broker and tab again. Views and listeners must exist first, because parseIntent
     * checks a tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghs_trade_main_activity);
        setViews();
        setListeners();
        initData();
        parseIntent();
    }

    /**
     * Picks up the broker saved for this user under "current_trade_a", which may have been changed
     * elsewhere; with nothing saved, company_id becomes "".
     */
    @Override
    protected void onResume() {
        Log.i("IQDII@GHS_Trade", "onResume");
        super.onResume();
        String brokerCode = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
        GHS_Context.userInfo.company_id = brokerCode;
        // If several bound accounts match, the last one's login code is shown; if none match, the
        // text is left unchanged.
        for (BindInfo bindInfo : MarketUserManager.mBindInfos) {
            if (bindInfo.company_id.equals(brokerCode)) {
                mTvUserId.setText(bindInfo.login_code);
            }
        }
        endLoadingAnimation();
    }

    /**
     * With no extras, or with a "what" other than WHAT_TO_TRADE_A, child 0 (the account tab) is
     * checked. That loads the tab through the RadioGroup listener.
     */
    private void parseIntent() {
        Intent i = getIntent();
        if (getIntent().getExtras() == null) {
            //默认进来显示账户信息页面
            RadioButton rb1 = (RadioButton) mRgTab.getChildAt(0);
            rb1.setChecked(true);
        } else {
            String brokerCode = getIntent().getExtras().getString("brokerCode");
            int type = i.getExtras().getInt("what");
            mTvTitle.setText(mBrokerMap.get(brokerCode));
            // The stored broker and company_id are only overwritten by a non-empty code.
            if (brokerCode != null && !"".equals(brokerCode)) {
                //记录当前的交易券商
                mSharePreferenceUtil.setString("current_trade_a", MarketUserManager.loginInfo.uid, brokerCode);
                GHS_Context.userInfo.company_id = brokerCode;
            }
            execQueryUserAccount();
            // A "what" of Trade_Agent.WHAT_TO_TRADE_A opens a buy order for the stock in "arg1".
            // Any other value, including a missing one (0), shows the account tab.
            switch (type) {
                case Trade_Agent.WHAT_TO_TRADE_A:
                    String stockCode = i.getExtras().getString("arg1");
                    execTradeStock(getResources().getString(R.string.ghs_trade_order_type_buy), stockCode);
                    break;
                default:
                    //默认进来显示账户信息页面
                    RadioButton rb = (RadioButton) mRgTab.getChildAt(0);
                    rb.setChecked(true);
                    break;
            }
        }
    }


    /**
     * Refresh is handed to the current tab's fragment, which is null until the first tab
     * selection.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_refresh) {
            if (mCurrentFragment != null)
                mCurrentFragment.onRefresh();
        } else if (id == R.id.ib_more) {
            Intent intent = new Intent(GHS_TradeActivity2.this, GHS_MoreActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_switch_broker) {
            Intent intent1 = new Intent(GHS_TradeActivity2.this, MyBrokerActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MyBrokerActivity already in the task and finishes
            // the activities above it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //切换券商
            intent1.putExtra("what", 2);
            startActivity(intent1);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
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

    /**
     * Checking a RadioButton in code fires this listener just as a tap does, but a button that is
     * already checked raises no event.
     */
    private void setListeners() {
        // 设置tab点击事件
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
        mTvSwitchBroker.setOnClickListener(this);
    }

    private void setViews() {
        mRgTab = (RadioGroup) findViewById(R.id.rg_trade_tab);
        mIbMore = (ImageButton) findViewById(R.id.ib_more);
        mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
        mBtExit = (TextView) findViewById(R.id.bt_exit);
        mBtMarket = (TextView) findViewById(R.id.bt_market);
        mBtExit.setVisibility(View.GONE);
        mIbMore.setVisibility(View.GONE);
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
        mTvUserId = (TextView) findViewById(R.id.tv_user_id);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvLoading = (ImageView) findViewById(R.id.ib_refresh_loading);

    }

    /**
     * mFgManager is only stored here. The first replace in execTransaction swaps out whatever the
     * container holds.
     */
    private void initData() {
        mBrokerMap = ResConfigHelper.getBrokerMap(this, R.array.ghs_trade_brokers);
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_buy);
        mStockCode = "";
        mFgManager = getSupportFragmentManager();
        makeTradeBridge();

    }

    /**
     * Registers this screen with TradeBridge under "GHS". Only exit acts, calling exitTradeImpl.
     */
    private void makeTradeBridge() {
        TradeBridge.newInstane("GHS", new TradeBridge.TradeBridgeListener() {

            @Override
            public void sell(Context mContext) {

            }

            @Override
            public void exit() {
                exitTradeImpl();
            }

            @Override
            public void buy(Context mContext) {

            }
        });
    }

    private void execQueryUserAccount() {
    }

    /**
     * No cached fragment needs removing, because execTransaction always builds a new order
     * fragment from mOrderType and mStockCode. Child 1 is taken to be the order tab.
     */
    public void execSellStock(String StockCode) {
        mStockCode = StockCode;
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_sell);
        // 跳转到下单界面
        RadioButton tab = (RadioButton) mRgTab.getChildAt(1);
        tab.setChecked(true);
    }


    /**
     * For example, parseIntent passes the buy string and the code from "arg1". Checking tab 1 runs
     * execTransaction(rb_order), which creates GHS_OrderFragment.newInstance(buy, code) and then
     * clears both fields.
     */
    public void execTradeStock(String mOrderType, String stockCode) {
        this.mOrderType = mOrderType;
        this.mStockCode = stockCode;
        // 跳转到下单界面
        RadioButton tab = (RadioButton) mRgTab.getChildAt(1);
        tab.setChecked(true);
    }

    /**
     * A new fragment is created for each selection, and replace() removes the previous one from
     * the container. Tab state, such as an order form in progress, is therefore lost on every
     * switch. The refresh button shows only on the account and delegation tabs.
     */
    private void execTransaction(int checkedId) {
        endLoadingAnimation();
        if (checkedId == R.id.rb_account) {
            mIbRefresh.setVisibility(View.VISIBLE);
            accountFragment = GHS_AccountFragment.newInstance();
            mCurrentFragment = accountFragment;
        } else if (checkedId == R.id.rb_order) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            orderFragment = GHS_OrderFragment.newInstance(mOrderType, mStockCode);
            mCurrentFragment = orderFragment;
        } else if (checkedId == R.id.rb_delegation) {
            mIbRefresh.setVisibility(View.VISIBLE);
            delegationFragment = GHS_DelegationFragment.newInstance();
            mCurrentFragment = delegationFragment;
        } else if (checkedId == R.id.rb_trade) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            tradeFragment = GHS_QueryFragment.newInstance();
            mCurrentFragment = tradeFragment;
        }
        // If checkedId matches no tab, mCurrentFragment is still the previous fragment and is put
        // back in the container.
        mFgManager.beginTransaction().replace(R.id.ll_fragment_container, mCurrentFragment).commit();
        mStockCode = "";
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_buy);
    }

    //开启刷新动画
    public void startLoadingAnimation() {
        // Hides the refresh button and shows the animated loading image; any exception, such as a
        // drawable that is not an AnimationDrawable, is ignored.
        try {
            mIbRefresh.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mIvLoading.getDrawable()).start();
        } catch (Exception e) {

        }
    }

    //关闭刷新动画
    public void endLoadingAnimation() {
        // Restores the refresh button by the same tab rule as execTransaction, hides the loading
        // image and stops its animation; exceptions are ignored.
        try {
            if (mRgTab.getCheckedRadioButtonId() == R.id.rb_account || mRgTab.getCheckedRadioButtonId() == R.id.rb_delegation)
                mIbRefresh.setVisibility(View.VISIBLE);
            else
                mIbRefresh.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        } catch (Exception e) {

        }
    }

    /**
     * Consumes Back without calling super, so Back does not close this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
