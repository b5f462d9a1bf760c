/*
 * Runs a stock order form for buying or selling. The user picks a market, a stock, a price type, a
 * price and a quantity, and the fragment checks the entry and submits it through
 * GCS_TradeDataService. Network calls for stock detail, maximum buyable quantity, quote depth,
 * charges and order placement run on plain threads or an AsyncTask, and their results come back
 * through mHandler or onPostExecute to update the views. Shared fields tie the steps together: the
 * stock lookup fills quotationStockInfo, mLot and mMaxAmount, and the quantity buttons, the seek
 * bar and the order checks then read them. An order goes through CheckOrderCondition, execOrder
 * (charges), showOrderDialog (confirmation), OrderDealThread (submission) and CheckOrderResult.
 * Switching buy or sell, changing market, a failed lookup and a successful order each go through
 * execClear, which empties the form.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.fennoto.trade.broker.gcs.model.GCS_ChargeInfo;
import com.fennoto.trade.broker.gcs.model.GCS_OrderResult;
import com.fennoto.trade.broker.gcs.model.GCS_PowerInfo;
import com.fennoto.trade.broker.gcs.model.GCS_TradeStockInfo;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.CalculateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.OrderCheckHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeMarketTypePopWindow;
import com.fennoto.trade.comm.view.TradePriceTypePopWindow;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;

import java.util.ArrayList;

/**
 * 下单界面
 */
