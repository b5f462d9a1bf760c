/*
 * Drives the account screen of a trading app: it shows cash figures, a pie chart, a total-assets
 * amount and a list of held stocks for one chosen account and currency. Each onResume fetches the
 * account list on a background thread. The posted result then triggers the funds, stock and
 * exchange-rate requests, which also run on a worker thread and post their view updates back
 * through one Handler. Worker threads write the shared fields mFundsDatas, mStockDatas, rateList
 * and accountMain, and only posted runnables read them to update views. Picking a currency or an
 * account in a popup repeats the funds request for the new choice.
 */
package com.fennoto.trade.broker.gks.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.model.GKS_AccountInfo;
import com.fennoto.trade.broker.gks.model.GKS_AccountMain;
import com.fennoto.trade.broker.gks.model.GKS_CurrencyRateInfo;
import com.fennoto.trade.broker.gks.model.GKS_FundsCurrencyInfo;
import com.fennoto.trade.broker.gks.model.GKS_FundsInfo;
import com.fennoto.trade.broker.gks.model.GKS_TradeStock;
import com.fennoto.trade.broker.gks.model.GKS_TradeStockInfo;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.adapter.FundsGridAdapter;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.AccountTypeItem;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.FundsItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.fennoto.trade.comm.view.TradeAccountTypePopWindow;
import com.fennoto.trade.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradePieView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One listener object serves both clicks and touches for several views; onClick and onTouch tell
 * them apart by view id.
 */
