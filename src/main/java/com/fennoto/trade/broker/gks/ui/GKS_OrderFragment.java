/*
 * Drives a stock order entry screen for buying or selling in a configured market, turning user
 * input into an order sent through GKS_TradeDataService. Typing in the stock field feeds a
 * debounced search popup, and leaving the field looks up the quote, which fills price, lot size,
 * maximum quantity and estimated amount through updataStockQuotationInfo. Network calls run on
 * plain threads and post their results back through mHandler. TextWatchers chain the fields, so a
 * price change refetches the buy maximum and any price or quantity change recalculates the
 * estimate. Placing an order runs CheckOrderCondition, then a confirm dialog, then OrderDealThread
 * and CheckOrderResult.
 */
package com.fennoto.trade.broker.gks.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.fennoto.trade.broker.gks.model.GKS_OrderResult;
import com.fennoto.trade.broker.gks.model.GKS_PowerInfo;
import com.fennoto.trade.broker.gks.model.GKS_TradeStockInfo;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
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

import java.util.ArrayList;

/**
 * Registers itself as click, order-type and focus listener, so onClick, onCheckedChanged and
 * onFocusChange are the entry points for taps, the buy/sell radio group and the stock field's
 * focus.
 */
public class GKS_OrderFragment extends GKS_BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {
    // View
    private RadioGroup mRgOrderType;
    /**
     * Five-node quantity bar: node 0 is one lot, and nodes 1 to 4 are a quarter, a third, a half
     * and all of the maximum; see onSelected and setProgessByNumber.
     */
    private RangedSeekBar mRsbAmount;
    private TextView mTvMarket, mTvStockName, mTvLot, mTvMaxAmount, mTvPriceType, mTvQueryPrice, mTvPreferenceCash, mTvPreferenceCashCapital, mTvMaxAmountType;
    private TextView mTvAccountUnit;
    private EditText mEtStock, mEtPrice, mEtNumber;
    private ImageButton mIbSubPrice, mIbAddPrice, mIbSubNumber, mIbAddNumber, mIbClear, mIbOrder;
    // Data
    private String mOrderType, mLot, mMaxAmount;
    private ArrayList<MarketTypeItem> mMarketList;
    private MarketTypeItem mMarketType;
    private ArrayList<PriceTypeItem> mPriceTypeList;
    private PriceTypeItem mPriceType;
    /**
     * Direction labels read from string resources in initData. They are compared with mOrderType
     * and passed on to the confirm dialog and placeOrder, so they must be set before any
     * order-type switch.
     */
    public String ORDER_TYPE_BUY, ORDER_TYPE_SELL;// 买入,卖出
    // PopWindow
    private TradeMarketTypePopWindow marketTypeWindow = null;
    private TradePriceTypePopWindow priceTypeWindow = null;
    private TradeQueryPricePopWindow priceWindow;
    private TradeStockSearchPopWindow mStockSearchPopWindow;
    // Dialog
    private OrderBriefConfirmDialog orderConfirmDialog = null;

