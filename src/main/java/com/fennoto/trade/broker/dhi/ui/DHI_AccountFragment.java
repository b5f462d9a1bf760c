/*
 * Shows a brokerage account screen: account identity, balances in a chosen currency, a three-part
 * pie chart and a sortable list of stock positions. On resume, execRequestFunds fetches funds,
 * then execRequestStockInfo fetches positions. For margin accounts, execRequestMarginRatio then
 * fetches each stock's ratio that is not yet cached. Each step writes its result into fields and
 * into DHI_TradeGlobal, then re-renders through setFundInfo and setStockListInfo. Currency
 * conversion relies on rate_map, which calculateMarketValue fills from the funds data before the
 * profit, loss and margin sums read it.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_FundsCurrencyInfo;
import com.fennoto.trade.broker.dhi.model.DHI_FundsInfo;
import com.fennoto.trade.broker.dhi.model.DHI_MarginRatio;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStock;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.adapter.FundsGridAdapter;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.FundsItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.fennoto.trade.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and touch listener: onClick and onTouch tell the source apart by view id.
 */
public class DHI_AccountFragment extends DHI_BaseFragment implements android.view.View.OnClickListener, View.OnTouchListener {
    private TextView mTvAccountId;
    private TextView mTvAccountType;
    private TextView mTvAccoutName;
    private TextView mTvMarketType;
    private TextView mTvTotalCash;
    private TextView mTvTotalCashTitle;
    private GridView mGvDetailsFunds;
    private GridView mGvBriefFunds;

    private ImageButton mIbExpand;

    private LinearLayout mLlDetailsContainer;

    private RelativeLayout mRlTotalCashLayout;
    private ListView mLvStockPosition;
    private TextView mTvPieInfoTitle1;
    private TextView mTvPieInfoTitle2;
    private TextView mTvPieInfoTitle3;
    private TextView mTvPieInfoValue1;
    private TextView mTvPieInfoValue2;
    private TextView mTvPieInfoValue3;

    private DHI_TradePieView mTpvFunds;

    /** 币种列表 */
    private ArrayList<CurrencyItem> mCurrencyList;

    /** 账户基本资金信息 */
    private ArrayList<FundsItem> mFundsBrief;

    /** 账户详细资金信息 */
    private ArrayList<FundsItem> mFundsDetails;

    /** 账户下股票信息 */
    private ArrayList<StockPositionItem> mStockPosition;

    private FundsGridAdapter mFundsBriefAdapter;
    private FundsGridAdapter mFundsDetailsAdapter;
    private StockPositionAdapter mStockPositionAdapter;

    /**
     * Currency the figures are shown in; compared by currencyCode against fund entries and each
     * stock's ccy, so it must be set before any calculation runs.
     */
    private CurrencyItem mCurrencyType;

    private DHI_FundsInfo fundsInfo = null;  //资金更新时使用
    /**
     * Latest position list from the server; setStockListInfo and the sum methods read its
     * stockList, so they expect this to be non-null.
     */
    private DHI_TradeStock tradeStock = null;
    private DHI_TradeActivity mParentActivity;

    private TradeLoadingDialog fundsloadingDialog;

    /**
     * True while the detail container is shown and the brief grid is hidden; each toggle flips
     * both views and this flag together.
     */
    private boolean isExpanded = false;
    private DHI_TradeDataLogic tradeDataLogic = null;

    private DHI_MarginRatio marginRatio = null;
    /**
     * Rate string of the selected currency, set by setFundInfo just before fundsMultiRate divides
     * by it, so it must parse as a number then.
     */
    private String currentRate;

    /**
     * Static, so it is shared by every instance of this fragment; initData replaces it with a new
     * manager each time a view is created.
     */
    public static QueryDataMgr mQueryDataMgr;

    HashMap<String, String> mAccountTypeMap;

    private StockPositionHeadView mStockHeadView;

