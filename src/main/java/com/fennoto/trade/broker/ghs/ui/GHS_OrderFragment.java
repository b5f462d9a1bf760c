/*
 * Drives a stock buy/sell order screen: the user picks a stock, price and quantity, and the
 * fragment fetches quotes, price limits and the maximum tradable quantity, then places the order
 * after a confirm dialog and a trade password dialog. Service calls run on plain background
 * threads and post results back through one main-thread Handler, which also debounces the stock
 * search. Entry is through newInstance, whose arguments initData reads once. Moving focus off the
 * stock field starts the chain stock detail, then quote and price limit; a new price then triggers
 * the max-quantity query. Order type, market and the fetched stock info are fields shared by every
 * step.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.GHS_Helper;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock_Item;
import com.fennoto.trade.broker.ghs.model.GHS_MaxTrdQty;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_StockPriceLimit;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.adapter.GHS_Quotation5Adapter;
import com.fennoto.trade.broker.ghs.ui.view.GHS_InputTradePwdDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderBriefConfirmDialog;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderResultDialog;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.util.TradePreferHelper;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own radio group, buttons and stock field focus, so most user actions arrive
 * through the three interface methods below.
 */
public class GHS_OrderFragment extends GHS_BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    private RadioGroup mRgOrderType;
    private RelativeLayout mRlStockInfo;
    private EditText mEtStock;
    private TextView mTvStockName;
    private ImageButton mIbSubPrice;
    private EditText mEtPrice;
    private ImageButton mIbAddPrice;
    private TextView mTvMinPrice;
    private TextView mTvMaxPrice;
    private TextView mTvMaxAmount;
    private TextView mTvMaxAmountTitle;
    private EditText mEtNumber;
    private RangedSeekBar mRsbAmount;
    private TextView mTvPreferenceCash;
    private TextView mTvPreferenceCashCapital;
    private TextView mIbOrder;

    private TradeStockSearchPopWindow mStockSearchPopWindow;

    private ListView mLvQuotation5;
    private PullToRefreshListView mCvQuotation5;
    private GHS_Quotation5Adapter mQuotationAdapter;

    /**
     * Not written by the search path, which builds its own local list in updateSearchUI.
     */
    private ArrayList<StockSearchItem> mSearchDatas;

    private GHS_TradeActivity mParentActivity;
    private GHS_InputTradePwdDialog mPwdDialog;
    private LinearLayout mLlMaxAmount;
    private TradeLoadingDialog mLoadingDialog;

    /**
     * Holds one of ORDER_TYPE_BUY or ORDER_TYPE_SELL and is passed as trd_id to the service, so it
     * must be set before any order or max-quantity query.
     */
    private String mOrderType;
    /**
     * Filled from string resources in initData; these values are both the order-type keys compared
     * here and the trade ids sent to the service.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;

    /**
     * Lets initData run its setup only on the first onCreateView after newInstance; a later view
     * creation returns early and keeps the fields already set.
     */
    private boolean flag_newInstance = true;

    private final String mLot = "100"; // 每手100股

    private TradePreferHelper preferHelper;

    /**
     * Last accepted max-quantity reply. The seek bar reads trd_qty from it, and execClear replaces
     * it with an empty object.
     */
    GHS_MaxTrdQty mMaxTrdQty = new GHS_MaxTrdQty();
    /**
     * Counter for max-quantity requests. Each request captures the incremented value, and a reply
     * is applied only if the counter has not moved since.
     */
    private int mMaxTrdQtySeq = 0;
    /**
     * Written by the background thread in execQueryStockInfo and read on the main thread; an empty
     * stockCode here means no valid stock is selected.
     */
    private QuotationStockInfo mStockInfo = new QuotationStockInfo();
    /**
     * Its buy and sell lists and previous close feed the five-level quote adapter; execQueryPrice
     * and execClear replace it as a whole.
     */
    private StockPriceTen stockPrice5 = new StockPriceTen();

    private GHS_TradeDataService mDataService = GHS_TradeDataService
            .getInstance();

    /**
     * Created on the thread that builds the fragment, the main thread, so every post from worker
     * threads lands back on the UI thread.
     */
    private Handler mHandler = new Handler();
    private SearchManager searchManager;
    /**
     * The pending debounced search, kept so the next keystroke can cancel it before it runs.
     */
    private Runnable searchCallBack;
    /**
     * The latest text typed in the stock field; search replies for any other key are dropped.
     */
    private String curKey = "";

    private String mStockMarket; // 验证后的输入框股票代码所属市场

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the view in a fixed order: views first, then listeners, then initData. initData
     * checks a radio button, and that fires the listener already attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ghs_fragment_order, container,
                false);
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On hide, the keyboard and the search popup are closed. On show, focus moves from the
        // stock field to the price field, which makes the stock field lose focus and reloads the
        // stock info.
        if (hidden) {
            hideInputMethod();
            if (mStockSearchPopWindow != null
                    && mStockSearchPopWindow.isShowing()) {
                mStockSearchPopWindow.hide();
            }

        } else {
            if (isResumed()) {
                mEtStock.requestFocus();
                mEtPrice.requestFocus();

            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to GHS_TradeActivity, so any other host activity throws a
        // ClassCastException here.
        mParentActivity = (GHS_TradeActivity) this.getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when this fragment is the activity's current page: moving focus stock then price
        // triggers onFocusChange on the stock field and so a fresh execQueryStockInfo.
        if (mParentActivity.getCurrentFragment() instanceof GHS_OrderFragment) {
            mEtStock.requestFocus();
            mEtPrice.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both steps swallow any exception so a failure in one does not stop the other or the
        // pause.
        try {
            if (mStockSearchPopWindow.isShowing()) {
                mStockSearchPopWindow.hide();
            }
        } catch (Exception e) {}
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
        } catch (Exception e) {}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        execOrderTypeSwitch(checkedId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the stock field losing focus starts a lookup; gaining focus does nothing here.
        if (v.getId() == R.id.et_stock && !hasFocus) {
            execQueryStockInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_sub_price || id == R.id.ib_add_price) {
            execSubOrAddPrice(id);
        } else if (id == R.id.ib_order) {
            execOrder();
        }
    }

    @Override
    public void onRefresh() {}

    /***
     * 传入委托代码 和 股票代码初始化股票交易Fragement
     * 
     * @param orderType
     * @param stockCode
     */
    public static GHS_OrderFragment newInstance(String orderType,
            String stockCode) {
        // The stock code may carry a market prefix; initData later splits it into the bare code
        // and the market.
        GHS_OrderFragment fragment = new GHS_OrderFragment();
        fragment.flag_newInstance = true;
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setViews(View view) {
        mRgOrderType = (RadioGroup) view.findViewById(R.id.rg_order_type);
        mRlStockInfo = (RelativeLayout) view.findViewById(R.id.rl_stock_info);
        mEtStock = (EditText) view.findViewById(R.id.et_stock);
        mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
        mIbSubPrice = (ImageButton) view.findViewById(R.id.ib_sub_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        mIbAddPrice = (ImageButton) view.findViewById(R.id.ib_add_price);
        mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price);
        mTvMaxPrice = (TextView) view.findViewById(R.id.tv_max_price);
        mTvMaxAmountTitle = (TextView) view
                .findViewById(R.id.tv_max_amount_title);
        mTvMaxAmount = (TextView) view.findViewById(R.id.tv_max_amount);
        mLlMaxAmount = (LinearLayout) view.findViewById(R.id.ll_max_amount);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mRsbAmount = (RangedSeekBar) view.findViewById(R.id.rsb_amount);
        mTvPreferenceCash = (TextView) view
                .findViewById(R.id.tv_preference_cash_1);
        mTvPreferenceCashCapital = (TextView) view
                .findViewById(R.id.tv_preference_cash_capital);
        mIbOrder = (TextView) view.findViewById(R.id.ib_order);

        // The popup is anchored to the stock field and later fed either search results or, for
        // sells, holdings.
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(),
                mEtStock);
        mCvQuotation5 = (PullToRefreshListView) view
                .findViewById(R.id.lv_quotation);
        mLvQuotation5 = mCvQuotation5.getRefreshableView();

        // The adapter starts with the empty lists of a fresh StockPriceTen; later data arrives
        // through updateData, not by mutating these lists.
        mQuotationAdapter = new GHS_Quotation5Adapter(getActivity(),
                stockPrice5.stockPriceTenListBuy,
                stockPrice5.stockPriceTenListSell, stockPrice5.PrvClose);
        mLvQuotation5.setAdapter(mQuotationAdapter);
        mLoadingDialog = new TradeLoadingDialog(getActivity());

        // After the password is entered, the dialog hands back the order fields together with the
        // password, and execOrderImpl sends the order.
        mPwdDialog = new GHS_InputTradePwdDialog(getActivity(),
                new GHS_InputTradePwdDialog.onFinishListener() {

                    @Override
                    public void order(String market, String trd_id,
                            String secu_code, String price, String number,
                            String pwd) {
                        execOrderImpl(market, trd_id, secu_code, price, number,
                                pwd);
                    }
                });
        // The remaining lines only restyle the pull-to-refresh header: its icon and the pull,
        // refreshing and release labels, all in one text style.
        mCvQuotation5.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.ghs_order_icon_loading));

        SpannableString pullLabel = new SpannableString("下拉刷新");
        pullLabel.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.ghs_order_pulltorefresh_text), 0, pullLabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCvQuotation5.getLoadingLayoutProxy().setPullLabel(pullLabel);

        SpannableString refreshLabel = new SpannableString("正在刷新...");
        refreshLabel.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.ghs_order_pulltorefresh_text), 0, refreshLabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCvQuotation5.getLoadingLayoutProxy().setRefreshingLabel(refreshLabel);

        SpannableString releaselabel = new SpannableString("释放刷新");
        releaselabel.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.ghs_order_pulltorefresh_text), 0, releaselabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCvQuotation5.getLoadingLayoutProxy().setReleaseLabel(releaselabel);
    }

    private void setListeners() {
        mRgOrderType.setOnCheckedChangeListener(this);
        mIbSubPrice.setOnClickListener(this);
        mIbAddPrice.setOnClickListener(this);
        mIbOrder.setOnClickListener(this);
        mEtStock.setOnFocusChangeListener(this);
        // A picked search item carries a prefixed code: the field shows the bare code and
        // mStockMarket takes the market. The focus hop then triggers the stock lookup.
        mStockSearchPopWindow
                .setOnSelectedStockListener(new TradeStockSearchPopWindow.OnSelectedStockListener() {

                    @Override
                    public void selectStock(StockSearchItem item) {
                        mEtStock.setText(GHS_Helper
                                .getStockCode_No_Prefix(item.stockCode));
                        mTvStockName.setText(item.stockName);

                        mStockMarket = GHS_Helper
                                .getStockMarketByPrefix(item.stockCode);

                        mEtStock.requestFocus();
                        mEtPrice.requestFocus();
                    }
                });
        // Each seek bar node maps to a share count from mMaxTrdQty.trd_qty, which must be all
        // digits or nothing happens.
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int index) {
                if (TextUtils.isDigitsOnly(mMaxTrdQty.trd_qty)) {
                    // maxLot is the max quantity in lots. With trd_qty "1050", divide gives 10.50
                    // to two decimals, and cutInteger then yields the lot count used below.
                    String maxLot = StringHelper.cutInteger(StringHelper
                            .divide(mMaxTrdQty.trd_qty, mLot, 2));
                    String select = "";
                    switch (index) {
                        // Node 0 is always one lot, 100 shares, whatever the maximum is.
                        case 0:
                            select = mLot;
                            break;
                        case 1:
                            // Nodes 1 to 3 take a quarter, a third and a half of maxLot, cut to
                            // whole lots again and multiplied by 100, so each result is a multiple
                            // of 100 shares.
                            select = StringHelper.multiply(
                                    StringHelper.cutInteger(StringHelper
                                            .divide(maxLot, "4", 2)), mLot);
                            break;

                        case 2:
                            select = StringHelper.multiply(
                                    StringHelper.cutInteger(StringHelper
                                            .divide(maxLot, "3", 2)), mLot);
                            break;
                        case 3:
                            select = StringHelper.multiply(
                                    StringHelper.cutInteger(StringHelper
                                            .divide(maxLot, "2", 2)), mLot);
                            break;
                        case 4:
                            // Node 4 is the full maximum in lots times 100, which can be less than
                            // trd_qty when trd_qty is not a whole number of lots.
                            select = StringHelper.multiply(maxLot, mLot);
                            break;
                        default:
                            break;
                    }

                    // Setting the text also fires the quantity watcher, which refreshes the
                    // amount; the explicit call below repeats that.
                    mEtNumber.setText(select);

                    updatePreferenceCash();
                }
            }
        });

        mEtStock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus count. Text set by code while focus is
                // elsewhere, such as from a picked item, does not start a search.
                if (mEtStock.hasFocus()) {
                    final String key = s.toString();
                    curKey = key;
                    // An emptied field closes the popup at once instead of searching for nothing.
                    if (key == null || key.equals("")) {
                        mStockSearchPopWindow.hide();
                    } else {
                        delaySearch(key);
                    }
                }
            }
        });

        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A max-quantity query needs a known market, a looked-up stock code and a
                // non-empty price. Until execQueryStockInfo has filled mStockInfo, price edits
                // only skip this block.
                if (mStockMarket != null
                        && !mStockMarket.equals("")
                        && mStockInfo.stockCode != null
                        && !mStockInfo.stockCode.equals("")
                        && !mEtPrice.getText().toString().equals("")) {

                    // Fires on every price change, including ones set by code from a quote or a
                    // stepper click; the sequence counter discards replies that arrive out of
                    // order.
                    execQueryMaxTrdQty(mStockMarket, mOrderType,
                            mStockInfo.stockCode, mEtPrice.getText()
                                    .toString());
                    updatePreferenceCash();
                }
            }
        });

        // Any quantity change, typed or set from the seek bar, recomputes the order amount.
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                updatePreferenceCash();
            }

        });

        mLvQuotation5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list position is one ahead of the adapter index, so the clicked row's price
                // is read at position - 1; the cursor then moves to the end.
                mEtPrice.setText(mQuotationAdapter.getItem(position - 1).price);
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
        });

        // A pull on the quote list re-queries the quote, which also resets the price to the first
        // sell level.
        mCvQuotation5.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execQueryPrice();
            }
        });

    }

    private void initData() {
        // Sets the guard false on first use so this setup runs once per instance.
        if (flag_newInstance) {
            flag_newInstance = false;
        } else {
            return;
        }

        ORDER_TYPE_BUY = getResources().getString(
                R.string.ghs_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(
                R.string.ghs_trade_order_type_sell);

        // A "stockCode" argument is only honoured together with a matching buy or sell
        // "orderType"; otherwise only the order type is defaulted.
        if (ORDER_TYPE_BUY.equals(getArguments().getString("orderType"))) {
            mOrderType = ORDER_TYPE_BUY;
            String stockCode = getArguments().getString("stockCode");

            if (stockCode != null && !"".equals(stockCode)) {
                mEtStock.setText(GHS_Helper.getStockCode_No_Prefix(stockCode));
                mStockMarket = GHS_Helper.getStockMarketByPrefix(stockCode);
            }

        } else if (ORDER_TYPE_SELL.equals(getArguments().getString("orderType"))) {
            mOrderType = ORDER_TYPE_SELL;

            String stockCode = getArguments().getString("stockCode");
            if (stockCode != null && !"".equals(stockCode)) {
                mEtStock.setText(GHS_Helper.getStockCode_No_Prefix(stockCode));
                mStockMarket = GHS_Helper.getStockMarketByPrefix(stockCode);
            }

        } else {

            if (!ORDER_TYPE_BUY.equals(mOrderType)
                    && !ORDER_TYPE_SELL.equals(mOrderType)) {
                // 默认为买入
                mOrderType = ORDER_TYPE_BUY;
            }

        }

        // Checking a button fires onCheckedChanged, so this line also applies the buy or sell
        // colours and labels through execOrderTypeSwitch.
        if (ORDER_TYPE_BUY.equals(mOrderType)) {
            ((RadioButton) mRgOrderType.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mRgOrderType.getChildAt(1)).setChecked(true);
        }
        
        // The search manager is created last, so a search before initData has run would find it
        // null.
        searchManager = new SearchManager(getActivity(), false);
        preferHelper = TradePreferHelper.getInstance(getActivity());
    }

    private void execOrderTypeSwitch(int checkedId) {
        // An id other than the two buttons leaves mOrderType as it was but still reapplies the
        // styling.
        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
        }

        // Same focus hop as elsewhere: it reloads the stock info for the newly selected side.
        mEtStock.requestFocus();
        mEtPrice.requestFocus();

        int orderTypeColor;
        int orderBtBackgroundId;
        String orderText;
        String maxAmountTitle;

        // Buy and sell differ only in colour, button background, button text ("buy"/"sell"), the
        // max-quantity title ("can buy"/"can sell") and the quantity hint.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            orderTypeColor = getResources().getColor(R.color.c0015);
            orderBtBackgroundId = R.drawable.ghs_order_buy_bt;
            orderText = "买入";
            maxAmountTitle = "可买";
            mEtNumber.setHint("买入量");
        } else {
            orderTypeColor = getResources().getColor(R.color.c0010);
            orderBtBackgroundId = R.drawable.ghs_order_sell_bt;
            orderText = "卖出";
            maxAmountTitle = "可卖";
            mEtNumber.setHint("卖出量");
        }
        mTvStockName.setTextColor(orderTypeColor);
        mTvMaxAmount.setTextColor(orderTypeColor);

        mIbOrder.setBackgroundResource(orderBtBackgroundId);
        mIbOrder.setText(orderText);

        // 0 买入样式, 1 卖出样式
        mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY)
                ? 0
                : 1);
        // Resets the quantity slider to its first node whenever the side changes.
        mRsbAmount.setProgress(0);
        mTvMaxAmountTitle.setText(maxAmountTitle);
    }

    /**
     * 买入 卖出 操作
     */
    private void execOrder() {

        // checkOrderCondition reports each failure as an Exception whose message is shown as a
        // toast, and nothing is sent.
        try {
            checkOrderCondition();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The order fields are captured now, so edits made while the dialogs are open do not
        // change what is sent.
        final String market = mStockMarket;
        final String trd_id = mOrderType;
        final String secu_code = mStockInfo.stockCode;
        final String secu_name = mStockInfo.stockName;
        final String price = mEtPrice.getText().toString();
        final String number = mEtNumber.getText().toString();

        // Order path: this summary dialog, then the password dialog, then execOrderImpl on a
        // worker thread, then postOrderResult on the main thread.
        GHS_OrderBriefConfirmDialog dialog = new GHS_OrderBriefConfirmDialog(
                getActivity(), mParentActivity.getAccount(), trd_id,
                secu_code, secu_name, price, number, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, new GHS_OrderBriefConfirmDialog.OrderActionListener() {

                    @Override
                    public void onClickOrder() {
                        mPwdDialog.order(market, trd_id, secu_code, price,
                                number);
                    }

                    @Override
                    public void onClickCancel() {}
                });
        dialog.show();

        // The analytics event is sent only when the running package name equals this host package;
        // the two map entries are sent with empty values.
        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("点击次数", "");
            map.put("独立用户数", "");
            
            if (mOrderType == ORDER_TYPE_BUY) {
                MobclickAgent.onEventValue(mParentActivity, "clickTradeGH_guohaiBuy", map, 0);
            } else {
                MobclickAgent.onEventValue(mParentActivity, "clickTradeGH_guohaiSell", map, 0);
            }
        }
    }

    private void execClear() {
        // Clearing the price fires its watcher, which skips the max-quantity query because the
        // price is now empty.
        mEtPrice.setText("");
        mEtNumber.setText("");
        mTvPreferenceCash.setText("");
        mTvPreferenceCashCapital.setText("");
        mRsbAmount.setProgress(0);
        // Resets every piece of per-stock state so the seek bar, amount and quote list no longer
        // show the previous stock.
        mMaxTrdQty = new GHS_MaxTrdQty();
        mTvMaxAmount.setText("--");
        mTvMaxPrice.setText("--");
        mTvMinPrice.setText("--");
        mStockMarket = "";
        mTvStockName.setText("");

        stockPrice5 = new StockPriceTen();
        mStockInfo = new QuotationStockInfo();

        mQuotationAdapter.updateData(stockPrice5.stockPriceTenListBuy,
                stockPrice5.stockPriceTenListSell, stockPrice5.PrvClose);

        // Also empties the popup's list so an old result is not shown again before a new search
        // returns.
        mStockSearchPopWindow.hide();
        mStockSearchPopWindow.updateData(new ArrayList<StockSearchItem>());
    }

    /**
     * 加减价格操作, 每次变动0.01
     * 
     * @param id 被点击的加价或减价按钮id
     */
    private void execSubOrAddPrice(int id) {
        // Does nothing when the price field is blank.
        String price = mEtPrice.getText().toString();
        if (!mEtPrice.getText().toString().trim().equals("")) {

            // Fixed step of 0.01: "10.00" plus the step gives 10.01, and "0.00" minus it goes
            // below zero and is set to "0".
            String priceDiffer = "0.01";

            price = mEtPrice.getText().toString();
            if (id == R.id.ib_add_price) {
                price = StringHelper.add(price, priceDiffer);
            } else {
                price = StringHelper.sub(price, priceDiffer);
            }

            // If the computed text is not a number, parseDouble throws and the method returns with
            // the field unchanged.
            try {
                if (Double.parseDouble(price) < 0) {
                    price = "0";
                }
            } catch (Exception e) {
                return;
            }
            // Setting the text fires the price watcher, so the max quantity is re-queried as well.
            mEtPrice.setText(price);
            mEtPrice.setSelection(mEtPrice.getText().length());

            updatePreferenceCash();
        }
    }

    /**
     * 获取报价信息
     */
    private void execQueryPrice() {
        // Runs on a new thread; the stock code and market are read at run time, not when the call
        // is made.
        hideInputMethod();

        new Thread() {
            public void run() {
                final String stockCode = mEtStock.getText().toString();
                final StockPriceTen stockPriceCache = mDataService
                        .queryQuoteDetail(GHS_Helper.getStockCode_with_Prefix(
                                stockCode, mStockMarket));
                // UI updates go through the handler. The refresh spinner is stopped even if the
                // activity is gone, but the data is applied only while it is still attached.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mCvQuotation5.onRefreshComplete();
                        if (getActivity() != null) {
                            stockPrice5 = stockPriceCache;

                            mQuotationAdapter.updateData(
                                    stockPrice5.stockPriceTenListBuy,
                                    stockPrice5.stockPriceTenListSell,
                                    stockPrice5.PrvClose);

                            // When there is a sell level, its first price becomes the order price.
                            // That change fires the price watcher and so the max-quantity query.
                            if (stockPrice5.stockPriceTenListSell.size() > 0) {
                                mEtPrice.setText(stockPrice5.stockPriceTenListSell
                                        .get(0).price);
                                mEtPrice.setSelection(mEtPrice.getText()
                                        .length());
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 获取股票涨跌停限价
     * 
     * @param mSession
     */
    private void execQueryPriceLimit(final ReqParams mSession) {
        new Thread() {
            public void run() {
                // The reply is a map keyed by prefixed code, so the same prefixed key is kept to
                // look up this stock's entry.
                final String stockCode = mEtStock.getText().toString();
                final String stockCodeWithPrefix = GHS_Helper
                        .getStockCode_with_Prefix(stockCode, mStockMarket);

                final HashMap<String, GHS_StockPriceLimit> priceLimit = mDataService
                        .queryPriceLimit(stockCodeWithPrefix,
                                MarketUserManager.loginInfo.uid, mSession);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        GHS_StockPriceLimit limit = priceLimit
                                .get(stockCodeWithPrefix);
                        // dt, the down-limit, goes to the minimum label and zt, the up-limit, to
                        // the maximum; with no entry the labels keep their "--".
                        if (limit != null) {
                            mTvMinPrice.setText(limit.dt);
                            mTvMaxPrice.setText(limit.zt);
                        }
                    }
                });
            }

        }.start();
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        // Any failure while hiding the keyboard is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
        } catch (Exception e) {}
    }

    /**
     * 获取股票信息
     */
    public void execQueryStockInfo() {

        // 股票代码为空或市场未知时不查询
        if (mEtStock.getText().toString().trim().equals("")
                || mStockMarket == null) {
            return;
        }

        // Looks the stock up on a worker thread, then on the main thread either loads the quote
        // and price limit or clears the whole form.
        new Thread() {
            public void run() {
                try {
                    final String stockCode = mEtStock.getText().toString();
                    // If the query throws, mStockInfo is reset to an empty object, and the check
                    // below runs against that.
                    mStockInfo = mDataService.queryStockDetail(GHS_Helper
                            .getStockCode_with_Prefix(stockCode, mStockMarket));
                } catch (Exception e) {
                    mStockInfo = new QuotationStockInfo();
                }

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A non-empty stockCode marks a valid stock: the name is shown and the
                        // price limits reset to "--" until the limit query answers.
                        if (mStockInfo.stockCode != null
                                && !mStockInfo.stockCode.equals("")) {
                            mTvStockName.setText(mStockInfo.stockName);
                            mTvMinPrice.setText("--");
                            mTvMaxPrice.setText("--");

                            // Starts the quote query, whose first sell price fills the price field
                            // and in turn triggers the max-quantity query.
                            execQueryPrice();
                            // The request parameters need a context, so the price limit is skipped
                            // if the fragment has lost its activity.
                            if (getActivity() != null) {
                                execQueryPriceLimit(new ReqParams(Utils.getCommonParams(getActivity())));
                            }

                        } else {
                            // An unknown code wipes the form, including mStockMarket and
                            // mStockInfo.
                            execClear();
                        }
                    }
                });
            }
        }.start();
    }

    private void setArgument() {
    }

    /**
     * 更新委托金额显示, 并转换为中文大写
     */
    private void updatePreferenceCash() {
        // Called from text watchers and callbacks that can arrive after the fragment leaves its
        // activity, which the styling calls below need.
        if (isDetached() || getActivity() == null) {
            return;
        }

        String price = mEtPrice.getText().toString();
        String number = mEtNumber.getText().toString();

        // Both fields must be non-blank. If either is empty, both amount labels are cleared.
        if (!"".equals(price.trim()) && !"".equals(number.trim())) {

            // Order amount is price times quantity as strings, so "10.50" and "200" give the
            // product 2100 in whatever form multiply returns.
            String preFerenceCash = StringHelper.multiply(price, number);
            // Buy and sell format the same figure with comma grouping and differ only in the style
            // of the main part.
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                mTvPreferenceCash.setText(TextStyledHelper
                        .formatFundsWithCustomStyle(getActivity(),
                                TextStyledHelper
                                        .formatFundsWithComma(preFerenceCash),
                                R.style.trade_560015_text_style,
                                R.style.trade_280006_text_style));
            } else {
                mTvPreferenceCash.setText(TextStyledHelper
                        .formatFundsWithCustomStyle(getActivity(),
                                TextStyledHelper
                                        .formatFundsWithComma(preFerenceCash),
                                R.style.trade_560010_text_style,
                                R.style.trade_280006_text_style));
            }

            // The amount in Chinese capital numerals is shown only when multiply returned an
            // all-numeric string; otherwise "-- " is shown.
            if (StringHelper.isAllNum(preFerenceCash)) {
                mTvPreferenceCashCapital
                        .setText(TextStyledHelper.formatFundsToCHN(String
                                .valueOf(preFerenceCash)));
            } else {
                mTvPreferenceCashCapital.setText("-- ");
            }

        } else {
            mTvPreferenceCash.setText("");
            mTvPreferenceCashCapital.setText("");
        }
    }

    /**
     * 卖出时显示可以卖出的持仓股票列表
     */
    private void showHoldingStockInfo() {

        // For sells only: each row of the cached holdings becomes a search item with a prefixed
        // code, reusing the same popup as the search.
        if (mOrderType == ORDER_TYPE_SELL) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();

            for (GHS_HoldingStock_Item stockInfo : GHS_Context.mHoldingStock.rows) {
                items.add(new StockSearchItem(stockInfo.secu_name,
                        GHS_Helper.getStockCode_with_Prefix(
                                stockInfo.secu_code, stockInfo.market)));
            }

            // An empty holdings list leaves the popup as it is.
            if (items.size() != 0) {
                mStockSearchPopWindow.updateData(items);
                if (!mStockSearchPopWindow.isShowing()) {
                    mStockSearchPopWindow.show(mRlStockInfo);
                }
            }
        }
    }

    /**
     * Throws on the first failed rule, in order: stock info, stock code, price, quantity, and for
     * buys, whole lots.
     */
    private void checkOrderCondition() throws Exception {

        // 股票代码和信息
        if(mStockInfo == null){
            throw new Exception("无效的股票信息");
        }
        
        // The code comes from the looked-up stock info, not from the text field, so a typed but
        // unresolved code fails here.
        String stockCode = mStockInfo.stockCode;
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();

        if (stockCode == null || "".equals(stockCode)) {
            throw new Exception("股票代码不能为空");
        }

        try {
            // The "must be greater than 0" exception is not a NumberFormatException, so it passes
            // the catch below unchanged; blank or non-numeric text is reported as illegal instead.
            if (Double.parseDouble(price) <= 0) {
                throw new Exception("价格必须大于0");
            }
        } catch (NumberFormatException ne) {
            // Parsing "" or "abc" throws NumberFormatException, which becomes this "illegal price"
            // message.
            throw new Exception("价格非法");
        }

        try {
            if (Double.parseDouble(amount) <= 0) {
                throw new Exception("数量必须大于0");
            }
        } catch (NumberFormatException ne) {
            throw new Exception("数量非法");
        }

        // 股票数量必须是每手股票的整数倍
        double number = Double.parseDouble(amount);
        // Used for the lot test below: buying 150 shares gives 150 % 100 = 50 and fails, while
        // selling 150 passes because the rule applies to buys only.
        double lot = Double.parseDouble(mLot);

        if (mOrderType.equals(ORDER_TYPE_BUY) && number % lot != 0) {
            throw new Exception("买入时股票数量必须为每手的整数倍");
        }
        
    }

    /**
     * 检验输入的价格是否在范围内
     * 
     * @param cur 需要检验的价格
     * @param zt 涨停价格
     * @param dt 跌停价格
     * @return true在范围中， false不是
     */
    private boolean isInPriceLimit(String cur, String zt, String dt) {
        // Each string is read with -1 as the fallback passed to getDouble.
        double d_zt = StringHelper.getDouble(zt, -1);
        double d_dt = StringHelper.getDouble(dt, -1);
        double d_cur = StringHelper.getDouble(cur, -1);

        // A missing limit, either one at -1, always passes. Otherwise the price must lie in [dt,
        // zt]: with dt 9.00 and zt 11.00, 10.50 passes, while 11.01 or an unreadable price fails.
        return d_zt == -1
                || d_dt == -1
                || !(d_cur == -1 || (d_cur < d_dt) || (d_cur > d_zt))
                ? true
                : false;
    }

    private void execOrderImpl(final String market, final String trd_id,
            final String secu_code, final String price, final String number,
            final String pwd) {

        // The loading dialog stays up until postOrderResult dismisses it on the main thread.
        mLoadingDialog.show();
        new Thread() {
            public void run() {
                // The account ids come from the shared GHS_Context user info; the other fields are
                // those captured when the order was confirmed.
                final GHS_PlaceOrder placeOrder = mDataService
                        .placeOrder(GHS_Context.userInfo.user_id_cls,
                                GHS_Context.userInfo.user_id,
                                GHS_Context.userInfo.company_id, market,
                                trd_id, secu_code, price, number, "", pwd);

                postOrderResult(placeOrder);
            }
        }.start();
    }

    private void postOrderResult(final GHS_PlaceOrder placeOrder) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // The activity first checks the result code for a missing-client-info case; only
                // when it does not claim the result is a dialog shown here.
                if (!mParentActivity
                        .handleNoClientInfoResult(placeOrder.result)) {
                    String title;
                    String msg;
                    // Result "0" means success: the password dialog is told to update its setting
                    // and the contract number is shown. Any other code shows the returned content
                    // as the failure reason.
                    if ("0".equals(placeOrder.result)) {
                        mPwdDialog.updateSetting();
                        title = "委托成功";
                        msg = "委托已提交, 合同号："
                                + placeOrder.order_id;
                    } else {
                        title = "委托失败";
                        msg = "委托失败:"
                                + placeOrder.content;
                    }
                    // The result dialog needs a live activity, so it is skipped if the fragment
                    // has been detached meanwhile.
                    if (getActivity() != null) {
                        new GHS_OrderResultDialog(getActivity(), title,
                                msg).show();
                    }
                }
            }
        });
    }

    /**
     * 处理下单时的股票数量
     * 
     * @param num 股票可买卖的数量
     * @param k 滑动seekbar步值
     * @return 能下单的股票数量字符串
     */
    private String handleCount(int num, int k) {
        // Returns "0" when either input is zero, which also avoids dividing by zero.
        String amount = "0";
        if (num != 0 && k != 0) {
            // Rounds down to whole lots with integer maths: num 1050 and k 4 give buyNum 262; 262
            // % 100 is 62, so j is 2 and the result is "200".
            int buyNum = num / k; // 交易股票数量=可交易的股票数量/滑竿步值

            // The lot size is parsed from mLot, with 0 on failure, which yields "0".
            int buyLotSize = StringHelper.getInt(mLot, 0);
            if (buyLotSize == 0) {
                amount = "0";
            } else if (buyNum % buyLotSize == 0) {
                amount = buyNum + "";
            } else {
                int j = buyNum / buyLotSize;
                amount = j * buyLotSize + "";
            }
        }
        return amount;
    }

    /**
     * Debounces typing: each keystroke cancels the pending search and schedules a new one 500 ms
     * later, so typing "60" then "600" quickly searches only "600".
     */
    private void delaySearch(final String key) {
        if (searchCallBack != null) {
            mHandler.removeCallbacks(searchCallBack);
        }
        searchCallBack = new Runnable() {

            @Override
            public void run() {
                searchManager.search(key, "A",
                        new SearchManager.CallBack<ResGetStockSearch>() {

                            @Override
                            public void onUpdate(String mkey,
                                    ResGetStockSearch t) {}

                            @Override
                            public void onSuccess(String mkey,
                                    ResGetStockSearch t) {
                                // The callback echoes its key, and only a reply for the latest
                                // typed text updates the popup, so a slow reply for an older key
                                // is dropped.
                                if (mkey.equals(curKey)) {
                                    updateSearchUI(t);
                                }
                            }

                            @Override
                            public void onFail(String mkey, String errMsg) {}
                        }, false);
            }
        };
        mHandler.postDelayed(searchCallBack, 500);
    }

    private void updateSearchUI(ResGetStockSearch res) {
        // A null or empty result leaves the popup as it was, not cleared.
        if (res == null || res.getList() == null || res.getList().size() <= 0) {
            return;
        }

        ArrayList<StockSearchItem> mSearchDatas = new ArrayList<StockSearchItem>();

        for (int i = 0; i < res.getList().size(); i++) {
            StockSearch stockSearch = (StockSearch) res.getList().get(i);
            mSearchDatas.add(new StockSearchItem(stockSearch.name,
                    stockSearch.code));
        }
        mStockSearchPopWindow.updateData(mSearchDatas);
        // Shown only if the stock field still has focus, so a reply that arrives after the user
        // moved on does not pop up.
        if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
            mStockSearchPopWindow.show(mRlStockInfo);
        }
    }

    /**
     * 获取最大可买
     * 
     * @param market
     * @param trd_id
     * @param secu_code
     * @param order_price
     */
    private void execQueryMaxTrdQty(final String market, final String trd_id,
            final String secu_code, final String order_price) {
        // Taking the sequence number on the calling thread, before the worker starts, orders
        // requests by when they were made, not by when they finish.
        final int seq = ++mMaxTrdQtySeq;
        new Thread() {
            public void run() {
                final GHS_MaxTrdQty maxTrdQty = mDataService
                        .getMaxTrdQty(GHS_Context.userInfo.user_id_cls,
                                GHS_Context.userInfo.user_id,
                                GHS_Context.userInfo.company_id, market,
                                trd_id, secu_code, order_price);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Only result "0" from the latest query replaces mMaxTrdQty. A failed or
                        // older query keeps the last value and the displayed text.
                        if (seq == mMaxTrdQtySeq && "0".equals(maxTrdQty.result)) {
                            mMaxTrdQty = maxTrdQty;
                            mTvMaxAmount.setText(mMaxTrdQty.trd_qty);
                        }
                    }
                });
            }
        }.start();
    }
}
