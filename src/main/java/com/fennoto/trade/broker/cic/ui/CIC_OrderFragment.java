/*
 * Builds an Android order-entry screen where the user picks buy or sell, a market (HKG, CHY or USA
 * codes), a stock code, a price, a quantity, a price type and a validity date, then submits an
 * order. In buy mode, typing a code starts a debounced remote search; in sell mode, it filters the
 * held positions. When focus leaves the code field, the stock detail is loaded into stockInfo1,
 * which fills in the price, the lot and the maximum quantity. Edits to price and quantity feed
 * updatePreferenceCash for the estimated amount and setProgessByNumber for the seek bar.
 * Submitting runs CheckOrderCondition, then execOrder queries the commission and shows a
 * confirmation dialog, and OrderDealThread sends the order. Network work runs on plain threads or
 * an AsyncTask and posts back through mHandler, while mMarketType, mPriceType, auctionType, mLot
 * and mMaxAmount are shared state that most methods read.
 */
package com.fennoto.trade.broker.cic.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderCommissionFee;
import com.fennoto.trade.broker.cic.model.CIC_OrderResult;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_TradeStockInfo;
import com.fennoto.trade.broker.cic.service.CIC_DataConverter;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.CalculateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.OrderBriefConfirmDialog;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeMarketTypePopWindow;
import com.fennoto.trade.comm.view.TradePriceTypePopWindow;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;
import com.fennoto.trade.comm.view.TradeValidTimePopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click, radio-change and focus-change listener, and each handler branches
 * on the view id to reach the matching exec or check method.
 */