public class GCS_OrderFragment extends GCS_BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Host activity, cast in onAttach. Its handleDulplicateLogin gets the result codes of the
     * buy-max, charge and order replies, and a reply is only acted on when that call returns
     * false.
     */
    private GCS_TradeActivity mParentActivity;

    /**
     * Holds either ORDER_TYPE_BUY or ORDER_TYPE_SELL and is assigned only in execOrderTypeSwitch.
     * It decides default prices, where the maximum comes from, the search source and the styles.
     */
    private String mOrderType;
    /**
     * Current market. Its marketCode picks the code padding, the price decimals (2 for MARKET_CNY,
     * 3 otherwise), the HKG tick rules, the search scope and the price type list.
     */
    private MarketTypeItem mMarketType;
    /**
     * Current price type. When its code equals auctionType, price entry is disabled, the reference
     * cash shows "--", the charge request is skipped and the order check skips the price and
     * maximum rules.
     */
    private PriceTypeItem mPriceType;
    /**
     * Lot size string copied from the last stock lookup, and empty after execClear. Quantities are
     * stepped, rounded and validated in multiples of it. StringHelper reads an empty value as 0,
     * and 0 makes handleCount and the step helpers return "0".
     */
    private String mLot;
    /**
     * Maximum quantity as an integer string. On a buy it comes from the buyMax reply, and on a
     * sell from the matching holding's availableQty. It is empty after execClear and parsed with
     * StringHelper.getLong defaulting to 0.
     */
    private String mMaxAmount;

    /**
     * Filled from string resources in initData before any order-type switch runs. mOrderType holds
     * one of these two values, and they are also passed to the confirmation dialog.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;
    /**
     * Price type code read from resources in initData. Every comparison with
     * mPriceType.priceTypeCode uses it to detect the price type that needs no price.
     */
    private String auctionType = "";

    /**
     * Markets from a resource array. initData takes the first entry as the default, and the search
     * popup matches a chosen stock's market against these codes.
     */
    private ArrayList<MarketTypeItem> mMarketList;
    /**
     * Reloaded from a different resource array when the market changes, from the HKG array or the
     * CNY array. execClear and setMarket reset mPriceType to index 0, so the list must never be
     * empty.
     */
    private ArrayList<PriceTypeItem> mPriceTypeList;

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
    private ImageButton mIbSubNumber;
    private EditText mEtNumber;
    private ImageButton mIbAddNumber;
    private RangedSeekBar mRsbAmount;
    private TextView mTvPriceType;
    private TextView mTvPreferenceCash;
    private TextView mTvPreferenceCashCapital;
    private TextView mTvAccountUnit;
    private TextView mTvMaxAmountType;

    private ImageButton mIbClear;
    private ImageButton mIbOrder;

    /**
     * The pop-up windows and the confirmation dialog are kept in fields so that onDestroy can
     * dismiss any that are still open.
     */
    private TradeMarketTypePopWindow marketTypeWindow = null;
    private TradePriceTypePopWindow priceTypeWindow = null;

    private GCS_TradeQueryPricePopWindow priceWindow;
    private GCS_OrderBriefConfirmDialog orderConfirmDialog = null;

    /**
     * Written by execOrder's background task with leading zeros stripped and then sent to
     * getChargrInfo. It is separate from the local stockCode variables in other methods.
     */
    String stockCode = "";

    /**
     * Last looked-up stock: code, name, buy_1/sell_1/nowPrice, lot size, item type and currency.
     * The search thread replaces it with a new object, execClear empties it in place, and an empty
     * stockCode means no stock is loaded.
     */
    private QuotationStockInfo quotationStockInfo = new QuotationStockInfo();
    /**
     * Last quote depth shown in priceWindow. execClear swaps in a fresh object so that a refresh
     * after clearing does not show the previous stock's depth.
     */
    private StockPriceTen stockPriceTen = new StockPriceTen();
    /**
     * Reply of the last buyMax call. updataStockQuotationInfo formats its maxBuy into mMaxAmount
     * when a maximum has already been set.
     */
    private GCS_PowerInfo buyMaxInfo = new GCS_PowerInfo();
    /**
     * Reply of the last placeOrder call, read by CheckOrderResult once it is posted back to the UI
     * thread.
     */
    private GCS_OrderResult orderResult = new GCS_OrderResult();

    private GCS_TradeDataService mDataService = GCS_TradeDataService
            .getInstance();

    /**
     * Bound to the looper of the thread that builds the fragment. Every background thread posts
     * its view updates through it, and it also schedules the delayed stock search.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setViews must run first because setListeners and initData touch the views. initData runs
        // after setListeners, so its check and setText calls already reach the listeners and
        // watchers.
        View root = inflater
                .inflate(R.layout.gcs_fragment_order, container, false);
        setViews(root);
        setListeners();
        initData();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GCS_TradeActivity, or this cast throws ClassCastException.
        mParentActivity = (GCS_TradeActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the pop-ups and dialog that were created while the fragment lived, so none
        // outlive it. Each field is null until its window has been built.
        if (marketTypeWindow != null) {
            marketTypeWindow.dismiss();
        }
        if (priceWindow != null) {
            priceWindow.dismiss();
        }
        if (priceTypeWindow != null) {
            priceTypeWindow.dismiss();
        }
        if (orderConfirmDialog != null) {
            orderConfirmDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires when the radio selection changes, including the programmatic check calls in
        // initData.
        execOrderTypeSwitch(checkedId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the stock field starts a lookup of whatever code it holds. Entering it in sell
        // mode lists the holdings instead.
        if ((v.getId() == R.id.et_stock) && !hasFocus) {
            execSearchStock(mEtStock.getText().toString());
        } else if ((v.getId() == R.id.et_stock) && hasFocus
                && mOrderType == ORDER_TYPE_SELL) {
            // 获取焦点时，模糊检索出已有持仓记录
            showHoldingStockInfo();
        } else if (v.getId() == R.id.et_number) {
        }
    }

    @Override
    public void onClick(View v) {

        // Routes every clickable view registered in setListeners to its handler, by view id.
        if (R.id.tv_market_type == v.getId()) {
            execSelectMarket();
        } else if (R.id.tv_query_price == v.getId()) {
            // The window is given the current market code before the quote request, because the
            // market can change between openings.
            priceWindow.setMarketCode(mMarketType.marketCode);
            execQueryPrice();
        } else if ((R.id.ib_sub_price == v.getId())
                || (R.id.ib_add_price == v.getId())) {
            execSubOrAddPrice(v.getId());
        } else if ((R.id.ib_sub_number == v.getId())
                || (R.id.ib_add_number == v.getId())) {
            execSuborAddNum(v.getId());
        } else if (R.id.tv_price_type == v.getId()) {
            execSelectPriceType();
        } else if (R.id.ib_clear == v.getId()) {
            execClear();
        } else if (R.id.ib_order == v.getId()) {
            // CheckOrderCondition can itself call execOrder from the price-band confirmation
            // dialog in CheckPriceDiff. It returns false in that case, so the order is not started
            // twice.
            if (CheckOrderCondition()) {
                execOrder();
            }
        }
    }

    public static GCS_OrderFragment newInstance(String orderType,
                                                String stockCode, String marketCode) {
        // initData reads these three argument keys without a null check, so the fragment has to be
        // built through this method.
        GCS_OrderFragment fragment = new GCS_OrderFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putString("orderType", orderType);
        args.putString("marketCode", marketCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** 设置布局容器 */
    private void setViews(View root) {
        // Looks up every view in the inflated layout. The later setup steps use these fields
        // directly, so this must finish before setListeners and initData.
        mRgOrderType = (RadioGroup) root.findViewById(R.id.rg_order_type);
        mTvMarket = (TextView) root.findViewById(R.id.tv_market_type);
        mEtStock = (EditText) root.findViewById(R.id.et_stock);
        mTvQueryPrice = (TextView) root.findViewById(R.id.tv_query_price);
        mTvStockName = (TextView) root.findViewById(R.id.tv_stock_name);
        mIbSubPrice = (ImageButton) root.findViewById(R.id.ib_sub_price);
        mEtPrice = (EditText) root.findViewById(R.id.et_price);
        mIbAddPrice = (ImageButton) root.findViewById(R.id.ib_add_price);
        mTvLot = (TextView) root.findViewById(R.id.tv_lot);
        mTvMaxAmountType = (TextView) root.findViewById(R.id.tv_max_amount_title);
        mTvMaxAmount = (TextView) root.findViewById(R.id.tv_max_amount);
        mIbSubNumber = (ImageButton) root.findViewById(R.id.ib_sub_number);
        mEtNumber = (EditText) root.findViewById(R.id.et_number);
        mIbAddNumber = (ImageButton) root.findViewById(R.id.ib_add_number);
        mRsbAmount = (RangedSeekBar) root.findViewById(R.id.rsb_amount);
        mTvPriceType = (TextView) root.findViewById(R.id.tv_price_type);
        mTvPreferenceCash = (TextView) root
                .findViewById(R.id.tv_preference_cash_1);
        mTvPreferenceCashCapital = (TextView) root.findViewById(R.id.tv_preference_cash_capital);
        mTvAccountUnit = (TextView) root.findViewById(R.id.tv_account_unit);
        mIbClear = (ImageButton) root.findViewById(R.id.ib_clear);
        mIbOrder = (ImageButton) root.findViewById(R.id.ib_order);

        // The depth pop-up is anchored to the price type label. Its item clicks and refresh
        // requests are wired in setListeners.
        priceWindow = new GCS_TradeQueryPricePopWindow(getActivity(),
                mTvPriceType);

        // On a pick the popup first switches to the stock's market, then writes the code into the
        // stock field and moves focus to the price field. Losing focus makes onFocusChange look up
        // the code.
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock,
                new TradeStockSearchPopWindow.OnSelectedStockListener() {
                    @Override
                    public void selectStock(StockSearchItem item) {
                        // If no market matches, the current market stays. A match goes through
                        // setMarket, which clears the form, and this is why the code is written
                        // only after the loop.
                        for (MarketTypeItem marketItem : mMarketList) {
                            if (item.stockMarket.equals(marketItem.marketCode)) {
                                mMarketType = marketItem;
                                setMarket(mMarketType);
                            }
                        }

                        mEtStock.setText(item.stockCode);
                        mEtPrice.requestFocus();
                    }
                });

        // Hints are wrapped in nested small tags so that they render smaller than the typed text.
        mEtStock.setHint(Html.fromHtml("<small><small>证券代码/拼音首字母</small></small>"));
        mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
        mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));
    }

    /** 设置监听器 */
    private void setListeners() {
        // This fragment handles the radio group, every button and the stock field's focus. The
        // text fields get the anonymous watchers that follow.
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
        // In sell mode typing filters the holdings locally. In buy mode typing schedules a remote
        // search through delaySearch.
        mEtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 卖出时，按输入内容模糊检索出已有持仓记录
                if (mOrderType.equals(ORDER_TYPE_SELL)) {
                    // The popup is hidden on every change. In sell mode showRelateHoldingInfo then
                    // re-shows it only when at least one holding matches.
                    mStockSearchPopWindow.hide();
                    showRelateHoldingInfo(mEtStock.getText().toString());
                } else {
                    mStockSearchPopWindow.hide();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by code while the field has no focus, for example by
                // updataStockQuotationInfo, must not leave a suggestion list open.
                if (!mEtStock.hasFocus()) {
                    mStockSearchPopWindow.hide();
                }

                // Only typing into the focused field in buy mode searches. curKey records the
                // latest input, so that late search replies for older input are ignored in
                // delaySearch.
                if (mEtStock.hasFocus()
                        && !mOrderType.equals(ORDER_TYPE_SELL)) {
                    String key = s.toString();
                    curKey = key;
                    // An empty field cancels nothing already scheduled, but it hides the list. A
                    // pending search whose reply arrives with a different key is dropped by the
                    // curKey check.
                    if (key != null && !key.equals("")) {
                        delaySearch(key);
                    } else {
                        mStockSearchPopWindow.hide();
                    }
                }
            }
        });

        // Keeps the seek bar and the reference cash in step with the quantity, whether it was
        // typed or set by the buttons, the seek bar or the lookup.
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The seek bar is only moved once a stock code is present, because its thresholds
                // depend on mLot and mMaxAmount from the lookup.
                if (!mEtStock.getText().toString().equals("")) {
                    setProgessByNumber();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreferenceCash();
            }
        });

        // A price change on a buy asks the server for a new maximum. On a sell it only recomputes
        // the reference cash, because the sell maximum comes from holdings.
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable text) {
                // An empty price resets the buy maximum display to 0 without a request. mMaxAmount
                // itself keeps its value.
                if (text.toString().equals("")) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        mTvMaxAmount.setText("0");
                    }
                    updatePreferenceCash();
                } else {
                    final String price = text.toString();

                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        // Each edit starts a new thread and earlier ones are not cancelled. A
                        // reply for a price that is no longer in the field is dropped in the
                        // posted runnable.
                        new Thread() {
                            public void run() {
                                try {

                                    // Uses the loaded stock's code, the typed price, the current
                                    // market and the global account type. An exception here is
                                    // printed and nothing is posted.
                                    final GCS_PowerInfo info = mDataService.buyMax(
                                            quotationStockInfo.stockCode, price,
                                            mMarketType.marketCode,
                                            GCS_TradeGlobal.AccountType.accountTypeCode);

                                    if (!mParentActivity
                                            .handleDulplicateLogin(info.result)) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A reply for a price no longer in the field is dropped.
                                                if (!price.equals(mEtPrice.getText().toString())) {
                                                    return;
                                                }
                                                buyMaxInfo = info;
                                                try {
                                                    // A price of exactly "" or "0" shows a maximum of 0.
                                                    // Other text such as "0.00" goes on to the
                                                    // formatting branch.
                                                    if (mEtPrice.getText()
                                                            .toString()
                                                            .equals("")
                                                            || mEtPrice
                                                            .getText()
                                                            .toString()
                                                            .equals("0")) {
                                                        mTvMaxAmount
                                                                .setText("0");
                                                    } else {
                                                        NumberUtil
                                                                .decimalFormat(
                                                                        NumberUtil
                                                                                .getDouble(
                                                                                        buyMaxInfo.maxBuy,
                                                                                        0),
                                                                        0);

                                                        // Keeps the part of maxBuy before the decimal point,
                                                        // so "1200.00" becomes "1200". A value with no point
                                                        // makes substring throw, the catch prints it, and
                                                        // mMaxAmount and the display stay as they were.
                                                        mMaxAmount = buyMaxInfo.maxBuy
                                                                .substring(
                                                                        0,
                                                                        buyMaxInfo.maxBuy
                                                                                .indexOf("."));
                                                        // Shows the integer part with thousands separators,
                                                        // while mMaxAmount keeps the plain digits for
                                                        // StringHelper.getLong.
                                                        mTvMaxAmount
                                                                .setText(StringHelper
                                                                        .cutInteger(TextStyledHelper
                                                                                .formatFundsWithComma(mMaxAmount)));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    // The reference cash uses the new price at once and does not wait for the
                    // buyMax reply.
                    updatePreferenceCash();
                }
            }
        });

        // A price picked from the depth window fills the price field unless the current price type
        // takes no price, and the cursor moves to the end.
        priceWindow.setOnClickOkListener(new GCS_TradeQueryPricePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, PriceItem item) {
                if (!mPriceType.priceTypeCode.equals(auctionType)) {
                    mEtPrice.setText(item.price);
                    mEtPrice.setSelection(mEtPrice.getText().length());
                    updatePreferenceCash();
                }
            }
        });

        // The window's refresh control re-runs the depth request for the stock in the form.
        priceWindow.setOnFreshListener(new GCS_TradeQueryPricePopWindow.OnFreshListener() {
            @Override
            public void onFresh() {
                clickPriceUpdate();
            }
        });

        // Nodes 0 to 4 set the quantity to one lot, a quarter, a third, a half or all of
        // mMaxAmount. With a maximum of 10000 and a lot of 400 they give 400, 2400, 3200, 4800 and
        // 10000.
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int index) {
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
                default:
                    break;

                }
                // Recorded before setText, so that the quantity watcher's setProgessByNumber can
                // tell which node produced a one-lot amount.
                clickSeekBarPosition = index;
                mEtNumber.setText(numString);
                mEtNumber.setSelection(mEtNumber.getText().length());
                updatePreferenceCash();

            }

        });
    }

    private void initData() {

        // The order-type strings must exist before execOrderTypeSwitch runs below, because it
        // compares against them.
        ORDER_TYPE_BUY = getResources().getString(
                R.string.gcs_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(
                R.string.gcs_trade_order_type_sell);

        // Each MarketTypeItem carries the code and display name used by the market label and the
        // pop-up.
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),
                R.array.gcs_trade_order_market_type);

        mMarketType = mMarketList.get(0);
        mTvMarket.setText(mMarketType.marketName);

        // The price type list and auctionType must be loaded before the order-type switch, because
        // execClear reads mPriceTypeList.get(0) and SetPriceEditEnable compares with auctionType.
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                R.array.gcs_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);

        auctionType = getResources().getString(
                R.string.gcs_trade_order_auction_type);

        // Any value other than the sell string, including a missing one, opens the form in buy
        // mode.
        String orderType = this.getArguments().getString("orderType");
        String stockCode = this.getArguments().getString("stockCode");
        if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
            // check() also fires onCheckedChanged when the selection changes, so
            // execOrderTypeSwitch can run twice here. Both runs end in execClear, so the outcome
            // is the same.
            mRgOrderType.check(R.id.rb_sell);
            execOrderTypeSwitch(R.id.rb_sell);
        } else {
            mRgOrderType.check(R.id.rb_buy);
            execOrderTypeSwitch(R.id.rb_buy);
        }

        // An unsupported or missing market code keeps the default market and shows a toast. In
        // that case the passed stock code is not filled in.
        String marketCode = this.getArguments().getString("marketCode");

        MarketTypeItem marketTypeItem = OrderCheckHelper.isMarketExist(
                mMarketList, marketCode);
        if (marketTypeItem == null) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.trade_order_not_sport_market),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Written after the order-type switch, because that switch clears the stock field.
            mEtStock.setText(stockCode);
            mMarketType = marketTypeItem;
            mTvMarket.setText(mMarketType.marketName);
        }

        // Focusing the stock field and then the price field passes through onFocusChange, whose
        // loss-of-focus branch looks up the code that was just filled in.
        mEtStock.requestFocus();
        mEtPrice.requestFocus();

        // The price type list is chosen again for the final market. HKG uses the default array and
        // every other market the CNY array, and the label size and currency text follow the same
        // split.
        if (GCS_TradeGlobal.MARKET_HKG.equals(mMarketType.marketCode)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.gcs_trade_order_price_type);
            mTvMarket.setTextSize(16.0f);
            mTvAccountUnit.setText("本页信息以港币计价");
        } else {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.gcs_trade_order_price_type_cny);
            mTvMarket.setTextSize(12.0f);
            mTvAccountUnit.setText("本页信息以人民币计价");
        }
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        // The quote label and the depth window title use one rule: HKG with
        // MarketUserManager.marketType 0 or 1.
        if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
            mTvQueryPrice.setText("点击报价");
        } else {
            mTvQueryPrice.setText("报价");

        }

        // Created last. delaySearch uses it only from a callback scheduled after typing, by which
        // time it is set.
        searchManager = new SearchManager(getActivity());

    }

    /** 买卖交易切换 */
    private void execOrderTypeSwitch(int checkedId) {
        // mOrderType is assigned before the focus changes below, so that onFocusChange and the
        // watchers already see the new mode.
        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
            // In sell mode a focused stock field is blurred, which looks up its current text, and
            // an unfocused one is focused, which opens the holdings list through onFocusChange.
            if (mEtStock.hasFocus()) {
                mEtStock.clearFocus();
            } else
                mEtStock.requestFocus();
        }

        // Clearing after the switch empties the stock field. In sell mode the watcher's
        // showRelateHoldingInfo("") then lists every holding, because every code contains the
        // empty string.
        execClear();

        // 根据当前买入或卖出状态，更新UI
        int orderTypeColor;
        int orderBtBackgroundId;
        int orderBtSrcId;
        String maxAmountType;

        // Buy and sell differ only in colors, button images, the seek bar style and the caption of
        // the maximum label.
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
        // Style 0 is used for buy and 1 for sell, and the progress is reset to the first node.
        mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
        mRsbAmount.setProgress(0);

        mTvMaxAmountType.setText(maxAmountType);
    }

    /** 执行下单操作 */
    private void execOrder() {

        // The loading dialog and the task are only created while the fragment is attached. The
        // dialog is dismissed in onPostExecute whatever the result.
        if (getActivity() != null) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            new AsyncTask<Void, Void, GCS_ChargeInfo>() {

                @Override
                protected GCS_ChargeInfo doInBackground(Void... params) {
                    // Codes with leading zeros are sent to the charge query as plain integers, so
                    // "00700" becomes "700". Other codes are sent unchanged.
                    if (quotationStockInfo.stockCode.startsWith("0")) {
                        int Code = Integer.parseInt(quotationStockInfo.stockCode);
                        stockCode = Code + "";
                    } else {
                        stockCode = quotationStockInfo.stockCode;
                    }
                    GCS_ChargeInfo result = new GCS_ChargeInfo();
                    // For the price type that takes no price, no charge is requested, and an empty
                    // GCS_ChargeInfo goes to the dialog.
                    if (!mPriceType.priceTypeCode.equals(auctionType)) {
                        result = mDataService.getChargrInfo(mMarketType.marketCode,
                                stockCode, mPriceType.priceTypeCode,
                                mEtNumber.getText().toString(), mEtPrice.getText()
                                        .toString(), mOrderType, "");
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(GCS_ChargeInfo result) {
                    loadingDialog.dismiss();
                    // The confirmation dialog only appears when handleDulplicateLogin returns
                    // false for the charge reply's result.
                    if (!mParentActivity.handleDulplicateLogin(result.result)) {
                        showOrderDialog(result);
                    }
                }
            }.execute();

        }

    }

    /**
     * 交易委托弹出框
     *
     * @param result
     *            费用信息
     */
    private void showOrderDialog(GCS_ChargeInfo result) {

        // The dialog gets the form values as they are at this moment. The reference cash has its
        // commas removed, so it arrives as plain digits.
        orderConfirmDialog = new GCS_OrderBriefConfirmDialog(getActivity(),
                mDataService.getLoginId(), mPriceType, mMarketType, mOrderType,
                quotationStockInfo.stockCode, quotationStockInfo.stockName,
                mEtPrice.getText().toString(), mEtNumber.getText().toString(),
                mTvPreferenceCash.getText().toString().replace(",", ""),
                ORDER_TYPE_BUY, ORDER_TYPE_SELL, result,
                new GCS_OrderBriefConfirmDialog.OrderActionListener() {
                    @Override
                    public void onClickOrder() {
                        // Confirming submits the order with OrderDealThread. Cancelling does
                        // nothing, and the form keeps its values.
                        OrderDealThread();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        orderConfirmDialog.show();
    }

    /** 执行清空文本操作 */
    private void execClear() {
        // Resets all per-stock state so that no stale lot, maximum or price from another stock
        // reaches the checks.
        quotationStockInfo.ClearData();
        mLot = "";
        mMaxAmount = "";
        // Each setText here fires the matching watcher. An empty price on a buy sets the maximum
        // display to 0, and each watcher recomputes the reference cash.
        mEtStock.setText("");
        mTvStockName.setText("");
        mEtPrice.setText("");
        mTvLot.setText("");
        mTvMaxAmount.setText("");
        mEtNumber.setText("");
        mTvPreferenceCash.setText("--");
        mTvPreferenceCashCapital.setText("--");
        mRsbAmount.setProgress(0);
        // The price type returns to the first entry, and price entry is re-enabled or disabled to
        // match it.
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        SetPriceEditEnable();
        stockPriceTen = new StockPriceTen();
    }

    /** 执行选择价格类型 */
    private void execSelectPriceType() {
        // After a new price type is picked, the price field is re-enabled or disabled and the
        // stock display is refreshed, so the default price and the maximum follow the new type.
        if (getActivity() != null) {
            priceTypeWindow = new TradePriceTypePopWindow(getActivity(),
                    mTvPriceType, mPriceTypeList,
                    new TradePriceTypePopWindow.OnClickOkListener() {
                        @Override
                        public void onClickOk(int position, PriceTypeItem item) {
                            mPriceType = item;
                            mTvPriceType.setText(mPriceType.priceTypeName);
                            SetPriceEditEnable();
                            updataStockQuotationInfo();
                        }
                    });
            priceTypeWindow.show();
        }
    }

    /** 委托价格 加/减 操作 */
    private void execSubOrAddPrice(int EtId) {
        // Does nothing for the price type that takes no price. An empty price field is read as 0.0
        // before stepping.
        if (!mPriceType.priceTypeCode.equals(auctionType)) {
            // Prices keep 2 decimals on MARKET_CNY and 3 elsewhere. On CNY, "10.00" plus 0.01 is
            // shown as "10.01".
            int decimal = 3;
            if (GCS_TradeGlobal.MARKET_CNY.equals(mMarketType.marketCode)) {
                decimal = 2;
            }
            double priceDiffer;
            double price;
            if (EtId == R.id.ib_add_price) {
                priceDiffer = 0.01;
                // On HKG the step is the tick that StockCodeUtil returns for the current price,
                // upward here and downward in the other branch.
                if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
                    priceDiffer = StockCodeUtil
                            .getPriceUpDiff(StringHelper.getDouble(
                                    mEtPrice.getText().toString(), 0.0));
                }
                price = CalculateHelper.accurateCalculate_Add(StringHelper
                        .getDouble(mEtPrice.getText().toString(), 0.0),
                        priceDiffer);
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                priceDiffer = 0.01;
                if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
                    priceDiffer = StockCodeUtil.getPriceDownDiff(StringHelper
                            .getDouble(mEtPrice.getText().toString(), 0.0));
                }
                price = CalculateHelper.accurateCalculate_Sub(StringHelper
                        .getDouble(mEtPrice.getText().toString(), 0.0),
                        priceDiffer);
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
            updatePreferenceCash();
        }
    }

    /** 委托数量 加/减 操作 */
    private void execSuborAddNum(int EtId) {
        // Requires text in the stock field, since the step size is mLot from the lookup.
        if (!mEtStock.getText().toString().equals("")) {
            double num;
            if (EtId == R.id.ib_add_number) {
                // Adds one lot, then rounds down to a lot multiple. With 1000 in the field and a
                // lot of 400, 1400 becomes 1200.
                num = StringHelper.getDouble(
                        handleAddCount((long) CalculateHelper
                                        .accurateCalculate_Add(
                                                StringHelper.getDouble(mEtNumber
                                                        .getText().toString(), 0.0),
                                                StringHelper
                                                        .getDouble(mLot, 0)),
                                StringHelper.getInt(mLot, 0)), 0.0);
                // An increase past mMaxAmount is refused with a buy or sell toast and the field is
                // left unchanged. This check is skipped for the price type that takes no price.
                if (num > StringHelper.getLong(mMaxAmount, 0, 10)
                        && !mPriceType.priceTypeCode.equals(auctionType)) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        Toast.makeText(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.trade_order_beyond_max_buy_num),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.trade_order_beyond_max_sell_num),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
                mEtNumber.setSelection(mEtNumber.getText().length());
            } else {
                // Subtracts one lot, then rounds up to a lot multiple. With 1000 and a lot of 400,
                // 600 becomes 800. No maximum check applies when decreasing.
                num = StringHelper.getDouble(
                        handleCutCount((long) CalculateHelper
                                        .accurateCalculate_Sub(
                                                StringHelper.getDouble(mEtNumber
                                                        .getText().toString(), 0.0),
                                                StringHelper.getDouble(mLot, 0)),
                                StringHelper.getInt(mLot, 0)), 0.0);
                mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
                mEtNumber.setSelection(mEtNumber.getText().length());
            }
            updatePreferenceCash();
        }
    }

    /** 执行查询十档价格 */
    private void execQueryPrice() {
        // Hides the keyboard and moves focus to the price field. Leaving the stock field also
        // triggers its lookup through onFocusChange.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
            mEtPrice.requestFocus();
            QueryPriceTenThread();
        }
    }

    /** 执行选择交易市场 */
    private void execSelectMarket() {
        // A new pop-up is built on every click. Choosing a market assigns mMarketType first,
        // because setMarket reads the field and not its argument.
        marketTypeWindow = new TradeMarketTypePopWindow(getActivity(),
                mTvMarket, mMarketList,
                new TradeMarketTypePopWindow.OnClickOkListener() {

                    @Override
                    public void onClickOk(int position, MarketTypeItem item) {
                        mMarketType = item;
                        setMarket(mMarketType);
                    }
                });
        marketTypeWindow.show();
    }

    public void execSearchStock(String text) {

        // Any open suggestion list is closed before the lookup.
        if (mStockSearchPopWindow.isShowing()) {
            mStockSearchPopWindow.hide();
        }

        // Markets other than HKG and CNY give an empty code, and then no lookup happens.
        final String stockCode = completeStockCode(text);

        if (stockCode != null && !stockCode.equals("")) {
            if (getActivity() != null) {
                final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
                        getActivity());
                loadingDialog.show();

                new Thread() {
                    public void run() {
                        try {

                            // The background thread replaces the shared quotationStockInfo. The
                            // maximum is only requested, at the current price, when a stock was
                            // found.
                            quotationStockInfo = mDataService.queryStockDetail(
                                    stockCode, mMarketType.marketCode);

                            if (!quotationStockInfo.stockCode.equals("")) {

                                buyMaxInfo = mDataService.buyMax(
                                        quotationStockInfo.stockCode,
                                        quotationStockInfo.nowPrice,
                                        mMarketType.marketCode,
                                        GCS_TradeGlobal.AccountType.accountTypeCode);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            quotationStockInfo.ClearData();
                        }

                        // This is posted even after an exception so that the loading dialog is
                        // always dismissed. An empty code here means not found or a failed
                        // lookup, and the form is cleared.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (quotationStockInfo.stockCode.equals("")) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources()
                                                    .getString(
                                                            R.string.trade_order_stock_no_exist),
                                            Toast.LENGTH_SHORT).show();

                                    execClear();
                                } else {
                                    updataStockQuotationInfo();
                                }
                            }
                        });
                    }
                }.start();
            }
        }
    }

    /** 不同的交易市场，需要补齐不同的代码格式 */
    private String completeStockCode(String text) {

        // HKG codes go through fillStockCodeByZero and CNY codes through fillStockCode_CNY. Any
        // other market returns "".
        String stockCode = "";
        if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
            stockCode = StockCodeUtil.fillStockCodeByZero(text);

        } else if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_CNY)) {
            stockCode = StockCodeUtil.fillStockCode_CNY(text);

        }
        return stockCode;
    }

    /** 请求完股票行情信息后，更新界面 */
    private void updataStockQuotationInfo() {
        // Writing the code fires the stock watcher. Writing the price below fires the price
        // watcher, which on a buy requests a fresh maximum for that price.
        mEtStock.setText(quotationStockInfo.stockCode);
        mTvStockName.setText(quotationStockInfo.stockName);

        int decimal = 3;
        if (GCS_TradeGlobal.MARKET_CNY.equals(mMarketType.marketCode)) {
            decimal = 2;
        }

        // A buy defaults to sell_1 and a sell defaults to buy_1. When that value parses as 0,
        // nowPrice is used. The price type that takes no price shows "N/A" in the disabled color
        // instead.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {

            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else if (StringHelper.getDouble(quotationStockInfo.sell_1, 0.0) == 0.0) {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper
                        .getDouble(quotationStockInfo.nowPrice, 0.0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper
                        .getDouble(quotationStockInfo.sell_1, 0.0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
        } else {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else if (StringHelper.getDouble(quotationStockInfo.buy_1, 0.0) == 0.0) {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper
                        .getDouble(quotationStockInfo.nowPrice, 0.0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper
                        .getDouble(quotationStockInfo.buy_1, 0.0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
        }

        // The lot size is both shown and kept in mLot for steps, the seek bar and validation.
        mTvLot.setText(quotationStockInfo.lotSize);
        mLot = quotationStockInfo.lotSize;

        // For a sell the maximum is the availableQty of the holding with the same code, and "0"
        // when it is not held.
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            mMaxAmount = "0";
            for (int i = 0; i < GCS_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (quotationStockInfo.stockCode
                        .equals(GCS_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = StringHelper.cutInteger(GCS_TradeGlobal.tradeStock.stockList
                            .get(i).availableQty);
                    break;
                }
            }
            mTvMaxAmount.setText(mMaxAmount);
        } else {
            try {
                if (mPriceType.priceTypeCode.equals(auctionType)) {
                    mTvMaxAmount.setText("");
                } else {
                    // For a buy the maximum is only reformatted when one has already been set.
                    // Right after a clear it stays empty until the price watcher's buyMax reply
                    // fills it.
                    if (mMaxAmount != null && !mMaxAmount.equals("")) {
                        if (mEtPrice.getText().toString().equals("")
                                || mEtPrice.getText().toString().equals("0")) {
                            mTvMaxAmount.setText("0");
                        } else {
                            mMaxAmount = NumberUtil
                                    .decimalFormat(
                                            NumberUtil
                                                    .getDouble(buyMaxInfo.maxBuy,
                                                            0), 0);
                            mTvMaxAmount.setText(StringHelper
                                    .cutInteger(TextStyledHelper
                                            .formatFundsWithComma(mMaxAmount)));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The quantity starts at one lot. Its watcher then updates the seek bar and the reference
        // cash.
        mEtNumber.setText(quotationStockInfo.lotSize);
        mEtNumber.setSelection(mEtNumber.getText().length());

        mTvAccountUnit.setText(StockCodeUtil.getCurrencyNameByCode(quotationStockInfo.currency));
        updatePreferenceCash();

    }

    /** 更新参考金额 */
    private void updatePreferenceCash() {
        // The reference cash is price times quantity. An empty field counts as "0", and the price
        // type that takes no price shows "--".
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
            mTvPreferenceCashCapital.setText("--");
        } else {
            try {
                String price;
                if (mEtPrice.getText().toString().equals("")) {
                    price = "0";
                } else {
                    price = mEtPrice.getText().toString();
                }

                String num;
                if (mEtNumber.getText().toString().equals("")) {
                    num = "0";
                } else {
                    num = mEtNumber.getText().toString();
                }

                // Amounts keep 2 decimals, or 3 when the stock's itemType is "N".
                int decimal = 2;
                if ("N".equals(quotationStockInfo.itemType)) {
                    decimal = 3;
                }
                // With a price of "10.02" and a quantity of "400", the product is 4008 and is
                // shown with the fund style and 2 decimals.
                String preFerenceCash = StringHelper.multiply(price, num);
                mTvPreferenceCash
                        .setText(TextStyledHelper
                                .formatFundsWithCustomStyle(
                                        getActivity(),
                                        TextStyledHelper.formatFundsDecimal(
                                                preFerenceCash, decimal),
                                        R.style.trade_560010_text_style,
                                        R.style.trade_280006_text_style));

                // 参考总金额，加显示中文数字
                if (StringHelper.isAllNum(preFerenceCash)) {
                    // 仅当preFerenceCash的值仅为数字时，执行显示，否则不显示
                    preFerenceCash = NumberUtil.decimalFormat(Double.valueOf(preFerenceCash.replace(",", "")), decimal);
                    mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash), decimal));
                } else {
                    mTvPreferenceCashCapital.setText("--");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists every holding in sell mode when the stock field gains focus. The list is empty or
     * hidden when no holdings are loaded.
     */
    private void showHoldingStockInfo() {
        // 交易到卖出股票时，给出已持有股票的代码
        if (mOrderType == ORDER_TYPE_SELL
                && GCS_TradeGlobal.tradeStock.stockList != null
                && GCS_TradeGlobal.tradeStock.stockList.size() != 0) {

            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
            for (GCS_TradeStockInfo stockInfo : GCS_TradeGlobal.tradeStock.stockList) {
                items.add(new StockSearchItem(stockInfo.stockName,
                        stockInfo.stock_code, stockInfo.market_code));
            }

            mStockSearchPopWindow.updateData(items);
            if (!mStockSearchPopWindow.isShowing()) {
                mStockSearchPopWindow.show();
            }
        }
    }

    // 卖出交易，在交易编码组建中，模糊检索相关股票代码
    private void showRelateHoldingInfo(String relateparameter) {
        // 交易到卖出股票时，给出已持有股票的代码
        if (mOrderType == ORDER_TYPE_SELL
                && GCS_TradeGlobal.tradeStock.stockList != null
                && GCS_TradeGlobal.tradeStock.stockList.size() != 0) {

            // A holding is listed when its code contains the typed text but is not exactly equal
            // to it. With holdings 00700 and 00005, typing "07" lists only 00700.
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
            for (GCS_TradeStockInfo stockInfo : GCS_TradeGlobal.tradeStock.stockList) {
                // 判断持仓列表中的股票代码是否包含输入框的值，
                // 若包含，则显示相关列表，若包含且相同则不显示相关列表，若不包含，则将悬浮框关闭
                if (stockInfo.stock_code.contains(relateparameter) && !stockInfo.stock_code.equals(relateparameter)) {
                    items.add(new StockSearchItem(stockInfo.stockName,
                            stockInfo.stock_code, stockInfo.market_code));
                }
            }
            // With no matches nothing is shown, and the caller has already hidden the popup.
            if (items.size() > 0) {
                mStockSearchPopWindow.updateData(items);
                if (!mStockSearchPopWindow.isShowing()) {
                    mStockSearchPopWindow.show();
                }
            }
        }
    }

    /**
     * Reads mMarketType and not the item argument, so callers assign the field first. Both callers
     * in this fragment do.
     */
    public void setMarket(MarketTypeItem item) {
        mTvMarket.setText(mMarketType.marketName);
        if (GCS_TradeGlobal.MARKET_CNY.equals(mMarketType.marketCode)) {
            mTvMarket.setTextSize(12.0f);
        } else {
            mTvMarket.setTextSize(16.0f);
        }

        // Only HKG and CNY reload the price types and the currency label. Other markets keep the
        // current list.
        if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.gcs_trade_order_price_type);
            mTvAccountUnit.setText("本页信息以港币计价");

        } else if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_CNY)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
                    R.array.gcs_trade_order_price_type_cny);
            mTvAccountUnit.setText("本页信息以人民币计价");

        }
        if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
            mTvQueryPrice.setText("点击报价");
        } else {
            mTvQueryPrice.setText("报价");

        }
        // The price type resets to the first entry of the chosen list, and execClear then empties
        // the form for the new market.
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        SetPriceEditEnable();
        execClear();
    }

    /**
     * Price entry is locked for the price type that takes no price and unlocked for all others.
     * The text color changes to match.
     */
    private void SetPriceEditEnable() {
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mEtPrice.setEnabled(false);
            mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
        } else {
            mEtPrice.setEnabled(true);
            mEtPrice.setTextColor(Color.parseColor("#000000"));
        }
    }

    /** 确认下单条件是否符合 */
    private boolean CheckOrderCondition() {
        // Returns false after showing the first failed rule as a toast, and returns true only when
        // every rule passes.
        boolean result = true;

        // Commas are stripped before parsing, so an amount of "1,200" is checked as 1200.
        String stockCode = mEtStock.getText().toString().replace(",", "");
        String price = mEtPrice.getText().toString().replace(",", "");
        String amount = mEtNumber.getText().toString().replace(",", "");

        // For the price type that takes no price, only the code, a nonzero amount and the lot
        // multiple are checked. A lot of 0 also fails here.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            if (stockCode.equals("") || amount.equals("")
                    || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if (StringHelper.getInt(mLot, 0) == 0
                    || StringHelper.getLong(amount, 0, 10)
                    % StringHelper.getInt(mLot, 0) != 0) { // 数量不是手数的整数倍
                Toast.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else {

            // For priced orders the rules run in order: code, nonzero price, nonzero amount, the
            // maximum, the lot multiple and then the HKG tick and band check.
            if (stockCode.equals("")) {
                Toast.makeText(getActivity(), R.string.gcs_order_stockcode_err_tips, Toast.LENGTH_SHORT).show();
                result = false;
            } else if (price.equals("")
                    || StringHelper.getDouble(price, 0.0) == 0) {
                Toast.makeText(getActivity(), R.string.gcs_order_price_err_tips, Toast.LENGTH_SHORT).show();
                result = false;
            } else if (amount.equals("")
                    || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(), R.string.gcs_order_amount_err_tips, Toast.LENGTH_SHORT).show();
                result = false;
            } else if (StringHelper.getLong(mMaxAmount, 0, 10) == 0
                    || StringHelper.getLong(amount, 0, 10) > StringHelper
                    .getLong(mMaxAmount, 0, 10)) { // 委托数量 大于 可买数量
                // Also reached when the maximum is 0 or unknown. With a maximum of "2000", an
                // amount of 2400 fails here.
                Toast.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.trade_order_error_warning_2),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if (StringHelper.getLong(amount, 0, 10)
                    % StringHelper.getInt(mLot, 0) != 0) { // 数量不是手数的整数倍
                // With a lot of 400, an amount of 1000 leaves a remainder of 200 and is refused.
                Toast.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                // The tick and price-band rules apply only to HKG. Other markets pass straight
                // through.
                result = CheckPriceDiff();
            }
        }
        return result;
    }

    /** 确认买卖价格是否符合价位并在买卖盘允许的档位范围内 */
    private boolean CheckPriceDiff() {
        // For any market other than HKG this returns true without checks.
        boolean result = true;
        if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
            double p = Double.parseDouble(mEtPrice.getText().toString());
            double priceDiff;
            // A buy checks the price against the downward tick and a sell against the upward tick,
            // each taken at the entered price.
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                priceDiff = OrderCheckHelper.getPriceDownDiff(p);
            } else {
                priceDiff = OrderCheckHelper.getPriceUpDiff(p);
            }

            // Prices and ticks are scaled by 1000 before the remainder test. With a tick of 0.02,
            // 10.02 gives 10020, a multiple of 20, and passes, while 10.03 leaves a remainder of
            // 10 and is rejected. A zero tick is also rejected.
            if (priceDiff == 0 || CalculateHelper.accurateCalculate_Mul(p, 1000) % (priceDiff * 1000) != 0) {
                Toast toast = Toast
                        .makeText(
                                getActivity(),
                                R.string.trade_order_error_price_diff_error,
                                Toast.LENGTH_LONG);
                toast.show();
                result = false;
            } else {
                double buyPrice;
                double sellPrice;
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    // A buy may go 21 ticks below buy_1 and 11 ticks above sell_1. A sell reverses
                    // the counts, with 11 below and 21 above. The tick is recomputed at each step.
                    buyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                    for (int i = 0; i < 21; i++) {
                        buyPrice -= OrderCheckHelper.getPriceDownDiff(buyPrice);
                    }
                    sellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                    for (int i = 0; i < 11; i++) {
                        sellPrice += OrderCheckHelper.getPriceUpDiff(sellPrice);
                    }
                } else {
                    buyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                    for (int i = 0; i < 11; i++) {
                        buyPrice -= OrderCheckHelper.getPriceDownDiff(buyPrice);
                    }
                    sellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                    for (int i = 0; i < 21; i++) {
                        sellPrice += OrderCheckHelper.getPriceUpDiff(sellPrice);
                    }
                }
                // The price must lie strictly inside the band, with a margin of 0.00001 against
                // rounding in the stepped bounds.
                if ((p < sellPrice - 0.00001) && (p > buyPrice + 0.00001)) {

                } else {
                    // Outside the band the user may still confirm. The positive button calls
                    // execOrder directly, while this method returns false so that onClick does not
                    // call it too.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.cic_order_prompt_info)
                            .setMessage(GetPriceDiffTip())
                            .setPositiveButton(R.string.submit,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            execOrder();
                                        }
                                    })
                            .setNegativeButton(R.string.cancle,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                        }
                                    }).create().show();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 获取高风险价格提示的方法
     */
    private int GetPriceDiffTip() {
        // Returns a string resource id and not text, for AlertDialog.Builder.setMessage.
        int result = 0;
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            result = R.string.gcs_order_buy_tips;

        } else {
            result = R.string.gcs_order_sale_tips;
        }
        return result;
    }

    /**
     * A result of "1" means success and clears the form. An empty result shows the connection
     * error toast. Any other result shows errMsg when it is non-empty, and nothing otherwise.
     */
    private void CheckOrderResult() {
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.trade_order_result_success),
                    Toast.LENGTH_SHORT).show();

            execClear();
        } else if (orderResult.result.equals("") || orderResult.result == null) {
            Toast.makeText(
                    getActivity(),
                    getResources()
                            .getString(R.string.trade_order_result_conn_error),
                    Toast.LENGTH_SHORT).show();

        } else if (orderResult.errMsg == null || orderResult.errMsg.equals("")) {
        } else {
            Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /** 查询十档行情并刷新界面 */
    private void QueryPriceTenThread() {
        // The title flag follows the same HKG rule as the quote label. The window is only shown
        // when it is not already visible.
        if (!priceWindow.isShow()) {
            if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
                priceWindow.setPopWindowTitle(true);
            } else {
                priceWindow.setPopWindowTitle(false);

            }
            priceWindow.show();
        }
        // The refresh animation starts here and is stopped in clickPriceUpdate's posted runnable.
        priceWindow.startRefreshAnimation();
        clickPriceUpdate();
    }

    private void clickPriceUpdate() {

        // The depth request uses quotationStockInfo.stockCode. The filled field text only decides
        // whether the request is made.
        new Thread() {
            public void run() {
                try {
                    String stock_code = mEtStock.getText().toString();
                    stock_code = StockCodeUtil.fillStockCodeOfMarket(
                            stock_code, mMarketType.marketCode);
                    if (stock_code != null && !"".equals(stock_code)) {
                        stockPriceTen = mDataService.queryQuoteDetail(
                                quotationStockInfo.stockCode,
                                mMarketType.marketCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posted even after a failure or a skipped request, so the animation always stops.
                // The window then shows the previous or freshly cleared depth.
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

    /** 执行下单交易 */
    private void OrderDealThread() {

        // Placing the order runs on a plain thread, and the loading dialog closes when the reply
        // is posted back.
        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
                getActivity());
        loadingDialog.show();

        new Thread() {
            public void run() {

                // Sends the values currently in the form fields, with the global account type.
                orderResult = mDataService.placeOrder(
                        quotationStockInfo.stockCode, mMarketType.marketCode,
                        mEtPrice.getText().toString(), mEtNumber.getText().toString(),
                        mOrderType, mPriceType.priceTypeCode,
                        GCS_TradeGlobal.AccountType.accountTypeCode);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // A null reply or a reply handled as a duplicate login skips the result
                        // toasts.
                        if (orderResult != null
                                && !mParentActivity
                                .handleDulplicateLogin(orderResult.result)) {
                            CheckOrderResult();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Seek bar node last chosen by the user, or -1 when none. setProgessByNumber reads it once and
     * then resets it.
     */
    private int clickSeekBarPosition = -1;

    /**
     * Maps the quantity to one of five positions, 0, 25, 50, 75 or 100. A maximum of 0 or less, or
     * an empty one, always gives 0.
     */
    private void setProgessByNumber() {
        long maxNum = StringHelper.getLong(mMaxAmount, 0, 10);
        if (maxNum <= 0)// 可用数量不大于0时，进度归零
        {
            mRsbAmount.setProgress(0);
        } else {

            // Thresholds come from handleCount, so they are rounded down to lot multiples exactly
            // as the seek bar nodes are.
            long _1_2_Num = StringHelper.getLong(handleCount(
                    StringHelper.getLong(mMaxAmount, 0, 10), 2), 0, 10);
            long _1_3_Num = StringHelper.getLong(handleCount(
                    StringHelper.getLong(mMaxAmount, 0, 10), 3), 0, 10);
            long _1_4_Num = StringHelper.getLong(handleCount(
                    StringHelper.getLong(mMaxAmount, 0, 10), 4), 0, 10);
            long lot_Num = StringHelper.getLong(mLot, 0, 10);
            long nowNum = StringHelper.getLong(mEtNumber.getText().toString(),
                    0, 10);

            // Several nodes can yield exactly one lot when the maximum is small, so the recorded
            // node decides the position in that case.
            if (lot_Num == nowNum) {
                if (-1 == clickSeekBarPosition) {
                    mRsbAmount.setProgress(0);
                } else {

                    if (clickSeekBarPosition == 0) {
                        mRsbAmount.setProgress(0);// 手数
                    } else if (1 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(25);// 四分一
                    } else if (2 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(50);// 三分一
                    } else if (3 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(75);// 二分一
                    } else if (4 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(100);// 全部
                    }

                }

            } else if (nowNum == 0)
            {
                mRsbAmount.setProgress(0);// letPrgress 0
            }

            else if (nowNum < _1_4_Num)
            {
                // With a maximum of 10000 and a lot of 400, 2000 is below the quarter mark of 2400
                // and gives 0, while 3300 falls between 3200 and 4800 and gives 50.
                mRsbAmount.setProgress(0);// letPrgress 0
            }

            else if (nowNum >= _1_4_Num && nowNum < _1_3_Num) {
                mRsbAmount.setProgress(25);// letPrgress 25
            } else if (nowNum >= _1_3_Num && nowNum < _1_2_Num) {
                mRsbAmount.setProgress(50);// letPrgress 50
            } else if (nowNum >= _1_2_Num && nowNum < maxNum) {
                mRsbAmount.setProgress(75);// letPrgress 75
            } else if (nowNum >= maxNum) {
                mRsbAmount.setProgress(100);// letPrgress 100
            }
            clickSeekBarPosition = -1;
        }
    }

    /** 按手数向下取整后的 1/k 数量（不足一手时取一手） */
    private String handleCount(long max, int k) {
        // Divides the maximum by k, raises the result to at least one lot, then rounds down to a
        // lot multiple. With max 10000, k 3 and lot 400: 3333 becomes 3200. With max 500, k 4 and
        // lot 400: 125 is raised to 400. A zero maximum, k or lot gives "0".
        String s = "0";
        if (max != 0 && k != 0) {
            long i = max / k;

            int buyLotSize = StringHelper.getInt(mLot, 0);
            if (buyLotSize == 0)
                s = "0";
            else {
                i = i < buyLotSize ? buyLotSize : i;
                if (i % buyLotSize == 0) {
                    s = i + "";
                } else {
                    long j = i / buyLotSize;
                    long a = buyLotSize * j;
                    s = a + "";
                }
            }
        }
        return s;
    }

    /**
     * Rounds down to a lot multiple, so 1400 with a lot of 400 gives 1200. A zero num or lot gives
     * "0".
     */
    private String handleAddCount(long num, int lotSize) {
        if (num == 0 || lotSize == 0) {

            return "0";
        } else {
            return (num / lotSize * lotSize) + "";
        }
    }

    /**
     * Rounds up to a lot multiple, so 600 with a lot of 400 gives 800. Exact multiples stay
     * unchanged, and a zero num or lot gives "0".
     */
    private String handleCutCount(long num, int lotSize) {

        if (num == 0 || lotSize == 0) {
            return "0";
        } else {

            long num_temp = num % lotSize;
            return num_temp == 0 ? (num + "") : ((num / lotSize + 1)
                    * lotSize + "");
        }
    }

    /**
     * Pending delayed search, removed and replaced on each new key so that only the last input
     * within 500 ms is searched.
     */
    private Runnable searchCallBack;
    private String curKey = "";
    private SearchManager searchManager;

    /**
     * Debounces typing. Each call cancels the pending search and schedules a new one.
     */
    private void delaySearch(final String key) {

        if (searchCallBack != null) {
            mHandler.removeCallbacks(searchCallBack);
        }
        searchCallBack = new Runnable() {

            @Override
            public void run() {
                // Searches within the scope that StockCodeUtil maps from the current market.
                // Update and failure callbacks are ignored.
                searchManager.search(key, StockCodeUtil
                                .getSearchCodeByMarket(mMarketType.marketCode),
                        new SearchManager.CallBack<ResGetStockSearch>() {

                            @Override
                            public void onUpdate(String mkey, ResGetStockSearch t) {

                            }

                            @Override
                            public void onSuccess(String mkey, ResGetStockSearch t) {
                                // Only the reply for the latest typed key updates the list.
                                // Replies for older keys are dropped.
                                if (mkey.equals(curKey)) {
                                    updateSearchUI(t);
                                }
                            }

                            @Override
                            public void onFail(String mkey, String errMsg) {
                            }
                        }, false);
            }

        };
        mHandler.postDelayed(searchCallBack, 500);
    }

    private ArrayList<StockSearchItem> mSearchDatas;
    private TradeStockSearchPopWindow mStockSearchPopWindow;

    /**
     * A null or empty result leaves the current list as it is.
     */
    private void updateSearchUI(ResGetStockSearch res) {
        if (res != null && res.getList() != null && res.getList().size() > 0) {

            mSearchDatas = new ArrayList<StockSearchItem>();
            StockSearch stockSearch;
            // For HKG the first character of each code is dropped before it is shown.
            if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_HKG)) {
                for (int i = 0; i < res.getList().size(); i++) {
                    stockSearch = (StockSearch) res.getList().get(i);
                    mSearchDatas.add(new StockSearchItem(stockSearch.name,
                            stockSearch.code.substring(1)));
                }
            } else if (mMarketType.marketCode.equals(GCS_TradeGlobal.MARKET_CNY)) {
                for (int i = 0; i < res.getList().size(); i++) {
                    stockSearch = (StockSearch) res.getList().get(i);
                    // For CNY only codes starting with "B" are kept, with that letter removed.
                    // Other markets add nothing to the list.
                    if (stockSearch.code.startsWith("B")) {
                        mSearchDatas.add(new StockSearchItem(stockSearch.name,
                                stockSearch.code.substring(1)));
                    }
                }
            }

            mStockSearchPopWindow.updateData(mSearchDatas);

            // The list only opens while the stock field still has focus, so a reply that arrives
            // after the user moves on stays hidden.
            if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
                mStockSearchPopWindow.show();
            }

        }
    }

}
