/*
 * Shows today's orders for the trading account in two lists: open orders that can be edited or
 * cancelled, and finished trades. It also sends the edit and cancel requests. On each resume or
 * refresh, if the socket is connected and a login id is set, an AsyncTask queries today's orders
 * and then today's trades. Order names are filled on a separate thread, which posts setOrderList
 * back through mHandler; trade names are filled inside the task, and setTradeList runs in
 * onPostExecute. Editing first loads stock details into stockList, then opens a dialog whose
 * quantity buttons read LotSize from it. Edit and cancel both send a request map to
 * mDataService.handleOrder, share orderResult, and on success patch orderMain and rebuild the
 * open-order list.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.adapter.STR_DelegationAdapter;
import com.fennoto.trade.broker.str.adapter.STR_DelegationFinishedAdapter;
import com.fennoto.trade.broker.str.model.STR_OrderInfo;
import com.fennoto.trade.broker.str.model.STR_OrderMain;
import com.fennoto.trade.broker.str.model.STR_OrderResult;
import com.fennoto.trade.broker.str.model.STR_StockInfo;
import com.fennoto.trade.broker.str.model.STR_TradeInfo;
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.service.STR_DataConverter;
import com.fennoto.trade.broker.str.service.STR_Tools;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.broker.str.service.STR_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the open-order adapter's listener, so the adapter's edit and cancel actions on a
 * row come back to editOrder and cancelOrder here.
 */
public class STR_DelegationFragment extends STR_BaseFragment implements STR_DelegationAdapter.OnChangeOrderListener {
    /**
     * Set in onAttach and used for dialogs, toasts and handleDulplicateLogin checks, so it must be
     * set before any query or dialog runs.
     */
    private STR_TradeBaseActivity mParentActivity;
    private ListView mLvFinished;
    private ListView mLvUnfinished;

    /**
     * 数据相关
     */
    private STR_TradeDataService mDataService = STR_TradeDataService.getInstance();

    /**
     * Holds the latest order query result. Each refresh replaces it, and after a successful edit
     * or cancel it is patched in place before setOrderList rebuilds the rows from it.
     */
    private STR_OrderMain orderMain = new STR_OrderMain();
    /**
     * Holds the latest trade query result. It is replaced on each refresh, and setTradeList reads
     * it only when its result is "1".
     */
    private STR_TradeMain tradeMain = new STR_TradeMain();
    /**
     * One result object reused by both the cancel and the edit tasks. Its result is rewritten on
     * every request, but errMsg is only set on failures that carry error text.
     */
    private STR_OrderResult orderResult = new STR_OrderResult();
    private STR_StockInfo quotationStockInfo = new STR_StockInfo();
    /**
     * Price type names keyed by code, loaded in initData and passed to both confirm dialogs.
     */
    private HashMap<String, String> mPriceTypeMap;
    /**
     * Delegation state names loaded in initData and handed only to the finished-trade adapter.
     */
    private HashMap<String, String> mDelegationStateMap;
    /**
     * The same list instances live for the fragment's life: the set* methods clear and refill
     * them, then pass them to the adapters again.
     */
    private ArrayList<DelegationItem> mFinishedDelegations;
    private ArrayList<DelegationItem> mUnfinishedDelegations;

    private STR_DelegationAdapter mDelegationAdapter;
    private STR_DelegationFinishedAdapter mDelegationFinishedAdapter;
    private STR_EditOrderConfirmDialog editOrderDialog;
    private STR_CancelOrderConfirmDialog cancelOrderDialog;
    private DelegationHeadView mUnfinishedDelegationHeadView;

    /**
     * Buy and sell labels read from string resources. Items store the side as given by the server,
     * and the edit request compares it against these labels to choose the side code.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;
    private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
    // 市场代码列表
    private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
    /**
     * Marker strings returned by the refresh task. Only DULPLICATE_LOGIN is tested, and it is
     * returned whenever the order query result is not "1".
     */
    private final String DULPLICATE_LOGIN = "dulplicateLogin";
    private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

