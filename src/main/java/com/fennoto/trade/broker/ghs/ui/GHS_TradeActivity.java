/*
 * Runs a four-tab trading screen (account, order, delegation, query) for the broker code given by
 * the launching intent. Checking a tab fires the RadioGroup listener, which calls execTransaction.
 * execTransaction hides every tagged fragment, then shows the tab's fragment, adding it only if it
 * is not already attached, so tab fragments stay cached between switches. The broker code is saved
 * per user in preferences and copied into GHS_Context.userInfo, and onResume reads it back to show
 * the bound login code. execTradeStock and execSellStock set the order type and stock for the next
 * order fragment and drop the cached one, so the order tab is rebuilt with those arguments.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GHS_TradeActivity extends GHS_TradeBaseActivity implements View.OnClickListener {
    /**
     * Each tab's fragment is added under one of these tags. execTransaction, hideFg and
     * removeAllFragment all look fragments up by the same strings, so a tab's fragment is reused
     * rather than rebuilt while it stays attached.
     */
    private static final String TAG_ACCOUNT = "account_fg";
    private static final String TAG_ORDER = "order_fg";
    private static final String TAG_DELEGATION = "delegation_fg";
    private static final String TAG_TRADE = "trade_fg";
    private RadioGroup mRgTab;
    private ImageButton mIbMore;
    private ImageButton mIbRefresh;
    // 工具条
    private TextView mBtExit;
    private TextView mBtMarket;
    private TextView mTvSwitchBroker; //更换券商
    private TextView mTvUserId;
    private TextView mTvTitle;
    /**
     * Maps broker codes to display names, read from R.array.ghs_trade_brokers; parseIntent looks
     * up the intent's "brokerCode" here to set the title.
     */
    private HashMap<String, String> mBrokerMap;

    // Fragment工具
    private GHS_BaseFragment mCurrentFragment = null;
    /**
     * Each one is reassigned whenever its tab is selected, either from findFragmentByTag or as a
     * new instance.
     */
    private GHS_BaseFragment accountFragment;
    private GHS_BaseFragment orderFragment;
    private GHS_BaseFragment delegationFragment;
    private GHS_BaseFragment tradeFragment;
    private FragmentManager mFgManager;

    // 外部参数
    private String mStockCode = "";
    /**
     * Together with mStockCode, these are the arguments for the next order fragment that
     * execTransaction builds. Both go back to buy and "" after every tab switch, so they apply to
     * a single switch only.
     */
    private String mOrderType = "";
    private ImageView mIvLoading;
    private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
    private Handler handler = new Handler();

    /**
     * Views and listeners must exist before initData and parseIntent run. parseIntent checks a
     * tab, and that check fires the RadioGroup listener, which loads a fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghs_trade_main_activity);
        setViews();
        setListeners();
        initData();

        // The intent is applied only on first creation. On recreation its broker and tab are not
        // reapplied here, although onResume still reloads the broker from preferences.
        if (savedInstanceState == null) {
            parseIntent();
        }
    }

    /**
     * Runs on every return to the screen, so a broker saved under "current_trade_a" for this user
     * elsewhere is picked up. With nothing saved, company_id becomes "".
     */
    @Override
    protected void onResume() {
        Log.i("IQDII@GHS_Trade", "onResume");
        super.onResume();
        String brokerCode = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
        GHS_Context.userInfo.company_id = brokerCode;
        GHS_Context.userInfo.user_id = MarketUserManager.loginInfo.uid;
        // Shows the login code of the bound account whose company_id matches. If several match,
        // the last one wins; if none match, the text is left as it was.
        for (BindInfo bindInfo : MarketUserManager.mBindInfos) {
            if (bindInfo.company_id.equals(brokerCode)) {
                mTvUserId.setText(bindInfo.login_code);
            }
        }
        // Resets the refresh button and loading image for the currently checked tab.
        endLoadingAnimation();
    }

    /**
     * Returns the login code shown in the header, which onResume sets.
     */
    public String getAccount() {
        return mTvUserId.getText().toString();
    }

    private void parseIntent() {
        Intent i = getIntent();
        if (getIntent().getExtras() == null) {
            //默认进来显示账户信息页面
            RadioButton rb1 = (RadioButton) mRgTab.getChildAt(0);
            rb1.setChecked(true);
        } else {
            // brokerCode may be absent; the title lookup then uses a null key.
            String brokerCode = getIntent().getExtras().getString("brokerCode");
            int type = i.getExtras().getInt("what");
            mTvTitle.setText(mBrokerMap.get(brokerCode));
            // The stored broker and company_id are only overwritten by a non-empty code. The user
            // id is always set.
            if (brokerCode != null && !"".equals(brokerCode)) {
                //记录当前的交易券商
                mSharePreferenceUtil.setString("current_trade_a", MarketUserManager.loginInfo.uid, brokerCode);
                GHS_Context.userInfo.company_id = brokerCode;
            }
            GHS_Context.userInfo.user_id = MarketUserManager.loginInfo.uid;
            execQueryUserAccount();

            // A "what" of Trade_Agent.WHAT_TO_TRADE_A opens the order tab as a buy for the stock in
            // "arg1". Any other value, including a missing one (getInt gives 0), shows the account
            // tab.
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
     * Refresh is handed to the visible tab's fragment. mCurrentFragment stays null until a tab has
     * been selected, hence the check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_refresh) {
            if (mCurrentFragment != null)
                mCurrentFragment.onRefresh();
            // Analytics events are sent only when the running app's package name equals this
            // value. The map values are empty and the event value is 0.
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_refresh", map, 0);

            }
        } else if (id == R.id.ib_more) {
            Intent intent = new Intent(GHS_TradeActivity.this, GHS_MoreActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);
        } else if (id == R.id.tv_switch_broker) {
            Intent intent1 = new Intent(GHS_TradeActivity.this, MyBrokerActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MyBrokerActivity that is already in the task and
            // finishes the activities above it. The extra "what" is passed as 2.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //切换券商
            intent1.putExtra("what", 2);
            startActivity(intent1);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_changeBokers", map, 0);

            }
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
     * A tab change is the only path to execTransaction, so checking a RadioButton in code
     * (parseIntent, execTradeStock) loads the same fragment a tap would. Checking a button that is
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

    /**
     * The exit and more buttons start GONE, and no code here makes them visible again.
     */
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
     * mFgManager must be assigned before removeAllFragment, which uses it. Orders default to buy
     * with no stock.
     */
    private void initData() {
        mBrokerMap = ResConfigHelper.getBrokerMap(this, R.array.ghs_trade_brokers);
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_buy);
        mStockCode = "";
        mFgManager = getSupportFragmentManager();
        // Drops any tab fragments the FragmentManager restored, so the tabs are rebuilt instead of
        // keeping state from the previous instance.
        removeAllFragment();
        makeTradeBridge();
    }

    /**
     * Registers this screen with TradeBridge under "GHS". Only exit does anything, calling
     * exitTradeImpl; buy and sell are empty.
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
     * Opens the order tab preset to sell the given stock. executePendingTransactions runs the
     * removal of the cached order fragment immediately, so findFragmentByTag(TAG_ORDER) in
     * execTransaction returns null and a new fragment gets the new arguments. Without it, the old
     * order form would be shown again. The order tab is taken to be child 1 of the RadioGroup.
     */
    public void execSellStock(String StockCode) {
        mStockCode = StockCode;
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_sell);
        // 移除下单界面缓存
        orderFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_ORDER);
        if (orderFragment != null) {
            mFgManager.beginTransaction().remove(orderFragment).commit();
            mFgManager.executePendingTransactions();
        }
        orderFragment = null;
        // 跳转到下单界面
        RadioButton tab = (RadioButton) mRgTab.getChildAt(1);
        tab.setChecked(true);
    }


    /**
     * Works like execSellStock, but the caller chooses the order type. For example, parseIntent
     * passes the buy string and the code from "arg1". Checking tab 1 then calls
     * execTransaction(rb_order), which builds GHS_OrderFragment.newInstance(buy, code) and resets
     * mStockCode to "" and mOrderType to buy.
     */
    public void execTradeStock(String mOrderType, String stockCode) {
        this.mOrderType = mOrderType;
        this.mStockCode = stockCode;
        // 移除下单界面缓存
        orderFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_ORDER);
        if (orderFragment != null) {
            mFgManager.beginTransaction().remove(orderFragment).commit();
            mFgManager.executePendingTransactions();
        }
        orderFragment = null;
        // 跳转到下单界面
        RadioButton tab = (RadioButton) mRgTab.getChildAt(1);
        tab.setChecked(true);
    }

    /**
     * Switches tabs in one transaction. Every tagged fragment is hidden, then the tab's fragment
     * is found by tag and added only when absent, so hidden tab fragments keep their state. The
     * refresh button is visible only on the account and delegation tabs.
     */
    private void execTransaction(int checkedId) {
        endLoadingAnimation();
        FragmentTransaction ft = mFgManager.beginTransaction();
        hideFg(ft);
        if (checkedId == R.id.rb_account) {
            mIbRefresh.setVisibility(View.VISIBLE);
            accountFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_ACCOUNT);
            if (accountFragment == null) {
                accountFragment = GHS_AccountFragment.newInstance();
                ft.add(R.id.ll_fragment_container, accountFragment, TAG_ACCOUNT);
            }
            mCurrentFragment = accountFragment;
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_chicang", map, 0);

            }
        } else if (checkedId == R.id.rb_order) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            orderFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_ORDER);
            // Only the order fragment takes arguments. A reused one keeps its earlier type and
            // stock, which is why execTradeStock and execSellStock remove it first.
            if (orderFragment == null) {
                orderFragment = GHS_OrderFragment.newInstance(mOrderType, mStockCode);
                ft.add(R.id.ll_fragment_container, orderFragment, TAG_ORDER);
            }
            mCurrentFragment = orderFragment;
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_jiaoyi", map, 0);

            }
        } else if (checkedId == R.id.rb_delegation) {
            mIbRefresh.setVisibility(View.VISIBLE);
            delegationFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_DELEGATION);
            if (delegationFragment == null) {
                delegationFragment = GHS_DelegationFragment.newInstance();
                ft.add(R.id.ll_fragment_container, delegationFragment, TAG_DELEGATION);
            }
            mCurrentFragment = delegationFragment;
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_dingdan", map, 0);

            }
        } else if (checkedId == R.id.rb_trade) {
            mIbRefresh.setVisibility(View.INVISIBLE);
            tradeFragment = (GHS_BaseFragment) mFgManager.findFragmentByTag(TAG_TRADE);
            if (tradeFragment == null) {
                tradeFragment = GHS_QueryFragment.newInstance();
                ft.add(R.id.ll_fragment_container, tradeFragment, TAG_TRADE);
            }
            mCurrentFragment = tradeFragment;
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("点击次数", "");
                map.put("独立用户数", "");
                MobclickAgent.onEventValue(GHS_TradeActivity.this, "clickTradeGH_chaxun", map, 0);

            }
        }
        // The refresh label follows the refresh button's visibility. An id that matches no branch
        // leaves mCurrentFragment unchanged and shows it again.
        findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
        ft.show(mCurrentFragment).commit();
        // 清空搜索股票和订单类型
        mStockCode = "";
        // Because of this reset, an order fragment built later by a plain tab tap starts as a buy
        // with no stock.
        mOrderType = getResources().getString(R.string.ghs_trade_order_type_buy);
    }

    //开启刷新动画
    public void startLoadingAnimation() {
        // Swaps the refresh button and its label for the animated loading image. Any exception,
        // such as the drawable not being an AnimationDrawable, is caught and ignored.
        try {
            mIbRefresh.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
            ((AnimationDrawable) mIvLoading.getDrawable()).start();
        } catch (Exception e) {

        }
    }

    //关闭刷新动画
    public void endLoadingAnimation() {
        // Restores the refresh button by the same rule as execTransaction: visible only on the
        // account and delegation tabs. It then hides the loading image and stops its animation,
        // ignoring any exception.
        try {
            if (mRgTab.getCheckedRadioButtonId() == R.id.rb_account || mRgTab.getCheckedRadioButtonId() == R.id.rb_delegation)
                mIbRefresh.setVisibility(View.VISIBLE);
            else
                mIbRefresh.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_refresh).setVisibility(mIbRefresh.getVisibility());
            ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        } catch (Exception e) {

        }
    }

    /**
     * Returning true for Back without calling super consumes the key, so Back does not close this
     * screen; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Queues the removal of each tagged tab fragment in a single transaction. commit() is
     * asynchronous, so the fragments remain until that transaction runs.
     */
    private void removeAllFragment() {
        FragmentTransaction ft = mFgManager.beginTransaction();
        Fragment f = mFgManager.findFragmentByTag(TAG_ACCOUNT);
        if (f != null)
            ft.remove(f);
        f = mFgManager.findFragmentByTag(TAG_ORDER);
        if (f != null)
            ft.remove(f);
        f = mFgManager.findFragmentByTag(TAG_DELEGATION);
        if (f != null)
            ft.remove(f);
        f = mFgManager.findFragmentByTag(TAG_TRADE);
        if (f != null)
            ft.remove(f);
        ft.commit();
    }

    /**
     * Only adds hide operations to the caller's transaction; nothing is hidden until the caller
     * commits it.
     */
    public void hideFg(FragmentTransaction ft) {
        // 隐藏所有Fragment
        Fragment fragment = mFgManager.findFragmentByTag(TAG_ACCOUNT);
        if (fragment != null)
            ft.hide(fragment);
        fragment = mFgManager.findFragmentByTag(TAG_ORDER);
        if (fragment != null)
            ft.hide(fragment);
        fragment = mFgManager.findFragmentByTag(TAG_DELEGATION);
        if (fragment != null)
            ft.hide(fragment);
        fragment = mFgManager.findFragmentByTag(TAG_TRADE);
        if (fragment != null)
            ft.hide(fragment);
    }


    /**
     * Returns null until a tab has been selected.
     */
    public GHS_BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