    /**
     * Price type code for auction orders, loaded in initData. While mPriceType carries it, the
     * price field is disabled, the price buttons and quoted prices are ignored, and only the
     * quantity is validated.
     */
    private String auctionType = "";

    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    /**
     * Created on the thread that builds the fragment, so the Runnables that worker threads post
     * here run on that thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private GKS_TradeActivity mParentActivity;
    /**
     * Latest text typed in the stock field. delaySearch compares each search reply's key with it,
     * so only the reply for the current input updates the popup.
     */
    private String curKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setViews must come before setListeners and initData because both use the fields it
        // fills. initData relies on the watchers already being attached, so its setText calls flow
        // through them.
        View view = inflater.inflate(R.layout.gks_fragment_order, container, false);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for handleDulplicateLogin, which network replies pass through before the UI is
        // updated. The cast requires the hosting activity to be a GKS_TradeActivity.
        mParentActivity = (GKS_TradeActivity) getActivity();
    }

    /**
     * 刷新交易监听
     * */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses whichever of these popups or dialogs have been created; each stays null until
        // it is first used.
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each check change in the radio group, including the programmatic checks in initData,
        // switches the direction and clears the form.
        execOrderTypeSwitch(checkedId);
    }

    /**
     * 股票代码焦点监听
     * */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the stock field triggers a quote lookup for what was typed, and entering it
        // while selling offers the holdings list instead. mOrderType is compared by reference,
        // which matches because it is assigned the ORDER_TYPE_SELL field itself.
        if (v.getId() == R.id.et_stock &&  !hasFocus) {
            execSearchStock(mEtStock.getText().toString());
        } else if (v.getId() == R.id.et_stock && hasFocus && mOrderType == this.ORDER_TYPE_SELL) {
            showHoldingStockInfo();
        } else if (v.getId() == R.id.et_number) {

        }
    }

    /**
     * 点击相关事件
     * */
    @Override
    public void onClick(View v) {
        // Routes each registered view to its handler by id; ids not listed here are ignored.
        int id = v.getId();
        if (R.id.tv_market_type == id) {
            execSelectMarket();
        } else if (R.id.tv_query_price == id) {
            execQueryPrice();
        } else if (R.id.ib_sub_price == id || R.id.ib_add_price == id) {
            execSubOrAddPrice(id);
        } else if (R.id.ib_sub_number == id || R.id.ib_add_number == id) {
            execSuborAddNum(id);
        } else if (R.id.tv_price_type == id) {
            execSelectPriceType();
        } else if (R.id.ib_clear == id) {
            execClear();
        } else if (R.id.ib_order == id) {
            execOrder();
        }
    }

    /**
     * 静态一个实例
     * */
    public static GKS_OrderFragment newInstance(String orderType, String stockCode, String marketCode) {
        // The three argument keys are read back in initData, where stockCode is compared with the
        // empty string on the buy path.
        GKS_OrderFragment fragment = new GKS_OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("orderType", orderType);
        bundle.putString("marketCode", marketCode);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 设置View
     * */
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
        // Quote popup anchored to the price type view; its OK and refresh listeners are attached
        // in setListeners.
        priceWindow = new TradeQueryPricePopWindow(getActivity(), mTvPriceType);
        // Choosing a suggestion writes its code into the stock field and moves focus to the price
        // field. If the stock field held focus, it loses it, and onFocusChange then runs
        // execSearchStock.
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {
            @Override
            public void selectStock(StockSearchItem stockSearchItem) {
                mEtStock.setText(stockSearchItem.stockCode);
                mEtPrice.requestFocus();
            }
        });
        // 设置hint
        mEtStock.setHint(Html.fromHtml("<small><small>证券代码/拼音首字母</small></small>"));
        mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
        mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));
    }

    /**
     * 设置监听器
     * */
    private void setListeners() {
        // Every tap target shares this fragment as its listener, and only the stock field listens
        // for focus changes.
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
        // 股票代码监听
        mEtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus start a search, so codes set by the
                // program, as in updataStockQuotationInfo or execClear, do not open the popup. An
                // empty field hides the popup instead.
                if (mEtStock.hasFocus()) {
                    String key = s.toString();
                    curKey = key;
                    if (key != null && !key.equals("")) {
                        delaySearch(key);
                    } else {
                        mStockSearchPopWindow.hide();
                    }
                }
            }
        });
        // 委托数量监听
        mEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The seek bar follows the quantity only when a stock is entered and the stock
                // field has focus; otherwise the bar keeps its position.
                if (!mEtStock.getText().toString().equals("")) {
                    // 判断焦点
                    if (mEtStock.hasFocus()) {
                        setProgessByNumber();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the quantity, whether typed or set by the program, recalculates
                // the estimated amount.
                updatePreferenceCash();
            }
        });
        // 委托价格监听
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // An emptied price sets the buy maximum to 0 and refreshes the estimate. Sell
                // maximums come from holdings and are left as they are.
                if (text.toString().equals("")) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        mTvMaxAmount.setText("0");
                    }
                    updatePreferenceCash();
                } else {
                    final String price = text.toString();
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        // For buy orders the maximum depends on the price, so each new price
                        // starts a worker thread that asks buyMax for it. A reply flagged by
                        // handleDulplicateLogin is not applied, and an exception in the worker is
                        // only printed.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    final GKS_PowerInfo info = mDataService.buyMax(quotationStockInfo.stockCode, price, mMarketType.marketCode, GKS_TradeGlobal.AccountType.accountTypeCode);
                                    if (!mParentActivity.handleDulplicateLogin(info.result)) {
                                        mHandler.post(new Runnable() {
                                            public void run() {
                                                // A reply for a price no longer in the field is dropped.
                                                if (!price.equals(mEtPrice.getText().toString())) {
                                                    return;
                                                }
                                                buyMaxInfo = info;
                                                try {
                                                    if (mEtPrice.getText().toString().equals("") || mEtPrice.getText().toString().equals("0")) {
                                                        mTvMaxAmount.setText("0");
                                                    } else {
                                                        // The maximum is cut at the first dot, so "1200.00"
                                                        // becomes "1200". A value with no dot makes
                                                        // substring throw; the catch prints it, and
                                                        // mMaxAmount keeps its previous value.
                                                        mMaxAmount = buyMaxInfo.maxBuy.substring(0, buyMaxInfo.maxBuy.indexOf("."));
                                                        mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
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
                    updatePreferenceCash();
                }
            }
        });

        priceWindow.setOnClickOkListener(new TradeQueryPricePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, PriceItem priceItem) {
                // A picked quote price is copied into the price field unless the order is an
                // auction, where the field is disabled. Setting it fires the price watcher as
                // well.
                if (!mPriceType.priceTypeCode.equals(auctionType)) {
                    mEtPrice.setText(priceItem.price);
                    mEtPrice.setSelection(mEtPrice.getText().length());
                    updatePreferenceCash();
                }
            }
        });
        priceWindow.setOnFreshListener(new TradeQueryPricePopWindow.OnFreshListener() {
            @Override
            public void onFresh() {
                // The refresh button repeats the ten-level quote query for the current stock.
                QueryPriceTenThread();
            }
        });
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int i) {
                // Maps a node to a quantity. With mMaxAmount 1000 and lot 100, node 0 gives 100,
                // node 1 rounds 250 down to 200, node 2 rounds 333 down to 300, node 3 gives 500
                // and node 4 gives 1000. Any other node value leaves the field empty.
                String numString = "";
                switch (i) {
                    case 0:
                        numString = mLot;
                        break;

                    case 1:
                        numString = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 4);
                        break;
                    case 2:
                        numString = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 3);
                        break;
                    case 3:
                        numString = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 2);
                        break;
                    case 4:
                        numString = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 1);
                        break;
                    default:

                        break;
                }
                // Remembered so setProgessByNumber can put the bar back on this node when the
                // resulting quantity equals one lot, which several nodes can produce when the
                // maximum is small.
                clickSeekBarPosition = i;
                mEtNumber.setText(numString);
                mEtNumber.setSelection(mEtNumber.getText().length());
                updatePreferenceCash();
            }
        });
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        // 设置交易方向
        ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
        // Both direction labels must exist before execOrderTypeSwitch runs below, since it
        // compares mOrderType with them.
        ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
        // 设置市场
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.gks_trade_order_market_type);
        // Defaults to the first configured market and price type; the arguments may replace them
        // below.
        mMarketType = mMarketList.get(0);
        mTvMarket.setText(mMarketType.marketName);
        // 设置委托方式
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);
        auctionType = getResources().getString(R.string.gks_trade_order_auction_type);

        // 获取传入的订单类型和股票代码
        String orderType = getArguments().getString("orderType");
        String stockCode = getArguments().getString("stockCode");
        String marketCode;
        MarketTypeItem marketTypeItem;
        // 设置卖出
        if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
            marketCode = getArguments().getString("marketCode");
            marketTypeItem = OrderCheckHelper.isMarketExist(mMarketList, marketCode);
            if (marketTypeItem != null) {
                mMarketType = marketTypeItem;
                mTvMarket.setText(mMarketType.marketName);
            }
            // 根据marketCode设置价格类型
            if (marketTypeItem != null && marketTypeItem.marketCode.equals("CNY")) {
                // The CNY list replaces the price types here, and the execClear inside
                // execOrderTypeSwitch below then takes its first entry as mPriceType.
                mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type_cny);
            }

            // check fires onCheckedChanged when the selection changes, which also calls
            // execOrderTypeSwitch; the direct call runs the switch and its clear again.
            mRgOrderType.check(R.id.rb_sell);
            execOrderTypeSwitch(R.id.rb_sell);
            // The code is written after the switch because execClear empties the stock field.
            mEtStock.setText(stockCode);
            mEtPrice.requestFocus();
        } else {
            // 设置买入
            marketCode = getArguments().getString("marketCode");
            marketTypeItem = OrderCheckHelper.isMarketExist(mMarketList, marketCode);
            // 判断交易市场是否存在
            if (marketTypeItem == null) {

                mRgOrderType.check(R.id.rb_buy);
                execOrderTypeSwitch(R.id.rb_buy);

                if (!stockCode.equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_not_sport_market), Toast.LENGTH_SHORT).show();
                }
            } else {
                mMarketType = marketTypeItem;
                mTvMarket.setText(mMarketType.marketName);
                mRgOrderType.check(R.id.rb_buy);
                execOrderTypeSwitch(R.id.rb_buy);
                mEtStock.setText(stockCode);
                // Focus goes to the stock field and then to the price field, so the stock field's
                // loss of focus reaches onFocusChange, which looks up the preset code.
                mEtStock.requestFocus();
                mEtPrice.requestFocus();
                // 根据marketCode设置价格类型
                if (marketTypeItem.marketCode.equals("CNY")) {
                    mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type_cny);
                }
                // Unlike the sell path, the price type is reset here, because the list can change
                // after execOrderTypeSwitch has already picked its first entry.
                mPriceType = mPriceTypeList.get(0);
                mTvPriceType.setText(mPriceType.priceTypeName);
            }
        }
        // The quote button label depends on MarketUserManager.marketType; values other than 0 and
        // 2 keep the layout text.
        if (MarketUserManager.marketType == 0) {
            mTvQueryPrice.setText("点击报价");
        } else if (MarketUserManager.marketType == 2) {
            mTvQueryPrice.setText("报价");
        }

        // Created at the end of initData, before any typed search can reach delaySearch.
        searchManager = new SearchManager(getActivity());
    }

    /**
     * 切换买卖
     * */
    private void execOrderTypeSwitch(int checkedId) {
        // Only rb_buy and rb_sell change mOrderType. Any other id keeps the previous direction but
        // still clears and restyles the form.
        if (checkedId == R.id.rb_buy) {
            mOrderType = ORDER_TYPE_BUY;
        } else if (checkedId == R.id.rb_sell) {
            mOrderType = ORDER_TYPE_SELL;
            // Toggling focus on the stock field runs onFocusChange with mOrderType already set to
            // sell. Clearing focus starts a lookup of the current text, and gaining focus shows
            // the holdings popup.
            if (mEtStock.hasFocus()) {
                mEtStock.clearFocus();
            } else {
                mEtStock.requestFocus();
            }
        }
        // Every switch clears the form, so a stock chosen for one direction is not carried into
        // the other.
        execClear();
        int orderTypeColor;
        int orderBtBackgroundId;
        int orderBtSrcId;
        String maxAmountType;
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
        // Bar style 0 is used for buy and 1 for sell, and the bar returns to its first node.
        mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
        mRsbAmount.setProgress(0);
        mTvMaxAmountType.setText(maxAmountType);
    }

    /**
     * 下单
     * */
    private void execOrder() {
        // The confirm dialog appears only when every check passes. For HKG prices outside the
        // allowed band, CheckPriceDiff shows its own warning dialog instead, and that dialog can
        // still lead to an order.
        if (CheckOrderCondition()) {

            // The dialog receives the field texts as they are now. Only its order button starts
            // OrderDealThread, and cancel does nothing.
            orderConfirmDialog = new OrderBriefConfirmDialog(getActivity(), mDataService.getLoginId(), mPriceType, mMarketType, mOrderType, quotationStockInfo.stockCode, quotationStockInfo.stockName, mEtPrice.getText().toString(), mEtNumber.getText()
                    .toString(), mTvPreferenceCash.getText().toString(), ORDER_TYPE_BUY, ORDER_TYPE_SELL, new OrderBriefConfirmDialog.OrderActionListener() {
                @Override
                public void onClickOrder() {
                    OrderDealThread();
                }

                @Override
                public void onClickCancel() {
                }
            });
            orderConfirmDialog.show();
        }
    }

    /**
     * 清空
     * */
    private void execClear() {
        // Resets the quote, lot, maximum and every input to blank, puts the estimate back to "--"
        // and restores the first price type. Each setText here fires the matching TextWatcher, so
        // the price watcher also zeroes the buy maximum.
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
     * 选择委托方式
     * */
    private void execSelectPriceType() {
        // A new popup is built from the current mPriceTypeList on each open. Picking a type
        // enables or disables the price field and reruns updataStockQuotationInfo, which refills
        // price, lot, maximum and quantity for that type.
        priceTypeWindow = new TradePriceTypePopWindow(getActivity(), mTvPriceType, mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, PriceTypeItem priceTypeItem) {
                mPriceType = priceTypeItem;
                mTvPriceType.setText(mPriceType.priceTypeName);
                SetPriceEditEnable();
                updataStockQuotationInfo();
            }
        });
        priceTypeWindow.show();
    }

    /**
     * 增加，减少委托价格
     * */
    private void execSubOrAddPrice(int id) {
        // Auction orders ignore the price buttons. CNY prices use two decimals and other markets
        // three.
        if (!mPriceType.priceTypeCode.equals(auctionType)) {
            int decimal = 3;
            if (mMarketType.marketCode.equals("CNY")) {
                decimal = 2;
            }
            double priceDiffer, price;
            if (id == R.id.ib_add_price) {//增加
                // HKG ticks depend on the current price through StockCodeUtil, and other markets
                // step by 0.01. For CNY, plus on "10.00" gives 10.01, shown as "10.01"; an empty
                // field counts as 0.
                if (mMarketType.marketCode.equals("HKG")) {
                    priceDiffer = StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(mEtPrice.getText().toString(), 0));
                } else {
                    priceDiffer = 0.01;
                }
                // Adds via CalculateHelper and formats without grouping separators, so later
                // getDouble and parseDouble calls can read the text back.
                price = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtPrice.getText().toString(), 0), priceDiffer);
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                if (mMarketType.marketCode.equals("HKG")) {
                    priceDiffer = StockCodeUtil.getPriceDownDiff(StringHelper.getDouble(mEtPrice.getText().toString(), 0));
                } else {
                    priceDiffer = 0.01;
                }
                price = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtPrice.getText().toString(), 0), priceDiffer);
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }
            // The maximum is fetched again for the new price on buy orders, and the result is
            // applied on the main thread.
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
            final String newPrice = mEtPrice.getText().toString();
            new Thread() {
                @Override
                public void run() {
                    try {

                        final GKS_PowerInfo info = mDataService.buyMax(quotationStockInfo.stockCode, newPrice, mMarketType.marketCode, GKS_TradeGlobal.AccountType.accountTypeCode);
                        if (!mParentActivity.handleDulplicateLogin(info.result)) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // A reply for a price no longer in the field is dropped.
                                    if (!newPrice.equals(mEtPrice.getText().toString())) {
                                        return;
                                    }
                                    buyMaxInfo = info;
                                    try {
                                        mMaxAmount = buyMaxInfo.maxBuy.substring(0, buyMaxInfo.maxBuy.indexOf("."));
                                        mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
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
            updatePreferenceCash();
        }
    }

    /**
     * 增加，减少委托数量
     * */
    private void execSuborAddNum(int id) {
        // Needs a stock code in the field, and quantities step by one lot. With lot 100, plus from
        // 250 gives 350 floored to 300, and minus from 250 gives 150 raised to 200.
        if (!mEtStock.getText().toString().equals("")) {
            double num;
            if (id == R.id.ib_add_number) {//增加
                num = StringHelper.getDouble(handleAddCount((long) CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtNumber.getText().toString(), 0), StringHelper.getDouble(mLot, 0)), StringHelper.getInt(mLot, 0)), 0);
                // 判断最大可买数量
                if (num > StringHelper.getLong(mMaxAmount, 0, 10) && !mPriceType.priceTypeCode.equals(auctionType)) {
                    if (mOrderType.equals(ORDER_TYPE_BUY)) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
                mEtNumber.setSelection(mEtNumber.getText().length());
            } else {// 减少
                // Minus from exactly one lot reaches 0, which handleCutCount returns as "0".
                num = StringHelper.getDouble(handleCutCount((long) CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtNumber.getText().toString(), 0), StringHelper.getDouble(mLot, 0)), StringHelper.getInt(mLot, 0)), 0);
                mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
                mEtNumber.setSelection(mEtNumber.getText().length());
            }
            updatePreferenceCash();
        }
    }

    /**
     * 查询价格
     * */
    private void execQueryPrice() {

        // The keyboard is hidden before the quote popup opens over the form.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);

        QueryPriceTenThread();
    }

    /**
     * 选择市场
     * */
    private void execSelectMarket() {
        // A new popup is built on each open. Choosing a market clears the form, and HKG and CNY
        // then load their own price type lists and currency labels. US keeps the current list and
        // label, and in every case the first type of the list becomes current.
        marketTypeWindow = new TradeMarketTypePopWindow(getActivity(), mTvMarket, mMarketList, new TradeMarketTypePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, MarketTypeItem marketTypeItem) {
                mMarketType = marketTypeItem;
                mTvMarket.setText(mMarketType.marketName);
                execClear();
                if (mMarketType.marketCode.equals("HKG")) {
                    mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type);
                    mTvAccountUnit.setText("港币");
                } else if (mMarketType.marketCode.equals("CNY")) {
                    mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type_cny);
                    mTvAccountUnit.setText("人民币");
                } else if (mMarketType.marketCode.equals("US")) {
                }
                mPriceType = mPriceTypeList.get(0);
                mTvPriceType.setText(mPriceType.priceTypeName);
            }
        });
        marketTypeWindow.show();
    }

    /**
     * 查询股票
     */
    public void execSearchStock(String text) {
        // Any visible suggestion popup is closed before the lookup.
        if (mStockSearchPopWindow.isShowing()) {
            mStockSearchPopWindow.hide();
        }
        // Only HKG and CNY codes are completed. Any other market yields an empty code, and nothing
        // is looked up.
        final String stockCode = completeStockCode(text);
        if (stockCode != null && !stockCode.equals("")) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            // The old quote is cleared before the worker starts, so a lookup that throws leaves
            // the cleared object for the UI step rather than the previous stock.
            quotationStockInfo.ClearData();
            new Thread() {
                public void run() {

                    try {
                        // The worker replaces quotationStockInfo and, when a stock was found, asks
                        // buyMax at its current price. Errors are only printed, and the UI step
                        // still runs.
                        quotationStockInfo = mDataService.queryStockDetail(stockCode, mMarketType.marketCode);

                        if (!quotationStockInfo.stockCode.equals("")) {
                            buyMaxInfo = mDataService.buyMax(quotationStockInfo.stockCode, quotationStockInfo.nowPrice, mMarketType.marketCode, GKS_TradeGlobal.AccountType.accountTypeCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            // Not found shows a toast and clears the form. Otherwise the quote
                            // fills the fields, and the price set there fires the price watcher,
                            // which asks again for the buy maximum at that price.
                            if (quotationStockInfo.stockCode.equals("")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_stock_no_exist), Toast.LENGTH_SHORT).show();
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

    /**
     * 补齐证券代码
     */
    private String completeStockCode(String text) {
        String stockCode = "";
        if (mMarketType.marketCode.equals("HKG")) {
            stockCode = StockCodeUtil.fillStockCodeByZero(text);
        } else if (mMarketType.marketCode.equals("CNY")) {
            stockCode = StockCodeUtil.fillStockCode_CNY(text);
        }
        return stockCode;
    }

    /**
     * 刷新报价等数据
     * */
    private void updataStockQuotationInfo() {
        // Writing the code back into the stock field shows the completed form of what was typed.
        // This does not search again unless the field has focus.
        mEtStock.setText(quotationStockInfo.stockCode);
        mTvStockName.setText(quotationStockInfo.stockName);
        int decimal = 3;
        if (mMarketType.marketCode.equals("CNY")) {
            decimal = 2;
        }
        // Buy prefills the best ask (sell_1) and sell prefills the best bid (buy_1), falling back
        // to nowPrice when that level reads as 0. Auction buys show "N/A" in the disabled field.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {// 买入
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
            } else {
                if (StringHelper.getDouble(quotationStockInfo.sell_1, 0) == 0) {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.nowPrice, 0), decimal));
                    mEtPrice.setSelection(mEtPrice.getText().length());
                } else {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.sell_1, 0), decimal));
                    mEtPrice.setSelection(mEtPrice.getText().length());
                }
            }
        } else {// 卖出
            if (StringHelper.getDouble(quotationStockInfo.buy_1, 0) == 0) {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.nowPrice, 0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            } else {
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(quotationStockInfo.buy_1, 0), decimal));
                mEtPrice.setSelection(mEtPrice.getText().length());
            }

        }

        mTvLot.setText(quotationStockInfo.lotSize);
        mLot = quotationStockInfo.lotSize;
        // A sell maximum is the available quantity of the matching holding in
        // GKS_TradeGlobal.tradeStock with fractions cut by cutInteger, or 0 when the stock is not
        // held.
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            mMaxAmount = "0";
            for (int i = 0; i < GKS_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (quotationStockInfo.stockCode.equals(GKS_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = StringHelper.cutInteger(GKS_TradeGlobal.tradeStock.stockList.get(i).availableQty);
                    break;
                }
            }
            mTvMaxAmount.setText(mMaxAmount);
        } else {
            // A buy maximum comes from buyMaxInfo, which may still hold the reply for nowPrice
            // from execSearchStock. The price watcher replaces it once its own request returns.
            try {
                if (mEtPrice.getText().toString().equals("") || mEtPrice.getText().toString().equals("0")) {
                    mTvMaxAmount.setText("0");
                } else {
                    mMaxAmount = buyMaxInfo.maxBuy.substring(0, buyMaxInfo.maxBuy.indexOf("."));
                    mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The quantity starts at one lot, and the currency label follows the quote's currency
        // code.
        mEtNumber.setText(quotationStockInfo.lotSize);
        mEtNumber.setSelection(mEtNumber.getText().length());
        mTvAccountUnit.setText(StockCodeUtil.getCurrencyNameByCode(quotationStockInfo.currency));
        updatePreferenceCash();
    }

    /**
     * 更新预计金额
     * */
    private void updatePreferenceCash() {
        // Auction orders show no estimate. Otherwise an empty price or quantity counts as 0, and
        // the estimate is price times quantity, so 10.5 and 200 give 2100, formatted to three
        // decimals in the buy or sell colour. The written amount in Chinese characters appears
        // only when StringHelper.isAllNum accepts the product.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
        } else {
            try {
                String price, num, preFerenceCash;
                if (mEtPrice.getText().toString().equals("")) {
                    price = "0";
                } else {
                    price = mEtPrice.getText().toString();
                }
                if (mEtNumber.getText().toString().equals("")) {
                    num = "0";
                } else {
                    num = mEtNumber.getText().toString();
                }
                preFerenceCash = StringHelper.multiply(price, num);

                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsDecimal(preFerenceCash, 3), R.style.trade_560015_text_style, R.style.trade_280006_text_style));
                } else {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsDecimal(preFerenceCash, 3), R.style.trade_560010_text_style, R.style.trade_280006_text_style));
                }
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
     * 显示更多持股
     * */
    private void showHoldingStockInfo() {
        // Runs only on the sell side with at least one holding. The holdings replace the
        // suggestion list, so the user can pick a held stock before typing.
        if (mOrderType == ORDER_TYPE_SELL && GKS_TradeGlobal.tradeStock.stockList != null && GKS_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> searchItems = new ArrayList<>();
            for (GKS_TradeStockInfo stockInfo : GKS_TradeGlobal.tradeStock.stockList) {
                searchItems.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code));
            }
            mStockSearchPopWindow.updateData(searchItems);
            if (!mStockSearchPopWindow.isShowing()) {
                mStockSearchPopWindow.show();
            }
        }
    }

    /**
     * 设置输入框是否能编辑
     */
    private void SetPriceEditEnable() {
        // The auction price type locks the price field, and every other type unlocks it.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mEtPrice.setEnabled(false);
        } else {
            mEtPrice.setEnabled(true);
        }
    }

    /**
     * 下单条件验证
     */
    private boolean CheckOrderCondition() {
        // Checks run in order, and the first failure shows its toast. Auction orders need a stock
        // and a non-zero quantity that is a whole number of lots. Other orders also need a
        // non-zero price and, in HKG, a price that passes CheckPriceDiff. With lot 100, a quantity
        // of 250 fails with the lot message.
        boolean OrderCondition = true;
        String stockCode = quotationStockInfo.stockCode;
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            if (stockCode.equals("") || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                OrderCondition = false;
            } else if (StringHelper.getLong(amount, 0, 10) % StringHelper.getInt(mLot, 0) != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                OrderCondition = false;
            }
        } else {
            if (stockCode.equals("") || price.equals("") || StringHelper.getDouble(price, 0) == 0 || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
                OrderCondition = false;
            } else if (StringHelper.getLong(amount, 0, 10) % StringHelper.getInt(mLot, 0) != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
                OrderCondition = false;
            } else if (!CheckPriceDiff()) {
                OrderCondition = false;
            }
        }
        return OrderCondition;
    }

    /**
     * 检查限价是否符合条件
     * */
    private boolean CheckPriceDiff() {
        // Non-HKG markets pass without further checks. For HKG the price must first lie on the
        // tick grid: price and tick are scaled by 1000 and the remainder must be 0. With a tick of
        // 0.02, a price of 10.02 gives 10020 % 20 = 0 and passes, while 10.03 fails with a toast.
        boolean priceCheck = true;
        double sellLimit, buyLimit;
        if (mMarketType.marketCode.equals("HKG")) {
            double p = Double.parseDouble(mEtPrice.getText().toString());
            double priceDiff;
            if (mOrderType.equals(ORDER_TYPE_BUY)) {
                priceDiff = OrderCheckHelper.getPriceDownDiff(p);
            } else {
                priceDiff = OrderCheckHelper.getPriceUpDiff(p);
            }
            if (priceDiff != 0 && CalculateHelper.accurateCalculate_Mul(p, 1000) % (priceDiff * 1000) == 0) {
                // The allowed band is built by stepping one tick at a time from the best bid and
                // best ask, with each tick recomputed for the running price. Buy orders may go 21
                // ticks below buy_1 and 11 ticks above sell_1; sell orders go 11 ticks below buy_1
                // and 21 ticks above sell_1.
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    buyLimit = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                    for (int i = 0; i < 21; i++) {
                        buyLimit = buyLimit - OrderCheckHelper.getPriceDownDiff(buyLimit);
                    }
                    sellLimit = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                    for (int i = 0; i < 11; i++) {
                        sellLimit = sellLimit + OrderCheckHelper.getPriceUpDiff(sellLimit);
                    }
                } else {
                    buyLimit = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
                    for (int i = 0; i < 11; i++) {
                        buyLimit = buyLimit - OrderCheckHelper.getPriceDownDiff(buyLimit);
                    }
                    sellLimit = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
                    for (int i = 0; i < 21; i++) {
                        sellLimit = sellLimit + OrderCheckHelper.getPriceUpDiff(sellLimit);
                    }
                }
                // The price must lie strictly inside the band, with 0.00001 of slack for rounding.
                // Outside it, a warning asks for confirmation, and submit opens an order confirm
                // dialog built with the user's default account. The method then returns false, so
                // execOrder does not open a second dialog.
                if (p < sellLimit - 0.00001 && p > buyLimit + 0.00001) {} else {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.gks_order_prompt_info).setMessage(GetPriceDiffTip()).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            OrderBriefConfirmDialog confirmDialog = new OrderBriefConfirmDialog(getActivity(), mDataService.getUserInfo().defaultAccount, mPriceType, mMarketType, mOrderType, quotationStockInfo.stockCode, quotationStockInfo.stockName, mEtPrice.getText().toString(), mEtNumber.getText().toString(), mTvPreferenceCash.getText().toString(), ORDER_TYPE_BUY, ORDER_TYPE_SELL, new OrderBriefConfirmDialog.OrderActionListener() {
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
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create().show();
                    priceCheck = false;
                }
            } else {
                Toast toast = Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
                toast.show();
                priceCheck = false;
            }
        }
        return priceCheck;
    }

    /**
     * Chooses the warning text for the band dialog by direction.
     */
    private int GetPriceDiffTip() {
        return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.gks_order_buy_tips : R.string.gks_order_sale_tips;
    }

    /**
     * Replaced by each placeOrder call and read by CheckOrderResult on the main thread.
     */
    private GKS_OrderResult orderResult = new GKS_OrderResult();

    /**
     * 获取下单结果
     */
    private void CheckOrderResult() {
        // A result of "1" means success and clears the form. An empty result is reported as a
        // connection error, and any other result shows the server's errMsg when one is present.
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
            execClear();
        } else if (orderResult.result.equals("") || orderResult.result == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
        } else {
            if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** ----------------------查询股票报价----------------------- */
    private QuotationStockInfo quotationStockInfo = new QuotationStockInfo();// 股票的报价
    /**
     * Last ten-level quote. A query that throws keeps the previous value, which the popup then
     * shows again.
     */
    private StockPriceTen stockPriceTen = new StockPriceTen();
    /**
     * Latest buy maximum reply. The price watcher, the price buttons and execSearchStock write it,
     * and updataStockQuotationInfo reads it.
     */
    private GKS_PowerInfo buyMaxInfo = new GKS_PowerInfo();
    /**
     * 搜索防抖
     * */
    private Runnable searchCallBack;
    private SearchManager searchManager;
    /**
     * Node chosen on the seek bar, or -1 when the last quantity did not come from the bar.
     */
    private int clickSeekBarPosition = -1;
    // 查询买卖档
    private void QueryPriceTenThread() {
        // Opens the quote popup if needed and spins its refresh icon while the worker queries the
        // current stock. The popup is refreshed and the icon stopped even when the query throws.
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
                    public void run() {
                        priceWindow.refresh(stockPriceTen);
                        priceWindow.endRefreshAnimation();
                    }
                });
            }
        }.start();
    }

    // ----------------------下单及解析下单结果----------------------
    private void OrderDealThread() {
        // The loading dialog covers the form until the reply is handled on the main thread.
        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
        loadingDialog.show();

        new Thread() {
            public void run() {
                String priceCode;
                if (mMarketType.marketCode.equals("HKG")) {
                    priceCode = mPriceType.priceTypeCode;
                } else {// 非港股市场默认传入“0”
                    priceCode = "0";
                }
                // The order uses the quote's code plus the price and quantity texts as they stand
                // when the worker runs.
                orderResult = mDataService.placeOrder(quotationStockInfo.stockCode, mMarketType.marketCode, mEtPrice.getText().toString(), mEtNumber.getText().toString(), mOrderType, priceCode, GKS_TradeGlobal.AccountType.accountTypeCode);
                mHandler.post(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        // A null result, or a reply flagged by handleDulplicateLogin, skips the
                        // result check; the dialog is dismissed either way.
                        if (orderResult != null && !mParentActivity.handleDulplicateLogin(orderResult.result)) {
                            CheckOrderResult();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Maps the typed quantity back to a bar position using the same quarter, third and half marks
     * as onSelected. With maximum 1000 and lot 100 the marks are 200, 300, 500 and 1000, so 400
     * lands on 50 and 1000 or more on 100. A zero or unparsed maximum puts the bar at 0.
     */
    private void setProgessByNumber() {
        long maxAmount = StringHelper.getLong(mMaxAmount, 0, 10);
        if (maxAmount <= 0) {
            mRsbAmount.setProgress(0);
        } else {
            long maxAmount_1 = maxAmount;
            long maxAmount_2 = StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 2), 0, 10);
            long maxAmount_3 = StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 3), 0, 10);
            long maxAmount_4 = StringHelper.getLong(handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 4), 0, 10);

            long mLot_num = StringHelper.getLong(mLot, 0, 10);
            long nowNum = StringHelper.getLong(mEtNumber.getText().toString(), 0, 10);

            // A quantity of exactly one lot is ambiguous when several nodes round to it, so the
            // node last tapped decides; with no tapped node the bar goes to 0. The remembered node
            // is cleared afterwards.
            if (mLot_num == nowNum) {
                if (-1 == clickSeekBarPosition) {
                    mRsbAmount.setProgress(0);
                } else {
                    if (clickSeekBarPosition == 0) {
                        mRsbAmount.setProgress(0);
                    } else if (1 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(25);
                    } else if (2 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(50);
                    } else if (3 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(75);
                    } else if (4 == clickSeekBarPosition) {
                        mRsbAmount.setProgress(100);
                    }
                }

            }
            else{
                if (nowNum == 0) {
                    mRsbAmount.setProgress(0);
                } else if (nowNum < maxAmount_4) {
                    mRsbAmount.setProgress(0);
                } else if (nowNum >= maxAmount_4 && nowNum < maxAmount_3) {
                    mRsbAmount.setProgress(25);
                } else if (nowNum >= maxAmount_3 && nowNum < maxAmount_2) {
                    mRsbAmount.setProgress(50);
                } else if (nowNum >= maxAmount_2 && nowNum < maxAmount_1) {
                    mRsbAmount.setProgress(75);
                } else if (nowNum >= maxAmount_1) {
                    mRsbAmount.setProgress(100);
                }
            }
            clickSeekBarPosition = -1;
        }
    }

    /**
     * 计算手.
     *
     * @param max 最大值
     * @param k 等份数，例如4表示取最大值的四分之一
     */
    private String handleCount(long max, int k) {
        // Divides the maximum into k parts and rounds down to whole lots, but never goes below one
        // lot. With max 1000, k 4 and lot 100, 250 becomes 200; with max 50 and k 4, 12 is raised
        // to 100. A zero maximum, k or lot gives "0".
        if (max == 0 || k == 0) {
            return "0";
        }
        long i = max / k;
        // 每手的股数
        int buyLotSize = StringHelper.getInt(mLot, 0);
        if (buyLotSize == 0) {
            return "0";
        }
        if (i < buyLotSize)// 当每手股数大于等分数值
            i = buyLotSize;
        if (i % buyLotSize == 0) {
            return i + "";
        } else {
            // 向下取整到手的整数倍
            long j = i / buyLotSize;
            return buyLotSize * j + "";
        }
    }

    /**
     * 点击+号后将数量向下取整为手的整数倍.
     *
     * @param num 当前text的值
     * @param mLot 每手的股数
     */
    private String handleAddCount(long num, int mLot) {
        // Rounds num down to a multiple of the lot, so 350 with lot 100 becomes 300; 0 or a zero
        // lot gives "0".
        if (num == 0 || mLot == 0) {
            return "0";
        }

        long num_temp = num % mLot;
        if (num_temp < mLot)
        {
            return new StringBuilder(String.valueOf(num / mLot * mLot)).toString();
        } else {
            return new StringBuilder(String.valueOf(num)).toString();
        }
    }

    /**
     * 点击-号后将数量向上取整为手的整数倍
     *
     * @param num 当前text的值
     * @param mLot 每手的股数
     **/
    private String handleCutCount(long num, int mLot) {
        // Rounds num up to a multiple of the lot, so 150 with lot 100 becomes 200 and 200 stays
        // 200; 0 or a zero lot gives "0".
        if (num == 0 || mLot == 0) {
            return "0";
        }
        long num_temp = num % mLot;
        if (num_temp == 0)// 能整除
        {
            return new StringBuilder(String.valueOf(num)).toString();
        } else// 不能整除
        {
            return new StringBuilder(String.valueOf((num / mLot + 1) * mLot)).toString();
        }
    }

    /**
     * 延时查询
     * */
    private void delaySearch(final String key) {
        // Debounces typing: each keystroke cancels the pending search and schedules a new one 500
        // ms later, so only a pause in typing reaches SearchManager. The search is limited to the
        // current market's search code.
        if (searchCallBack != null) {
            mHandler.removeCallbacks(searchCallBack);
        }
        searchCallBack = new Runnable() {
            @Override
            public void run() {
                searchManager.search(key, StockCodeUtil.getSearchCodeByMarket(mMarketType.marketCode), new SearchManager.CallBack<ResGetStockSearch>() {
                    @Override
                    public void onUpdate(String key, ResGetStockSearch res) {
                    }

                    @Override
                    public void onSuccess(String key, ResGetStockSearch res) {
                        // Replies whose key no longer matches curKey are dropped, so only the
                        // latest input fills the popup.
                        if (key.equals(curKey)) {
                            updateSearchUI(res);
                        }
                    }

                    @Override
                    public void onFail(String key, String msg) {
                    }
                }, false);
            }
        };
        mHandler.postDelayed(searchCallBack, 500);
    }

    private ArrayList<StockSearchItem> mSearchDatas;
    /**
     * An empty or null reply leaves the popup as it is. HKG keeps every result and drops the first
     * character of its code. CNY keeps only codes starting with "B" and drops that letter, so
     * "B123" shows as "123", and other markets end with an empty list. The popup opens only while
     * the stock field still has focus.
     */
    private void updateSearchUI(ResGetStockSearch res) {
        if (res != null && res.getList() != null && res.getList().size() > 0) {
            mSearchDatas = new ArrayList<>();
            if (mMarketType.marketCode.equals("HKG")) {
                for (int i = 0; i < res.getList().size(); i++) {
                    StockSearch stock = res.getList().get(i);
                    mSearchDatas.add(new StockSearchItem(stock.name, stock.code.substring(1)));
                }
            } else if (mMarketType.marketCode.equals("CNY")) {
                for (int i = 0; i < res.getList().size(); i++) {
                    StockSearch stock = res.getList().get(i);
                    if (stock.code.startsWith("B")) {
                        mSearchDatas.add(new StockSearchItem(stock.name, stock.code.substring(1)));
                    }
                }
            }
            mStockSearchPopWindow.updateData(mSearchDatas);
            if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
                mStockSearchPopWindow.show();
            }
        }
    }
}
