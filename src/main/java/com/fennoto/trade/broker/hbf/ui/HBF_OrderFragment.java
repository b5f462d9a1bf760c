/*
 * Drives a stock order-entry screen for buying or selling in a chosen market. A typed code feeds a
 * debounced suggestion search, and when the code field loses focus the code is padded and looked
 * up on a background thread. The lookup result fills the default price, the lot size and the
 * maximum quantity: buying power divided by price for a buy, or the held quantity for a sell.
 * Price and quantity steppers, a five-node seek bar and text watchers keep the estimated amount
 * current. Ordering validates the inputs, may route through a warning dialog, confirms, and then
 * submits through an AsyncTask. All these paths share quotationStockInfo, mLot, mMaxAmount,
 * mOrderType, mPriceType and mMarketType, so each step reads whatever the previous one left there.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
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

import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.hbf.model.HBF_FundsCurrencyInfo;
import com.fennoto.trade.broker.hbf.model.HBF_OrderResult;
import com.fennoto.trade.broker.hbf.model.HBF_QuotationStockInfo;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStockInfo;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.CalculateHelper;
import com.fennoto.trade.comm.util.OrderCheckHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.OrderBriefConfirmDialog;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeMarketTypePopWindow;
import com.fennoto.trade.comm.view.TradePriceTypePopWindow;
import com.fennoto.trade.comm.view.TradeQueryPricePopWindow;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The fragment is its own click, radio-group and focus listener, and each callback dispatches on
 * the view id.
 */
public class HBF_OrderFragment extends HBF_BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {
    private SearchManager searchManager;
    /**
     * Holds the price-type code that marks an auction order, read from resources in initData. When
     * mPriceType carries this code, the price field is disabled, the price shows "N/A", the
     * estimate shows "--", and the maximum-quantity limit on the add button is skipped.
     */
    private String auctionType = "";
    private RadioGroup mRgOrderType;
    private TextView mTvMarket;
    private EditText mEtStock;
    private TextView mTvQueryPrice;
    private TextView mTvStockName;
    private ImageButton mIbSubPrice;
    private EditText mEtPrice;
    private ImageButton mIbAddPrice;
    private TextView mTvLot;
    private TextView mTvMaxAmount;
    private TextView mTvMaxAmountType;
    private ImageButton mIbSubNumber;
    private EditText mEtNumber;
    private ImageButton mIbAddNumber;
    private RangedSeekBar mRsbAmount;
    private TextView mTvPriceType;
    private TextView mTvPreferenceCash;
    private TextView mTvPreferenceCashCapital;
    private TextView mTvAccountUnit;
    private ImageButton mIbClear;
    private ImageButton mIbOrder;
    private TradeQueryPricePopWindow priceWindow;
    private TradeStockSearchPopWindow mStockSearchPopWindow;

    /**
     * Holds the currently looked-up stock. The lookup thread replaces the whole object, and an
     * empty stockCode means no stock is selected.
     */
    private HBF_QuotationStockInfo quotationStockInfo = new HBF_QuotationStockInfo();
    private StockPriceTen stockPriceTen = new StockPriceTen();
    /**
     * Filled on the background task in OrderDealThread and read afterwards by CheckOrderResult.
     */
    private HBF_OrderResult orderResult = new HBF_OrderResult();

    private MarketTypeItem mMarketType;
    private PriceTypeItem mPriceType;
    /**
     * Holds the maximum quantity as plain digits with no grouping. For a buy it comes from
     * getBuyMax and for a sell from the holdings list, and execClear empties it. Parsing uses 0 as
     * the fallback, so an empty value acts as a maximum of 0.
     */
    private String mMaxAmount;
    /**
     * Holds the lot size string from the quotation and is empty after execClear. It is the step
     * for the quantity buttons and the divisor in the lot-multiple checks.
     */
    private String mLot;
    /**
     * Only ever assigned the ORDER_TYPE_BUY or ORDER_TYPE_SELL instance itself, which the ==
     * comparisons in onFocusChange and showHoldingStockInfo rely on.
     */
    private String mOrderType;
    /**
     * These are resource strings loaded in initData and stay null until then. They are public and
     * passed to OrderBriefConfirmDialog so the dialog can tell the two sides apart.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;

    private ArrayList<MarketTypeItem> mMarketList;
    private ArrayList<PriceTypeItem> mPriceTypeList;

    private HBF_TradeDataService mDataService = HBF_TradeDataService.getInstance();
    /**
     * This handler is created with the fragment on the main thread. It carries the results of
     * background lookups back to the UI and also schedules the debounced suggestion search.
     */
    private Handler mHandler = new Handler();

    /**
     * Only delegates to the superclass. All view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters. setViews fills the fields that the other two
        // dereference, and the listeners are attached before initData, so the setText and check
        // calls in initData already run the watchers and the type switch.
        View view = inflater.inflate(R.layout.hbf_fragment_order, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    /**
     * RadioGroup.check calls this only when the checked id actually changes, which is why initData
     * also calls execOrderTypeSwitch directly.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        execOrderTypeSwitch(checkedId);
    }

    /**
     * Only the stock field registers this listener. Losing focus looks up whatever was typed.
     * Gaining focus in sell mode lists the held stocks as quick picks.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ((v.getId() == R.id.et_stock) && !hasFocus) {
            execSearchStock(mEtStock.getText().toString());
        }
        else if ((v.getId() == R.id.et_stock) && hasFocus) {
            if (mOrderType == ORDER_TYPE_SELL) {
                showHoldingStockInfo();
            }
        }
        else if (v.getId() == R.id.et_number) {
        }
    }

    /**
     * Routes each button to its handler. The price pair and the quantity pair share one handler
     * each, which branches on the id again.
     */
    @Override
    public void onClick(View view) {
        if (R.id.tv_market_type == view.getId()) {
            execSelectMarket();
        } else if (R.id.tv_query_price == view.getId()) {
            execQueryPrice();
        } else if ((R.id.ib_sub_price == view.getId()) || (R.id.ib_add_price == view.getId())) {
            execSubOrAddPrice(view.getId());
        } else if ((R.id.ib_sub_number == view.getId()) || (R.id.ib_add_number == view.getId())) {
            execSuborAddNum(view.getId());
        } else if (R.id.tv_price_type == view.getId()) {
            execSelectPriceType();
        } else if (R.id.ib_clear == view.getId()) {
            execClear();
        } else if (R.id.ib_order == view.getId()) {
            execOrder();
        }
    }