public class GKS_AccountFragment extends GKS_BaseFragment implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Set in onAttach by casting the host activity, so the host must be a GKS_TradeActivity. It
     * supplies the context for adapters, styles and toasts, and handles selling and the
     * duplicate-login check.
     */
    private GKS_TradeActivity mParentActivity;
    // -----------------View-----------------------------
    // 顶栏,展开按钮
    private ImageButton mIbExpand;
    // 币别选择，账号选择
    private TextView mTvMarketType, mTvAccountId;
    // 账号类型,账号名字
    private TextView mTvAccountType, mTvAccoutName;
    // 总余额，总余额标题
    private TextView mTvTotalCash, mTvTotalCashTitle;
    // 资金信息区,用grid显示
    private GridView mGvDetailsFunds, mGvBriefFunds;
    // 展开区，用linearlayout显示
    private LinearLayout mLlDetailsContainer;
    // 总余额区
    private RelativeLayout mRlTotalCashLayout;
    // 股票列表区,列表头
    private ListView mLvStockPosition;
    private StockPositionHeadView mStockHeadView;
    // 饼图区
    private TextView mTvPieInfoTitle1, mTvPieInfoTitle2, mTvPieInfoTitle3;
    private TextView mTvPieInfoValue1, mTvPieInfoValue2, mTvPieInfoValue3;
    private TradePieView mTpvFunds;
    // -----------------Data-----------------------------
    private GKS_FundsInfo mFundsDatas = null;
    /**
     * Starts as an empty object because initData already calls setFunInfo, which calls
     * getAllStockValue on this field before any stock response arrives.
     */
    private GKS_TradeStock mStockDatas = new GKS_TradeStock();
    // 账号类型(服务器请求)
    private GKS_AccountMain accountMain;
    HashMap<String, String> mAccountTypeMap;

    // 币种列表
    private ArrayList<CurrencyItem> mCurrencyList;
    // 当前币种
    private CurrencyItem mCurrencyType;

    // 账号种列表
    private ArrayList<AccountTypeItem> mAccountList;
    // 当前账号种类
    private AccountTypeItem mAccountType;

    /**
     * Rebuilt on the worker thread in each funds request. Its first entry is always a fixed HKD to
     * HKD rate of 1.00, and setFunInfo uses it to convert the stock market value into the selected
     * currency.
     */
    private ArrayList<GKS_CurrencyRateInfo> rateList = new ArrayList<GKS_CurrencyRateInfo>();

    /**
     * These lists stay owned by the fragment: each refresh clears and refills the same instances,
     * then hands them to their adapter through updateData.
     */
    private ArrayList<FundsItem> mFundsBrief, mFundsDetails;
    private FundsGridAdapter mFundsBriefAdapter, mFundsDetailsAdapter;
    private ArrayList<StockPositionItem> mStockPosition;
    /**
     * Sorted by the list header through the SortListener installed in setListener.
     */
    private StockPositionAdapter mStockPositionAdapter;

    private TradeCurrencyTypePopWindow currencyPopWindow;
    private TradeAccountTypePopWindow accountPopWindow;

    /**
     * True means the detail container is visible and the brief grid is gone; every toggle in
     * onClick and onTouch changes both views and this flag together.
     */
    private boolean isExpanded = false;

    private GKS_TradeDataService mDataService = null;

    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the fragment.
     * Worker threads post all view updates through it, so the fragment must be constructed on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Demo008", "AccountFragment#onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        Log.i("Demo008", "AccountFragment#onCreate");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("Demo008", "AccountFragment#onCreateView");
        // Order matters: setViews must fill the view fields before setListener and initData use
        // them, and initData attaches adapters to the grids and list.
        View view = inflater.inflate(R.layout.gks_fragment_account, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (GKS_TradeActivity)getActivity();
    }

    @Override
    public void onDestroy() {
        Log.i("Demo008", "AccountFragment#onDestroy");
        // Dismisses any popup still showing, so it does not outlive the fragment that created it.
        super.onDestroy();
        if (accountPopWindow != null) {
            accountPopWindow.dismiss();
        }
        if (currencyPopWindow != null) {
            currencyPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // 展开按钮
        if (v.getId() == R.id.ib_expand) {
            // The expand button swaps between the brief grid and the detail container and flips
            // isExpanded to match.
            if (isExpanded) {
                mLlDetailsContainer.setVisibility(View.GONE);
                mGvBriefFunds.setVisibility(View.VISIBLE);
                isExpanded = false;
            } else {
                mLlDetailsContainer.setVisibility(View.VISIBLE);
                mGvBriefFunds.setVisibility(View.GONE);
                isExpanded = true;
            }
        }

        // 币种选择
        if (v.getId() == R.id.tv_market_type) {
            // Each branch tests a different id, so at most one of these actions runs per click.
            execSelectCurrencyType();
        }
        // 账户选择
        if (v.getId() == R.id.tv_account_id) {
            execSelectAccountType();
        }
    }

    /**
     * Called for every touch event on the registered views, not only for a completed tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touching the total-cash area toggles the same way as the expand button.
        if (v.getId() == R.id.rl_all_cash) {
            if (isExpanded) {
                mLlDetailsContainer.setVisibility(View.GONE);
                mGvBriefFunds.setVisibility(View.VISIBLE);
                isExpanded = false;
            } else {
                mLlDetailsContainer.setVisibility(View.VISIBLE);
                mGvBriefFunds.setVisibility(View.GONE);
                isExpanded = true;
            }
        }

        // Touching the brief grid always expands, and touching the detail grid or its container
        // always collapses.
        if (v.getId() == R.id.gv_brief_funds) {
            mLlDetailsContainer.setVisibility(View.VISIBLE);
            mGvBriefFunds.setVisibility(View.GONE);
            isExpanded = true;
        }

        if (v.getId() == R.id.gv_funds) {
            mLlDetailsContainer.setVisibility(View.GONE);
            mGvBriefFunds.setVisibility(View.VISIBLE);
            isExpanded = false;
        }

        if (v.getId() == R.id.ll_funds_details_container) {
            mLlDetailsContainer.setVisibility(View.GONE);
            mGvBriefFunds.setVisibility(View.VISIBLE);
            isExpanded = false;
        }

        // Returning false leaves the event unconsumed, so grid scrolling and the views' own click
        // handling still receive it.
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh or any other caller of onRefresh just repeats the funds and positions
        // request.
        execRequestFundsAndStockPosition();
    }

    /**
     * 控件关联
     * @param view
     */
    private void setViews(View view) {
        // 账号信息
        mTvAccountId = (TextView)view.findViewById(R.id.tv_account_id);
        // 账号类型
        mTvAccountType = (TextView)view.findViewById(R.id.tv_account_type);
        // 用户名称
        mTvAccoutName = (TextView)view.findViewById(R.id.tv_account_name);
        // 币种信息
        mTvMarketType = (TextView)view.findViewById(R.id.tv_market_type);
        // 总余额
        mTvTotalCash = (TextView)view.findViewById(R.id.tv_total_cash);
        mTvTotalCashTitle = (TextView)view.findViewById(R.id.tv_total_cash_title);
        // 详细资金信息
        mGvDetailsFunds = (GridView)view.findViewById(R.id.gv_funds);
        // 简略资金信息
        mGvBriefFunds = (GridView)view.findViewById(R.id.gv_brief_funds);
        // 展开按钮
        mIbExpand = (ImageButton)view.findViewById(R.id.ib_expand);
        // 展开区
        mLlDetailsContainer = (LinearLayout)view.findViewById(R.id.ll_funds_details_container);
        // Starts collapsed to match the initial isExpanded of false.
        mLlDetailsContainer.setVisibility(View.GONE);
        // 总余额布局
        mRlTotalCashLayout = (RelativeLayout)view.findViewById(R.id.rl_all_cash);

        // 持仓股票信息列表
        mLvStockPosition = (ListView)view.findViewById(R.id.lv_stock);

        // 饼状图股票信息
        mTvPieInfoTitle1 = (TextView)view.findViewById(R.id.tv_pie_info_1);
        mTvPieInfoTitle2 = (TextView)view.findViewById(R.id.tv_pie_info_2);
        mTvPieInfoTitle3 = (TextView)view.findViewById(R.id.tv_pie_info_3);
        mTvPieInfoValue1 = (TextView)view.findViewById(R.id.tv_pie_info_value_1);
        mTvPieInfoValue2 = (TextView)view.findViewById(R.id.tv_pie_info_value_2);
        mTvPieInfoValue3 = (TextView)view.findViewById(R.id.tv_pie_info_value_3);
        mTpvFunds = (TradePieView)view.findViewById(R.id.tpv_pie_nfo);

        // 持仓股票头
        mStockHeadView = (StockPositionHeadView)view.findViewById(R.id.v_stock_position_title);
    }

    /**
     * 设置相关点击事件，即事件监听
     */
    private void setListener() {
        // 展开按钮
        mIbExpand.setOnClickListener(this);
        // 币种信息
        mTvMarketType.setOnClickListener(this);
        // 账号信息
        mTvAccountId.setOnClickListener(this);
        mStockHeadView.setSortListner(new SortListener() {
            @Override
            public void sort(int colum, int type) {
                // The header reports a column and a sort type, and the adapter reorders its rows
                // to match.
                mStockPositionAdapter.sort(colum, type);
            }
        });

        mLvStockPosition.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked row's own item: the header's sort reorders the rows, and each
                // position request replaces GKS_TradeGlobal.tradeStock.
                StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
                // Starts the sell flow in the parent activity for the tapped holding's stock code
                // and market.
                mParentActivity.execSellStock(item.stockCode, item.stockMarket);
            }
        });

        // These touch listeners route to onTouch, which expands or collapses the funds area
        // depending on which view was touched.
        mGvBriefFunds.setOnTouchListener(this);
        mGvDetailsFunds.setOnTouchListener(this);
        mLlDetailsContainer.setOnTouchListener(this);
        mRlTotalCashLayout.setOnTouchListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // All requests go through this shared service instance.
        mDataService = GKS_TradeDataService.getInstance();

        mFundsBrief = new ArrayList<FundsItem>();
        mFundsDetails = new ArrayList<FundsItem>();
        mStockPosition = new ArrayList<StockPositionItem>();

        // Each adapter keeps the list it was given. Later refreshes refill these same lists and
        // call updateData.
        mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
        mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity, mFundsDetails);

        mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);

        mGvBriefFunds.setAdapter(mFundsBriefAdapter);
        mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);

        mLvStockPosition.setAdapter(mStockPositionAdapter);
        isExpanded = false;

        // 初始化币种列表
        initCurrencyList();

        // refreshCurrencyInfo reads resources, so it runs only while the fragment is attached.
        if (isAdded()) {
            refreshCurrencyInfo();
        }
        // An empty per-currency record fills the grids before any response. At this point rateList
        // is still empty, so no currency conversion happens in setFunInfo.
        GKS_FundsCurrencyInfo funds = new GKS_FundsCurrencyInfo();
        setFunInfo(funds);
    }

    /**
     * 饼图数据初始化
     * @param leftTitle
     * @param leftPieValue
     * @param middleTitle
     * @param middlePieValue
     * @param rightTitle
     * @param rightPieValue
     */
    @SuppressWarnings("deprecation")
    private void setPieInfo(String leftTitle, String leftPieValue, String middleTitle, String middlePieValue,
            String rightTitle, String rightPieValue) {
        // The titles are set as given. The first two values use the normal funds style and the
        // third uses three decimals, and all three raw strings also size the pie slices with the
        // fixed colors.
        mTvPieInfoTitle1.setText(leftTitle);
        mTvPieInfoTitle2.setText(middleTitle);
        mTvPieInfoTitle3.setText(rightTitle);

        mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, leftPieValue));
        mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, middlePieValue));
        mTvPieInfoValue3.setText(TextStyledHelper.getFundsDecimalStyle(mParentActivity, rightPieValue, 3));
        mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1), leftPieValue,
                getResources().getColor(R.color.pie_color_2), middlePieValue,
                getResources().getColor(R.color.pie_color_3), rightPieValue);
    }

    /**
     * 初始化币种列表
     */
    private void initCurrencyList() {
        // Only HKD and CNY are offered, and HKD, the first entry, is the default until the user
        // picks another.
        mCurrencyList = new ArrayList<CurrencyItem>();
        mCurrencyList.add(new CurrencyItem("HKD", "港币"));
        mCurrencyList.add(new CurrencyItem("CNY", "人民币"));

        mCurrencyType = mCurrencyList.get(0);
    }

    /**
     * 初始化账号信息列表
     */
    private void initAccountList() {
        // Rebuilt on every account-list response, with the market fixed to HKG for each entry. The
        // selection is reset to the first account whenever the list is non-empty. An empty list
        // keeps the previous mAccountType, which may still be null.
        mAccountList = new ArrayList<AccountTypeItem>();
        if (null != accountMain) {
            for (GKS_AccountInfo accountInfo : accountMain.accountList) {
                mAccountList.add(new AccountTypeItem(accountInfo.accountId, accountInfo.account_type,
                        "HKG"));
            }
        }
        if (mAccountList.size() > 0) {
            mAccountType = mAccountList.get(0);
        }
    }

    /**
     * 数据加载
     */
    @SuppressWarnings("unused")
    private void refreshData() {
        setFundInfo();
        setStockListInfo();
        setUserInfo();
    }

    /**
     * 弹出币种列表框
     */
    private void execSelectCurrencyType() {
        // A new popup is built on each click. Choosing a currency updates the label and icon,
        // starts a new request and sets the title at once, before the new figures arrive.
        currencyPopWindow = new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList,
                new TradeCurrencyTypePopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int selectedPosition, CurrencyItem selectedCurrency) {
                mCurrencyType = selectedCurrency;
                if (isAdded()) {
                    refreshCurrencyInfo();
                }
                execRequestFundsAndStockPosition();
                setTotalCashTitle();
            }

        });
        currencyPopWindow.show();
    }

    /**
     * 弹出账号列表框
     */
    private void execSelectAccountType() {
        // Does nothing until the first account-list response has built mAccountList.
        if (mParentActivity != null) {
            if (null != mAccountList) {
                accountPopWindow = new TradeAccountTypePopWindow(mParentActivity, mTvMarketType, mAccountList,
                        new TradeAccountTypePopWindow.OnClickAccountListener() {

                            @Override
                            public void onClickOk(int selectedPosition, AccountTypeItem selectedAccountType) {
                                // Updates the header for the chosen account first, then requests
                                // its funds and positions.
                                mAccountType = selectedAccountType;
                                setUserInfo();
                                execRequestFundsAndStockPosition();
                            }
                        });
                accountPopWindow.show();
            }
        }
    }

    /**
     * 资金信息和持仓股票信息请求
     */
    public void execRequestFundsAndStockPosition() {
        // Runs only while the fragment is attached and the service socket exists and is connected;
        // otherwise it returns silently without showing the loading dialog.
        if (isAdded() && GKS_TradeDataService.socket_conn != null && GKS_TradeDataService.socket_conn.isConnected()) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            new Thread() {
                public void run() {
                    String userId = "";
                    // Uses the selected account's code when it is non-empty; otherwise it falls
                    // back to the default account from the user info.
                    if (mAccountType != null && !mAccountType.accountTypeCode.equals("")) {
                        userId = mAccountType.accountTypeCode;
                    } else {
                        userId = mDataService.getUserInfo().defaultAccount;
                    }

                    mFundsDatas = mDataService.getFundsInfo(mCurrencyType.currencyCode, userId);
                    // If the funds result is a duplicate login, the dialog is closed and the stock
                    // and rate requests and all view updates are skipped.
                    if (mParentActivity.handleDulplicateLogin(mFundsDatas.result)) {
                        loadingDialog.dismiss();
                        return;
                    }
                    mStockDatas = mDataService.getStockInfo(userId);
                    // Details are filled into the same stock object only when the result is "1".
                    // The object is then published to GKS_TradeGlobal.tradeStock whether or not
                    // the request succeeded.
                    if ("1".equals(mStockDatas.result)) {
                        mDataService.getTradeStockInfo(mStockDatas);
                    }
                    GKS_TradeGlobal.tradeStock = mStockDatas;
                    // The rate list always starts with HKD to HKD at 1.00. Each fetched rate is
                    // relabeled as HKD to USD or HKD to CNY and added only if its result is "1".
                    // Because of the && order, handleDulplicateLogin is called only on successful
                    // results.
                    rateList.clear();
                    GKS_CurrencyRateInfo currencyRateInfo = new GKS_CurrencyRateInfo();
                    currencyRateInfo.currencyFrom = "HKD";
                    currencyRateInfo.currencyTo = "HKD";
                    currencyRateInfo.rate = "1.00";
                    rateList.add(currencyRateInfo);

                    currencyRateInfo = mDataService.getCurrencyRate("2", "1");
                    if ("1".equals(currencyRateInfo.result)
                            && !mParentActivity.handleDulplicateLogin(currencyRateInfo.result)) {
                        currencyRateInfo.currencyFrom = "HKD";
                        currencyRateInfo.currencyTo = "USD";
                        rateList.add(currencyRateInfo);
                    }

                    currencyRateInfo = mDataService.getCurrencyRate("2", "0");
                    if ("1".equals(currencyRateInfo.result)
                            && !mParentActivity.handleDulplicateLogin(currencyRateInfo.result)) {
                        currencyRateInfo.currencyFrom = "HKD";
                        currencyRateInfo.currencyTo = "CNY";
                        rateList.add(currencyRateInfo);
                    }
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A failed funds result shows a toast made of the code, the message
                            // mapped from that code and the server's errMsg, and leaves the
                            // previous figures on screen.
                            if ("1".equals(mFundsDatas.result)) {
                                if (isAdded()) {
                                    refreshCurrencyInfo();
                                }
                                setFundInfo();
                            } else {
                                Toast.makeText(
                                        mParentActivity,
                                        mFundsDatas.result + ErrorMapHundSun.getInstance().getErrorMsg(mFundsDatas.result)
                                                + mFundsDatas.errMsg, Toast.LENGTH_SHORT).show();
                            }

                            loadingDialog.dismiss();

                            // The stock list is refreshed only on result "1"; any other result
                            // shows errMsg unless the duplicate-login handler takes it.
                            if (mStockDatas != null) {
                                if ("1".equals(mStockDatas.result)) {
                                    setStockListInfo();
                                } else if (!mParentActivity.handleDulplicateLogin(mStockDatas.result)) {
                                    Toast.makeText(mParentActivity, mStockDatas.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                };
            }.start();
        }
    }

    /**
     * 账号类型请求
     */
    private void getAccountThread() {
        // Fetches the account list off the main thread, then posts the follow-up work to the
        // Handler.
        new Thread() {
            public void run() {
                accountMain = mDataService.getAccountList();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Runs even when accountMain is null, leaving an empty list and any
                        // earlier selection in place.
                        initAccountList();
                        if (null != accountMain) {
                            if ("1".equals(accountMain.result)) {
                                if (isAdded() && mAccountType != null) {
                                    setUserInfo();
                                }
                            } else {
                                // On a duplicate login it returns before the funds request; every
                                // other outcome, including a null response, goes on to request
                                // funds and positions.
                                if(mParentActivity.handleDulplicateLogin(accountMain.result)) {
                                    return;
                                }
                                Toast.makeText(mParentActivity, accountMain.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        execRequestFundsAndStockPosition();

                    }
                });
            };
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the accounts and then the
        // funds.
        getAccountThread();
        Log.i("Demo008", "AccountFragment#onResume");
    }

    public static GKS_AccountFragment newInstance() {
        Log.i("Demo008", "AccountFragment#newInstance");
        GKS_AccountFragment fragment = new GKS_AccountFragment();

        return fragment;
    }

    // 处理总余额样式
    private SpannableString handleTotalCashStyle(String stringTotalCash) {
        // A string that cannot be parsed counts as 0. Only values below zero get the negative main
        // style; zero and positive values share the positive style, and both use the same tail
        // style.
        double totalCash = StringHelper.getDouble(stringTotalCash, 0);
        return totalCash < 0 ? TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
                TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_funds_total_cash_main_text_negative_style,
                R.style.trade_funds_total_cash_tail_text_style) : TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
                TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_funds_total_cash_main_text_positive_style,
                R.style.trade_funds_total_cash_tail_text_style);
    }

    /**
     * 金额详情数据初始化
     */
    private void setFundInfo() {
        // Picks the entry for the selected currency from the funds response. If there is none,
        // setFunInfo returns at once and the previous figures stay.
        GKS_FundsCurrencyInfo currencyInfo = mFundsDatas.getFundsInfo(mCurrencyType.currencyCode);
        setFunInfo(currencyInfo);
    }

    private void setFunInfo(GKS_FundsCurrencyInfo currencyInfo) {
        if (currencyInfo == null)
            return;
        mFundsDetails.clear();
        mFundsBrief.clear();

        // The initial "0.00" is replaced at once. The stock value is then divided, to three
        // decimals, by the rate of each rateList entry whose target is the selected currency. For
        // HKD that is the fixed 1.00 entry, so the value is unchanged.
        String total_market_value = "0.00";
        total_market_value = mStockDatas.getAllStockValue(rateList);
        for (GKS_CurrencyRateInfo rateInfo : rateList) {
            if (rateInfo.currencyTo.equals(mCurrencyType.currencyCode)) {
                total_market_value = StringHelper.divide(total_market_value, rateInfo.rate, 3);
            }
        }
        // Total assets are the market value cut to two decimals, plus the balance, plus the cash
        // on hold.
        String total_cash = StringHelper.add(StringHelper.cutDecimal(total_market_value, 2),
                StringHelper.add(currencyInfo.balance, currencyInfo.cashOnHold));

        mTvTotalCash.setText(handleTotalCashStyle(total_cash));

        // 简略资金信息
        mFundsBrief.add(new FundsItem("总购买力", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.purchase, 3)));
        mFundsBrief.add(new FundsItem("可取金额", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.fetchBalance, 3)));
        mFundsBrief.add(new FundsItem("可转账金额", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.transferBalance, 3)));
        mFundsBriefAdapter.updateData(mFundsBrief);

        // 详细资金信息
        mFundsDetails.add(new FundsItem("总购买力", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.purchase, 3)));
        mFundsDetails.add(new FundsItem("可取金额", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.fetchBalance, 3)));
        mFundsDetails.add(new FundsItem("可转账金额", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.transferBalance, 3)));
        mFundsDetails.add(new FundsItem("信用额", TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.creditValue, 3)));
        mFundsDetails.add(new FundsItem("按揭价值",
                TextStyledHelper.getFundsDecimalStyle(mParentActivity, currencyInfo.marginValue, 3)));
        mFundsDetailsAdapter.updateData(mFundsDetails);

        // 饼状图股票信息
        if (isAdded()) {
            total_market_value = mStockDatas.getAllStockValue(rateList);
            for (GKS_CurrencyRateInfo rateInfo : rateList) {
                if (rateInfo.currencyTo.equals(mCurrencyType.currencyCode)) {
                    total_market_value = StringHelper.divide(total_market_value, rateInfo.rate, 3);
                }
            }

            setPieInfo("账面结余", currencyInfo.balance, "委托冻结资金", currencyInfo.cashOnHold, "股票总市值",
                    StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(total_market_value, 0f), 3));
        }

    }

    /**
     * 持仓股票信息数据初始化 返回的业务数据节点为null时什么都不做
     */
    private void setStockListInfo() {
        // If the stock list is null, the current rows stay as they are.
        if (mStockDatas.stockList != null)
        {
            mStockPosition.clear();
            for (GKS_TradeStockInfo stockInfo : mStockDatas.stockList) {
                // Each numeric field is parsed with 0 as the fallback and formatted to three
                // decimals, except the profit-loss rate, which uses two. Quantities are cut to
                // integers.
                mStockPosition.add(new StockPositionItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.market_code,
                        StringHelper.decimalFormatNoGrouping(
                                StringHelper.getDouble(stockInfo.market_value, 0f), 3),
                        StringHelper.decimalFormatNoGrouping(
                                StringHelper.getDouble(stockInfo.nominalPrice, 0f), 3),
                        StringHelper.decimalFormatNoGrouping(
                                StringHelper.getDouble(stockInfo.avg_price, 0f), 3),
                        StringHelper.cutInteger(stockInfo.qty), StringHelper.cutInteger(stockInfo.availableQty),
                        StringHelper.decimalFormatNoGrouping(
                                StringHelper.getDouble(stockInfo.profitLoss, 0f), 3),
                        StringHelper.decimalFormatNoGrouping(
                                StringHelper.getDouble(stockInfo.profitLossRate, 0f), 2)
                        ));
            }
            // The header's sort state is reset with these arguments before the adapter gets the
            // new rows in response order.
            mStockHeadView.refreshState(-1, 2);
            mStockPositionAdapter.updateData(mStockPosition);
        }
    }

    /**
     * 用户相关信息数据初始化
     */
    private void setUserInfo() {
        // The resource entries have the form code:label. The part before the first colon is
        // matched against the account type name, and the label after it is shown, with a later
        // match replacing an earlier one. Entries without a colon throw from substring and are
        // skipped in the catch, and with no match the text shows empty brackets.
        String accountTypeString = "";
        String[] accountTypeList = getResources().getStringArray(R.array.gks_trade_account_type_list);
        for (int i = 0; i < accountTypeList.length; i++) {
            try {
                String accountType = new StringBuilder(String.valueOf(accountTypeList[i])).toString();
                if (mAccountType.accountTypeName.equals(accountType.substring(0, accountType.indexOf(":")))) {
                    accountTypeString = (String)accountType.subSequence(accountType.indexOf(":") + 1, accountType.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTvAccountType.setText("[" + accountTypeString + "]");
        mTvAccoutName.setText(mDataService.getUserInfo().clientName);
        // Needs a non-null mAccountType: both callers set or check it first.
        mTvAccountId.setText(mAccountType.accountTypeCode);

        // Shared the chosen account through the static GKS_TradeGlobal.AccountType.
        GKS_TradeGlobal.AccountType = mAccountType;
    }

    /**
     * 总资产(币种) 标题
     */
    public void setTotalCashTitle() {
        // A currency code not handled here leaves the title as it was.
        if (("HKD").equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(港币)");
        } else if (("CNY").equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(人民币)");
        } else if (("USD").equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(美元)");
        }
    }

    /**
     * 币种列表 币别
     */
    @SuppressWarnings("deprecation")
    private void refreshCurrencyInfo() {
        // An unknown currency code leaves the left icon null, while the down arrow on the right is
        // still set.
        if (!isDetached()) {
            Drawable currencyDrawable = null;
            if (("HKD").equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_hkd);
            } else if (("CNY").equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_cny);
            } else if (("USD").equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_usd);
            }

            mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(currencyDrawable, null,
                    getResources().getDrawable(R.drawable.trade_account_down_arrow), null);
            mTvMarketType.setText(mCurrencyType.currencyName);
        }
    }

}
