/*
 * Shows a brokerage account screen: the selected account's id, type and client name, the total
 * assets, a brief and a detailed grid of fund figures, a pie of balance, frozen cash and stock
 * value, and a sortable list of stock positions. Each onResume starts a background thread that
 * fetches the account list, then posts to the main thread, which picks an account and calls
 * execRequestFundsAndStockPosition. That method fetches funds and positions on another thread and
 * posts the view updates back through mHandler. Selection and result fields are written by those
 * worker threads and read by the posted runnables. The currency and account pop-ups change the
 * selection and re-run the request.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.fennoto.trade.broker.gcs.model.GCS_AccountInfo;
import com.fennoto.trade.broker.gcs.model.GCS_AccountMain;
import com.fennoto.trade.broker.gcs.model.GCS_CurrencyRateInfo;
import com.fennoto.trade.broker.gcs.model.GCS_FundsCurrencyInfo;
import com.fennoto.trade.broker.gcs.model.GCS_FundsInfo;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStock;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStockInfo;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One fragment handles clicks and touches for all of its views and tells them apart by view id;
 * the base class calls onRefresh.
 */
public class GCS_AccountFragment extends GCS_BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set in onAttach by a cast, so the host must be a GCS_TradeActivity or attaching throws
     * ClassCastException; it serves as the Context for adapters and toasts and also handles
     * selling and duplicate-login results.
     */
    private GCS_TradeActivity mParentActivity;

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
    private ListView mLvStockPosition;

    /**
     * Holds three fund rows, shown while the details are collapsed; the adapter keeps this same
     * list, which setFunInfo clears and refills in place.
     */
    private ArrayList<FundsItem> mFundsBrief;

    private FundsGridAdapter mFundsBriefAdapter;

    /**
     * The five rows of the expanded view: the three brief rows plus credit value and mortgage
     * value.
     */
    private ArrayList<FundsItem> mFundsDetails;

    private FundsGridAdapter mFundsDetailsAdapter;

    private ArrayList<StockPositionItem> mStockPosition;
    private StockPositionAdapter mStockPositionAdapter;

    private TextView mTvPieInfoTitle1;
    private TextView mTvPieInfoTitle2;
    private TextView mTvPieInfoTitle3;
    private TextView mTvPieInfoValue1;
    private TextView mTvPieInfoValue2;
    private TextView mTvPieInfoValue3;
    /**
     * Stays null until the first funds request returns; it is assigned on the worker thread and
     * read by the runnable that thread posts.
     */
    private GCS_FundsInfo mFundsDatas = null;
    /**
     * Starts as an empty object so setFunInfo can call getAllStockValue before any stock request
     * has finished; each request replaces it.
     */
    private GCS_TradeStock mStockDatas = new GCS_TradeStock();

    private GCS_TradePieView mTpvFunds;

    private StockPositionHeadView mStockHeadView;

    /**
     * Rebuilt on every request with a single HKD-to-HKD entry at rate 1.00.
     */
    private ArrayList<GCS_CurrencyRateInfo> rateList = new ArrayList<GCS_CurrencyRateInfo>();

    /**
     * True while the detail container is visible; the brief grid is visible exactly when this is
     * false, and every toggle below keeps the two in step.
     */
    private boolean isExpanded = false;

    private TradeCurrencyTypePopWindow currencyPopWindow;
    private ArrayList<CurrencyItem> mCurrencyList;
    private CurrencyItem mCurrencyType;

    private TradeAccountTypePopWindow accountPopWindow;
    private ArrayList<AccountTypeItem> mAccountList;
    private AccountTypeItem mAccountType;
    HashMap<String, String> mAccountTypeMap;
    private GCS_AccountMain accountMain;
    private GCS_TradeDataService mDataService = null;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; the
     * runnables posted to it touch views, so that thread has to be the main thread.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("Demo008", "AccountFragment#onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gcs_fragment_account, container,
                false);
        // setViews must run first, because setListener and initData both use the view fields it
        // fills.
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // By the time onAttach runs, getActivity() returns the same activity as the parameter.
        mParentActivity = (GCS_TradeActivity) this.getActivity();

    }

    @Override
    public void onDestroy() {
        Log.i("Demo008", "AccountFragment#onDestroy");
        super.onDestroy();
        // Dismisses any pop-up that is still open so it does not outlive the fragment; only the
        // most recently created pop-up of each kind is held here.
        if (accountPopWindow != null) {
            accountPopWindow.dismiss();
        }
        if (currencyPopWindow != null) {
            currencyPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The expand button flips between the brief grid and the detail container.
        if (id == R.id.ib_expand) {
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

        // The currency label opens the currency picker and the account id opens the account
        // picker.
        if (id == R.id.tv_market_type) {
            execSelectCurrencyType();
        }

        if (id == R.id.tv_account_id) {
            execSelectAccountType();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the total-cash row toggles the details. The handler runs for every motion event
        // the view delivers, not only for taps.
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

        // A touch on the brief grid always expands, while a touch on the detail grid or its
        // container always collapses.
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
        // Returning false leaves the event unconsumed, so the grids still scroll and handle their
        // own clicks.
        return false;
    }

    @Override
    public void onRefresh() {
        // A pull or refresh from the base class reloads funds and positions for the current
        // account and currency.
        execRequestFundsAndStockPosition();
    }

    private RelativeLayout mRlTotalCashLayout;

    private void setViews(View view) {
        mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
        mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
        mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
        mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
        mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
        mTvTotalCashTitle = (TextView) view.findViewById(R.id.tv_total_cash_title);

        mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
        mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);
        mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
        mLlDetailsContainer = (LinearLayout) view.findViewById(R.id.ll_funds_details_container);
        // Hidden at start to match isExpanded being false.
        mLlDetailsContainer.setVisibility(View.GONE);//initial set gone;
        mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);
        mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);

        mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
        mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
        mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
        mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
        mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
        mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);

        mTpvFunds = (GCS_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
        mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
    }

    private void setListener() {
        mIbExpand.setOnClickListener(this);

        mTvMarketType.setOnClickListener(this);

        mTvAccountId.setOnClickListener(this);
        // The header passes the chosen column and sort state to the adapter, which reorders its
        // own rows.
        mStockHeadView.setSortListner(new SortListener() {

            @Override
            public void sort(int column, int sortState) {
                mStockPositionAdapter.sort(column, sortState);

            }
        });
        mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked row's own item: the header's sort reorders the rows, not
                // GCS_TradeGlobal.tradeStock.stockList.
                StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
                // Hands the row's stock code and market to the host activity, which opens the sell
                // flow.
                mParentActivity.execSellStock(item.stockCode, item.stockMarket);

            }
        });

        // All four touch listeners send their events to onTouch above.
        mGvBriefFunds.setOnTouchListener(this);

        mGvDetailsFunds.setOnTouchListener(this);

        mLlDetailsContainer.setOnTouchListener(this);

        mRlTotalCashLayout.setOnTouchListener(this);

    }

    private void initData() {
        // Every request in this fragment goes through this shared service instance.
        mDataService = GCS_TradeDataService.getInstance();
        // initialize data adapters.

        mFundsBrief = new ArrayList<FundsItem>();
        mFundsDetails = new ArrayList<FundsItem>();
        mStockPosition = new ArrayList<StockPositionItem>();
        // The adapters keep these list instances, so later refills only need updateData and not a
        // new adapter.
        mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
        mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity,
                mFundsDetails);
        mStockPositionAdapter = new StockPositionAdapter(mParentActivity,
                mStockPosition);
        mGvBriefFunds.setAdapter(mFundsBriefAdapter);
        mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
        mLvStockPosition.setAdapter(mStockPositionAdapter);
        isExpanded = false;
        // The currency list has to exist before refreshCurrencyInfo, which reads mCurrencyType.
        initCurrencyList();

        // refreshCurrencyInfo uses getResources, which needs the fragment to be attached.
        if (isAdded()) {
            refreshCurrencyInfo();
        }

    }

    /**
     * Fills the three captions and values beside the pie and gives the pie matching colour and
     * value pairs: colour 1 for cash balance, colour 2 for frozen funds and colour 3 for stock
     * value. Stock value is styled with 3 decimals; the other two values use the normal funds
     * style.
     */
    private void setPieInfo(String titleCash, String cashValue,
                            String titleFreeze, String freezeValue, String titleStockValue,
                            String stockValue) {
        mTvPieInfoTitle1.setText(titleCash);
        mTvPieInfoTitle2.setText(titleFreeze);
        mTvPieInfoTitle3.setText(titleStockValue);
        mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(
                mParentActivity, cashValue));
        mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(
                mParentActivity, freezeValue));

        mTvPieInfoValue3.setText(TextStyledHelper.getFundsDecimalStyle(
                mParentActivity, stockValue, 3));
        mTpvFunds.setPieValue(this.getResources().getColor(R.color.pie_color_3), stockValue, this.getResources().getColor(R.color.pie_color_2), freezeValue,
                this.getResources().getColor(R.color.pie_color_1), cashValue
        );


    }

    /**
     * Offers HKD and CNY, with HKD selected by default; the code of the selected item is sent to
     * getFundsInfo and picks the title and icon.
     */
    private void initCurrencyList() {
        mCurrencyList = new ArrayList<CurrencyItem>();
        mCurrencyList.add(new CurrencyItem("HKD", "港币"));
        mCurrencyList.add(new CurrencyItem("CNY", "人民币"));
        mCurrencyType = mCurrencyList.get(0);
    }

    /**
     * Builds one item per account in accountMain, each tagged with MARKET_HKG; when accountMain is
     * null the list ends up empty.
     */
    private void initAccountList() {
        mAccountList = new ArrayList<AccountTypeItem>();
        if (accountMain != null) {
            for (GCS_AccountInfo account : accountMain.accountList) {
                mAccountList.add(new AccountTypeItem(account.accountId, account.account_type, GCS_TradeGlobal.MARKET_HKG));
            }
        }
        // The first account becomes the selection; an empty list keeps the previous one.
        if (mAccountList.size() > 0) {
            mAccountType = mAccountList.get(0);
        }
    }

    private void refreshData() {
        setFundInfo();
        setStockListInfo();
        setUserInfo();

    }

    /**
     * Creates a new pop-up on each click and replaces the field. Choosing a currency updates the
     * icon when the fragment is attached, reloads the data for that currency, and then updates the
     * total title.
     */
    private void execSelectCurrencyType() {
        currencyPopWindow = new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList, new TradeCurrencyTypePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int type, CurrencyItem item) {
                mCurrencyType = item;
                if (isAdded()) {
                    refreshCurrencyInfo();
                }
                execRequestFundsAndStockPosition();
                setTotalCashTitle();
            }
        });
        currencyPopWindow.show();
    }

    private void execSelectAccountType() {
        // The account pop-up is anchored to the currency label as well. A choice updates the
        // header first, so GCS_TradeGlobal.AccountType changes before the reload starts.
        accountPopWindow = new TradeAccountTypePopWindow(mParentActivity, mTvMarketType, mAccountList, new TradeAccountTypePopWindow.OnClickAccountListener() {
            @Override
            public void onClickOk(int type, AccountTypeItem item) {
                mAccountType = item;
                setUserInfo();
                execRequestFundsAndStockPosition();
            }
        });
        accountPopWindow.show();
    }

    /**
     * Does nothing when the trade socket is missing or disconnected, or when the fragment has no
     * activity. Otherwise it shows a loading dialog and runs both requests on a new thread, so
     * more than one call can be in flight at a time.
     */
    public void execRequestFundsAndStockPosition() {
        if (GCS_TradeDataService.socket_conn == null || !GCS_TradeDataService.socket_conn.isConnected()) {
            return;
        }

        if (getActivity() == null) return;
        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this.getActivity());
        loadingDialog.show();
        Thread th = new Thread() {
            public void run() {
                // Uses the selected account's code when it is non-empty and otherwise falls back
                // to the default account from the user info.
                String AccountType = "";
                if (mAccountType != null && !mAccountType.accountTypeCode.equals("")) {
                    AccountType = mAccountType.accountTypeCode;
                } else {
                    AccountType = mDataService.getUserInfo().defaultAccount;
                }

                // If the funds result is a duplicate-login code, the host activity handles it; the
                // dialog is closed and nothing is posted to the view.
                mFundsDatas = mDataService.getFundsInfo(mCurrencyType.currencyCode, AccountType);
                if (mParentActivity.handleDulplicateLogin(mFundsDatas.result)) {
                    loadingDialog.dismiss();
                    return;
                }
                // A stock result of "1" means success; only then does getTradeStockInfo fill in
                // further details on the same object.
                mStockDatas = mDataService.getStockInfo(AccountType);
                if ("1".equals(mStockDatas.result)) {
                    mDataService.getTradeStockInfo(mStockDatas);
                }
                // Published even when the stock request failed; the order screen reads this global.
                GCS_TradeGlobal.tradeStock = mStockDatas;

                // only the HKD identity rate is used
                rateList.clear();
                GCS_CurrencyRateInfo temp = new GCS_CurrencyRateInfo();
                temp.currencyFrom = "HKD";
                temp.currencyTo = "HKD";
                temp.rate = "1.00";
                rateList.add(temp);

                // The views may only be changed on the main thread, so every result is applied in
                // this posted runnable.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // On funds success, the fund views are updated and the dialog is closed.
                        // Positions are redrawn only if the stock request also succeeded;
                        // otherwise the code handles a duplicate login, or shows the server's
                        // errMsg, or shows a generic failure text.
                        if ("1".equals(mFundsDatas.result)) {
                            if (isAdded()) {
                                refreshCurrencyInfo();
                            }
                            setFundInfo();
                            loadingDialog.dismiss();
                            if (mStockDatas != null) {
                                if ("1".equals(mStockDatas.result)) {
                                    setStockListInfo();
                                } else {
                                    if (mParentActivity.handleDulplicateLogin(mStockDatas.result)) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(mStockDatas.errMsg)) {
                                        Toast.makeText(mParentActivity,
                                                mStockDatas.errMsg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mParentActivity, "刷新失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            loadingDialog.dismiss();
                            // On funds failure, the message is chosen in this order: the text
                            // ErrorMapHundSun maps to the result code, then the server's errMsg,
                            // then the generic failure text.
                            if (!TextUtils.isEmpty(ErrorMapHundSun.getInstance().getErrorMsg(mFundsDatas.result))) {
                                Toast.makeText(mParentActivity, ErrorMapHundSun.getInstance().getErrorMsg(mFundsDatas.result),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!TextUtils.isEmpty(mFundsDatas.errMsg)) {
                                Toast.makeText(mParentActivity,
                                        mFundsDatas.errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mParentActivity, "刷新失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                });
            }
        };
        th.start();
    }

    /**
     * Loads the account list off the main thread. The posted runnable then sets up the selection
     * and starts the funds request, so the request sees the new account. The only path that skips
     * the funds request is a duplicate login.
     */
    private void getAccountThread() {
        Thread th = new Thread() {
            public void run() {
                accountMain = mDataService.getAccountList();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(accountMain.result)) {
                            initAccountList();
                            // setUserInfo needs resources and a non-null account; if the list is
                            // empty and nothing was selected before, the header is left as it is.
                            if (isAdded() && mAccountType != null) {
                                setUserInfo();
                            }
                        } else {
                            if (mParentActivity.handleDulplicateLogin(accountMain.result)) {
                                return;
                            }
                            Toast.makeText(mParentActivity,
                                    accountMain.errMsg, Toast.LENGTH_SHORT).show();
                        }
                        execRequestFundsAndStockPosition();
                    }
                });
            }
        };
        th.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads accounts, then funds and
        // positions.
        getAccountThread();
        Log.i("Demo008", "AccountFragment#onResume");
    }

    /**
     * Takes no arguments; all of the fragment's state comes from the data service and the user's
     * choices.
     */
    public static GCS_AccountFragment newInstance() {
        Log.i("Demo008", "AccountFragment#newInstance");
        GCS_AccountFragment fragment = new GCS_AccountFragment();
        return fragment;
    }

    /**
     * Parses the total and uses 0.00 when parsing fails. Negative totals get the negative main
     * style, while zero and positive totals get the positive one; both use the same tail style.
     * For example "-12.50" is shown with comma grouping in the negative style.
     */
    private SpannableString handleTotalCashStyle(String all) {
        double allCash_ = StringHelper.getDouble(all, 0.00);
        SpannableString strAllCash = null;
        if (allCash_ < 0) {
            strAllCash = TextStyledHelper.formatFundsWithCustomStyle(
                    mParentActivity,
                    TextStyledHelper.formatFundsWithComma(allCash_),
                    R.style.trade_funds_total_cash_main_text_negative_style,
                    R.style.trade_funds_total_cash_tail_text_style);

        } else {
            strAllCash = TextStyledHelper.formatFundsWithCustomStyle(
                    mParentActivity,
                    TextStyledHelper.formatFundsWithComma(allCash_),
                    R.style.trade_funds_total_cash_main_text_positive_style,
                    R.style.trade_funds_total_cash_tail_text_style);
        }

        return strAllCash;
    }

    private void setFundInfo() {
        // Picks the fund figures for the selected currency; if none exist for it, setFunInfo
        // returns and the previous figures stay on screen.
        GCS_FundsCurrencyInfo funds = mFundsDatas.getFundsInfo(mCurrencyType.currencyCode);
        setFunInfo(funds);

    }

    private void setFunInfo(GCS_FundsCurrencyInfo funds) {
        if (funds == null) return;
        mFundsDetails.clear();
        mFundsBrief.clear();
        // Total assets are the market value cut to 2 decimals plus the cash balance, so a market
        // value of 1000.12 and a balance of 50.30 give 1050.42 before styling.
        String allCash = funds.marketValue;
        String cashTemp = funds.balance;
        allCash = StringHelper.cutDecimal(allCash, 2);
        allCash = StringHelper.add(allCash, cashTemp);
        SpannableString strAllCash = handleTotalCashStyle(allCash);

        mTvTotalCash.setText(strAllCash);

        // The brief rows are total purchasing power, withdrawable amount and transferable amount,
        // in that order; the detail grid repeats them before its two extra rows.
        mFundsBrief.add(new FundsItem(
                "总购买力", TextStyledHelper
                .getFundsNormalStyle(mParentActivity, funds.purchase)));
        mFundsBrief.add(new FundsItem(
                "可取金额",
                TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        funds.fetchBalance)));
        mFundsBrief
                .add(new FundsItem(
                        "可转账金额",
                        TextStyledHelper.getFundsNormalStyle(
                                mParentActivity,
                                funds.transferBalance)));
        mFundsBriefAdapter.updateData(mFundsBrief);


        mFundsDetails.add(new FundsItem(
                "总购买力", TextStyledHelper
                .getFundsNormalStyle(mParentActivity, funds.purchase)));
        mFundsDetails.add(new FundsItem(
                "可取金额",
                TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        funds.fetchBalance)));
        mFundsDetails
                .add(new FundsItem(
                        "可转账金额",
                        TextStyledHelper.getFundsNormalStyle(
                                mParentActivity,
                                funds.transferBalance)));

        mFundsDetails.add(new FundsItem(
                "信用额",
                TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        funds.creditValue)));
        mFundsDetails.add(new FundsItem(
                "按揭价值",
                TextStyledHelper.getFundsNormalStyle(mParentActivity,
                        funds.marginValue)));
        mFundsDetailsAdapter.updateData(mFundsDetails);

        // Skipped when the fragment is not attached, because setPieInfo reads colours from
        // resources.
        if (isAdded()) {
            String stockValue = mStockDatas.getAllStockValue(rateList);
            for (GCS_CurrencyRateInfo rate : rateList) {
                if (rate.currencyTo.equals(mCurrencyType.currencyCode)) {
                    stockValue = StringHelper.divide(stockValue, rate.rate, 3);
                }
            }

            // The pie gets the balance, the cash frozen by open orders, and the market value
            // formatted with 2 decimals and no grouping separators.
            setPieInfo("账面结余", funds.balance, "委托冻结资金", funds.cashOnHold,
                    "股票总市值", StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(funds.marketValue, 0), 2));
        }

    }

    /**
     * If the stock list is null, the method returns and the previous rows stay. Each position is
     * converted to display strings: market value with 2 decimals, nominal and average price with
     * 3, quantities as integers, and profit and loss and its rate cut to 2 decimals.
     */
    private void setStockListInfo() {
        if (mStockDatas.stockList == null) return;
        mStockPosition.clear();
        for (GCS_TradeStockInfo info : mStockDatas.stockList) {
            mStockPosition.add(new StockPositionItem(info.stockName,
                    info.stock_code, info.market_code,
                    StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(info.market_value,
                                    0), 2),
                    StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(info.nominalPrice, 0),
                            3), StringHelper.decimalFormatNoGrouping(
                    StringHelper.getDouble(info.avg_price, 0), 3),
                    StringHelper.cutInteger(info.qty), StringHelper
                    .cutInteger(info.availableQty),
                    StringHelper.cutDecimal(info.profitLoss, 2),
                    StringHelper.cutDecimal(info.profitLossRate, 2)));
        }
        // The header's sort state is reset on every reload, using column -1 and state 2 as
        // StockPositionHeadView defines them.
        mStockHeadView.refreshState(-1, 2);
        mStockPositionAdapter.updateData(mStockPosition);
    }


    /**
     * Needs a non-null mAccountType. Each resource entry has the form code:name, and the name of
     * the last entry whose code equals accountTypeName is shown in brackets; for example an entry
     * "X:Cash" with accountTypeName "X" gives "[Cash]", and no match gives "[]". An entry without
     * a colon makes substring throw, and that entry is caught and skipped. The chosen account is
     * also published to GCS_TradeGlobal.AccountType for other screens.
     */
    private void setUserInfo() {
        String accountTypeString = "";
        String[] accountTypeList = getResources().getStringArray(R.array.gcs_trade_account_type_list);
        for (int i = 0; i < accountTypeList.length; i++) {
            try {
                // entries are "code:display name"
                String accountType = accountTypeList[i] + "";
                if (mAccountType.accountTypeName.equals(accountType.substring(0, accountType.indexOf(":")))) {
                    accountTypeString = accountType.subSequence(accountType.indexOf(":") + 1, accountType.length()) + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mTvAccountType.setText("[" + accountTypeString + "]");
        mTvAccoutName.setText(mDataService.getUserInfo().clientName);
        mTvAccountId.setText(mAccountType.accountTypeCode);
        GCS_TradeGlobal.AccountType = mAccountType;
    }

    /**
     * Only HKD, GCS_TradeGlobal.MARKET_CNY and USD set a title; any other code leaves the previous
     * title in place.
     */
    public void setTotalCashTitle() {

        if ("HKD".equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(港币)");
        } else if (GCS_TradeGlobal.MARKET_CNY.equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(人民币)");
        } else if ("USD".equals(mCurrencyType.currencyCode)) {
            mTvTotalCashTitle.setText("总资产(美元)");
        }
    }

    /**
     * When the fragment is not detached, the label shows the currency name, a left icon for HKD,
     * MARKET_CNY or USD (no icon for any other code), and always a down arrow on the right.
     */
    private void refreshCurrencyInfo() {
        if (!isDetached()) {
            Drawable currencyDrawable = null;
            if ("HKD".equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_hkd);

            } else if (GCS_TradeGlobal.MARKET_CNY.equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_cny);
            } else if ("USD".equals(mCurrencyType.currencyCode)) {
                currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_usd);
            }
            mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(
                    currencyDrawable, null, getResources().getDrawable(
                            R.drawable.trade_account_down_arrow), null);
            mTvMarketType.setText(mCurrencyType.currencyName);
        }

    }

}