    /**
     * The refresh hook from the base fragment does nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The three argument keys are read back in initData. A sell order type preselects the market
     * and the stock, and any other value opens the buy side.
     */
    public static HBF_OrderFragment newInstance(String orderType, String stockCode, String marketCode){
        HBF_OrderFragment fragment = new HBF_OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("orderType", orderType);
        bundle.putString("marketCode", marketCode);
        fragment.setArguments(bundle);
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
        mTvPreferenceCash = (TextView) view.findViewById(R.id.tv_preference_cash_1);
        mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital);
        mTvAccountUnit = (TextView) view.findViewById(R.id.tv_account_unit);
        mIbClear = (ImageButton) view.findViewById(R.id.ib_clear);
        mIbOrder = (ImageButton) view.findViewById(R.id.ib_order);
        // The quote window is anchored to the price-type view. Its OK and refresh callbacks are
        // attached in setListeners.
        priceWindow = new TradeQueryPricePopWindow(getActivity(), mTvPriceType);
        // Picking a suggestion writes the code into the still-focused stock field and then moves
        // focus to the price field. That focus loss makes onFocusChange run execSearchStock on the
        // picked code.
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {
            @Override
            public void selectStock(StockSearchItem stockInfo) {
                mEtStock.setText(stockInfo.stockCode);
                mEtPrice.requestFocus();
            }
        });
        // The nested small tags shrink the hint text relative to the input text.
        mEtStock.setHint(Html.fromHtml("<small><small>证券代码/拼音首字母</small></small>"));
        mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
        mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));
    }

    private void setListeners() {
        mRgOrderType.setOnCheckedChangeListener(this);
        mTvMarket.setOnClickListener(this);
        mTvQueryPrice.setOnClickListener(this);
        mIbSubPrice.setOnClickListener(this);
        mIbAddPrice.setOnClickListener(this);
        mIbSubNumber.setOnClickListener(this);
        mIbAddNumber.setOnClickListener(this);
        mTvPriceType.setOnClickListener(this);
        mIbClear.setOnClickListener(this);
        mIbOrder.setOnClickListener(this);
        mEtStock.setOnFocusChangeListener(this);
        // Searches only while the field has focus, so setText calls from execClear and
        // updataStockQuotationInfo on an unfocused field start no search. curKey is updated on
        // every focused edit, so older pending results are discarded in delaySearch. Clearing the
        // text hides the popup.
        mEtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mEtStock.hasFocus()){
                    final String key  =s.toString();
                    curKey = key;
                    if(key != null && !key.equals("")){
                        delaySearch(key);
                    }
                    else{
                        mStockSearchPopWindow.hide();
                    }

                }
            }
        });
        // onTextChanged moves the seek bar only once a stock code is present, and afterTextChanged
        // recomputes the estimated amount.
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mEtStock.getText().toString().equals("")) {
                    setProgessByNumber();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreferenceCash();
            }
        });
        // For a buy, every price change recomputes mMaxAmount from buying power. An emptied price
        // only shows "0" in the label and leaves mMaxAmount unchanged. The watcher reads
        // mOrderType, so it must already be set before execClear empties this field, which
        // execOrderTypeSwitch ensures.
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.toString().equals("")) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        mTvMaxAmount.setText("0");
                    }
                    updatePreferenceCash();
                } else {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        String price = text.toString();
                        mMaxAmount = getBuyMax(price);
                        mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
                    }
                    updatePreferenceCash();
                }
            }
        });
        // Copies the price picked in the quote window, except for auction orders, where the price
        // field stays at "N/A".
        priceWindow.setOnClickOkListener(new TradeQueryPricePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, PriceItem priceItem) {
                if (!mPriceType.priceTypeCode.equals(auctionType)) {
                    mEtPrice.setText(priceItem.price);
                    mEtPrice.setSelection(mEtPrice.getText().length());
                    updatePreferenceCash();
                }
            }
        });
        // The window's refresh button repeats the quote query for the current stock.
        priceWindow.setOnFreshListener(new TradeQueryPricePopWindow.OnFreshListener() {

            @Override
            public void onFresh() {
                QueryPriceTenThread();
            }
        });
        // The nodes map to one lot, a quarter, a third and a half of the maximum, and then the
        // full maximum, each rounded down to a lot multiple. For example, with max 10000 and lot
        // 500, node 1 gives 2500 and node 2 gives 10000/3=3333, which is floored to 3000. An
        // unexpected index writes an empty quantity.
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int index) {
                String numString = "";
                switch (index) {
                    case 0:
                        numString = mLot;
                        break;
                    case 1:
                        numString = handleCount(StringHelper.getInt(mMaxAmount, 0), 4);
                        break;
                    case 2:
                        numString = handleCount(StringHelper.getInt(mMaxAmount, 0), 3);
                        break;
                    case 3:
                        numString = handleCount(StringHelper.getInt(mMaxAmount, 0), 2);
                        break;
                    case 4:
                        numString = mMaxAmount;
                        break;

                    default:
                        break;
                }
                mEtNumber.setText(numString);
                mEtNumber.setSelection(mEtNumber.getText().length());
                updatePreferenceCash();
            }
        });

    }

    /**
     * Order-type strings must be loaded first, because execOrderTypeSwitch and the watchers
     * compare against them. The first entries of the market and price-type lists are the defaults.
     */
    private void initData() {
        ORDER_TYPE_BUY = getResources().getString(R.string.hbf_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.hbf_trade_order_type_sell);

        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.hbf_trade_order_market_type);
        mMarketType = mMarketList.get(0);
        mTvMarket.setText(mMarketType.marketName);
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.hbf_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        auctionType = getResources().getString(R.string.hbf_trade_order_auction_type);
        //初始化输入框和市场类型，卖出界面，显示持股信息
        String orderType = getArguments().getString("orderType");
        String stockCode = getArguments().getString("stockCode");
        if ((orderType != null) && (orderType.equals(ORDER_TYPE_SELL))) {
            String marketCode = getArguments().getString("marketCode");
            MarketTypeItem temp_marketType = OrderCheckHelper.isMarketExist(mMarketList, marketCode);
            if (temp_marketType != null) {
                mMarketType = temp_marketType;
                mTvMarket.setText(mMarketType.marketName);
            }
            // execOrderTypeSwitch clears the inputs, so the stock code is written only after it.
            // Moving focus to the price field then makes the focused stock field lose focus, which
            // triggers the lookup.
            mRgOrderType.check(R.id.rb_sell);
            execOrderTypeSwitch(R.id.rb_sell);
            mEtStock.setText(stockCode);
            mEtPrice.requestFocus();
        } else {//非卖出界面的，默认显示买入
            String marketCode = getArguments().getString("marketCode");
            MarketTypeItem temp_marketType = OrderCheckHelper.isMarketExist(mMarketList, marketCode);
            if (temp_marketType == null) {
                mRgOrderType.check(R.id.rb_buy);
                execOrderTypeSwitch(R.id.rb_buy);
                // A stock code for an unsupported market is dropped with a toast. An empty code
                // shows nothing.
                if (!stockCode.equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_not_sport_market), Toast.LENGTH_SHORT).show();
                }
            } else {
                mMarketType = temp_marketType;
                mTvMarket.setText(mMarketType.marketName);
                mRgOrderType.check(R.id.rb_buy);
                execOrderTypeSwitch(R.id.rb_buy);
                // Focusing the stock field and then the price field forces the focus loss that
                // starts execSearchStock on the preset code.
                mEtStock.setText(stockCode);
                mEtStock.requestFocus();
                mEtPrice.requestFocus();
            }

        }
        // The quote button label depends on MarketUserManager.marketType. Values other than 0 and
        // 2 keep the layout's text.
        if (MarketUserManager.marketType == 0) {
            mTvQueryPrice.setText("点击报价");
        } else if (MarketUserManager.marketType == 2) {
            mTvQueryPrice.setText("报价");
        }

        // Any delaySearch queued by the setText calls above runs only after the 500 ms post, by
        // which time this is assigned.
        searchManager = new SearchManager(getActivity());
    }

    /**
     * Switching to sell toggles the stock field's focus. If it was focused, clearing focus fires a
     * lookup of its current text. Otherwise, gaining focus shows the holdings popup. The inputs
     * are cleared afterwards in either case.
     */
    private void execOrderTypeSwitch(int checkedId) {
        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
        }
        if (checkedId == R.id.rb_sell) {
            if (mEtStock.hasFocus()) {
                mEtStock.clearFocus();
            } else {
                mEtStock.requestFocus();
            }
        }
        // Resets the stock, price, quantity and price type before restyling, so no value from the
        // other side carries over.
        execClear();

        int orderTypeColor;
        int orderBtBackgroundId;
        int orderBtSrcId;
        String maxAmountType;
        // Colours, button images and the maximum label switch by side, and the seek bar style is 0
        // for buy and 1 for sell.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            orderTypeColor = getResources().getColor(R.color.c0015);
            orderBtBackgroundId = R.drawable.trade_order_buy_bt;
            orderBtSrcId = R.drawable.trade_order_buy_src;
            maxAmountType = "可买";
        } else {
            orderTypeColor = getResources().getColor(R.color.c0010);
            orderBtBackgroundId = R.drawable.trade_order_sell_bt;
            orderBtSrcId = R.drawable.trade_order_sale_src;
            maxAmountType = "可卖";
        }
        mTvStockName.setTextColor(orderTypeColor);
        mTvLot.setTextColor(orderTypeColor);
        mTvMaxAmount.setTextColor(orderTypeColor);
        mIbOrder.setBackgroundResource(orderBtBackgroundId);
        mIbOrder.setImageResource(orderBtSrcId);
        mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
        mRsbAmount.setProgress(0);
        mTvMaxAmountType.setText(maxAmountType);

    }

    /**
     * CheckOrderCondition returns false whenever it has opened its own dialog. The confirmation
     * window here appears only when every check passed silently.
     */
    private void execOrder() {
        if (CheckOrderCondition()) {
            showOrderConfirmWin();
        }
    }

    /**
     * Each setText below also runs its watcher. For a buy, the price watcher shows a maximum of
     * "0", and the quantity watchers refresh the estimate. The price type is reset to the first
     * entry of the current list, and the price field is re-enabled unless that entry is the
     * auction type.
     */
    private void execClear() {
        quotationStockInfo.ClearData();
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
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        SetPriceEditEnable();
    }

    /**
     * After a new price type is picked, the default price is re-derived from the stored quotation,
     * so choosing auction turns the price into "N/A".
     */
    private void execSelectPriceType() {
        TradePriceTypePopWindow popView = new TradePriceTypePopWindow(getActivity(), mTvPriceType, mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int position, PriceTypeItem priceTypeItem) {
                mPriceType = priceTypeItem;
                mTvPriceType.setText(mPriceType.priceTypeName);
                SetPriceEditEnable();
                updataStockQuotationInfo();
            }
        });
        popView.show();
    }

    /**
     * Auction orders ignore the price buttons. In HKG the step comes from the tick table for the
     * current price, and elsewhere it is a fixed 0.01. An empty field counts as 0. For example,
     * outside HKG, 10.00 becomes 10.01 and is formatted to the market's decimal places.
     */
    private void execSubOrAddPrice(int viewID) {
        if (!mPriceType.priceTypeCode.equals(auctionType)) {
            double temp_priceDiff;
            double price = 0.00f;
            if (viewID == R.id.ib_add_price) {
                if (mMarketType.marketCode.equals("HKG")) {
                    temp_priceDiff = StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(mEtPrice.getText().toString(), 0.00f));
                } else {
                    temp_priceDiff = 0.01;
                }
                price = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtPrice.getText().toString(), 0.00f), temp_priceDiff);
                // Writing the price fires the price watcher, which for a buy recomputes the
                // maximum quantity from the new price.
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, OrderCheckHelper.getDecimal(mMarketType.marketCode, price + "")));

                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                if (mMarketType.marketCode.equals("HKG")) {
                    temp_priceDiff = StockCodeUtil.getPriceDownDiff(StringHelper.getDouble(mEtPrice.getText().toString(), 0.00f));
                } else {
                    temp_priceDiff = 0.01;
                }
                price = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtPrice.getText().toString(), 0.00f), temp_priceDiff);
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, OrderCheckHelper.getDecimal(mMarketType.marketCode, price + "")));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
            updatePreferenceCash();

        }
    }

    /**
     * Add takes quantity plus lot and rounds down to a lot multiple. For example, 1250 with lot
     * 500 gives 1750, which becomes 1500. Subtract takes quantity minus lot and rounds up. For
     * example, 1250 gives 750, which becomes 1000.
     */
    private void execSuborAddNum(int viewID) {
        double number = 0;
        if (viewID == R.id.ib_add_number) {
            number = StringHelper.getDouble(handleAddCount((long) CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtNumber.getText().toString(), 0.00f), StringHelper.getDouble(mLot, 0.00f)), StringHelper.getInt(mLot, 0)), 0.00f);
            // Going above mMaxAmount is refused with a side-specific toast, and the field keeps
            // its old value. With no maximum loaded, mMaxAmount is 0, so any increase is refused
            // unless the order is an auction.
            if ((number > StringHelper.getInt(mMaxAmount, 0)) && !mPriceType.priceTypeCode.equals(auctionType)) {
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mEtNumber.setText(StringHelper.decimalFormatNoGrouping(number, 0));
            mEtNumber.setSelection(mEtNumber.getText().length());
        } else {
            number = StringHelper.getDouble(handleCutCount((long) CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtNumber.getText().toString(), 0.00f), StringHelper.getDouble(mLot, 0.00f)), StringHelper.getInt(mLot, 0)), 0.00f);
            mEtNumber.setText(StringHelper.decimalFormatNoGrouping(number, 0));
            mEtNumber.setSelection(mEtNumber.getText().length());
        }
        updatePreferenceCash();
    }

    /**
     * Hides the keyboard so the quote window is not covered, then opens it and queries quotes.
     */
    private void execQueryPrice() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(HBF_OrderFragment.this.getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
        QueryPriceTenThread();
    }

    /**
     * A new market clears all inputs. HKG and CNY load their own price-type lists and currency
     * labels. US keeps the previous list and label.
     */
    private void execSelectMarket() {
        TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(getActivity(), mTvMarket, mMarketList, new TradeMarketTypePopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int position, MarketTypeItem marketTypeItem) {
                mMarketType = marketTypeItem;
                mTvMarket.setText(mMarketType.marketName);
                execClear();
                if (mMarketType.marketCode.equals("HKG")) {
                    mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.hbf_trade_order_price_type);
                    mTvAccountUnit.setText("港币");
                } else if (mMarketType.marketCode.equals("CNY")) {
                    mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.hbf_trade_order_price_type_cny);
                    mTvAccountUnit.setText("人民币");
                } else if (mMarketType.marketCode.equals("US")) {
                }
                // execClear has already reset mPriceType from the old list, so it is taken again
                // from the list just loaded.
                mPriceType = mPriceTypeList.get(0);
                mTvPriceType.setText(mPriceType.priceTypeName);
            }
        });
        popView.show();
    }

    /*
     * 根据用户输入的证券代码，查询股票详细信息
     */
    public void execSearchStock(String stock_code) {
        // Closes the suggestions, then pads the code for the market. Markets other than HKG and
        // CNY pad to an empty string, so no lookup runs for them.
        if (mStockSearchPopWindow.isShowing()) {
            mStockSearchPopWindow.hide();
        }
        final String stockCode = completeStockCode(stock_code);
        if ((stockCode != null) && (!stockCode.equals(""))) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            new Thread() {
                public void run() {
                    try {
                        // Runs off the main thread. If the query throws, quotationStockInfo is
                        // emptied and the stock counts as not found. UI work is posted back
                        // through mHandler.
                        quotationStockInfo = mDataService.queryStockDetail(stockCode, mMarketType.marketCode);
                    } catch (Exception e) {
                        quotationStockInfo = new HBF_QuotationStockInfo();
                        e.printStackTrace();
                    }
                    // The result is handled on the main thread. A not-found result clears the form
                    // only while the fragment is attached, and a found stock fills price, lot,
                    // maximum and quantity.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (quotationStockInfo.stockCode.equals("")) {
                                if (getActivity() != null) {
                                    Toast.makeText(HBF_OrderFragment.this.getActivity(), HBF_OrderFragment.this.getResources().getString(R.string.trade_order_stock_no_exist), Toast.LENGTH_SHORT).show();
                                    execClear();
                                }
                            } else {
                                updataStockQuotationInfo();
                            }
                        }
                    });
                }

            }.start();

        }
    }

    /**
     * HKG codes are zero-filled and CNY codes use their own fill rule. Every other market yields
     * "", which execSearchStock treats as nothing to look up.
     */
    private String completeStockCode(String stockCode) {
        String tempCode = "";
        if (mMarketType.marketCode.equals("HKG")) {
            //如果用户输入的股票代码还没有补齐，进行补齐操作
            tempCode = StockCodeUtil.fillStockCodeByZero(stockCode);
        } else if (mMarketType.marketCode.equals("CNY")) {
            tempCode = StockCodeUtil.fillStockCode_CNY(stockCode);
        }
        return tempCode;
    }

    /**
     * 买入界面，查询可买信息
     */
    private String getBuyMax(String price) {
        // Buying power is read from the global funds record for the market's currency. A missing
        // record, or buying power below 100, gives "0". Otherwise the power is divided by the
        // price and floored to a lot multiple.
        String tempCurrencyCode = "";
        HBF_FundsCurrencyInfo currencyInfo = new HBF_FundsCurrencyInfo();
        if (mMarketType.marketCode.equals("HKG")) {
            tempCurrencyCode = "HKD";
        } else if (mMarketType.marketCode.equals("US")) {
            tempCurrencyCode = "USD";
        } else if (mMarketType.marketCode.equals("CNY")) {
            tempCurrencyCode = "CNY";
        }
        currencyInfo = HBF_TradeGlobal.fundsInfo.getFundsInfo(tempCurrencyCode);
        if (currencyInfo == null) {
            return "0";
        }
        double tempBuyMax_1 = StringHelper.getDouble(currencyInfo.purchase, 0.00f);
        if (tempBuyMax_1 < 100.00f) {
            return "0";
        } else {
            // The 0.00001 keeps the divisor non-zero when the price parses as 0. For example,
            // power 10000, price 2.5 and lot 1000 give 3999.98, then 3.99 lots, then 3, then
            // "3000".
            double tempBuyMax_2 = tempBuyMax_1 / (StringHelper.getDouble(price, 0.00f) + 0.00001);
            double tempBuyMax_3 = (int) (tempBuyMax_2 / (StringHelper.getDouble(mLot, 0.00f))) * StringHelper.getDouble(mLot, 0.00f);
            DecimalFormat formatter = new DecimalFormat("######");
            return formatter.format(tempBuyMax_3);
        }
    }

    /**
     * 更新界面数据
     */
    private void updataStockQuotationInfo() {
        // For a buy, the default price is the first ask, or the last price when the ask is 0. For
        // a sell, it is the first bid, or the last price. Auction orders show "N/A".
        mEtStock.setText(quotationStockInfo.stockCode);
        mTvStockName.setText(quotationStockInfo.stockName);
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
            } else if (StringHelper.getDouble(quotationStockInfo.sell_1, 0.00f) == 0.00f) {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.nowPrice, 0.00f), OrderCheckHelper.getDecimal(mMarketType.marketCode, quotationStockInfo.nowPrice)));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.sell_1, 0.00f), OrderCheckHelper.getDecimal(mMarketType.marketCode, quotationStockInfo.sell_1)));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
        } else {
            if (StringHelper.getDouble(quotationStockInfo.buy_1, 0.00f) == 0.00f) {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.nowPrice, 0.00f), OrderCheckHelper.getDecimal(mMarketType.marketCode, quotationStockInfo.nowPrice)));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.buy_1, 0.00f), OrderCheckHelper.getDecimal(mMarketType.marketCode, quotationStockInfo.buy_1)));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
        }
        // mLot is set only after the price text. The price watcher therefore computed the buy
        // maximum with the previous lot, which is why getBuyMax runs again below.
        mTvLot.setText(quotationStockInfo.lotSize);
        mLot = quotationStockInfo.lotSize;

        // For a sell, the maximum is the available quantity of the matching holding, or "0" when
        // the stock is not held.
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            mMaxAmount = "0";//初始化为0
            for (int i = 0; i < HBF_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (quotationStockInfo.stockCode.equals(HBF_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = StringHelper.cutInteger(HBF_TradeGlobal.tradeStock.stockList.get(i).getAvalibleQty());
                    break;
                }
            }
            mTvMaxAmount.setText(mMaxAmount);
        } else {
            try {
                mMaxAmount = getBuyMax(mEtPrice.getText().toString());
                mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The quantity defaults to one lot. Its watcher then places the seek bar and refreshes the
        // estimate.
        mEtNumber.setText(quotationStockInfo.lotSize);
        mEtNumber.setSelection(mEtNumber.getText().length());
        mTvAccountUnit.setText(StockCodeUtil.getCurrencyNameByCode(quotationStockInfo.currency));
        updatePreferenceCash();
    }

    /**
     * 更新预估金额
     */
    private void updatePreferenceCash() {
        // Auction orders have no price, so the estimate shows "--", and the uppercase line is left
        // unchanged. Otherwise, price times quantity is shown, styled by side.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
        } else {
            try {
                String preFerenceCash = StringHelper.multiply(mEtPrice.getText().toString(), mEtNumber.getText().toString());
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560015_text_style, R.style.trade_280006_text_style));
                } else {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(preFerenceCash), R.style.trade_560010_text_style, R.style.trade_280006_text_style));
                }

                // The amount in Chinese uppercase is shown only when the product is all digits.
                // Any exception leaves both labels as they were.
                if (StringHelper.isAllNum(preFerenceCash)) {
                    mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash)));
                } else {
                    mTvPreferenceCashCapital.setText("--");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示持股信息
     */
    private void showHoldingStockInfo() {
        // Only on the sell side with at least one holding, the popup lists every held stock by
        // name and code.
        if (mOrderType == ORDER_TYPE_SELL && HBF_TradeGlobal.tradeStock.stockList != null && HBF_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<>();
            for(HBF_TradeStockInfo stockInfo : HBF_TradeGlobal.tradeStock.stockList) {
                items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code));
            }
            mStockSearchPopWindow.updateData(items);
            if (!mStockSearchPopWindow.isShowing()) {
                mStockSearchPopWindow.show();
            }
        }
    }

    /**
     * 弹出交易确认框
     */
    private void showOrderConfirmWin() {
        // The dialog gets the values shown now. OrderDealThread reads the price and quantity
        // fields again when the order is sent.
        OrderBriefConfirmDialog dialog = new OrderBriefConfirmDialog(getActivity(), HBF_TradeGlobal.tradeUserInfo.defaultAccount,
                mPriceType, mMarketType, mOrderType, quotationStockInfo.stockCode, quotationStockInfo.stockName,
                mEtPrice.getText().toString(), mEtNumber.getText().toString(), mTvPreferenceCash.getText().toString(), ORDER_TYPE_BUY, ORDER_TYPE_SELL, new OrderBriefConfirmDialog.OrderActionListener() {

            @Override
            public void onClickOrder() {
                OrderDealThread();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 如果选择了竞价单，价格输入框设置不可编辑
     */
    private void SetPriceEditEnable() {
        // Only the auction price type locks the price field. Every other type unlocks it.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mEtPrice.setEnabled(false);
        } else {
            mEtPrice.setEnabled(true);
        }
    }

    /**
     * Auction orders need a stock, a non-zero quantity and a lot multiple. Priced orders
     * additionally need a non-zero price, enough funds for a buy, and in HKG a valid tick and
     * range. Every failure shows a toast or a dialog and returns false.
     */
    private boolean CheckOrderCondition() {
        boolean result = true;
        String stockCode = quotationStockInfo.stockCode;
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            // For example, with amount 1500 and lot 1000, the remainder is 500, so the order is
            // rejected. A lot that parses as 0 makes this a division by zero.
            if (stockCode.equals("") || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                result = false;
            } else if ((StringHelper.getLong(amount, 0, 10) % StringHelper.getInt(mLot, 0)) != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else {
            if (stockCode.equals("") || price.equals("") || (StringHelper.getDouble(price, 0.00f) == 0) || amount.equals("") || (StringHelper.getLong(amount, 0, 10) == 0)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                result = false;
            } else if ((!CheckFundsEnough()) && (mOrderType.equals(ORDER_TYPE_BUY))) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.hbf_order_prompt_info).setMessage(
                        R.string.hbf_order_funds_no_enough).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showOrderConfirmWin();
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
                result = false;
            } else if ((StringHelper.getLong(amount, 0, 10) % StringHelper.getInt(mLot, 0)) != 0) {
                //人民币市场卖出时，可以不满足每手股数，直接返回true
                if (mOrderType.equals(ORDER_TYPE_SELL) && mMarketType.marketCode.equals("CNY")) {
                    return true;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                result = false;
            } else if (!CheckPriceDiff()) {
                return false;
            }
        }
        return result;
    }

    /**
     * 查看可用资金是否足够
     */
    private boolean CheckFundsEnough() {
        // Compares buying power in the market's currency with price times quantity, so equal
        // amounts count as not enough. For example, a power of 5000 against a cost of 5000 gives
        // false. Any exception, such as a missing funds record, yields true.
        try {
            String tempCurrencyCode = "";
            HBF_FundsCurrencyInfo currencyInfo = new HBF_FundsCurrencyInfo();
            if (mMarketType.marketCode.equals("HKG")) {
                tempCurrencyCode = "HKD";
            } else if (mMarketType.marketCode.equals("US")) {
                tempCurrencyCode = "USD";
            } else if (mMarketType.marketCode.equals("CNY")) {
                tempCurrencyCode = "CNY";
            }
            currencyInfo = HBF_TradeGlobal.fundsInfo.getFundsInfo(tempCurrencyCode);
            String price = StringHelper.multiply(mEtPrice.getText().toString(), mEtNumber.getText().toString());
            return (StringHelper.getDouble(currencyInfo.purchase, 0.00f) > StringHelper.getDouble(price, 0.00f)) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 此处检查价格范围限制
     */
    private boolean CheckPriceDiff() {

        //如果是港股市场，判断是否符合股票价差标准
        if (mMarketType.marketCode.equals("HKG")) {
            // This is reached only after CheckOrderCondition has accepted a non-empty, non-zero
            // price. A buy_1 or sell_1 that is empty or not a number counts as 0.
            double price_1 = Double.parseDouble(mEtPrice.getText().toString());
            // The tick is the step below the price for a buy and the step above it for a sell. The
            // price must be a whole number of ticks, checked in thousandths.
            double temp_priceDiff;
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                temp_priceDiff = OrderCheckHelper.getPriceDownDiff(price_1);
            } else {
                temp_priceDiff = OrderCheckHelper.getPriceUpDiff(price_1);
            }
            // For example, with price 10.02 and tick 0.02, 10020 % 20 == 0 passes. With 10.03, the
            // remainder is 10 and the price is rejected. A tick of 0 is always rejected. A
            // duration of 1 is Toast.LENGTH_LONG.
            if ((temp_priceDiff == 0) || (CalculateHelper.accurateCalculate_Mul(price_1, 1000) % (1000 * temp_priceDiff) != 0)) {
                Toast toast = Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, 1);
                toast.show();
                return false;
            }

            //检查输入的价格是否在港股的价差范围内
            double notBuyPrice = 0;
            double notSellPrice = 0;
            // The band is built tick by tick from the best prices. A buy allows 21 ticks below the
            // bid and 11 above the ask, and a sell reverses the two counts. The 0.00001 margin
            // absorbs the float error of the repeated additions.
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                notBuyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                for (int i = 0; i < 21; i++) {
                    notBuyPrice -= OrderCheckHelper.getPriceDownDiff(notBuyPrice);
                }
                notSellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                for (int i = 0; i < 11; i++) {
                    notSellPrice += OrderCheckHelper.getPriceUpDiff(notSellPrice);
                }
            } else {
                notBuyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                for (int i = 0; i < 11; i++) {
                    notBuyPrice -= OrderCheckHelper.getPriceDownDiff(notBuyPrice);
                }
                notSellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                for (int i = 0; i < 21; i++) {
                    notSellPrice += OrderCheckHelper.getPriceUpDiff(notSellPrice);
                }
            }

            // A price on or past either edge opens a warning whose confirm button opens the order
            // confirmation itself. Returning false stops execOrder from opening a second one.
            if ((price_1 >= notSellPrice - 0.00001) || (price_1 <= notBuyPrice + 0.00001)) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.hbf_order_prompt_info).setMessage(
                        GetPriceDiffTip()).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        OrderBriefConfirmDialog confirmDialog = new OrderBriefConfirmDialog(getActivity(), HBF_TradeGlobal.tradeUserInfo.defaultAccount,
                                mPriceType, mMarketType, mOrderType, quotationStockInfo.stockCode, quotationStockInfo.stockName,
                                mEtPrice.getText().toString(), mEtNumber.getText().toString(), mTvPreferenceCash.getText().toString(), ORDER_TYPE_BUY, ORDER_TYPE_SELL, new OrderBriefConfirmDialog.OrderActionListener() {

                            @Override
                            public void onClickOrder() {
                                OrderDealThread();
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                        confirmDialog.show();
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
                return false;
            }
        } else {//如果非港股市场，不需要判断价差


        }
        return true;
    }

    /**
     * 港股不同操作的提示信息
     */
    private int GetPriceDiffTip() {
        // Chooses the buy or the sell wording for the out-of-range warning.
        return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.hbf_order_buy_tips : R.string.hbf_order_sale_tips;
    }

    /**
     * 根据下单结果提示用户
     */
    private void CheckOrderResult() {
        // A result of "1" means success, so the form is cleared. An empty result is reported as a
        // connection error. Any other result shows the server message, if one is given.
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
            execClear();
        } else if ((orderResult.result.equals("")) || (orderResult.result == null)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
        } else {
            if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 5档或10档报价模块
     */
    private void QueryPriceTenThread() {
        // Shows the quote window with a spinner and queries quotes for the current stock, which
        // may be empty if none was looked up. On failure stockPriceTen keeps its previous value.
        // The refresh and the end of the spinner are posted to the main thread.
        if (!priceWindow.isShow()) {
            priceWindow.show();
        }
        priceWindow.startRefreshAnimation();
        new Thread() {
            public void run() {
                try {
                    stockPriceTen = mDataService.queryQuoteDetail(quotationStockInfo.stockCode, mMarketType.marketCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        priceWindow.refresh(stockPriceTen);
                        priceWindow.endRefreshAnimation();
                    }
                });
            }
        }.start();
    }

    /**
     * 下单
     */
    private void OrderDealThread() {
        // The loading dialog runs on the main thread before and after the request, and the order
        // is sent in the background. The host activity must be an HBF_TradeBaseActivity, because
        // both steps pass the result code to its duplicate-login handler.
        new AsyncTask<Void, Void, HBF_OrderResult>() {

            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected HBF_OrderResult doInBackground(Void... params) {
                orderResult = mDataService.placeOrder(quotationStockInfo.stockCode, mEtPrice.getText().toString(), mEtNumber.getText().toString(), mOrderType, mPriceType.priceTypeCode);
                // When the handler consumes the result, null is returned and onPostExecute shows
                // nothing more.
                if (((HBF_TradeBaseActivity) getActivity()).handleDulplicateLogin(orderResult.result)) {
                    return null;
                }
                return orderResult;
            }

            @Override
            protected void onPostExecute(HBF_OrderResult result) {
                loadingDialog.dismiss();
                if (result != null && !((HBF_TradeBaseActivity) getActivity()).handleDulplicateLogin(result.result)) {
                    CheckOrderResult();
                }
            }

        }.execute();
    }

    /**
     * 根据数量输入框输入的值，更新滑动条的位置
     */
    private void setProgessByNumber() {
        // Places the seek bar by comparing the quantity with the same fractions the nodes use. For
        // example, with max 10000 and lot 500, the marks are 2500, 3000 and 5000, so 4000 maps to
        // 50. Up to one lot always maps to 0. With no maximum loaded, all marks are 0, so anything
        // above one lot maps to 100.
        int maxNumber = StringHelper.getInt(mMaxAmount, 0);
        int maxNumber_2_1 = StringHelper.getInt(handleCount(StringHelper.getInt(mMaxAmount, 0), 2), 0);
        int maxNumber_3_1 = StringHelper.getInt(handleCount(StringHelper.getInt(mMaxAmount, 0), 3), 0);
        int maxNumber_4_1 = StringHelper.getInt(handleCount(StringHelper.getInt(mMaxAmount, 0), 4), 0);
        int stockLot = StringHelper.getInt(mLot, 0);
        int nowNumber = StringHelper.getInt(mEtNumber.getText().toString(), 0);
        if (nowNumber <= stockLot) {
            mRsbAmount.setProgress(0);
        } else if (nowNumber < maxNumber_4_1) {
            mRsbAmount.setProgress(0);
        } else if (nowNumber >= maxNumber_4_1 && nowNumber < maxNumber_3_1) {
            mRsbAmount.setProgress(25);
        } else if (nowNumber >= maxNumber_3_1 && nowNumber < maxNumber_2_1) {
            mRsbAmount.setProgress(50);
        } else if (nowNumber >= maxNumber_2_1 && nowNumber < maxNumber) {
            mRsbAmount.setProgress(75);
        } else if (nowNumber >= maxNumber) {
            mRsbAmount.setProgress(100);
        }
    }

    /**
     * 处理进度条百分比对应的整数股数
     *
     * @param amount 可买或者可卖的数量
     * @param k      刻度
     * @return 符合要求的股数
     */
    private String handleCount(int amount, int k) {
        // Returns amount/k rounded down to a lot multiple. It returns "0" when the amount, k or
        // the lot is 0.
        int j;
        String s;

        if (amount == 0 || k == 0) {
            return "0";
        }
        j = amount / k;
        int i = StringHelper.getInt(mLot, 0);
        if (i == 0)
            return "0";
        if (j % i == 0) {
            return "" + j;
        } else {
            int step = j / i;
            s = "" + step * i;
        }
        return s;
    }

    /**
     * 添加数量
     */
    private String handleAddCount(long number, int mLotSize) {
        // With a positive lot size the first branch is taken, which returns number rounded toward
        // zero to a lot multiple. For example, 1750 with lot 500 gives 1500.
        long temp;
        if (number == 0 || mLotSize == 0) {
            return "0";
        }
        temp = number % mLotSize;
        if (temp < mLotSize) {
            return number / mLotSize * mLotSize + "";
        } else
            return number + "";
    }

    /**
     * 减少数量
     */
    private String handleCutCount(long number, int mLotSize) {
        // Keeps an exact multiple and otherwise rounds up to the next one. For example, 750 with
        // lot 500 gives 1000. A zero number or lot gives "0".
        long temp;
        if (number == 0 || mLotSize == 0) {
            return "0";
        }
        temp = number % mLotSize;
        if (temp == 0) {
            return number + "";
        } else
            return (number / mLotSize + 1) * mLotSize + "";
    }

    /**********************词库联想*****************/
    private ArrayList<StockSearchItem> mSearchDatas;

    /**
     * Holds the pending debounced search, so the next keystroke can cancel it.
     */
    private Runnable searchCallBack;
    /**
     * Holds the last text typed while the stock field had focus. Only results for this key reach
     * the popup.
     */
    private String curKey = "";

    /**
     * Each call cancels the previous pending search, so only a key left unchanged for 500 ms is
     * sent. For example, typing 7, 70 and 700 quickly sends only 700. Results arriving for an
     * older key are ignored by the curKey check.
     */
    private void delaySearch(final String key) {
        if (searchCallBack != null) {
            mHandler.removeCallbacks(searchCallBack);
        }

        searchCallBack = new Runnable() {
            @Override
            public void run() {
                searchManager.search(key, StockCodeUtil.getSearchCodeByMarket(mMarketType.marketCode),
                        new SearchManager.CallBack<ResGetStockSearch>() {

                            @Override
                            public void onUpdate(String mkey, ResGetStockSearch t) {
                            }

                            @Override
                            public void onSuccess(String mkey, ResGetStockSearch t) {
                                if (mkey.equals(curKey)) {//只处理最新输入的关键字的结果
                                    updateSearchUI(t);
                                }
                            }

                            @Override
                            public void onFail(String mkey, String errMsg) {
                            }
                        }, false);
            }
        };

        //500毫秒后执行
        mHandler.postDelayed(searchCallBack, 500);
    }

    /**
     * An empty or missing result leaves the popup as it is. HKG shows every match, CNY keeps only
     * codes starting with "B", and other markets get an empty list. The popup opens only while the
     * stock field still has focus.
     */
    private void updateSearchUI(ResGetStockSearch res) {
        if (res != null && res.getList() != null && res.getList().size() > 0) {
            ArrayList<StockSearchItem> searchDatas = new ArrayList<>();
            if (mMarketType.marketCode.equals("HKG")) {
                for (int i = 0; i < res.getList().size(); i++) {
                    StockSearch stockSearch = res.getList().get(i);
                    searchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code));
                }
            } else if (mMarketType.marketCode.equals("CNY")) {
                for (int i = 0; i < res.getList().size(); i++) {
                    StockSearch stockSearch = res.getList().get(i);
                    if (stockSearch.code.startsWith("B")) {
                        searchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code));
                    }
                }
            }

            mStockSearchPopWindow.updateData(searchDatas);
            if(!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()){
                mStockSearchPopWindow.show();
            }
        }
    }

}