    private TradeLoadingDialog loadingDialogTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Demo008","AccountFragment#onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("Demo008","AccountFragment#onCreateView");
        View v = inflater.inflate(R.layout.dhi_fragment_account, container, false);


        // Order matters: setListener and initData use the views that setViews finds, and initData
        // gives the adapters the lists that later refreshes fill.
        setViews(v);
        setListener();
        initData();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (DHI_TradeActivity) getActivity();
    }

    @Override
    public void onPause(){
        if(fundsloadingDialog != null){
            fundsloadingDialog.dismiss();
        }

        if(loadingDialogTemp != null){
            loadingDialogTemp.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ib_expand) {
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
        if (vId == R.id.tv_market_type) {
            execSelectCurrencyType();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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

        // Returns false so the event is not consumed and the touched view still handles it
        // normally.
        return false;
    }

    @Override
    public void onRefresh() {
        execRequestFunds();
    }


    /**
     * 获取控件
     *
     * @param view 控制所在页的View
     */
    private void setViews(View view) {
        mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
        mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
        mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
        mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
        mTvTotalCashTitle = (TextView) view.findViewById(R.id.tv_total_cash_title);
        mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
        mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
        mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);

        mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);

        mLlDetailsContainer = (LinearLayout) view.findViewById(R.id.ll_funds_details_container);


        // Starts collapsed, matching isExpanded = false and the brief grid being visible.
        mLlDetailsContainer.setVisibility(View.GONE);

        mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);

        mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
        mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
        mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
        mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
        mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
        mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
        mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
        mTpvFunds = (DHI_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
        mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);

    }

    /**
     * 给控件绑定监听事件
     */
    private void setListener() {

        mIbExpand.setOnClickListener(this);
        mTvMarketType.setOnClickListener(this);
        mTvAccountId.setOnClickListener(this);
        // Sorting is delegated to the adapter; the adapter is created later in initData, but this
        // callback only fires after that.
        mStockHeadView.setSortListner(new SortListener() {

            @Override
            public void sort(int sortColumn, int sortState) {
                mStockPositionAdapter.sort(sortColumn, sortState);
            }
        });
        mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // The clicked row's own item: the header's sort reorders the rows, not
                // DHI_TradeGlobal.tradeStock.stockList.
                StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
                String stock_code = item.stockCode;
                String marketCode = item.stockMarket;

                // Hands code and market to the host activity, which starts a sell flow for that
                // position.
                mParentActivity.execSellStock(stock_code, marketCode);
            }
        });
        // All four touch targets route to onTouch, which decides by view id whether to expand or
        // collapse.
        mGvBriefFunds.setOnTouchListener(this);
        mGvDetailsFunds.setOnTouchListener(this);
        mLlDetailsContainer.setOnTouchListener(this);
        mRlTotalCashLayout.setOnTouchListener(this);

    }


    // 初始化各种数据
    private void initData() {
        tradeDataLogic = DHI_TradeDataLogic.getInstance();
        mFundsBrief = new ArrayList<FundsItem>();
        mFundsDetails = new ArrayList<FundsItem>();
        mStockPosition = new ArrayList<StockPositionItem>();

        // Each adapter keeps the same list instance that is stored in the field. Later refreshes
        // clear and refill these lists in place and then call updateData.
        mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
        mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity, mFundsDetails);
        mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);

        mGvBriefFunds.setAdapter(mFundsBriefAdapter);
        mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
        mLvStockPosition.setAdapter(mStockPositionAdapter);
        isExpanded = false;
        mQueryDataMgr = new QueryDataMgr();

        // Picks the initial currency before refreshCurrencyInfo draws its icon;
        // refreshCurrencyInfo reads mCurrencyType.
        initCurrencyList();
        refreshCurrencyInfo();

    }


    /**
     * 设置3组数字显示
     *
     * @param first 左面的数字
     * @param mid 中间的数字
     * @param end 右面的数字
     */
    private void setPieInfo(String titleFirst, String first, String titleMid,
                            String mid, String titleEnd, String end) {
        mTvPieInfoTitle1.setText(titleFirst);
        mTvPieInfoTitle2.setText(titleMid);
        mTvPieInfoTitle3.setText(titleEnd);

        // Titles are always set. Styled values need a Context, so values and the pie are only
        // updated while attached to an activity.
        if (getActivity() != null) {
            mTvPieInfoValue1.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
                    TextStyledHelper.formatFundsWithComma(first), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
            mTvPieInfoValue2.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
                    TextStyledHelper.formatFundsWithComma(mid), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
            mTvPieInfoValue3.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
                    TextStyledHelper.formatFundsWithComma(end), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
            // Commas are stripped so the pie receives plain numeric strings, e.g. "12,345.6"
            // becomes "12345.6".
            mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1), first.replace(",", ""), getResources()
                    .getColor(R.color.pie_color_2), mid.replace(",", ""), getResources().getColor(R.color.pie_color_3), end.replace(",", ""));
        }

    }

    /**
     * Only HKD is offered, so it is the default and the only choice the picker shows.
     */
    private void initCurrencyList() {
        mCurrencyList = new ArrayList<CurrencyItem>();
        mCurrencyList.add(new CurrencyItem("HKD", "港元"));
        mCurrencyType = mCurrencyList.get(0);
    }

    // 更新各种数据
    private void refreshData() {
        // 获取资金信息
        setFundInfo();
        // 获取证券账户信息;
        setStockListInfo();
        // Runs after the funds and position renders; setStockListInfo needs tradeStock to be set.
        setUserInfo();
    }

    /**
     * The popup is anchored on the currency label. Confirming a choice re-renders from the data
     * already loaded, with no new server request.
     */
    private void execSelectCurrencyType() {

        TradeCurrencyTypePopWindow batchPriceEdit = new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList,
                new TradeCurrencyTypePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int index, CurrencyItem whichCurrencyType) {
                        mCurrencyType = whichCurrencyType;
                        refreshCurrencyInfo();
                        setFundInfo();
                        setTotalCashTitle();
                    }
                });
        batchPriceEdit.show();
    }

    /**
     * Only HKD, CNY and USD have titles; any other code leaves the previous title unchanged.
     */
    public void setTotalCashTitle(){

        if("HKD".equals(mCurrencyType.currencyCode)){
            mTvTotalCashTitle.setText("账户总资产(港币)");
        }else if("CNY".equals(mCurrencyType.currencyCode)){
            mTvTotalCashTitle.setText("账户总资产(人民币)");
        }else if("USD".equals(mCurrencyType.currencyCode)){
            mTvTotalCashTitle.setText("账户总资产(美元)");
        }
    }



    /**
     * 获取资金数据
     */
    public void execRequestFunds() {

        // While a re-login is pending nothing is requested and no dialog is shown.
        if(!DHI_TradeGlobal.isReLogin){
            fundsloadingDialog = new TradeLoadingDialog(getActivity());
            fundsloadingDialog.show();
            // The params are built around an empty DHI_FundsInfo; the callback is typed to the
            // same model.
            DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_FundsInfo());

            tradeDataLogic.execReqFundsInfo(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_FundsInfo>() {
                @Override
                public void succeed(DHI_FundsInfo t) {

                    // Stored both locally and in DHI_TradeGlobal. The loading dialog stays up
                    // because the positions request follows, and that request dismisses it.
                    fundsInfo = t;
                    DHI_TradeGlobal.currentFundsInfo = fundsInfo;
                    //更新完资金之后更新持仓
                    execRequestStockInfo();


                }


                @Override
                public void faild(String msg) {
                    // On funds failure the chain stops here, so the dialog is dismissed and
                    // positions are not requested.
                    fundsloadingDialog.dismiss();
                    // If the host treats the message as a duplicate login, it handles it and no
                    // toast is shown.
                    if (mParentActivity.handleDulplicateLogin(msg)) return;

                    Toast.makeText(mParentActivity, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            });

        }
    }

    /**
     * Second step of the chain, only started from the funds success callback, so fundsInfo is
     * already set when positions render.
     */
    private void execRequestStockInfo(){
        DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_TradeStock());
        tradeDataLogic.execReqStockInfo(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_TradeStock>() {
            @Override
            public void succeed(DHI_TradeStock t) {
                // Ends the loading dialog that execRequestFunds opened.
                fundsloadingDialog.dismiss();

                tradeStock = t;

                DHI_TradeGlobal.tradeStock = tradeStock;
                // Funds are rendered again now that tradeStock exists, since market value and
                // profit figures are computed from the positions.
                setFundInfo();
                setStockListInfo();
                // Only margin accounts (type "1") need per-stock ratios; each reply re-renders the
                // funds when it arrives.
                if(DHI_TradeGlobal.tradeUserInfo.accountType.equals("1")){
                    for(DHI_TradeStockInfo stockInfo : tradeStock.stockList){
                        queryMarginRatio(stockInfo.stock_code);
                    }
                }

            }

            @Override
            public void faild(String msg) {
                fundsloadingDialog.dismiss();
                if (mParentActivity.handleDulplicateLogin(msg)) return;
                Toast.makeText(mParentActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests a ratio only when DHI_TradeGlobal.RatioMap has no entry for the code. An empty map
     * always leads to a request; a cached code sends nothing.
     */
    private void queryMarginRatio(String stockCode){
        if(DHI_TradeGlobal.RatioMap.size() != 0){
            if(DHI_TradeGlobal.RatioMap.containsKey(stockCode)){
                double marginRatioTemp = NumberUtil.getDouble(DHI_TradeGlobal.RatioMap.get(stockCode).marginRatio, 0.0);
            }else{
                execRequestMarginRatio(stockCode);
            }
        }else{
            execRequestMarginRatio(stockCode);
        }


    }

    /**
     * Sends the stock code as SC and the account type as AT.
     */
    private void execRequestMarginRatio(final String stockCode){
        DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_MarginRatio());
        reqParams.map.put("SC", stockCode);
        reqParams.map.put("AT", DHI_TradeGlobal.tradeUserInfo.accountType);

        tradeDataLogic.execMarginRatio(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_MarginRatio>() {

            @Override
            public void succeed(DHI_MarginRatio t) {
                synchronized (this) {

                    marginRatio = t;
                    // Cached under the code the reply carries, not the requested one. setFundInfo
                    // then recomputes margin value with one more ratio available.
                    DHI_TradeGlobal.RatioMap.put(marginRatio.stockCode, marginRatio);
                    setFundInfo();
                }
            }

            @Override
            public void faild(String msg) {
                // Shares the failure handling of the other requests, including dismissing the
                // funds dialog.
                fundsloadingDialog.dismiss();
                if (mParentActivity.handleDulplicateLogin(msg)) return;
                Toast.makeText(mParentActivity, msg, Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }




    @Override
    public void onResume() {
        Log.i("Demo008","AccountFragment#onResume");

        super.onResume();
        setUserInfo();
        execRequestFunds();
    }

    /**
     * 创建新的实例
     *
     * @return A new instance of {@link DHI_AccountFragment}.
     */
    public static DHI_AccountFragment newInstance() {
        Log.i("Demo008","AccountFragment#newInstance");

        DHI_AccountFragment fragment = new DHI_AccountFragment();
        return fragment;
    }

    /**
     * Parses the total. A negative value gets the negative main style; zero, positive or
     * unparseable text (read as 0) gets the positive style.
     */
    private SpannableString handleTotalCashStyle(String totalCash){
        double cashValue = StringHelper.getDouble(totalCash, 0);
        if(cashValue < 0){
            return  TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(cashValue), R.style.trade_funds_total_cash_main_text_negative_style,R.style.trade_funds_total_cash_tail_text_style);
        }else{
            return  TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(cashValue), R.style.trade_funds_total_cash_main_text_positive_style,R.style.trade_funds_total_cash_tail_text_style);
        }
    }

    /**
     * 格式化总盈亏
     */
    private SpannableString handleTotalProfitLoss(String totalProfitLoss) {
        // Commas are removed before parsing. Below zero, above zero and exactly zero each get
        // their own main style, with the same tail style.
        double profitLoss = NumberUtil.getDouble(totalProfitLoss.replace(",", ""), 0);
        if (profitLoss < 0) {
            return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(profitLoss),
                    R.style.trade_320017_text_style, R.style.trade_220006_text_style);
        } else if (profitLoss > 0) {
            return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(profitLoss),
                    R.style.trade_320015_text_style, R.style.trade_220006_text_style);
        } else {
            return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(profitLoss),
                    R.style.trade_320007_text_style, R.style.trade_220006_text_style);
        }
    }

    /**
     * First renders the default currency entry. Then every fund entry whose ccyCode matches the
     * selected currency is converted and rendered over it. If none matches, the default stays; if
     * several match, the last one wins.
     */
    private void setFundInfo(){
        if(!DHI_TradeGlobal.isReLogin) {
            if(fundsInfo != null) {
                if(fundsInfo.fundsList.size() > 0){
                    // Lets something show even when the selected currency has no entry in
                    // fundsList.
                    DHI_FundsCurrencyInfo defaultInfo = fundsInfo.getDefaultCurrencyInfo();
                    setCurrencyFundsInfo(defaultInfo);

                    for(DHI_FundsCurrencyInfo currencyInfo : fundsInfo.fundsList){
                        if(mCurrencyType.currencyCode.equals(currencyInfo.ccyCode)){
                            // Must be set before fundsMultiRate, which divides by it.
                            currentRate = currencyInfo.rate;
                            DHI_FundsCurrencyInfo infoTemp = fundsMultiRate(currencyInfo);
                            setCurrencyFundsInfo(infoTemp);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a new info object rather than editing the input. Balances are divided by currentRate;
     * market value, profit, loss and margin are recomputed from the positions. For example,
     * balance "1000" with rate "2" gives 500 before three-decimal formatting.
     */
    public DHI_FundsCurrencyInfo fundsMultiRate(DHI_FundsCurrencyInfo currencyInfo) {
        DHI_FundsCurrencyInfo currencyInfoTemp = new DHI_FundsCurrencyInfo();
        currencyInfoTemp.available_balance = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.available_balance, 0.0)
                / Double.parseDouble(currentRate), 3);
        currencyInfoTemp.balance = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.balance, 0.0) / Double.parseDouble(currentRate),
                3);
        currencyInfoTemp.purchase = NumberUtil.decimalFormat(
                NumberUtil.getDouble(currencyInfo.purchase, 0.0) / Double.parseDouble(currentRate), 3);
        currencyInfoTemp.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.creditValue, 0.0)
                / Double.parseDouble(currentRate), 3);
        // Must run before the profit, loss and margin sums, because it is the method that fills
        // rate_map, which they read.
        currencyInfoTemp.marketValue = NumberUtil.decimalFormat(calculateMarketValue(), 3);
        currencyInfoTemp.totalProfit = NumberUtil.decimalFormat(getTotalProfitLoss(), 3) + "";
        currencyInfoTemp.totalClosedProfit = NumberUtil.decimalFormat(getTotalColsedProfitLoss(), 3) + "";

        // Margin accounts compute margin value from positions and cached ratios; other accounts
        // convert the server's marginValue with currentRate.
        if(DHI_TradeGlobal.tradeUserInfo.accountType.equals("1")) {
            currencyInfoTemp.marginValue = NumberUtil.decimalFormat(calculateMarginValue(), 3);
        } else {
            currencyInfoTemp.marginValue = NumberUtil.decimalFormat(
                    NumberUtil.getDouble(currencyInfo.marginValue, 0.0) / Double.parseDouble(currentRate), 3);
        }
        return currencyInfoTemp;
    }

    /**
     * Does nothing for null input. Otherwise it rebuilds the three brief items and seven detail
     * items, the total-cash label and the pie from one currency's figures.
     */
    private void setCurrencyFundsInfo(DHI_FundsCurrencyInfo currencyInfo) {

        if (currencyInfo != null) {
            // Both lists are the adapters' own instances, so clearing them first keeps repeated
            // renders from appending duplicates.
            mFundsDetails.clear();
            mFundsBrief.clear();
            // A null or empty market value is written back as "0" on the passed object, so the
            // total-cash sum and the pie get a number.
            currencyInfo.marketValue = currencyInfo.marketValue == null || currencyInfo.marketValue.equals("") ? "0"
                    : currencyInfo.marketValue;
            mFundsBrief.add(new FundsItem("可交易余额", TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.available_balance == null ? "" : currencyInfo.available_balance)));
            mFundsBrief.add(new FundsItem("当前可取余额", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.balance == null ? ""
                    : currencyInfo.balance)));
            mFundsBrief.add(new FundsItem("股票总市值", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.marketValue == null ? ""
                    : currencyInfo.marketValue)));
            mFundsBriefAdapter.updateData(mFundsBrief);

            mFundsDetails.add(new FundsItem("可交易余额", TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.available_balance == null ? "" : currencyInfo.available_balance)));
            mFundsDetails.add(new FundsItem("当前可取余额", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.balance == null ? ""
                    : currencyInfo.balance)));
            mFundsDetails.add(new FundsItem("股票总市值", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.marketValue == null ? ""
                    : currencyInfo.marketValue)));
            mFundsDetails.add(new FundsItem("持仓损益", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.totalProfit == null ? ""
                    : currencyInfo.totalProfit)));
            mFundsDetails.add(new FundsItem("平仓损益", TextStyledHelper.getFundsNormalStyle(mParentActivity,
                    currencyInfo.totalClosedProfit == null ? "" : currencyInfo.totalClosedProfit)));
            mFundsDetails.add(new FundsItem("信用额度", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.creditValue == null ? ""
                    : currencyInfo.creditValue)));
            mFundsDetails.add(new FundsItem("可按值", TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.marginValue == null ? ""
                    : currencyInfo.marginValue)));

            // 总现金 = 可取现金 + 股票市值
            String amtTotal = StringHelper.add(currencyInfo.marketValue, currencyInfo.balance);
            // For example, market value "2100" and balance "500" give a total of 2600, styled by
            // sign.
            mTvTotalCash.setText(handleTotalCashStyle(amtTotal));
            mFundsDetailsAdapter.updateData(mFundsDetails);
            // The pie slices are available balance, withdrawable balance and market value, in that
            // order.
            setPieInfo("可交易余额", currencyInfo.available_balance, "当前可取金额", currencyInfo.balance, "股票总市值",
                    currencyInfo.marketValue);
        }

    }

    /**
     * Rebuilds all rows from tradeStock.stockList in server order; a null list leaves the current
     * rows untouched.
     */
    private void setStockListInfo(){
        if(tradeStock.stockList != null){
            mStockPosition.clear();
            for(int i = 0; i < tradeStock.stockList.size(); i++){
                DHI_TradeStockInfo stockInfo=tradeStock.stockList.get(i);
                // Prices use 3 decimals. USA-market stocks use 2 when the nominal price is at
                // least 1 and 4 below that, e.g. 0.35 keeps 4 decimals.
                int decimal = 3;
                if(stockInfo.marketCode.equals("USA")){
                    if(NumberUtil.getDouble(stockInfo.nominalPrice, 0) >= 1){
                        decimal = 2;
                    }else{
                        decimal = 4;
                    }
                }
                // Market value and profit/loss are cut to 3 decimals and the profit/loss
                // percentage to 2; quantities are cut to integers.
                mStockPosition.add(new StockPositionItem(stockInfo.stockName, stockInfo.stock_code,
                        stockInfo.marketCode, StringHelper.cutDecimal(stockInfo.getMarketValue() + "", 3)
                        , StringHelper.decimalFormat(stockInfo.nominalPrice, decimal),
                        StringHelper.cutDecimal(stockInfo.cost_price, decimal),
                        StringHelper.cutInteger(stockInfo.qty), StringHelper.cutInteger(stockInfo.qty_sellable),
                        StringHelper.cutDecimal(NumberUtil.decimalFormat(stockInfo.getProfitLoss(), 3)+ "", 3), StringHelper.cutDecimal(stockInfo.getProfitLossPercentage()+ "", 2)));
            }

            // Header sort state is refreshed each time the rows are rebuilt in server order.
            mStockHeadView.refreshState(-1, 2);
            mStockPositionAdapter.updateData(mStockPosition);
        }
    }

    /**
     * Sums profit/loss in the selected currency. A stock in that currency adds directly. One in
     * another of HKD, CNY or USD is scaled by rate_map[its ccy] / rate_map[selected]; any other
     * currency is skipped. E.g. 100 USD with USD 7.8 and HKD 1 adds 780 to an HKD total.
     */
    private double getTotalProfitLoss(){
        double totalProfitloss = 0;
        try {
            for(DHI_TradeStockInfo stockInfo : tradeStock.stockList){
                if(mCurrencyType.currencyCode.equals(stockInfo.ccy)){
                    totalProfitloss += stockInfo.getProfitLoss();
                }else{
                    if(stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD") || stockInfo.ccy.equals("HKD")){

                        totalProfitloss += stockInfo.getProfitLoss() * rate_map.get(stockInfo.ccy) / rate_map.get(mCurrencyType.currencyCode);

                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and the sum gathered so far is returned.
            Log.e("DHI_AccountFragment","计算总盈亏出错");
        }

        return  totalProfitloss;
    }

    /**
     * Same conversion rules as getTotalProfitLoss, applied to closed profit/loss, with the same
     * partial-sum result when an exception is thrown.
     */
    private double getTotalColsedProfitLoss(){
        double totalColsedProfitloss = 0;
        try {
            for(DHI_TradeStockInfo stockInfo : tradeStock.stockList){
                if(mCurrencyType.currencyCode.equals(stockInfo.ccy)){
                    totalColsedProfitloss += stockInfo.getColsedProfitLoss();
                }else{
                    if(stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD") || stockInfo.ccy.equals("HKD")){

                        totalColsedProfitloss += stockInfo.getColsedProfitLoss() * rate_map.get(stockInfo.ccy) / rate_map.get(mCurrencyType.currencyCode);

                    }
                }
            }
        }catch (Exception e){
            Log.e("DHI_AccountFragment","计算总平仓损益出错");
        }
        return  totalColsedProfitloss;
    }


    /**
     * Type "1" shows margin and "0" shows cash; any other value keeps the current label. Name and
     * login id are copied from DHI_TradeGlobal.
     */
    private void setUserInfo() {
        if (DHI_TradeGlobal.tradeUserInfo.accountType.equals("1")) {
            mTvAccountType.setText("融资账户");
        } else if (DHI_TradeGlobal.tradeUserInfo.accountType.equals("0")) {
            mTvAccountType.setText("现金帐户");
        }
        mTvAccoutName.setText(DHI_TradeGlobal.clientName);

        mTvAccountId.setText(DHI_TradeGlobal.tradeLoginId);
    }



    /**
     * Only HKD has an icon; any other currency gets no left icon, and the down arrow always stays
     * on the right.
     */
    private void refreshCurrencyInfo() {
        Drawable leftPic = null;
        if ("HKD".equals(mCurrencyType.currencyCode)) {
            leftPic = this.getResources().getDrawable(R.drawable.trade_account_currency_hkd);
        }
        mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(leftPic, null,
                this.getResources().getDrawable(R.drawable.trade_account_down_arrow), null);

        // Text is cleared, so the label shows only the icons.
        mTvMarketType.setText("");
    }

    /**
     * Instance fields, so a currency missing from a later fundsList keeps the rate read on an
     * earlier call, starting from 0.
     */
    double rate_HKD = 0;
    double rate_CNY = 0;
    double rate_USA = 0;
    /**
     * Filled only by calculateMarketValue and read by the profit, loss and margin sums, so those
     * depend on it having run first.
     */
    Map<String,Double> rate_map = new HashMap<String,Double>();

    /**
     * Refreshes the three rates from fundsInfo, then sums price × quantity over positions in the
     * selected currency. E.g. 200 shares at 10.5 in the selected currency add 2100.
     */
    public double calculateMarketValue(){
        double marketVelue = 0;

        try {
            // Reads all three rates before any conversion, so each stock can be converted no
            // matter which currency comes first in fundsList.
            for (DHI_FundsCurrencyInfo fundInfo : fundsInfo.fundsList) {
                if("HKD".equals(fundInfo.ccyCode)){
                    rate_HKD = NumberUtil.getDouble(fundInfo.rate,0);
                }
                if("CNY".equals(fundInfo.ccyCode)){
                    rate_CNY = NumberUtil.getDouble(fundInfo.rate,0);
                }
                if("USD".equals(fundInfo.ccyCode)){
                    rate_USA = NumberUtil.getDouble(fundInfo.rate,0);
                }
            }
            rate_map.put("HKD", rate_HKD);
            rate_map.put("CNY", rate_CNY);
            rate_map.put("USD", rate_USA);

            for (DHI_TradeStockInfo stockInfo : tradeStock.stockList) {
                if (mCurrencyType.currencyCode.equals(stockInfo.ccy)) {
                    marketVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)*NumberUtil.getDouble(stockInfo.qty,0);
                } else {
                    if (stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD") || stockInfo.ccy.equals("HKD")) {

                        // Converted through the common scale: price × rate of the stock's currency
                        // × quantity / rate of the selected currency.
                        marketVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)*(rate_map.get(stockInfo.ccy))*NumberUtil.getDouble(stockInfo.qty,0)/(rate_map.get(mCurrencyType.currencyCode));

                    }
                }
            }
        }catch (Exception e){
            Log.e("DHI_AccountFragment","计算总市值出错");
        }
        // Rounded half-up to 2 decimals here; fundsMultiRate formats the result again to 3.
        double marketValueTemp = new BigDecimal(marketVelue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


        return marketValueTemp;
    }

    /**
     * Sums price × quantity × margin ratio over positions whose cached ratio is above 0, using the
     * same currency conversion as market value. E.g. 1000 shares at 2.0 with ratio 0.5 add 1000.
     */
    public double calculateMarginValue(){
        double marginVelue = 0;
        try {
            for (DHI_TradeStockInfo stockInfo : tradeStock.stockList) {
                // Looks up the ratio cached by execRequestMarginRatio; a ratio of 0 or an
                // unparseable one leaves the stock out.
                double ratio = NumberUtil.getDouble(DHI_TradeGlobal.RatioMap.get(stockInfo.stock_code).marginRatio,0);
                if (ratio > 0){
                    if (mCurrencyType.currencyCode.equals(stockInfo.ccy)) {
                        marginVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)*NumberUtil.getDouble(stockInfo.qty,0)*ratio;
                    } else {
                        if (stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD") || stockInfo.ccy.equals("HKD")) {

                            marginVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)*ratio*(rate_map.get(stockInfo.ccy))*NumberUtil.getDouble(stockInfo.qty,0)/(rate_map.get(mCurrencyType.currencyCode));
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("DHI_AccountFragment","计算按揭价值出错");
        }
        // Rounded half-up to 2 decimals, like the market value.
        double marginValueTemp = new BigDecimal(marginVelue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return marginValueTemp;
    }
}