public class CIC_OrderFragment extends CIC_BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    private RadioGroup mRgOrderType;
    private TextView mTvMarket;
    private EditText mEtStock;
    private TextView mTvQueryPrice;
    private TextView mTvStockName;
    private EditText mEtPrice;
    private TextView mTvLot;
    private TextView mTvMaxAmount;
    private TextView mTvMaxAmountType;
    private EditText mEtNumber;
    private RangedSeekBar mRsbAmount;
    private TextView mTvPriceType;
    private TextView mTvValidTime;
    private ImageButton mIbSubPrice;
    private ImageButton mIbAddPrice;
    private ImageButton mIbSubNumber;
    private ImageButton mIbAddNumber;
    private ImageButton mIbClear;
    private ImageButton mIbOrder;
    private TextView mTvPreferenceCash;
    private TextView mTvPreferenceCash_currency;
    private TextView mTvPreferenceCashCapital;
    /**
     * Filled from string resources in initData. After the first execOrderTypeSwitch, mOrderType
     * holds one of these two references itself, so both equals and the identity tests in the focus
     * and holding methods match them.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;
    /**
     * Starts as "1" and is replaced by ORDER_TYPE_BUY or ORDER_TYPE_SELL on every switch. It is
     * sent unchanged as "orderside" in the commission query, while OrderDealThread maps it to "1"
     * or "2".
     */
    private String mOrderType = "1";
    /**
     * Lot size text of the loaded stock. It is empty after execClear, so the parsing helpers
     * called with default 0 see a zero lot until a stock is loaded.
     */
    private String mLot;
    /**
     * Price type code that means no price is entered: the price field is disabled, set to "N/A",
     * and quantity caps and amount estimates are skipped. It comes from a resource in initData and
     * is reset to "M" (USA) or "A" (other markets) whenever a price type is picked.
     */
    private String auctionType = "";
    /**
     * Maximum quantity as a whole-number string. For sells it is taken from the held position's
     * available quantity, and for buys it comes from CIC_TradeGlobal.buyMaxQty after
     * queryMaxBuyQty.
     */
    private String mMaxAmount;
    private ArrayList<MarketTypeItem> mMarketList;
    public MarketTypeItem mMarketType;
    private PriceTypeItem mPriceType;
    private ArrayList<PriceTypeItem> mPriceTypeList;
    private ArrayList<String> mTimeList;
    /**
     * Reused for every submission. errMsg is assigned only when the result is not "1", so a
     * success leaves the previous errMsg in place.
     */
    private CIC_OrderResult orderResult = new CIC_OrderResult();
    private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
    private Handler mHandler = new Handler();
    private CIC_TradeQueryPricePopWindow priceWindow;
    private TradeStockSearchPopWindow mStockSearchPopWindow;
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
    private List<Map<String, Object>> stockList;
    /**
     * Written by the worker thread in queryMaxBuyQty and read by the runnable it posts. When the
     * stock guard there fails, the field keeps whatever the previous query left, which may be
     * null.
     */
    private Map<String, Object> resultMapMaxBuy;
    /**
     * Replaced wholesale by the worker thread in execSearchStock and then read on the main thread
     * by the posted runnable and most form methods.
     */
    private StockInfoBrief stockInfo1 = new StockInfoBrief();
    private CIC_FundsInfo fundsInfo;
    /**
     * Quote rows from queryQuoteDetail. getStockTenPrice reads only the first row.
     */
    ArrayList<Map<String, Object>> stockTenPriceMap = new ArrayList<Map<String, Object>>();
    private CIC_TradeStock tradeStock;
    private ArrayList<StockSearchItem> mSearchDatas;
    /**
     * Price text, without commas, recorded the last time the price field lost focus. It lets
     * onFocusChange skip a max-buy query when the price has not changed.
     */
    private String prePrice = "";
    private boolean isEtPriceFocus = false;
    OrderBriefConfirmDialog orderDialog;
    /**
     * Latest text typed into the code field in buy mode. Search callbacks compare their own key
     * against it, so results for older text are dropped.
     */
    private String curKey = "";
    private ArrayList<CurrencyItem> mCurrencyList;
    private SearchManager searchManager;
    /**
     * The pending debounced search runnable. It is removed from mHandler before a new one is
     * posted, so only the last keystroke within 500 ms triggers a search.
     */
    private Runnable searchCallBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order matters. setViews creates the popups that the listeners use, setListeners
        // attaches watchers and the radio listener, and initData then fills the fields, which
        // already fires those watchers.
        View view = inflater.inflate(R.layout.cic_fragment_order, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onPause() {
        // Closes the confirmation dialog, the quote popup and the search popup so none of them
        // stays on screen while the fragment is paused.
        if (orderDialog != null)
            orderDialog.dismiss();
        if (priceWindow != null)
            priceWindow.dismiss();
        if (mStockSearchPopWindow != null)
            mStockSearchPopWindow.hide();
        super.onPause();
    }

    /**
     * Packs the launch arguments that initData reads back. The key "stockMatket" must match there
     * exactly, and stockMarket must be non-null because initData calls equals on it.
     */
    public static CIC_OrderFragment newInstance(String orderType, String stockCode,
            String stockMarket) {
        CIC_OrderFragment fragment = new CIC_OrderFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("orderType", orderType);
        args.putString("stockMatket", stockMarket);
        fragment.setArguments(args);
        return fragment;
    }

    private void setViews(View view) {
        mRgOrderType = (RadioGroup) view.findViewById(R.id.rg_order_type);
        mTvMarket = (TextView) view.findViewById(R.id.tv_market_type);
        mEtStock = (EditText) view.findViewById(R.id.et_stock);
        mTvQueryPrice = (TextView) view.findViewById(R.id.tv_query_price);
        mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
        mIbSubPrice = (ImageButton) view.findViewById(R.id.ib_sub_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        mIbAddPrice = (ImageButton) view.findViewById(R.id.ib_add_price);
        mTvLot = (TextView) view.findViewById(R.id.tv_lot);
        mTvMaxAmountType = (TextView) view.findViewById(R.id.tv_max_amount_title);
        mTvMaxAmount = (TextView) view.findViewById(R.id.tv_max_amount);
        mIbSubNumber = (ImageButton) view.findViewById(R.id.ib_sub_number);
        mEtNumber = (EditText) view.findViewById(R.id.et_number);
        mIbAddNumber = (ImageButton) view.findViewById(R.id.ib_add_number);
        mRsbAmount = (RangedSeekBar) view.findViewById(R.id.rsb_amount);
        mTvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
        mTvValidTime = (TextView) view.findViewById(R.id.tv_Valid_time);
        mTvPreferenceCash = (TextView) view.findViewById(R.id.tv_preference_cash_1);
        mTvPreferenceCash_currency = (TextView) view
                .findViewById(R.id.tv_preference_cash_reference_name);
        mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital);
        mIbClear = (ImageButton) view.findViewById(R.id.ib_clear);
        mIbOrder = (ImageButton) view.findViewById(R.id.ib_order);

        // The quote popup anchors to the price-type label, and the search popup anchors to the
        // code field.
        priceWindow = new CIC_TradeQueryPricePopWindow(getActivity(), mTvPriceType);
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock,
                new TradeStockSearchPopWindow.OnSelectedStockListener() {

                    @Override
                    public void selectStock(StockSearchItem item) {
                        // setMarket ends with execClear, so the market must be switched before the
                        // code is written. The loop does not break, so the last market whose code
                        // matches wins, and moving focus to the price field afterwards fires
                        // onFocusChange, which loads the stock.
                        for (MarketTypeItem itm : mMarketList) {
                            if (item.stockMarket.equals(itm.marketCode)) {
                                mMarketType = itm;
                                setMarket(mMarketType);
                            }
                        }
                        mEtStock.setText(item.stockCode);
                        mEtPrice.requestFocus();
                    }
                });
        mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.cic_trade_currency_list);
        // Nested small tags shrink the hint text relative to the entered text.
        mEtStock.setHint(Html.fromHtml("<small><small>证券代码</small></small>"));
        mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
        mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));
    }

    private void setListeners() {
        // set radiogroup's listener
        mRgOrderType.setOnCheckedChangeListener(this);
        mTvMarket.setOnClickListener(this);
        mTvQueryPrice.setOnClickListener(this);
        mIbSubPrice.setOnClickListener(this);
        mIbAddPrice.setOnClickListener(this);
        mIbSubNumber.setOnClickListener(this);
        mIbAddNumber.setOnClickListener(this);
        mTvPriceType.setOnClickListener(this);
        mTvValidTime.setOnClickListener(this);
        mIbClear.setOnClickListener(this);
        mIbOrder.setOnClickListener(this);

        mEtStock.setOnFocusChangeListener(this);
        // In sell mode, every change filters the held positions. In buy mode, afterTextChanged
        // searches only while the field has focus, so a programmatic setText made while focus is
        // elsewhere (such as after a lookup) does not start a search.
        mEtStock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOrderType.equals(ORDER_TYPE_SELL)) {
                    mStockSearchPopWindow.hide();
                    showRelateHoldingInfo(mEtStock.getText().toString());
                } else {
                    mStockSearchPopWindow.hide();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Losing focus between edits hides any open result list. An empty key hides it too
                // instead of searching.
                if (!mEtStock.hasFocus()) {
                    mStockSearchPopWindow.hide();
                }
                if (mEtStock.hasFocus() && !mOrderType.equals(ORDER_TYPE_SELL)) {
                    String key = s.toString();
                    curKey = key;
                    if (key == null || key.equals("")) {
                        mStockSearchPopWindow.hide();
                    } else {
                        delaySearch(key);
                    }
                }
            }

        });
        mEtPrice.setOnFocusChangeListener(this);
        // Any price change, typed or set by a popup, seek bar or tick button, recomputes the
        // estimated amount.
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePreferenceCash();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtNumber.setOnFocusChangeListener(this);
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Quantity changes are ignored while no code is entered. The seek bar follows the
                // typed quantity only while the code field has focus; the number buttons call
                // setProgessByNumber themselves.
                if (!mEtStock.getText().toString().equals("")) {
                    if (mEtStock.hasFocus())
                        setProgessByNumber();

                    updatePreferenceCash();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        priceWindow
                .setOnClickOkListener(new CIC_TradeQueryPricePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, PriceItem item) {
                        // In auction mode the price field stays "N/A", so a quote row picked from
                        // the popup is ignored.
                        if (!mPriceType.priceTypeCode.equals(auctionType)) {
                            mEtPrice.setText(item.price);
                            updatePreferenceCash();
                        }
                    }
                });

        priceWindow.setOnFreshListener(new CIC_TradeQueryPricePopWindow.OnFreshListener() {

            @Override
            public void onFresh() {
                // The popup's refresh control refetches the quote on a new worker thread.
                QueryPriceTenThread();
            }
        });

        // The seek bar has five nodes. Index 0 gives one lot, indexes 1 to 3 give a quarter, a
        // third or a half of mMaxAmount rounded down to a whole lot, and index 4 gives mMaxAmount
        // itself. For example, with a maximum of 1250 and a lot of 100, the nodes give 100, 300
        // (312), 400 (416), 600 (625) and 1250.
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int index) {
                if (!mPriceType.priceTypeCode.equals(auctionType)) {
                    // A missing, unparsable or non-positive maximum forces the quantity to 0
                    // whichever node is picked.
                    if (StringHelper.getLong(mMaxAmount, 0, 10) <= 0) {
                        mEtNumber.setText("0");
                    } else {
                        String numString = "";
                        switch (index) {
                            case 0:
                                numString = mLot;
                                break;
                            case 1:
                                numString = handleCount(
                                        StringHelper.getLong(mMaxAmount, 0, 10), 4);
                                break;
                            case 2:
                                numString = handleCount(
                                        StringHelper.getLong(mMaxAmount, 0, 10), 3);
                                break;
                            case 3:
                                numString = handleCount(
                                        StringHelper.getLong(mMaxAmount, 0, 10), 2);
                                break;
                            case 4:
                                numString = mMaxAmount;
                                break;
                        }
                        mEtPrice.requestFocus();
                        mEtPrice.setSelection(mEtPrice.getText().toString()
                                .replace(",", "").length());
                        mEtNumber.setText(numString);
                        updatePreferenceCash();
                    }
                }

            }
        });

    }

    private void initData() {
        // valid time list: no expiry, then the next seven days starting today
        mTimeList = new ArrayList<String>();
        mTimeList.add("无有效期");
        // The list offers the no-expiry entry and then seven dates from today onward in yyyy-MM-dd
        // form. OrderDealThread sends the chosen date as "OED".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            mTimeList.add(sf.format(c.getTime()).toString());
            c.add(Calendar.DATE, 1);
        }

        // order type
        ORDER_TYPE_BUY = getResources().getString(R.string.cic_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.cic_trade_order_type_sell);

        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),
                R.array.cic_trade_order_market_type);
        // The first configured market is the default until the launch argument below picks one.
        mMarketType = mMarketList.get(0);
        mTvMarket.setText(mMarketType.marketName);

        // priceType
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                R.array.cic_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);

        // Until a price type is picked in the popup, the resource value decides which price type
        // counts as auction.
        auctionType = getResources().getString(R.string.cic_trade_order_auction_type);
        // get info passed in the arguments

        String orderType = getArguments().getString("orderType");
        String stockCode = getArguments().getString("stockCode");
        String stockMarket = getArguments().getString("stockMatket");

        // The "UNSUPPORT" market marker falls back to HKG and tells the user that the market is
        // not supported.
        if (stockMarket.equals("UNSUPPORT")) {
            stockMarket = "HKG";
            Toast.makeText(getActivity(), "暂不支持此市场类型", Toast.LENGTH_SHORT).show();
        }
        // The loop has no break, so the last matching entry wins. If none matches, the default
        // market stays.
        for (MarketTypeItem item : mMarketList) {
            if (item.marketCode.equals(stockMarket)) {
                mMarketType = item;
            }
        }
        // Loads the market's price types, updates the labels and clears the form.
        setMarket(mMarketType);

        // if an orderType was passed in, check the specified orderType
        if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
            mRgOrderType.check(R.id.rb_sell);
            execOrderTypeSwitch(R.id.rb_sell);
        } else {
            mRgOrderType.check(R.id.rb_buy);
            execOrderTypeSwitch(R.id.rb_buy);
            mEtStock.requestFocus();
        }

        // Set after the order-type switch because execOrderTypeSwitch clears the code field.
        // Moving focus to the price field then makes the code field lose focus, so onFocusChange
        // runs execSearchStock for the passed code.
        mEtStock.setText(stockCode);
        mEtPrice.requestFocus();
        // The quote label changes only for HKG when MarketUserManager.marketType is 0 or 1.
        if(mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)){
            mTvQueryPrice.setText("点击报价");
        }
        else {
            mTvQueryPrice.setText("报价");
        }
        mEtStock.setInputType(InputType.TYPE_CLASS_TEXT);

        // Without an activity no SearchManager is created, and delaySearch then does nothing.
        if (getActivity() != null)
            searchManager = new SearchManager(getActivity(), false);
    }

    /**
     * swith bt by order type
     *
     * @param checkedId
     */
    private void execOrderTypeSwitch(int checkedId) {
        // The form is cleared first so that price, quantity and maximum from the other side do not
        // carry over. For a sell, toggling focus on the code field fires onFocusChange: gaining
        // focus lists the holdings, and losing it calls execSearchStock, which returns at once for
        // blank text.
        execClear();
        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
            mEtStock.setText("");
            mEtStock.clearFocus();
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
            if (mEtStock.hasFocus())
                mEtStock.clearFocus();
            else
                mEtStock.requestFocus();
        }

        // Buy and sell use different text colours, button images and seek bar styles, and the seek
        // bar always restarts at 0.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            mTvStockName.setTextColor(getResources().getColor(R.color.c0015));
            mTvLot.setTextColor(getResources().getColor(R.color.c0015));
            mTvMaxAmount.setTextColor(getResources().getColor(R.color.c0015));
            mIbOrder.setBackgroundResource(R.drawable.trade_order_buy_bt);
            mIbOrder.setImageResource(R.drawable.trade_order_buy_src);
            mRsbAmount.setOrderStyle(0);
            mRsbAmount.setProgress(0);

            mTvMaxAmountType.setText("可买");
        } else {
            mTvStockName.setTextColor(getResources().getColor(R.color.c0010));
            mTvLot.setTextColor(getResources().getColor(R.color.c0010));
            mTvMaxAmount.setTextColor(getResources().getColor(R.color.c0010));
            mIbOrder.setBackgroundResource(R.drawable.trade_order_sell_bt);
            mIbOrder.setImageResource(R.drawable.trade_order_sale_src);
            mRsbAmount.setOrderStyle(1);
            mRsbAmount.setProgress(0);

            mTvMaxAmountType.setText("可卖");

        }
    }

    /**
     * 查询佣金后显示下单确认框
     */
    private void execOrder() {
        // The commission request carries the same stock, side, market, price and quantity that the
        // order will use. The price is blank in auction mode, and the market code is converted for
        // ordering. A result of "1" passes the fee object to showOrderDialog on the main thread,
        // and any other result shows a connection-error toast.
        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
        loadingDialog.show();
        new Thread() {
            public void run() {
                Map<String, Object> commissionResult = null;
                Map<String, Object> requestParam = new HashMap<String, Object>();
                requestParam.put("accoundid", CIC_TradeGlobal.currentAccountInfo.account_code);
                requestParam.put("orderside", mOrderType);
                requestParam.put("stockcode", stockInfo1.stockCode);
                requestParam.put("marketcode",
                        CIC_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
                if (mPriceType.priceTypeCode.equals(auctionType))
                    requestParam.put("orderprice", "");
                else
                    requestParam.put("orderprice", mEtPrice.getText().toString());
                requestParam.put("orderqty", mEtNumber.getText().toString());

                commissionResult = mDataService.queryCommission(requestParam);
                final String result = commissionResult.get("result").toString();
                if ("1".equals(result)) {
                    final CIC_OrderCommissionFee commissionFee = (CIC_OrderCommissionFee) commissionResult
                            .get("commissionFee");
                    loadingDialog.dismiss();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showOrderDialog(commissionFee);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.trade_order_result_conn_error),
                                        Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }

    private void showOrderDialog(CIC_OrderCommissionFee commissionFee) {
        // The figure shown is the displayed estimate plus the fee total, both parsed after
        // removing commas and joined as a plain double string. For example, "2,100.000" and "25.5"
        // give "2125.5".
        String referenceCash = ""
                + (NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",", ""),0) + NumberUtil
                        .getDouble(commissionFee.total_fee.replace(",", ""),0));
        // The dialog receives a snapshot of the current fields. Only its order action goes on to
        // send the order, through OrderDealThread.
        orderDialog = new OrderBriefConfirmDialog(getActivity(),
                CIC_TradeGlobal.currentAccountInfo.account_code, mPriceType, mMarketType,
                mOrderType, stockInfo1.stockCode, stockInfo1.stockName, mEtPrice.getText()
                        .toString(), mEtNumber.getText().toString(), referenceCash,
                ORDER_TYPE_BUY, ORDER_TYPE_SELL, new OrderBriefConfirmDialog.OrderActionListener() {

                    @Override
                    public void onClickOrder() {
                        OrderDealThread();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        orderDialog.show();
    }

    /**
     * clear data
     */
    private void execClear() {
        // Resets the loaded stock, the lot, the maximum and every input. Each setText also runs
        // the field watchers, so the estimate recomputes from blank values.
        stockInfo1.ClearData();
        mLot = "";
        mMaxAmount = "";

        mEtStock.setText("");
        mTvStockName.setText("");
        mEtPrice.setText("");
        mTvLot.setText("");
        mTvMaxAmount.setText("");
        mEtNumber.setText("");
        mTvPreferenceCash.setText("--");
        mTvPreferenceCashCapital.setText("--");
        mRsbAmount.setProgress(0);

        // The price type goes back to the first entry of the current market's list, and the price
        // field's enabled state follows it.
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        // OrderDealThread treats this placeholder the same as the no-expiry entry and sends blank
        // validity fields.
        mTvValidTime.setText("有效时间");
        SetPriceEditEnable();
    }

    private void execSelectPriceType() {
        TradePriceTypePopWindow popView = new TradePriceTypePopWindow(getActivity(), mTvPriceType,
                mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, PriceTypeItem item) {
                        // Picking a price type also resets auctionType for the current market.
                        // updataStockQuotationInfo then shows either "N/A" or a quoted price for
                        // the new mode.
                        mPriceType = item;
                        mTvPriceType.setText(mPriceType.priceTypeName);
                        if(mMarketType.marketCode.equals("USA")){
                            auctionType = "M";
                        }else{
                            auctionType = "A";
                        }
                        SetPriceEditEnable();
                        updataStockQuotationInfo();
                    }
                });
        popView.show();
    }

    private void execSelectValidTime() {
        TradeValidTimePopWindow popView = new TradeValidTimePopWindow(getActivity(), mTvValidTime,
                mTimeList, new TradeValidTimePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, String item) {
                        // The label takes the list entry at the chosen position, which may be the
                        // no-expiry entry or one of the seven dates.
                        mTvValidTime.setText(mTimeList.get(position));
                    }
                });
        popView.show();
    }

    private void execSubOrAddPrice(int id) {
        double priceDiffer;
        // Tick buttons do nothing in auction mode. The tick size comes from StockCodeUtil for the
        // current price and market, and the new price is computed by CalculateHelper rather than
        // by raw double addition.
        if (!mPriceType.priceTypeCode.equals(auctionType)) {
            if (id == R.id.ib_add_price) {
                priceDiffer = StockCodeUtil.getPriceUpDiffForMarket(
                        StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0),
                        mMarketType.marketCode);
                double price = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(
                        mEtPrice.getText().toString().replace(",", ""), 0), priceDiffer);

                // Prices show 3 decimals, except USA prices, which show 2 at or above 1 and 4
                // below 1. The decimal count depends on the price before the step.
                int precision = 3;
                if (mMarketType.marketCode.equals("USA")) {
                    if (StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1)
                        precision = 2;
                    else
                        precision = 4;
                }

                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, precision));
            } else {
                priceDiffer = StockCodeUtil
                        .getPriceDownDiffForMarket(
                                StringHelper.getDouble(mEtPrice.getText().toString()
                                        .replace(",", ""), 0),
                                mMarketType.marketCode);
                double price = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(
                        mEtPrice.getText().toString(), 0), priceDiffer);

                int precision = 3;
                if (mMarketType.marketCode.equals("USA")) {
                    if (StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1)
                        precision = 2;
                    else
                        precision = 4;
                }

                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, precision));
            }
            // Focus moves to the price field with the cursor at the end, so further typing
            // appends.
            mEtPrice.requestFocus();
            mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());
        }
    }

    private void execSuborAddNum(int id) {
        double num;
        // The added quantity is rounded down to a whole lot. For example, 250 plus a lot of 100
        // gives 350, which becomes 300. A blank or zero lot makes the result "0".
        if (id == R.id.ib_add_number) {
            num = StringHelper
                    .getDouble(
                            handleAddCount(
                                    (long) CalculateHelper.accurateCalculate_Add(StringHelper
                                            .getDouble(
                                                    mEtNumber.getText().toString()
                                                            .replace(",", ""), 0),
                                            StringHelper.getDouble(mLot, 0)), StringHelper.getInt(
                                            mLot, 0)), 0);
            // Outside auction mode, an increase above mMaxAmount is refused with a side-specific
            // toast and the field is left unchanged. A blank maximum parses to 0, so any positive
            // result is refused.
            if (num > StringHelper.getDouble(mMaxAmount, 0)
                    && !mPriceType.priceTypeCode.equals(auctionType)) {
                if (mOrderType.equals(ORDER_TYPE_BUY))
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.trade_order_beyond_max_buy_num),
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.trade_order_beyond_max_sell_num),
                            Toast.LENGTH_SHORT).show();
                return;
            } else
                mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
        } else {
            // The reduced quantity is rounded up to a whole lot. For example, 250 minus 100 gives
            // 150, which becomes 200, and 50 minus 100 gives -50, which becomes 100. An exact
            // multiple is kept, and a result of 0 gives "0".
            num = StringHelper.getDouble(handleCutCount(
                    (long) CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtNumber
                            .getText().toString().replace(",", ""), 0), StringHelper.getDouble(mLot,
                            0)), StringHelper.getInt(mLot, 0)), 0);
            mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
        }
        // The estimate and the seek bar are refreshed after either button, even though the
        // watchers may already have run.
        updatePreferenceCash();
        setProgessByNumber();
    }

    private void execQueryPrice() {
        // Hides the keyboard and moves focus to the price field, which triggers the stock lookup
        // if the code field had focus, then opens and fills the quote popup.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
        mEtPrice.requestFocus();
        QueryPriceTenThread();
    }

    private void execSelectMarket() {
        TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(getActivity(), mTvMarket,
                mMarketList, new TradeMarketTypePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, MarketTypeItem item) {
                        // setMarket reads mMarketType, so the field is assigned first.
                        mMarketType = item;
                        setMarket(mMarketType);
                        setReferenceCash_currency(mMarketType);
                    }
                });
        popView.show();
    }

    public void setMarket(MarketTypeItem item) {
        // The item argument is not read; every branch uses mMarketType.
        mTvMarket.setText(mMarketType.marketName);
        if ("CHY".equals(mMarketType.marketCode))
            mTvMarket.setTextSize(12);
        else
            mTvMarket.setTextSize(16);
        // Each market has its own price-type array. The first entry becomes current, and the quote
        // label text is set per market.
        if ("CHY".equals(mMarketType.marketCode)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.cic_trade_order_price_typeCHY);
            mPriceType = mPriceTypeList.get(0);
            mTvQueryPrice.setText("报价");
        } else if ("USA".equals(mMarketType.marketCode)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.cic_trade_order_price_type_usa);
            mPriceType = mPriceTypeList.get(0);
            mTvQueryPrice.setText("报价");
        } else {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.cic_trade_order_price_type);
            mPriceType = mPriceTypeList.get(0);
            mTvQueryPrice.setText("点击报价");
        }
        mTvPriceType.setText(mPriceType.priceTypeName);
        SetPriceEditEnable();
        setReferenceCash_currency(mMarketType);
        // execClear runs last, so the form is blank and the price type reset no matter what was
        // shown before.
        execClear();
    }

    public void setReferenceCash_currency(MarketTypeItem item) {
        // Only the three known market codes set the currency note; any other code leaves the
        // previous text.
        if (item.marketCode.equals("HKG")) {
            mTvPreferenceCash_currency.setText("本页信息以港币计价");
        } else if (item.marketCode.equals("CHY")) {
            mTvPreferenceCash_currency.setText("本页信息以人民币计价");
        } else if (item.marketCode.equals("USA")) {
            mTvPreferenceCash_currency.setText("本页信息以美元计价");
        }
    }

    public void execSearchStock(String text) {
        // Any open result list is closed before the lookup. Null or empty text does nothing
        // further.
        if (mStockSearchPopWindow.isShowing()) {
            mStockSearchPopWindow.hide();
        }
        if (text != null && !"".equals(text)) {

            String stockCode = text;
            // The code is padded to the market's format first. If that yields nothing, the method
            // returns before any dialog is shown.
            stockCode = StockCodeUtil.fillStockCodeOfMarket(stockCode, mMarketType.marketCode);
            if (stockCode == null || stockCode.equals("")) {
                return;
            }
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            final String stockCodeMet = stockCode;
            new Thread() {
                public void run() {
                    try {
                        String tempStockCode = CIC_DataConverter.getPrefixByMarketCode(mMarketType.marketCode)
                                + stockCodeMet;

                        // The query runs off the main thread with the market prefix prepended. If
                        // it throws, stockInfo1 keeps its previous contents, because the new
                        // instance is created only after the call returns.
                        stockList = mQueryDataMgr.queryStockDetail(tempStockCode, "1");
                        stockInfo1 = new StockInfoBrief();
                        stockInfo1.setStockInfo(stockList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // A fresh StockInfoBrief has null fields until setStockInfo fills
                            // them, so a null or empty code means the stock was not found and the
                            // form is cleared.
                            if (stockInfo1.stockCode == null || stockInfo1.stockCode.equals("")) {
                                Toast.makeText(
                                        getActivity(),
                                        getResources().getString(
                                                R.string.trade_order_stock_no_exist),
                                        Toast.LENGTH_SHORT).show();
                                execClear();
                            } else {
                                updataStockQuotationInfo();
                                // Only buys query the broker's maximum; the sell maximum comes
                                // from holdings inside updataStockQuotationInfo.
                                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                                    queryMaxBuyQty();
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Debounces the remote search. For example, typing three characters within 500 ms cancels the
     * first two runnables, and only the last key is searched.
     */
    private void delaySearch(final String key) {
        if (searchManager != null) {
            if (searchCallBack != null)
                mHandler.removeCallbacks(searchCallBack);

            searchCallBack = new Runnable() {

                @Override
                public void run() {
                    // Each market code maps to a one-letter search market, and any other code
                    // searches with an empty market.
                    String market = "";
                    if (mMarketType.marketCode.equals("HKG"))
                        market = "E";
                    else if (mMarketType.marketCode.equals("CHY"))
                        market = "A";
                    else if (mMarketType.marketCode.equals("USA"))
                        market = "N";

                    searchManager.search(key, market, new SearchManager.CallBack<ResGetStockSearch>() {

                        @Override
                        public void onUpdate(String mkey, ResGetStockSearch t) {

                        }

                        @Override
                        public void onSuccess(String mkey, ResGetStockSearch t) {

                            // Responses for a key other than the latest typed text are ignored.
                            if (mkey.equals(curKey))
                                updateSearchUI(t);
                        }

                        @Override
                        public void onFail(String mkey, String errMsg) {

                        }
                    }, false);
                }
            };
            mHandler.postDelayed(searchCallBack, 500);
        }

    }

    private void updateSearchUI(ResGetStockSearch res) {
        // Only entries of type "A" are kept, and the first character of each code is dropped. For
        // CHY, an entry is kept only if its code has no "A" and the remainder starts with "6". The
        // list is a new local one, so the mSearchDatas field is untouched.
        if (res != null && res.getList() != null && res.getList().size() > 0) {
            ArrayList<StockSearchItem> mSearchDatas = new ArrayList<StockSearchItem>();
            for (int i = 0; i < res.getList().size(); i++) {
                StockSearch stockSearch = res.getList().get(i);
                if (stockSearch.type.equals("A")) {
                    if (mMarketType.marketCode.equals("CHY")) {
                        if (!stockSearch.code.contains("A")
                                && stockSearch.code.substring(1).startsWith("6")) {
                            mSearchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code
                                    .substring(1)));
                        }
                    } else
                        mSearchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code
                                .substring(1)));
                }

            }
            mStockSearchPopWindow.updateData(mSearchDatas);
            // The popup opens only if the code field still has focus, so results arriving after
            // the user has moved on stay hidden.
            if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus())
                mStockSearchPopWindow.show(mEtStock);
        }
    }

    private void updataStockQuotationInfo() {
        mEtStock.setText(stockInfo1.stockCode);
        mTvStockName.setText(stockInfo1.stockName);
        // Display precision follows the same rule as the tick buttons, but is based on the last
        // price.
        int precision = 3;
        if (mMarketType.marketCode.equals("USA")) {
            if (StringHelper.getDouble(stockInfo1.nowPrice, 0) >= 1)
                precision = 2;
            else
                precision = 4;
        }
        // A buy is prefilled from the first sell level and a sell from the first buy level,
        // falling back to the last price when that level parses to 0. Auction mode shows a grey
        // "N/A" instead.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else {
                if (StringHelper.getDouble(stockInfo1.sell_1, 0) == 0)
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(stockInfo1.nowPrice, 0), precision));
                else
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(stockInfo1.sell_1, 0), precision));

            }
        } else {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else {
                if (StringHelper.getDouble(stockInfo1.buy_1, 0) == 0)
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(stockInfo1.nowPrice, 0), precision));
                else
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
                            StringHelper.getDouble(stockInfo1.buy_1, 0), precision));
            }
        }

        // When the lookup leaves the code blank, the price is blanked too.
        if (mEtStock.getText().toString().equals(""))
            mEtPrice.setText("");

        mTvLot.setText(stockInfo1.lotSize);
        mLot = stockInfo1.lotSize;
        // For sells, the maximum is the available quantity of the first held position with the
        // same code. If none matches, mMaxAmount keeps its previous value, which is empty after a
        // clear.
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            for (int i = 0; i < CIC_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (stockInfo1.stockCode.equals(CIC_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = StringHelper.cutDecimal(""
                            + CIC_TradeGlobal.tradeStock.stockList.get(i).getAvailableQty(), 0);
                    break;
                }
            }
            mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper
                    .formatFundsWithComma(mMaxAmount)));
        } else {
            // For buys, auction mode shows no maximum. Otherwise any maximum already known is
            // shown, and queryMaxBuyQty refreshes it afterwards.
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mTvMaxAmount.setText("");
            } else {
                if (mMaxAmount != null && !mMaxAmount.equals(""))
                    mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper
                            .formatFundsWithComma(mMaxAmount)));
            }
        }

        // The quantity defaults to one lot, which fires the quantity watcher and the estimate.
        mEtNumber.setText(stockInfo1.lotSize);
        updatePreferenceCash();
    }

    public void queryMaxBuyQty() {
        // Does nothing while the code field is empty, and blanks the shown maximum before
        // querying.
        if (mEtStock.getText().toString() == null || mEtStock.getText().toString().equals(""))
            return;
        mTvMaxAmount.setText("");
        new Thread() {
            public void run() {
                // Auction mode skips the broker call: it fakes a successful result and empties the
                // global maximum, so setMaxBuyQty ends with an empty maximum.
                if (mPriceType.priceTypeCode.equals(auctionType)) {
                    resultMapMaxBuy = new HashMap<String, Object>();
                    resultMapMaxBuy.put("result", "1");
                    CIC_TradeGlobal.buyMaxQty = "";
                } else {
                    // The query runs only when the loaded stock matches the code field text. It
                    // uses the current price text, which is why onFocusChange re-runs it after the
                    // price changes.
                    if (stockInfo1.stockCode != null && !stockInfo1.stockCode.equals("")
                            && stockInfo1.stockCode.equals(mEtStock.getText().toString())) {
                        Map<String, Object> requestParam = new HashMap<String, Object>();
                        requestParam.put("accountCode",
                                CIC_TradeGlobal.currentAccountInfo.account_code);
                        requestParam.put("marketCode",
                                CIC_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
                        requestParam.put("stockCode", mEtStock.getText().toString());
                        requestParam.put("price", mEtPrice.getText().toString());

                        resultMapMaxBuy = mDataService.getMaxBuyQty(requestParam);
                    }
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        setMaxBuyQty(resultMapMaxBuy);
                    }
                });
            }
        }.start();
    }

    public void setMaxBuyQty(Map<String, Object> resultMap) {
        if (getActivity() != null) {
            // On success the maximum is read from CIC_TradeGlobal.buyMaxQty, not from the result
            // map, and cut at the decimal point. For example, "1500.00" gives "1500", and a value
            // without a dot is kept whole.
            if (resultMap != null && "1".equals(resultMap.get("result"))) { // 成功
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    try {
                        int i = CIC_TradeGlobal.buyMaxQty.contains(".") ? CIC_TradeGlobal.buyMaxQty
                                .indexOf(".") : CIC_TradeGlobal.buyMaxQty.length();
                        mMaxAmount = CIC_TradeGlobal.buyMaxQty.substring(0, i);
                        mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper
                                .formatFundsWithComma(mMaxAmount)));
                        setProgessByNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The error text is whatever follows the first colon of "system_errInfo". A null
                // map or a missing message falls through to the generic failure toast, because the
                // catch block handles any exception.
                try {
                    String errString = (String) resultMap.get("system_errInfo");
                    if (errString != null && !errString.equals("")) {
                        String errMsg = errString.substring(errString.indexOf(":") + 1);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "查询最大可买失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "查询最大可买失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private void updatePreferenceCash() {
        // Auction orders have no price, so both the amount and its capitalised form show "--".
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
            mTvPreferenceCashCapital.setText("--");
        } else {
            // 乘出来的结果使用逗号分隔的
            String preFerenceCash = StringHelper.multiply(
                    mEtPrice.getText().toString().replace(",", ""), mEtNumber.getText().toString()
                            .replace(",", "")).replace(",", "");
            if (getActivity() != null) {
                if (mMarketType.marketCode.equals("USA")) {
                    if (NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1)
                        preFerenceCash = StringHelper.decimalFormat(
                                NumberUtil.getDouble(preFerenceCash, 0), 2); // 四舍五入
                    else
                        preFerenceCash = StringHelper.decimalFormat(
                                NumberUtil.getDouble(preFerenceCash, 0), 4); // 四舍五入
                } else
                    preFerenceCash = StringHelper.decimalFormat(
                            NumberUtil.getDouble(preFerenceCash, 0), 3); // 四舍五入
                // Buy and sell amounts use different text styles around the comma-grouped number.
                if (mOrderType.equals(ORDER_TYPE_BUY))
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
                            getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash),
                            R.style.trade_560015_text_style, R.style.trade_280006_text_style));
                else
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
                            getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash),
                            R.style.trade_560010_text_style, R.style.trade_280006_text_style));

                // The capitalised amount is rendered only when the rounded text is all digits once
                // commas are removed; otherwise it shows "--".
                if (StringHelper.isAllNum(preFerenceCash.replace(",", "")))
                    mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHNWithMarket(
                            preFerenceCash, mMarketType.marketCode));
                else
                    mTvPreferenceCashCapital.setText("--");
            }
        }

    }

    private void showHoldingStockInfo() {
        // Lists every held position for a sell order and does nothing when there are no holdings.
        if (mOrderType == ORDER_TYPE_SELL && CIC_TradeGlobal.tradeStock.stockList != null
                && CIC_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
            for (CIC_TradeStockInfo stockInfo : CIC_TradeGlobal.tradeStock.stockList) {
                items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code,
                        stockInfo.marketCode));
            }
            mStockSearchPopWindow.updateData(items);
            if (!mStockSearchPopWindow.isShowing())
                mStockSearchPopWindow.show();
        }
    }

    public void showRelateHoldingInfo(String relateparameter) {
        // Lists held codes that contain the typed text without equal to it. For example, typing
        // "70" matches "00700", but typing "00700" lists nothing, so the popup stays closed once a
        // full code is entered.
        if (mOrderType == ORDER_TYPE_SELL && CIC_TradeGlobal.tradeStock.stockList != null
                && CIC_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
            for (CIC_TradeStockInfo stockInfo : CIC_TradeGlobal.tradeStock.stockList) {
                if (stockInfo.stock_code.contains(relateparameter)
                        && !stockInfo.stock_code.equals(relateparameter)) {
                    items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code,
                            stockInfo.marketCode));
                }
            }
            if (items.size() > 0) {
                mStockSearchPopWindow.updateData(items);
                if (!mStockSearchPopWindow.isShowing())
                    mStockSearchPopWindow.show();
            }
        }
    }

    private void SetPriceEditEnable() {
        // Auction mode disables the price field and greys its text; every other price type enables
        // it with black text.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mEtPrice.setEnabled(false);
            mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
        } else {
            mEtPrice.setEnabled(true);
            mEtPrice.setTextColor(Color.parseColor("#000000"));
        }
    }

    private void CheckOrderCondition() {
        // Runs before any order. It validates the inputs and then calls execOrder directly, or
        // only through a confirmation dialog, or not at all.
        String stockCode = stockInfo1.stockCode;
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();
        // Auction orders need only a stock and a positive quantity that is a whole number of lots.
        // No price or maximum check is applied.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            if (stockCode.equals("") || amount.equals("")
                    || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
            } else if (StringHelper.getLong(amount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                execOrder();
            }
        } else {
            // Limit-style orders also need a non-zero price.
            if (stockCode.equals("") || amount.equals("")
                    || price.equals("")
                    || StringHelper.getDouble(price, 0) == 0
                    || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
            } else if (StringHelper.getLong(mMaxAmount, 0, 10) == 0
                    || StringHelper.getLong(amount, 0, 10) > StringHelper.getLong(mMaxAmount, 0, 10)) {
                // A missing maximum, or a quantity above it, does not block the order: the user
                // can confirm and go on to execOrder or cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确认交易")
                        .setMessage("委托数量超过最大可买，单可能会被交易系统拒绝.是否继续下单")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                execOrder();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else if (StringHelper.getLong(amount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
                if (mOrderType.equals(ORDER_TYPE_SELL) && mMarketType.marketCode.equals("CHY")) {
                }
                // The quantity must be a whole number of lots. For example, 250 with a lot of 100
                // is rejected.
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (mMarketType.marketCode.equals("HKG")) {// 检查港股跳动
                // Only HKG orders get the tick and price-band check; other markets go straight to
                // the commission query.
                if (CheckPriceDiff())
                    execOrder();
            } else {
                execOrder();
            }
        }
    }

    /***************************************************************************
     * 功能：给定价格和市场算出相应港股股票仔细合法性
     *
     * @return
     */
    private boolean CheckPriceDiff() {
        // Returns true only when the price is a whole number of ticks and lies inside the band
        // around the quotes. When it returns false outside the band, the dialog's submit button
        // can still call execOrder itself.
        boolean orderable = false;

        double p = Double.parseDouble(mEtPrice.getText().toString());
        double priceDiff;

        // The tick below the price is used for buys and the tick above for sells. The price is
        // scaled by 1000 and must divide evenly by 1000 times the tick. For example, 10.05 with a
        // tick of 0.05 gives 10050 % 50 == 0 and passes, while a zero tick always fails.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            priceDiff = StockCodeUtil.getPriceDownDiffForMarket(p, mMarketType.marketCode);
        } else {
            priceDiff = StockCodeUtil.getPriceUpDiffForMarket(p, mMarketType.marketCode);
        }

        // 价格必须为跳动价位的整数倍
        if (priceDiff == 0 || CalculateHelper.accurateCalculate_Mul(p, 1000) % (1000 * priceDiff) != 0) {
            Toast toast = Toast.makeText(getActivity(),
                    R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
            toast.show();
            orderable = false;
        } else {

            double buyLimit, sellLimit;

            // The band is built by stepping tick by tick from the first buy and sell levels: for
            // buys, 24 ticks down from buy_1 and 11 up from sell_1, and for sells, 11 down and 24
            // up. For example, with a constant 0.01 tick and a buy quote of 10.00 / 10.02, a buy
            // band runs from 9.76 to 10.13.
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                buyLimit = StringHelper.getDouble(stockInfo1.buy_1, 0);
                for (int i = 0; i < 24; i++) {
                    buyLimit -= StockCodeUtil.getPriceDownDiffForMarket(buyLimit, mMarketType.marketCode);
                }
                sellLimit = StringHelper.getDouble(stockInfo1.sell_1, 0);
                for (int i = 0; i < 11; i++) {
                    sellLimit += StockCodeUtil.getPriceUpDiffForMarket(sellLimit, mMarketType.marketCode);
                }
            }else{
                buyLimit = StringHelper.getDouble(stockInfo1.buy_1, 0);
                for (int i = 0; i < 11; i++) {
                    buyLimit -= StockCodeUtil.getPriceDownDiffForMarket(buyLimit, mMarketType.marketCode);
                }
                sellLimit = StringHelper.getDouble(stockInfo1.sell_1, 0);
                for (int i = 0; i < 24; i++) {
                    sellLimit += StockCodeUtil.getPriceUpDiffForMarket(sellLimit, mMarketType.marketCode);
                }
            }

            // Both ends are exclusive, with a 0.00001 margin to absorb floating-point error in the
            // stepped limits.
            if (p < sellLimit- 0.00001 && p > buyLimit + 0.00001) {
                orderable = true;
            } else {
                // An out-of-band price shows a side-specific warning. Submit calls execOrder
                // directly, while cancel does nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.cic_order_prompt_info)
                        .setMessage(GetPriceDiffTip())
                        .setPositiveButton(R.string.submit,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        execOrder();
                                    }
                                })
                        .setNegativeButton(
                                R.string.cancle, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                    }
                                }).create().show();
                orderable = false;
            }

        }
        return orderable;
    }

    private int GetPriceDiffTip() {
        // Chooses the warning text for the out-of-band dialog from the current order side.
        if (mOrderType.equals(ORDER_TYPE_BUY))
            return R.string.cic_order_buy_tips;
        else
            return R.string.cic_order_sale_tips;
    }

    // 交易结果
    private void CheckOrderResult() {
        // A result of "1" means success. An empty result is shown as a connection error, and any
        // other result shows the broker's message only when one was captured.
        if (((CIC_OrderResult) orderResult).result.equals("1")) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.trade_order_result_success),
                    Toast.LENGTH_SHORT).show();
        } else if (((CIC_OrderResult) orderResult).result.equals("") || ((CIC_OrderResult) orderResult).result == null) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.trade_order_result_conn_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (((CIC_OrderResult) orderResult).errMsg != null && !((CIC_OrderResult) orderResult).errMsg.equals("")) {
                Toast.makeText(getActivity(), ((CIC_OrderResult) orderResult).errMsg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void QueryPriceTenThread() {
        // The popup is opened only if it is not already showing, so the refresh button reuses it.
        // Its title flag follows the same HKG and MarketUserManager.marketType test as the quote
        // label.
        if (!priceWindow.isShow()) {
            if(mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1))
                priceWindow.setPopWindowTitle(true);
            else
                priceWindow.setPopWindowTitle(false);
            priceWindow.show();
        }
        priceWindow.startRefreshAnimation();
        new Thread() {
            public void run() {
                try {
                    // The quote key is built like the stock lookup key: the code padded for the
                    // market, with the market prefix in front.
                    String stock_code = mEtStock.getText().toString();
                    stock_code = StockCodeUtil.fillStockCodeOfMarket(stock_code, mMarketType.marketCode);
                    stock_code = CIC_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stock_code;

                    if (stock_code != null && !"".equals(stock_code)) {
                        stockTenPriceMap = mQueryDataMgr.queryQuoteDetail(stock_code, "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on the main thread. A null StockPriceTen, returned when no rows
                        // came back, is passed to refresh as is.
                        priceWindow.refresh(getStockTenPrice());
                        priceWindow.endRefreshAnimation();
                    }
                });
            }
        }.start();
    }

    private StockPriceTen getStockTenPrice() {
        // Builds ten buy and ten sell levels from the keys BP/BV and SP/SV with suffixes 0 to 9.
        // USA keeps only level 0 and CHY keeps levels 0 to 4, and the rest are filled with "--" so
        // each list always has ten entries.
        StockPriceTen stockPriceTen = new StockPriceTen();
        stockPriceTen.stockPriceTenListBuy = new ArrayList<PriceItem>();
        stockPriceTen.stockPriceTenListSell = new ArrayList<PriceItem>();

        if (stockTenPriceMap != null && stockTenPriceMap.size() > 0) {
            Map<String, Object> map = stockTenPriceMap.get(0);
            for (int i = 0; i < 10; i++) {
                PriceItem priceItemBuy;
                priceItemBuy = new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i));
                if(mMarketType.marketCode.equals("USA")){
                    if(i >= 1) {
                        priceItemBuy = new PriceItem("", "--", "--");
                    }
                } else if(mMarketType.marketCode.equals("CHY")){
                    if(i >= 5) {
                        priceItemBuy = new PriceItem("", "--", "--");
                    }
                }
                stockPriceTen.stockPriceTenListBuy.add(priceItemBuy);

                PriceItem priceItemSell;
                priceItemSell = new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i));
                if(mMarketType.marketCode.equals("USA")){
                    if(i >= 1) {
                        priceItemSell = new PriceItem("", "--", "--");
                    }
                } else if(mMarketType.marketCode.equals("CHY")){
                    if(i >= 5) {
                        priceItemSell = new PriceItem("", "--", "--");
                    }
                }
                stockPriceTen.stockPriceTenListSell.add(priceItemSell);
            }
        } else {
            stockPriceTen = null;
        }
        return stockPriceTen;
    }

    /**
     * 发送交易的线程
     */
    private void OrderDealThread() {
        // Sends the confirmed order. The loading dialog opens on the main thread, the request runs
        // in the background, and the result toast follows in onPostExecute.
        new AsyncTask<Void, Void, CIC_OrderResult>() {
            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected CIC_OrderResult doInBackground(Void... params) {
                String OAT = "1";
                Map<String, Object> requestParam = new HashMap<String, Object>();
                Map<String, Object> resultMap = new HashMap<String, Object>();
                String orderType = "";
                // Spaces are removed, but commas are kept in the code, quantity and price sent to
                // the broker.
                String stockCode = mEtStock.getText().toString().replaceAll(" ", "");
                String stockAmount = mEtNumber.getText().toString().replaceAll(" ", "");
                String stockPrice = mEtPrice.getText().toString().replace(" ", "");

                // The broker side code is "1" for buy and "2" for sell. Any other mOrderType sends
                // an empty side.
                if (ORDER_TYPE_BUY.equals(mOrderType))
                    orderType = "1";
                else if (ORDER_TYPE_SELL.equals(mOrderType))
                    orderType = "2";
                String priceType = mPriceType.priceTypeCode;
                requestParam.put("OAT", OAT);
                requestParam.put("OID", ""); // 不填
                requestParam.put("AID", CIC_TradeGlobal.currentAccountInfo.account_code);
                requestParam.put("SC", stockCode);
                requestParam.put("OS", orderType);
                requestParam.put("OP", stockPrice);
                requestParam.put("OQ", stockAmount);
                requestParam.put("TPW", ""); // 不填
                String validtime = mTvValidTime.getText().toString();
                // The validity placeholder and the no-expiry entry both send blank "OVD" and
                // "OED". Any date sends "GTD" with that date.
                if (validtime.equals("有效时间") || validtime == "有效时间" || validtime.equals("无有效期") || validtime == "无有效期") {
                    requestParam.put("OVD", ""); // 不填
                    requestParam.put("OED", ""); // 不填
                }
                else {
                    requestParam.put("OVD", "GTD"); // default for GTD
                    requestParam.put("OED", validtime);
                }
                requestParam.put("OTP", priceType);
                requestParam.put("EC", CIC_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));

                resultMap = mDataService.handleOrder(requestParam);

                // The result is turned into a string, so a missing key becomes "null" and is
                // treated as a failure with a message.
                orderResult.result = "" + resultMap.get("result");
                if (!orderResult.result.equals("1")) {
                    // Only the text after the first colon of the error is kept. For example,
                    // "code:message" becomes "message".
                    String errMsg = resultMap.get("system_errInfo").toString();
                    orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1)
                            : errMsg;
                }
                // When the activity handles the result as a duplicate login, null is returned and
                // no result toast is shown.
                if (((CIC_TradeBaseActivity) getActivity()).handleDulplicateLogin(orderResult.result))
                    return null;
                return orderResult;
            }

            @Override
            protected void onPostExecute(CIC_OrderResult orderResult) {
                loadingDialog.dismiss();
                // A null result (duplicate login) shows nothing. Otherwise the duplicate-login
                // check runs again before the result toast.
                if (orderResult != null)
                    if (!((CIC_TradeBaseActivity) getActivity())
                            .handleDulplicateLogin(orderResult.result))
                        CheckOrderResult();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id: market, quote, price ticks, quantity steps, price type,
        // validity, clear and order.
        if (R.id.tv_market_type == v.getId()) {
            execSelectMarket();
        } else if (R.id.tv_query_price == v.getId()) {
            execQueryPrice();
        } else if (R.id.ib_sub_price == v.getId() || R.id.ib_add_price == v.getId()) {
            execSubOrAddPrice(v.getId());
        } else if (R.id.ib_sub_number == v.getId() || R.id.ib_add_number == v.getId()) {
            execSuborAddNum(v.getId());
        } else if (R.id.tv_price_type == v.getId()) {
            execSelectPriceType();
        } else if (R.id.tv_Valid_time == v.getId()) {
            execSelectValidTime();
        }
        else if (R.id.ib_clear == v.getId()) {
            execClear();
        } else if (R.id.ib_order == v.getId()) {
            CheckOrderCondition();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every radio change clears the form and restyles it for the new side.
        execOrderTypeSwitch(checkedId);
    }

    /**
     * Holds the fields of one stock-detail lookup as strings. ClearData empties them, and
     * setStockInfo fills them from the query rows.
     */
    private class StockInfoBrief {
        public String stockName;
        public String stockCode;
        public String lotSize;
        public String nowPrice;
        public String currency;
        public String sell_1;
        public String buy_1;

        public void setStockInfo(List<Map<String, Object>> stocklist) {
            if (stocklist != null && stocklist.size() > 0) {
                // Every row overwrites the fields, so the last row wins. A missing or empty value
                // becomes "".
                for (int i = 0; i < stocklist.size(); i++) {
                    Map<String, Object> map = stocklist.get(i);
                    stockName = (map.get("Name") != null && !map.get("Name").equals("") ? map
                            .get("Name") : "").toString();
                    stockCode = (map.get("Code") != null && !map.get("Code").equals("") ? map
                            .get("Code") : "").toString();
                    // The first character of the returned code is dropped, so stockCode can be
                    // compared directly with the code field text.
                    if (stockCode != null && stockCode.length() > 1)
                        stockCode = stockCode.substring(1);
                    lotSize = (map.get("LotSize") != null && !map.get("LotSize").equals("") ? map
                            .get("LotSize") : "").toString();

                    // For USA, a lot of "0" becomes "1", so the lot modulo checks and the step
                    // buttons get a non-zero lot.
                    if ("USA".equals(mMarketType.marketCode)) {
                        if ("0".equals(lotSize))
                            lotSize = "1";
                    }

                    nowPrice = (map.get("Now") != null && !map.get("Now").equals("") ? map
                            .get("Now") : "").toString();
                    currency = (map.get("Currency") != null && !map.get("Currency").equals("") ? map
                            .get("Currency") : "").toString();
                    sell_1 = (map.get("Sell1") != null && !map.get("Sell1").equals("") ? map
                            .get("Sell1") : "").toString();
                    buy_1 = (map.get("Buy1") != null && !map.get("Buy1").equals("") ? map
                            .get("Buy1") : "").toString();
                }
            }
        }

        public void ClearData() {
            // Sets every field to "" rather than null, so the equals checks elsewhere work after a
            // clear.
            stockName = "";
            stockCode = "";
            lotSize = "";
            nowPrice = "";
            currency = "";
            sell_1 = "";
            buy_1 = "";
        }
    }

    /**
     * 添加的整数自动调整
     *
     * @param cashCount
     * @return
     */
    private String handleAddCount(long cashCount, int mLot) {
        // For a positive lot the remainder is always less than the lot, so the first branch always
        // runs and rounds down to a whole lot. For example, 350 with a lot of 100 gives "300". A
        // zero amount or a zero lot gives "0".
        String resultCount = "0";
        if (cashCount != 0 && mLot != 0) {
            long num_temp = cashCount % mLot;
            if (num_temp < mLot) {
                resultCount = cashCount / mLot * mLot + "";
            } else {
                resultCount = cashCount + "";
            }
        }
        return resultCount;
    }

    /**
     * 减少的整数自动调整
     *
     * @param cashCount
     * @return
     */
    private String handleCutCount(long cashCount, int mLot) {

        // Rounds up to the next whole lot unless the value is already a multiple. For example, 150
        // with a lot of 100 gives "200", and 300 stays "300". A zero amount or a zero lot gives
        // "0".
        String resultCount = "0";
        if (cashCount != 0 && mLot != 0) {
            long num_temp = cashCount % mLot;
            if (num_temp == 0) {
                resultCount = cashCount + "";
            } else {
                resultCount = ((cashCount / mLot + 1) * mLot) + "";
            }
        }
        return resultCount;

    }

    /**
     * set progress bar by the number
     */
    private void setProgessByNumber() {
        // Places the seek bar from the quantity's share of the maximum. For example, with a
        // maximum of 1200 the quarter, third and half marks are 300, 400 and 600, so 500 gives 50,
        // 800 gives 75 and 1200 gives 100. Quantities up to one lot or below a quarter give 0, and
        // a non-positive maximum leaves the bar as it is.
        if (NumberUtil.getLong(mMaxAmount, 0, 10) > 0) {
            long maxAmount = NumberUtil.getLong(mMaxAmount, 0, 10);
            long maxAmount_2_1 = maxAmount / 2;
            long maxAmount_3_1 = maxAmount / 3;
            long maxAmount_4_1 = maxAmount / 4;
            long mLot = StringHelper.getInt(this.mLot, 0);
            long nowNum = StringHelper.getInt(mEtNumber.getText().toString().replace(",", ""), 0);

            if (nowNum <= mLot) {
                mRsbAmount.setProgress(0);
            } else if (nowNum > mLot && nowNum < maxAmount_4_1) {
                mRsbAmount.setProgress(0);
            } else if (nowNum >= maxAmount_4_1 && nowNum < maxAmount_3_1) {
                mRsbAmount.setProgress(25);
            } else if (nowNum >= maxAmount_3_1 && nowNum < maxAmount_2_1) {
                mRsbAmount.setProgress(50);
            } else if (nowNum >= maxAmount_2_1 && nowNum < maxAmount) {
                mRsbAmount.setProgress(75);
            } else if (nowNum >= maxAmount) {
                mRsbAmount.setProgress(100);
            }
        }
    }

    private String handleCount(int max, int k) {
        // Integer form of the lot rounding: max divided by k is rounded down to a whole number of
        // lots. A zero max, k or lot gives "0".
        String resultnum = "0";
        if (max == 0 || k == 0) {
            return resultnum;
        } else {
            int i = max / k;

            int buyLotSize = StringHelper.getInt(this.mLot, 0);
            if (buyLotSize == 0) {
                return resultnum;
            } else if (i % buyLotSize == 0) {
                resultnum = i + "";
            } else {
                int j = i / buyLotSize;
                resultnum = j * buyLotSize + "";
            }
            return resultnum;
        }
    }

    private String handleCount(long max, int k) {
        // Used by the seek bar nodes. max / k is rounded down to a whole number of lots. For
        // example, 1250 / 3 = 416, which with a lot of 100 gives "400". A zero max, k or lot gives
        // "0".
        String resultnum = "0";
        if (max == 0 || k == 0) {
            return resultnum;
        } else {
            long i = max / k;

            long buyLotSize = StringHelper.getLong(this.mLot, 0, 10);
            if (buyLotSize == 0) {
                return resultnum;
            } else if (i % buyLotSize == 0) {
                resultnum = i + "";
            } else {
                long j = i / buyLotSize;
                resultnum = j * buyLotSize + "";
            }
            return resultnum;
        }
    }

    private String getPrefixByMarketCode(String marketCode) {
        // Maps a market code to a one-letter prefix and returns "" for unknown codes.
        String prefix = "";

        // For the "TSCI" broker key, "SZ", "SH" and "CN" match the first test and get "X", so the
        // later branches only catch the other codes.
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
            if (marketCode.equals("SZ") || marketCode.equals("SH")
                    || marketCode.equals("CN")) {
                prefix = "X";
            } else if (marketCode.equals("HKG") || marketCode.equals("HK")) {
                prefix = "E";
            } else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")) {
                prefix = "A";
            } else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CHY")) {
                prefix = "B";
            } else if (marketCode.equals("USA") || marketCode.equals("US")) {
                prefix = "N";
            }
        } else {
            if (marketCode.equals("HKG") || marketCode.equals("HK")) {
                prefix = "E";
            } else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")) {
                prefix = "A";
            } else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CHY")) {
                prefix = "B";
            } else if (marketCode.equals("USA") || marketCode.equals("US")) {
                prefix = "N";
            }
        }

        return prefix;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the code field loses focus the stock is looked up. When it gains focus in sell mode
        // the holdings list opens. Losing focus on the quantity field does nothing.
        if (v.getId() == R.id.et_stock && !hasFocus) {
            execSearchStock(mEtStock.getText().toString());
        }  else if (v.getId() == R.id.et_stock && hasFocus) {
            if(mOrderType == ORDER_TYPE_SELL){
                showHoldingStockInfo();
            }
        } else if (v.getId() == R.id.et_number && !hasFocus) {
        } else if (v.getId() == R.id.et_price && !hasFocus) {
            // For buys, a price that changed since the last time the field lost focus triggers a
            // new max-buy query, because the broker's maximum depends on price. The current price
            // is then stored for the next comparison.
            if (mOrderType.equals(ORDER_TYPE_BUY) && !prePrice.equals(mEtPrice.getText().toString().replace(",", "")))
            {
                isEtPriceFocus = false;
                queryMaxBuyQty();
            }
            prePrice = mEtPrice.getText().toString().replace(",", "");
        }
    }

}
