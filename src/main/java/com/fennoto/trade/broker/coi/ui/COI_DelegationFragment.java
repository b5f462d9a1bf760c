/*
 * Shows a trading account's open orders and executed trades in two lists, and lets the user amend
 * or cancel an open order. Each resume or refresh runs getOrderListThread. On a worker thread it
 * fetches orders and trades from the shared COI_TradeDataService and fills in stock names, then
 * posts back so setOrderList and setTradeList rebuild the adapters' backing lists. Amend and
 * cancel go through confirmation dialogs whose confirm callback runs an AsyncTask against the
 * service and reloads both lists on success. Each service reply is first passed to the parent
 * activity's handleDulplicateLogin, and a true result stops further handling.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.adapter.CIC_DelegationAdapter;
import com.fennoto.trade.broker.coi.model.COI_OrderInfo;
import com.fennoto.trade.broker.coi.model.COI_OrderMain;
import com.fennoto.trade.broker.coi.model.COI_OrderResult;
import com.fennoto.trade.broker.coi.model.COI_TradeInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeMain;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.adapter.DelegationFinishedAdapter;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the row-action listener for the open-order adapter, so editOrder and cancelOrder
 * receive that list's amend and cancel taps.
 */
public class COI_DelegationFragment extends COI_BaseFragment implements CIC_DelegationAdapter.OnChangeOrderListener, COI_DelegationAdapter.OnChangeOrderListener {

    /**
     * Set in onAttach and used for dialogs, toasts and the duplicate-login check, so the fragment
     * must be attached before any load or order action runs.
     */
    private COI_TradeActivity mParentActivity;

    private ListView mLvUnfinished, mLvFinished;
    private DelegationHeadView mUnfinishedDelegationHeadView;
    private COI_DelegationAdapter mDelegationAdapter;
    private DelegationFinishedAdapter mDelegationFinishedAdapter;

    /**
     * Created once in initData and handed to the adapters; the load methods clear and refill these
     * same instances rather than replacing them.
     */
    private ArrayList<DelegationItem> mUnfinishedDelegations;
    private ArrayList<DelegationItem> mFinishedDelegations;

    /**
     * Lookup maps read from resource arrays; the price-type map goes to both confirmation dialogs
     * and the state map to the finished-trade adapter.
     */
    private HashMap<String, String> mPriceTypeMap;
    private HashMap<String, String> mDelegationStateMap;

    private COI_TradeDataService mDataService = COI_TradeDataService.getInstance();
    /**
     * Latest service replies: orderMain and tradeMain are written by the worker thread and read by
     * the posted runnable, and orderResult is overwritten by every amend or cancel task.
     */
    private COI_OrderMain orderMain = new COI_OrderMain();
    private COI_TradeMain tradeMain = new COI_TradeMain();
    private COI_OrderResult orderResult = new COI_OrderResult();
    /**
     * Quote for the order being amended, loaded by editOrder before its dialog opens; its lotSize
     * feeds the dialog's quantity buttons.
     */
    private QuotationStockInfo quotationStockInfo = new QuotationStockInfo();

    /**
     * Price-type name/code pairs used to translate HKG price types in both directions; replaced by
     * the resource list in initData.
     */
    private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
    private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

    // 订单买入买出类型字符串
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    /**
     * Bound to the looper of the thread that constructs the fragment; the worker thread in
     * getOrderListThread posts its results through it.
     */
    private Handler mHandler = new Handler();

    private final String DULPLICATE_LOGIN = "dulplicateLogin";
    private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