    public static STR_DelegationFragment newInstance() {
        STR_DelegationFragment fragment = new STR_DelegationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of calls matters: setViews finds the views, setListener needs the header view,
        // and initData needs both list views to attach its adapters.
        View view = inflater.inflate(R.layout.str_fragment_delegation, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be an STR_TradeActivity; any other host throws
        // ClassCastException here.
        mParentActivity = (STR_TradeActivity) activity;
    }

    @Override
    public void onRefresh() {
        // A manual refresh reloads both lists the same way onResume does.
        getOrderListThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the lists follow changes made while the fragment was away.
        // Nothing is loaded if the connection or login check in getOrderListThread fails.
        getOrderListThread();
    }

    @Override
    public void onPause() {
        // Both dialogs are dismissed on pause so they do not stay on screen over a paused
        // fragment. A new dialog object is built each time one is shown.
        if (editOrderDialog != null) {
            editOrderDialog.dismiss();
        }
        if (cancelOrderDialog != null) {
            cancelOrderDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void editOrder(final int position, final DelegationItem item) {
        new AsyncTask<Void, Void, Void>() {
            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String stockCodeTemp = "";
                String language = "1";
                // The query key is the market prefix from STR_DataConverter followed by the stock
                // code. The "1" passed next is a fixed language argument to queryStockDetail.
                stockCodeTemp = STR_DataConverter.getPrefixByMarketCode(item.stockMarket) + item.stockCode;
                // Runs off the main thread. The result is stored in the shared stockList field,
                // which the edit dialog's quantity buttons read after onPostExecute opens it.
                stockList = mQueryDataMgr.queryStockDetail(stockCodeTemp, language);
                // For codes with this prefix, a missing or "0" LotSize becomes "1". This way the
                // quantity step buttons in the edit dialog get a usable step. This branch runs
                // only when the query returned at least one row.
                if (stockCodeTemp.startsWith("N") && stockList.size() > 0) {
                    Map<String, Object> map = stockList.get(0);
                    if (map.get("LotSize") == null || map.get("LotSize").equals("0")) {
                        stockList.get(0).put("LotSize", "1");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                loadingDialog.dismiss();
                // The dialog opens only after the detail query ends, so stockList has been
                // assigned by the time the quantity buttons use it.
                showEditOrderDialog(item);
            }
        }.execute();

    }

    @Override
    public void cancelOrder(final int position, final DelegationItem item) {
        // Amount and price are taken from the row as it was when the dialog was built. The cancel
        // request resends them unchanged.
        cancelOrderDialog = new STR_CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new STR_CancelOrderConfirmDialog.OrderActionListener() {

            String orderType = "3";
            Map<String, Object> requestParam = new HashMap<String, Object>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            String orderMode = "";
            String stockAmount = item.mDelegationNumber;
            String stockPrice = item.delegationPrice;


            @Override
            public void onClickOrder() {
                new AsyncTask<Void, Void, STR_OrderResult>() {
                    TradeLoadingDialog loadingDialog;

                    @Override
                    protected void onPreExecute() {
                        loadingDialog = new TradeLoadingDialog(getActivity());
                        loadingDialog.show();
                    }

                    @Override
                    protected STR_OrderResult doInBackground(Void... params) {
                        // The cancel request puts "3" under OAT, where the edit request puts "2".
                        // OS takes the row's side string as stored, without mapping it to a code.
                        orderType = "3";
                        String priceType = item.priceType;
                        orderMode = priceType;
                        requestParam.put("OAT", orderType);
                        requestParam.put("OID", item.editOrderId);
                        requestParam.put("AID", STR_TradeGlobal.tradeLoginId);
                        requestParam.put("SC", item.stockCode);
                        requestParam.put("OS", item.orderType);
                        requestParam.put("OP", stockPrice);
                        requestParam.put("OQ", stockAmount);
                        requestParam.put("TPW", "");
                        requestParam.put("OTP", orderMode);
                        requestParam.put("EC", STR_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));
                        requestParam.put("TT", "ANDROID");
                        // A result value of "1" is treated as success. Any other value, including
                        // a missing one (which becomes the string "null"), counts as failure.
                        resultMap = mDataService.handleOrder(requestParam);
                        orderResult.result = resultMap.get("result") + "";
                        if (!orderResult.result.equals("1")) {
                            Object errInfo = resultMap.get("system_errInfo");
                            String errMsg = errInfo == null ? "" : errInfo.toString();
                            // Keeps only the text after the first colon. For example, "code:text"
                            // gives "text", and a message without a colon is used whole.
                            orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
                        }

                        // This check runs on the background thread. When it returns true, the task
                        // returns null and onPostExecute shows no message.
                        if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                            return null;
                        }

                        return orderResult;
                    }

                    @Override
                    protected void onPostExecute(STR_OrderResult orderResult) {
                        loadingDialog.dismiss();
                        if (orderResult != null) {
                            if (orderResult.result.equals("1")) {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
                                // resultMap holds the handleOrder response, so the order id used
                                // to drop the row comes from the server reply.
                                updateCancelData(resultMap);
                            } else {
                                if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                                    Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Fallback text used when the failure carried no error
                                    // message.
                                    Toast.makeText(getActivity(), "撤单失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                }.execute();

            }

            @Override
            public void onClickCancel() {
                // 撤销
            }
        });
        cancelOrderDialog.show();
    }

    private void setViews(View view) {
        mLvUnfinished = (ListView) view.findViewById(R.id.lv_order_unfinished);
        mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);
        mUnfinishedDelegationHeadView = (DelegationHeadView) view.findViewById(R.id.v_delegation_title);
    }

    private void setListener() {
        // Sorting works only on the open-order adapter. The finished list has no sort header here.
        mUnfinishedDelegationHeadView.setSortListner(new SortListener() {

            @Override
            public void sort(int column, int sortState) {
                // mDelegationAdapter is created later, in initData, but that is still inside
                // onCreateView, so it exists before the user can tap a column.
                mDelegationAdapter.sort(column, sortState);
            }
        });
    }

    private void initData() {
        // Reads the price type and market lists from array resources. mMarketList must have at
        // least one entry, because queryOrderStockName reads its first element.
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.str_trade_order_price_type_all);
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.str_trade_order_market_type);
        ORDER_TYPE_BUY = getResources().getString(R.string.str_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.str_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.str_trade_order_price_type_all);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.str_trade_delegation_state);
        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedDelegations = new ArrayList<DelegationItem>();
        // Passing this makes the fragment the adapter's edit and cancel listener.
        mDelegationAdapter = new STR_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
        mDelegationAdapter.setAbsListView(mLvUnfinished);
        mLvUnfinished.setAdapter(mDelegationAdapter);

        mDelegationFinishedAdapter = new STR_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
        mLvFinished.setAdapter(mDelegationFinishedAdapter);
    }

    /**
     * Shared by the stock detail query in editOrder and by the name lookups for orders and trades.
     */
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
    /**
     * Stock detail rows from the last editOrder call. It stays null until an edit has been
     * started.
     */
    private List<Map<String, Object>> stockList;

    private void getOrderListThread() {
        // When the socket is missing or not connected, or the login id is null or empty, nothing
        // is queried and both lists keep their current rows.
        if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected() &&
                (STR_TradeGlobal.tradeLoginId != null && !STR_TradeGlobal.tradeLoginId.equals(""))) {
            new AsyncTask<Void, Void, String>() {
                TradeLoadingDialog loadingDialog;

                @Override
                protected void onPreExecute() {
                    loadingDialog = new TradeLoadingDialog(getActivity());
                    loadingDialog.show();
                }


                @Override
                protected String doInBackground(Void... params) {
                    // The same Calendar value is passed as both arguments, so the query covers
                    // only today. true requests orders, and the result is cast to STR_OrderMain.
                    orderMain = (STR_OrderMain) STR_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true);
                    if ("1".equals(orderMain.result)) {
                        // Starts the order name lookup on its own thread and returns at once. The
                        // trade query below therefore runs while that lookup is still working on
                        // orderMain.
                        queryOrderStockName();
                        Log.d("TAG", "请求今日成交" + System.currentTimeMillis());
                        // false requests today's trades, cast to STR_TradeMain. This only runs
                        // after the order query has succeeded.
                        tradeMain = (STR_TradeMain) STR_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), false);
                        if ("1".equals(tradeMain.result)) {
                            tradeMain = mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
                            Log.d("TAG", "今日成交请求完毕" + System.currentTimeMillis());
                        }
                        return NODULPLICATE_LOGIN;
                    } else {
                        // Any order result other than "1" ends the task without a trade query.
                        // tradeMain then keeps its previous value.
                        return DULPLICATE_LOGIN;
                    }
                }

                @Override
                protected void onPostExecute(String isDulplicateLogin) {

                    loadingDialog.dismiss();
                    // A failure of the order query returns DULPLICATE_LOGIN. The finished list is
                    // then left as it was and no message is shown here.
                    if (!isDulplicateLogin.equals(DULPLICATE_LOGIN)) {
                        if ("1".equals(tradeMain.result)) {
                            setTradeList();
                        } else {
                            // When handleDulplicateLogin does not handle the trade result, a toast
                            // shows the server message, or a fixed failure text if the message is
                            // null or empty.
                            if (!mParentActivity.handleDulplicateLogin(tradeMain.result)) {
                                Toast.makeText(mParentActivity, tradeMain.errMsg != null && !tradeMain.errMsg.equals("") ?
                                        tradeMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

            }.execute();
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment.
     * Posting through it moves setOrderList, which updates the adapter, off the worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 查询委托名称
     */
    private void queryOrderStockName() {
        new Thread() {
            @Override
            public void run() {
                Log.d("TAG", "请求今日委托名称" + System.currentTimeMillis());
                // Checked again here because this thread reads orderMain, a field the refresh task
                // assigns.
                if ("1".equals(orderMain.result)) {
                    // Names are looked up using the code of the first configured market. The
                    // returned object replaces orderMain.
                    orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, mMarketList.get(0).marketCode);
                }
                Log.d("TAG", "今日委托请求完毕" + System.currentTimeMillis());

                // Both the list rebuild and the failure toast touch views, so they run through
                // mHandler and not on this worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(orderMain.result)) {
                            setOrderList();
                        } else {
                            Toast.makeText(mParentActivity, orderMain.errMsg != null && !orderMain.errMsg.equals("") ?
                                    orderMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    // 设置未完成委托列表
    private void setOrderList() {
        // Resets the header view with fixed arguments before the rows are rebuilt, so the unsorted
        // rows are not shown under an old header state.
        mUnfinishedDelegationHeadView.refreshState(-1, 2);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sDateFormat.format(new Date());
        // Rebuilds from scratch, so rows for orders that have left orderMain disappear.
        mUnfinishedDelegations.clear();

        for (int i = 0; i < orderMain.orderList.size(); i++) {

            // Only statuses "0" to "4" and "6" are shown as open orders. Any other status, such as
            // "5", is left out of this list.
            if ((orderMain.orderList.get(i).orderStatus.equals("0"))
                    || (orderMain.orderList.get(i).orderStatus.equals("1"))
                    || (orderMain.orderList.get(i).orderStatus.equals("2"))
                    || (orderMain.orderList.get(i).orderStatus.equals("3"))
                    || (orderMain.orderList.get(i).orderStatus.equals("4"))
                    || (orderMain.orderList.get(i).orderStatus.equals("6"))) {
                mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
            }
        }
        mDelegationAdapter.updateData(mUnfinishedDelegations);
    }

    //已成单列表
    private void setTradeList() {
        //清空
        mFinishedDelegations.clear();
        // Every trade row becomes an item. No status filter is applied, unlike the open-order
        // list.
        for (int i = 0; i < tradeMain.tradeList.size(); i++) {

            mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
        }
        mDelegationFinishedAdapter.updateData(mFinishedDelegations);
    }


    /**
     * Both the edit id and the cancel id come from the same order id. averagePrice is left empty
     * and mDelegationState is not set for open orders.
     */
    private DelegationItem setOrderDelegationItem(STR_OrderInfo orderInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = STR_TradeGlobal.tradeLoginId;
        item.editOrderId = orderInfo.orderId;
        item.cancelOrderId = orderInfo.orderId;
        item.stockMarket = orderInfo.marketCode;
        item.stockCode = orderInfo.stockCode;
        item.stockName = orderInfo.stockName;
        item.orderType = orderInfo.orderSide;
        // The order's orderType field fills the item's priceType. The edit request later sends it
        // as OTP, and the edit dialog allows a zero price only when it is "A".
        item.priceType = orderInfo.orderType;
        item.averagePrice = "";
        item.delegationPrice = orderInfo.orderPrice;
        item.mTradeNumber = orderInfo.filledQuantity;
        item.mDelegationNumber = orderInfo.orderQuantity;
        item.mDateTime = orderInfo.getFormattedTime();

        return item;
    }

    /**
     * The trade price fills both the average and the order price. The order quantity and price
     * type are not set, because finished rows are not edited.
     */
    private DelegationItem setTradeDelegationItem(STR_TradeInfo tradeInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = STR_TradeGlobal.tradeLoginId;
        item.editOrderId = tradeInfo.orderId;
        item.cancelOrderId = tradeInfo.orderId;
        item.stockMarket = tradeInfo.marketCode;
        item.stockCode = tradeInfo.stockCode;
        item.stockName = tradeInfo.stockName;
        item.orderType = tradeInfo.orderSide;
        item.averagePrice = tradeInfo.tradePrice;
        item.delegationPrice = tradeInfo.tradePrice;
        item.mTradeNumber = tradeInfo.filledQty;
        item.mDateTime = tradeInfo.getFormattedTime();
        item.mDelegationState = tradeInfo.orderStatus;
        return item;
    }

    private void showEditOrderDialog(final DelegationItem item) {
        editOrderDialog = new STR_EditOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new STR_EditOrderConfirmDialog.OrderActionListener() {
            @Override
            public void onClickOrder(Dialog dialog, final String newPrice, final String newNumber) {
                new AsyncTask<Void, Void, STR_OrderResult>() {
                    TradeLoadingDialog loadingDialog;
                    Map<String, Object> resultMap = new HashMap<String, Object>();

                    @Override
                    protected void onPreExecute() {
                        // Values that cannot be parsed count as 0.0. For example, an old 10.5 /
                        // 200 and a new "10.50" / "200" compare equal as doubles, so nothing is
                        // sent.
                        double oldPrice = NumberUtil.getDouble(item.delegationPrice, 0.0);
                        double oldNumber = NumberUtil.getDouble(item.mDelegationNumber, 0.0);
                        // 价格和数量与原委托相同，不提交
                        if (oldPrice == NumberUtil.getDouble(newPrice, 0.0)
                                && oldNumber == NumberUtil.getDouble(newNumber, 0.0)) {
                            Toast.makeText(getActivity(), R.string.str_editorder_tips, Toast.LENGTH_SHORT).show();
                            // Cancelling in onPreExecute stops the task before doInBackground
                            // runs, so no request goes out and onPostExecute is not reached.
                            cancel(true);
                        } else if (NumberUtil.getDouble(newPrice, 0.0) == 0 && !item.priceType.equals("A")) {
                            Toast.makeText(getActivity(), R.string.str_editorder_price_tips, Toast.LENGTH_SHORT).show();
                            cancel(true);
                        } else if (NumberUtil.getDouble(newNumber, 0.0) == 0) {
                            Toast.makeText(getActivity(), R.string.str_editorder_number_tips, Toast.LENGTH_SHORT).show();
                            cancel(true);
                        } else {
                            loadingDialog = new TradeLoadingDialog(getActivity());
                            loadingDialog.show();
                        }
                    }

                    @Override
                    protected STR_OrderResult doInBackground(Void... params) {
                        String orderType = "2";
                        Map<String, Object> requestParam = new HashMap<String, Object>();
                        String orderMode = "";
                        String priceType = "";
                        String stockCode = item.stockCode;
                        String stockAmount = newNumber;
                        String stockPrice = newPrice;
                        // Buy maps to "1" and sell to "2". A side that matches neither label sends
                        // an empty OS value.
                        if (ORDER_TYPE_BUY.equals(item.orderType)) {
                            orderMode = "1";
                        } else if (ORDER_TYPE_SELL.equals(item.orderType)) {
                            orderMode = "2";
                        }
                        priceType = item.priceType;
                        requestParam.put("OAT", orderType);
                        requestParam.put("OID", item.editOrderId);
                        requestParam.put("AID", STR_TradeGlobal.tradeLoginId);
                        requestParam.put("SC", stockCode);
                        requestParam.put("OS", orderMode);
                        requestParam.put("OP", stockPrice);
                        requestParam.put("OQ", stockAmount);
                        requestParam.put("TPW", "");
                        requestParam.put("OTP", priceType);
                        requestParam.put("EC", STR_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));
                        requestParam.put("TT", "ANDROID");
                        resultMap = mDataService.handleOrder(requestParam);
                        orderResult.result = resultMap.get("result") + "";
                        if (!orderResult.result.equals("1")) {
                            // A failure without system_errInfo returns with errMsg unchanged. That
                            // value then decides between a message toast and the fixed failure
                            // text.
                            if (resultMap.get("system_errInfo") == null) {
                                return orderResult;
                            }
                            String errMsg = resultMap.get("system_errInfo").toString();
                            if (errMsg.contains(":")) {
                                errMsg = errMsg.substring(errMsg.indexOf(":") + 1);
                            }
                            orderResult.errMsg = errMsg;
                        } else {
                            orderResult.result.equals("1");
                        }
                        // When the duplicate-login check handles the result, null is returned and
                        // onPostExecute shows nothing.
                        if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
                            return null;
                        }

                        return orderResult;
                    }

                    @Override
                    protected void onPostExecute(STR_OrderResult orderResult) {
                        loadingDialog.dismiss();
                        if (orderResult != null) {
                            if (orderResult.result.equals("1")) {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
                                // The server reply is passed on, so the order id, price and
                                // quantity written into orderMain come from the reply and not from
                                // the dialog.
                                updateEditOrderData(resultMap);
                            } else {
                                if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
                                    Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "改单失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }.execute();
            }

            @Override
            public void onClickCancel() {
                // 撤销
            }

            @Override
            public String OnClickPriceAdd(String price) {

                // Returns what StockCodeUtil.getPriceUpDiffForMarket gives for the parsed price
                // and the row's market, as a string. A non-numeric price counts as 0.0.
                return StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(price, 0.0), item.stockMarket) + "";
            }

            @Override
            public String OnClickPriceSub(String price) {
                return StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(price, 0.0), item.stockMarket) + "";
            }

            @Override
            public String OnClickNumAdd(String num) {

                // The num argument is not read here. The step is the LotSize of the first detail
                // row, or an empty string when there is no row or no LotSize.
                Map<String, Object> map = null;
                if (stockList.size() > 0) {
                    map = stockList.get(0);
                }
                if (map == null || map.get("LotSize") == null || map.get("LotSize").equals("")) {
                    return "";
                }
                else {
                    return map.get("LotSize").toString();
                }
            }

            @Override
            public String OnClickNumSub(String num) {
                // A zero, negative or unparseable quantity is returned unchanged, so the minus
                // button cannot push the value below zero.
                if (StringHelper.getDouble(num, 0.0) <= 0) {
                    return num;
                } else {
                    Map<String, Object> map = null;
                    if (stockList.size() > 0) {
                        map = stockList.get(0);
                    }
                    if (map == null || map.get("LotSize") == null || map.get("LotSize").equals("")) {
                        return "";
                    }
                    else {
                        return map.get("LotSize").toString();
                    }
                }
            }
        });

        editOrderDialog.show();
    }

    private void updateEditOrderData(Map<String, Object> orderInfoMap) {
        STR_OrderInfo orderInfo = new STR_OrderInfo();
        // Values are read from the handleOrder reply with casts to String, so each of these keys
        // must hold a String or null there.
        orderInfo.orderId = (String) orderInfoMap.get("OID");
        orderInfo.stockCode = (String) orderInfoMap.get("SC");
        orderInfo.orderPrice = (String) orderInfoMap.get("OP");
        orderInfo.orderQuantity = (String) orderInfoMap.get("OQ");

        for (int i = 0; i < orderMain.orderList.size(); i++) {
            STR_OrderInfo orderInfo_temp = orderMain.orderList.get(i);
            // Only the first order with a matching id is updated. If none matches, orderMain stays
            // as it was and the list is still rebuilt.
            if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {
                orderInfo_temp.orderQuantity = orderInfo.orderQuantity;
                orderInfo_temp.orderPrice = orderInfo.orderPrice;
                orderMain.orderList.remove(i);
                orderMain.orderList.add(i, orderInfo_temp);
                break;
            }
        }

        // The rebuild reapplies the status filter and resets the sort header.
        setOrderList();
    }

    private void updateCancelData(Map<String, Object> orderInfoMap) {
        STR_OrderInfo orderInfo = new STR_OrderInfo();
        orderInfo.orderId = (String) orderInfoMap.get("OID");

        for (int i = 0; i < orderMain.orderList.size(); i++) {
            STR_OrderInfo orderInfo_temp = orderMain.orderList.get(i);
            // Removes the first order whose id equals the reply's OID. The row is dropped locally,
            // without a new query.
            if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {
                orderMain.orderList.remove(i);
                break;
            }
        }
        setOrderList();
    }

    private String changeStringToMarketCode(String marketString) {
        String marketCode = "";
        if (!marketString.equals("")) {
            // There is no break, so when several entries share a name, the last match in
            // mMarketList wins. An empty name returns "" without searching.
            for (int i = 0; i < mMarketList.size(); i++) {
                if (marketString.equals(mMarketList.get(i).marketName)) {
                    marketCode = mMarketList.get(i).marketCode;
                }
            }
            return marketCode;
        } else {
            return marketCode;
        }
    }

    private String changeMarketCodeToString(String marketCode) {
        String marketString = "";
        if (!marketCode.equals("")) {
            for (int i = 0; i < mMarketList.size(); i++) {
                // Matches on the suffix. For example, a code "AB" matches an entry with code "B",
                // and the last matching entry gives the name.
                if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
                    marketString = mMarketList.get(i).marketName;
                }
            }
            return marketString;
        } else {
            return marketString;
        }
    }

    private String changeStringToPriceTypeCode(String priceTypeName) {
        String priceTypeCode = "";
        if (!priceTypeName.equals("")) {
            // This loop breaks on the first name match, unlike the market lookups, so the first
            // entry with that name decides the code.
            for (int i = 0; i < mPriceTypeList.size(); i++) {
                if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
                    priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
                    break;
                }
            }
            return priceTypeCode;
        } else {
            return priceTypeCode;
        }
    }

    /**
     * No empty-input check here. A null code throws when compared, and an unknown code returns "".
     */
    private String changePriceTypeCodeToString(String priceTypeCode) {
        String priceTypeName = "";
        for (int i = 0; i < mPriceTypeList.size(); i++) {
            if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
                priceTypeName = mPriceTypeList.get(i).priceTypeName;
            }
        }
        return priceTypeName;
    }

    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        // Gives today's date as eight digits, year then month then day, through
        // STR_Tools.calendarToString.
        return STR_Tools.calendarToString(calendar, "yyyyMMdd");
    }


}