    /**
     * Passed to the service calls that look up stock details and stock names.
     */
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.coi_fragment_delegation, container, false);

        // Order matters: setListener needs the header view found by setViews, and initData binds
        // adapters to the list views found there.
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a COI_TradeActivity.
        this.mParentActivity = (COI_TradeActivity) activity;
    }

    @Override
    public void onRefresh() {
        getOrderListThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both lists each time the fragment returns to the foreground.
        getOrderListThread();
    }

    /**
     * The quote is fetched before the dialog is shown because the dialog's quantity buttons read
     * quotationStockInfo.lotSize.
     */
    @Override
    public void editOrder(int position, final DelegationItem item) {
        // 获得编辑需要的报价数据，然后显示编辑对话框
        new AsyncTask<Void, Void, Void>() {

            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                quotationStockInfo = mDataService.queryStockDetail(item.stockCode, item.stockMarket, mQueryDataMgr);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                loadingDialog.dismiss();
                // 修改委托，显示编辑对话框
                showEditOrderDialog(item);
            }
        }.execute();
    }

    /**
     * Nothing is sent until the user confirms in the dialog; its cancel callback does nothing.
     */
    @Override
    public void cancelOrder(int position, final DelegationItem item) {

        // 显示对话框提示是否要撤单
        new COI_CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
                new COI_CancelOrderConfirmDialog.OrderActionListener() {

                    @Override
                    public void onClickOrder() {

                        new AsyncTask<Void, Void, COI_OrderResult>() {
                            TradeLoadingDialog loadingDialog;

                            @Override
                            protected void onPreExecute() {
                                loadingDialog = new TradeLoadingDialog(getActivity());
                                loadingDialog.show();
                            }

                            @Override
                            protected COI_OrderResult doInBackground(Void... params) {
                                String tradeTypeName = "";
                                // HKG orders send the price-type code looked up from the row's
                                // display name, and an unknown name sends ""; other markets always
                                // send "0".
                                if (item.stockMarket.equals("HKG")) {
                                    tradeTypeName = changeStringToPriceTypeCode(item.priceType);
                                } else {
                                    tradeTypeName = "0";
                                }

                                orderResult = mDataService.cancelOrder(item.cancelOrderId, item.stockCode, item.stockMarket, "",
                                        item.delegationPrice, item.mDelegationNumber, tradeTypeName);

                                // A duplicate-login reply is handled by the activity here and
                                // yields null, so onPostExecute only dismisses the spinner.
                                if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                                    return null;
                                }
                                return orderResult;
                            }

                            @Override
                            protected void onPostExecute(COI_OrderResult orderResult) {
                                loadingDialog.dismiss();

                                if (orderResult != null) {
                                    // "1" marks success; both lists are then reloaded to show the
                                    // new order state.
                                    if (orderResult.result.equals("1")) {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.trade_order_result_success), 0).show();
                                        getOrderListThread();
                                    } else {
                                        // Otherwise the server's message is shown when it is
                                        // non-empty.
                                        if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                                            Toast.makeText(getActivity(), orderResult.errMsg, 0).show();
                                        } else {
                                            if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                                            }
                                        }
                                    }
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).show();
    }

    private void setViews(View v) {
        mLvUnfinished = (ListView) v.findViewById(R.id.lv_order_unfinished);
        mLvFinished = (ListView) v.findViewById(R.id.lv_order_finished);
        mUnfinishedDelegationHeadView = (DelegationHeadView) v.findViewById(R.id.v_delegation_title);
    }

    private void setListener() {
        // Header sort taps re-sort only the open-order adapter; that adapter is created later in
        // initData, before any tap can arrive.
        mUnfinishedDelegationHeadView.setSortListner(new SortListener() {

            @Override
            public void sort(final int column, final int sortState) {
                mDelegationAdapter.sort(column, sortState);
            }
        });
    }

    private void initData() {
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.coi_trade_order_price_type);
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.coi_trade_order_market_type);
        ORDER_TYPE_BUY = getResources().getString(R.string.coi_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.coi_trade_order_type_sell);

        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.coi_trade_order_price_type);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.coi_trade_delegation_state);

        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedDelegations = new ArrayList<DelegationItem>();

        // The adapters get the same list instances that setOrderList and setTradeList later clear
        // and refill.
        mDelegationAdapter = new COI_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
                this);
        mDelegationAdapter.setAbsListView(mLvUnfinished);
        mLvUnfinished.setAdapter(mDelegationAdapter);
        mDelegationFinishedAdapter = new DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, mDelegationStateMap);
        mLvFinished.setAdapter(mDelegationFinishedAdapter);
    }

    private void getOrderListThread() {
        // Without a connected socket the load is skipped with no dialog, and the lists keep their
        // previous contents.
        if (COI_TradeDataService.socket_conn != null && COI_TradeDataService.socket_conn.isConnected()) {
            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
            loadingDialog.show();
            new Thread() {
                public void run() {
                    orderMain = mDataService.getOrderList();
                    // Each stage stops if the activity treats the reply as a duplicate login;
                    // stock names are fetched right after each list so rows carry names.
                    if (!mParentActivity.handleDulplicateLogin(orderMain.result)) {
                        // 获取到委托列表后马上获取委托列表的股票名称
                        orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr);
                        tradeMain = mDataService.getTradeList();
                        if (!mParentActivity.handleDulplicateLogin(tradeMain.result)) {
                            tradeMain = mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
                            // Adapter updates are posted to the handler's thread instead of being
                            // applied from the worker thread.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // A failed order reply shows its error unless it is a
                                    // duplicate login, in which case the trade list is left
                                    // unapplied too.
                                    if ("1".equals(orderMain.result)) {
                                        setOrderList();
                                    } else {
                                        if (!mParentActivity.handleDulplicateLogin(orderMain.result)) {
                                            Toast.makeText(mParentActivity, orderMain.errMsg, 0).show();
                                        } else {
                                            return;
                                        }
                                    }
                                    // The trade list is applied or reported on its own, even when
                                    // the order list failed with an ordinary error.
                                    if ("1".equals(tradeMain.result)) {
                                        setTradeList();
                                    } else {
                                        if (!mParentActivity.handleDulplicateLogin(tradeMain.result)) {
                                            Toast.makeText(mParentActivity, tradeMain.errMsg, 0).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            // The spinner is closed directly on the duplicate-login exit paths,
                            // where nothing is posted.
                            loadingDialog.dismiss();
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            }.start();
        }
    }

    private void setOrderList() {

        mUnfinishedDelegationHeadView.refreshState(-1, 2);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sDateFormat.format(new Date());

        // Clearing first keeps the adapter's list instance while dropping stale rows.
        mUnfinishedDelegations.clear();
        for (int i = 0; i < orderMain.orderList.size(); i++) {
            // Status codes 0 through 5 and 7 count as open; an order with any other status, such
            // as "6", is left out of this list.
            if (orderMain.orderList.get(i).orderStatus.equals("0") || orderMain.orderList.get(i).orderStatus.equals("1")
                    || orderMain.orderList.get(i).orderStatus.equals("2") || orderMain.orderList.get(i).orderStatus.equals("3")
                    || orderMain.orderList.get(i).orderStatus.equals("4") || orderMain.orderList.get(i).orderStatus.equals("5")
                    || orderMain.orderList.get(i).orderStatus.equals("7")) {
                mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
            }
        }
        mDelegationAdapter.updateData(mUnfinishedDelegations);
    }

    private void setTradeList() {
        mFinishedDelegations.clear();
        for (int i = 0; i < tradeMain.tradeList.size(); i++) {
            // Every executed trade becomes a row, with no status filtering.
            mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
        }
        mDelegationFinishedAdapter.updateData(mFinishedDelegations);
    }

    private DelegationItem setOrderDelegationItem(COI_OrderInfo orderInfo) {
        DelegationItem item = new DelegationItem();

        // Rows are tagged with the globally stored login id.
        item.accountId = COI_TradeGlobal.tradeLoginId;
        // Both ids come from the same order id, so amend and cancel target the same order.
        item.editOrderId = orderInfo.orderId;
        item.cancelOrderId = orderInfo.orderId;
        item.stockMarket = orderInfo.marketCode;
        item.stockCode = orderInfo.stockCode;
        item.stockName = orderInfo.stockName;
        item.orderType = orderInfo.orderSide;
        // HKG codes are turned into their display names through mPriceTypeList (an unknown code
        // gives ""); other markets get one fixed label.
        if (orderInfo.marketCode.equals("HKG")) {
            item.priceType = changePriceTypeCodeToString(orderInfo.tradeType);
        } else {
            item.priceType = "限价盘";
        }
        item.averagePrice = StringHelper.cutDecimal(orderInfo.averagePrice, 3);
        // 美股价格以"0."开头时显示四位小数
        if (orderInfo.marketCode.equals("USA")) {
            // For example, an order price of "0.12345" is cut to four decimals while "12.345"
            // keeps three; other markets always use three.
            if (orderInfo.orderPrice.startsWith("0.")) {
                item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, 4);
            } else {
                item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, 3);
            }
        } else {
            item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, 3);
        }
        item.mTradeNumber = orderInfo.filledQuantity;
        item.mDelegationNumber = orderInfo.orderQuantity;
        // A null or empty time becomes "", so the row never holds null.
        if (orderInfo.time == null || orderInfo.time.equals("")) {
            item.mDateTime = "";
        } else {
            item.mDateTime = orderInfo.time;
        }

        return item;
    }

    private DelegationItem setTradeDelegationItem(COI_TradeInfo tradeInfo) {

        DelegationItem item = new DelegationItem();

        item.accountId = COI_TradeGlobal.tradeLoginId;
        item.editOrderId = tradeInfo.orderId;
        item.cancelOrderId = tradeInfo.orderId;
        item.stockMarket = tradeInfo.marketCode;
        item.stockCode = tradeInfo.stockCode;
        item.stockName = tradeInfo.stockName;
        item.orderType = tradeInfo.orderSide;
        // Trades fill both price columns from the trade price, cut to two decimals.
        item.averagePrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);
        item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);
        item.mTradeNumber = tradeInfo.filledQuantity;
        // Date and time are joined with no separator between them.
        item.mDateTime = tradeInfo.getFormattedDate() + tradeInfo.getFormattedTime();

        return item;
    }

    private void showEditOrderDialog(final DelegationItem item) {
        // 显示修改委托对话框
        new COI_EditOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
                new COI_EditOrderConfirmDialog.OrderActionListener() {

                    @Override
                    public void onClickOrder(Dialog dialog, final String newPrice, final String newNumber) {
                        // Sends the amended price and quantity typed in the dialog, then handles
                        // the reply the same way as a cancel.
                        new AsyncTask<Void, Void, COI_OrderResult>() {
                            TradeLoadingDialog loadingDialog;

                            @Override
                            protected void onPreExecute() {
                                loadingDialog = new TradeLoadingDialog(getActivity());
                                loadingDialog.show();
                            }

                            @Override
                            protected COI_OrderResult doInBackground(Void... params) {
                                String tradeTypeName = "";
                                // Same price-type rule as cancelOrder: HKG sends the looked-up
                                // code, other markets send "0".
                                if (item.stockMarket.equals("HKG")) {
                                    tradeTypeName = changeStringToPriceTypeCode(item.priceType);
                                } else {
                                    tradeTypeName = "0";
                                }

                                orderResult = mDataService.modifyOrder(item.editOrderId, item.stockCode, item.stockMarket, newPrice,
                                        newNumber, tradeTypeName);

                                // Null tells onPostExecute that the duplicate login was already
                                // handled.
                                if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                                    return null;
                                }
                                return orderResult;
                            }

                            @Override
                            protected void onPostExecute(COI_OrderResult orderResult) {
                                loadingDialog.dismiss();

                                if (orderResult != null) {
                                    if (orderResult.result.equals("1")) {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.trade_order_result_success), 0).show();
                                        getOrderListThread();
                                    } else {
                                        if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                                            // Messages that start with this two-character prefix
                                            // are shown with the first two characters removed.
                                            if (orderResult.errMsg.startsWith("周边")) {
                                                String aa = orderResult.errMsg.substring(2);
                                                Toast.makeText(getActivity(), aa, 0).show();
                                            } else {
                                                Toast.makeText(getActivity(), orderResult.errMsg, 0).show();
                                            }
                                        } else {
                                            if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                                            }
                                        }
                                    }
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public String OnClickPriceAdd(String price) {
                        // The price buttons delegate to StockCodeUtil with the parsed price,
                        // passing 0 as the parse fallback.
                        return String.valueOf(StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(price, 0)));
                    }

                    @Override
                    public String OnClickPriceSub(String price) {
                        return String.valueOf(StockCodeUtil.getPriceDownDiff(StringHelper.getDouble(price, 0)));
                    }

                    @Override
                    public String OnClickNumAdd(String num) {
                        // Returns the quote's lot size whatever the current quantity is.
                        return quotationStockInfo.lotSize;
                    }

                    @Override
                    public String OnClickNumSub(String num) {
                        // Returns the current text unchanged when it parses to zero or less,
                        // otherwise the lot size; for example "0" gives "0" and "500" gives
                        // lotSize.
                        return StringHelper.getDouble(num, 0) <= 0 ? num : quotationStockInfo.lotSize;
                    }
                }).show();
    }

    // 将字符串的市场名称转换为市场代码
    private String changeStringToMarketCode(String marketString) {
        // An empty name returns ""; with no break, the last entry whose name matches wins.
        String marketCode = "";

        if (!marketString.equals("")) {
            for (int i = 0; i < mMarketList.size(); i++) {
                if (marketString.equals(mMarketList.get(i).marketName)) {
                    marketCode = mMarketList.get(i).marketCode;
                }
            }
        }
        return marketCode;
    }

    // 将市场代码转换为市场名称
    private String changeMarketCodeToString(String marketCode) {
        String marketString = "";
        // Matches with endsWith, so any entry whose code is a suffix of the input counts, and the
        // last such entry wins.
        if (!marketCode.equals("")) {
            for (int i = 0; i < mMarketList.size(); i++) {
                if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
                    marketString = mMarketList.get(i).marketName;
                }
            }
        }
        return marketString;
    }

    // 将字符串的价格类型转换为价格类型代码
    private String changeStringToPriceTypeCode(String priceTypeName) {
        String priceTypeCode = "";
        // The first exact name match wins; an empty or unknown name gives "".
        if (!priceTypeName.equals("")) {
            for (int i = 0; i < mPriceTypeList.size(); i++) {
                if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
                    priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
                    break;
                }
            }
        }
        return priceTypeCode;
    }

    // 将价格类型代码转换为价格类型
    private String changePriceTypeCodeToString(String priceTypeCode) {
        String priceTypeName = "";
        // The last matching code wins; an unknown code gives "".
        for (int i = 0; i < mPriceTypeList.size(); i++) {
            if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
                priceTypeName = mPriceTypeList.get(i).priceTypeName;
            }
        }
        return priceTypeName;
    }

    /**
     * Factory with no arguments; all state is built in onCreateView and onAttach.
     */
    public static COI_DelegationFragment newInstance() {
        return new COI_DelegationFragment();
    }

}
