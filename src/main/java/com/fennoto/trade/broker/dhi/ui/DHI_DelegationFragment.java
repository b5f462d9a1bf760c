/*
 * Shows today's orders for the logged-in trade account in two lists, and lets the user edit or
 * cancel the open ones. Each refresh (onResume, onRefresh, or a successful edit or cancel) goes
 * through getOrderListThread, which fetches today's orders from DHI_TradeDataLogic and hands them
 * to setOrderList. setOrderList sorts each order by status into the unfinished list or the
 * finished list, and each list backs its own adapter. The unfinished adapter calls back into
 * editOrder and cancelOrder, and both build a keyed request map and send it through execOrder.
 * initData must run before any refresh, because every later step uses the adapters and lookup
 * tables it builds.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.adapter.DHI_DelegationAdapter;
import com.fennoto.trade.broker.dhi.adapter.DHI_DelegationFinishedAdapter;
import com.fennoto.trade.broker.dhi.model.DHI_OrderInfo;
import com.fennoto.trade.broker.dhi.model.DHI_OrderMain;
import com.fennoto.trade.broker.dhi.model.DHI_OrderResult;
import com.fennoto.trade.broker.dhi.model.DHI_StockInfo;
import com.fennoto.trade.broker.dhi.model.DHI_TradeInfo;
import com.fennoto.trade.broker.dhi.model.DHI_TradeMain;
import com.fennoto.trade.broker.dhi.service.DHI_DataConverter;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: DHI_DelegationFragment
 * <p/>
 * Description: 委托
 */

public class DHI_DelegationFragment extends DHI_BaseFragment implements
        DHI_DelegationAdapter.OnChangeOrderListener {

    /**
     * Header above the unfinished list. Its sort callback is forwarded to mDelegationAdapter, and
     * setOrderList resets it on every reload.
     */
    private DHI_DelegationHeadView mUnfinishedDelegationHeadView;

    private ListView mLvUnfinished;

    private ListView mLvFinished;

    /**
     * Set in onAttach, which runs before onCreateView, so initData can already use it as a
     * context. The order callbacks also pass failure messages to its handleDulplicateLogin.
     */
    private DHI_TradeBaseActivity mParentActivity;

    /**
     * Replaced each time showEditOrderDialog runs, and kept so onPause can dismiss the dialog that
     * is open.
     */
    private DHI_EditOrderConfirmDialog editOrderDialog;

    private DHI_CancelOrderConfirmDialog cancelOrderDialog;

    /**
     * Backed by mUnfinishedDelegations. It calls this fragment's editOrder and cancelOrder through
     * OnChangeOrderListener.
     */
    private DHI_DelegationAdapter mDelegationAdapter;

    private DHI_DelegationFinishedAdapter mDelegationFinishedAdapter;

    /**
     * setOrderList clears and refills this list in place rather than replacing it, so the object
     * given to the adapter in initData stays the one being shown.
     */
    private ArrayList<DelegationItem> mUnfinishedDelegations;

    private ArrayList<DelegationItem> mFinishedDelegations;

    /**
     * Localized buy label read from resources in initData. The edit path compares it with
     * item.orderType to choose side code "1", and it is also passed to both adapters and both
     * dialogs.
     */
    private String ORDER_TYPE_BUY;

    private String ORDER_TYPE_SELL;

    /**
     * Built from the dhi_trade_order_price_type_all array and handed to both confirm dialogs.
     */
    private HashMap<String, String> mPriceTypeMap;

    /**
     * Built from the dhi_trade_delegation_state array and given only to the finished-list adapter.
     */
    private HashMap<String, String> mDelegationStateMap;

    private DHI_TradeDataLogic tradeDataLogic;

    /**
     * Shared service instance. getOrderListThread reads its socket_conn to decide whether to send
     * a request at all.
     */
    private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();

    /**
     * Holds the latest today-order response. It is replaced on each successful fetch and read by
     * setOrderList and the two update helpers.
     */
    private DHI_OrderMain orderMain = new DHI_OrderMain();

    private DHI_TradeMain tradeMain = new DHI_TradeMain();

    /**
     * Overwritten with the result of each successful edit or cancel.
     */
    private DHI_OrderResult orderResult = new DHI_OrderResult();

    private DHI_StockInfo quotationStockInfo = new DHI_StockInfo();

    /**
     * Replaced in initData by the resource-backed list. The price type name/code converters search
     * it, and the market name/code converters search mMarketList.
     */
    private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<>();
    private ArrayList<MarketTypeItem> mMarketList = new ArrayList<>();

    /**
     * Stock detail rows for the order being edited. editOrder fills it on a background thread
     * before the edit dialog opens, and the dialog's quantity buttons read its first row. It is
     * null until the first edit.
     */
    private List<Map<String, Object>> stockList;

    private final String DULPLICATE_LOGIN = "dulplicateLogin";
    private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

    public DHI_DelegationFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: setViews must find the views before setListener hooks the header and
     * before initData attaches adapters to the two list views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dhi_fragment_delegation, container, false);
        setViews(view);
        setListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (DHI_TradeActivity) activity;
    }

    @Override
    public void onRefresh() {
        // Reloads today's orders through the same path as onResume.
        getOrderListThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps both lists current after the user returns from another
        // screen. The request is silently skipped when there is no connection or no login.
        getOrderListThread();
    }

    @Override
    public void onPause() {
        // Both dialogs are null until first opened. Dismissing them here keeps them from staying
        // up after the fragment leaves the foreground.
        if (editOrderDialog != null) {
            editOrderDialog.dismiss();
        }
        if (cancelOrderDialog != null) {
            cancelOrderDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Runs the stock-detail query off the main thread with a loading dialog shown, then opens the
     * edit dialog on the main thread. The result goes into stockList for the dialog's quantity
     * buttons. The dialog opens even if the query returned no rows.
     */
    @Override
    public void editOrder(int position, final DelegationItem item) {

        new AsyncTask<Void, Void, Void>() {

            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The query key is the market prefix from DHI_DataConverter followed by the plain
                // stock code. The "1" argument is passed to queryStockDetail unchanged.
                String stockCodeTemp = DHI_DataConverter.getPrefixByMarketCode(item.stockMarket) + item.stockCode;
                stockList = mQueryDataMgr.queryStockDetail(stockCodeTemp, "1");

                // Stocks with an "N" prefix fall back to a lot size of 1 when none is given
                if (stockCodeTemp.startsWith("N") && stockList.size() > 0) {
                    // This reads the first row only when the query returned at least one row.
                    Map<String, Object> map = stockList.get(0);
                    // A missing LotSize, or the string "0", is rewritten to "1" in the first row,
                    // so the quantity buttons still get a nonzero step. For example, LotSize "0"
                    // becomes "1", while "100" stays as it is.
                    if (map.get("LotSize") == null || map.get("LotSize").equals("0"))
                        stockList.get(0).put("LotSize", "1");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The loading dialog is closed before the edit dialog opens, so the two never show
                // at the same time.
                loadingDialog.dismiss();
                showEditOrderDialog(item);
            }
        }.execute();
    }

    /**
     * Shows a confirm dialog, and a request is sent only when the user confirms. The request uses
     * action code "3" with the order's existing price, quantity, side and price type, whereas the
     * edit path sends "2" with new values.
     */
    @Override
    public void cancelOrder(int position, final DelegationItem item) {

        cancelOrderDialog = new DHI_CancelOrderConfirmDialog(mParentActivity, item,
                mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
                new DHI_CancelOrderConfirmDialog.OrderActionListener() {

                    @Override
                    public void onClickOrder() {
                        DHI_TradeDataLogic.DHI_TradeReqParams requestParam = tradeDataLogic.new DHI_TradeReqParams(
                                new DHI_OrderResult());
                        // A cancel resends the order's current quantity and price unchanged.
                        String stockAmount = item.mDelegationNumber;
                        String stockPrice = item.delegationPrice;

                        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
                        loadingDialog.show();

                        String orderType = "3";
                        String orderMode = item.priceType;

                        // These are the same keys the edit request uses. The trading password is
                        // sent empty, and EC is the item's market converted by
                        // marketCodeConvertForDownOrder.
                        requestParam.map.put("OAT", orderType);
                        requestParam.map.put("OID", item.editOrderId);//订单号
                        requestParam.map.put("AID", DHI_TradeGlobal.tradeLoginId);//帐号
                        requestParam.map.put("SC", item.stockCode);//证券代码
                        // Unlike the edit path, the side sent here is item.orderType as stored,
                        // not mapped to "1" or "2".
                        requestParam.map.put("OS", item.orderType);//买卖方向
                        requestParam.map.put("OP", stockPrice);//委托价格
                        requestParam.map.put("OQ", stockAmount);//委托数量
                        requestParam.map.put("TPW", "");//交易密码
                        requestParam.map.put("OTP", orderMode);//交易类型
                        requestParam.map.put("EC", DHI_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));

                        // On success the list is fetched again, so the cancelled order is
                        // re-sorted by its new status, and a success toast shows. On failure,
                        // handleDulplicateLogin sees the message first, and the toast appears only
                        // when it returns false.
                        tradeDataLogic.execOrder(requestParam, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderResult>() {
                            @Override
                            public void succeed(DHI_OrderResult t) {
                                loadingDialog.dismiss();
                                orderResult = t;
                                getOrderListThread();
                                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();


                            }

                            @Override
                            public void faild(String msg) {
                                loadingDialog.dismiss();
                                if (!mParentActivity.handleDulplicateLogin(msg))
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        cancelOrderDialog.show();
    }

    /**
     * Must run before setListener and initData, since both use the views found here.
     */
    private void setViews(View view) {
        mLvUnfinished = (ListView) view.findViewById(R.id.lv_order_unfinished);
        mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);
        mUnfinishedDelegationHeadView = (DHI_DelegationHeadView) view.findViewById(R.id.v_delegation_title);
    }

    private void setListener() {
        // Header sort requests go straight to the unfinished adapter. The finished list has no
        // sort hook.
        mUnfinishedDelegationHeadView.setSortListner(new SortListener() {

            @Override
            public void sort(int column, int sortState) {
                mDelegationAdapter.sort(column, sortState);
            }
        });
    }

    /**
     * Loads the resource tables, then builds both adapters over the empty item lists. It needs
     * mLvUnfinished and mLvFinished from setViews and a non-null mParentActivity.
     */
    private void initData() {
        tradeDataLogic = DHI_TradeDataLogic.getInstance();
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.dhi_trade_order_price_type_all);
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.dhi_trade_order_market_type);
        ORDER_TYPE_BUY = getResources().getString(R.string.dhi_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.dhi_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity,
                R.array.dhi_trade_order_price_type_all);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.dhi_trade_delegation_state);
        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedDelegations = new ArrayList<DelegationItem>();
        mDelegationAdapter = new DHI_DelegationAdapter(
                getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, this);
        // setAbsListView gives the adapter the list view it is shown in.
        mDelegationAdapter.setAbsListView(mLvUnfinished);
        mLvUnfinished.setAdapter(mDelegationAdapter);
        mDelegationFinishedAdapter = new DHI_DelegationFinishedAdapter(
                getActivity(), mFinishedDelegations, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, mDelegationStateMap);
        mLvFinished.setAdapter(mDelegationFinishedAdapter);
    }

    /**
     * Fetches today's orders only when the socket is connected and a login id is set. A loading
     * dialog stays up until the callback, and on success the response replaces orderMain and both
     * lists are rebuilt.
     */
    private void getOrderListThread() {
        // 如果socket没有连接，则不请求数据
        if (mDataService.socket_conn == null || mDataService.socket_conn.isConnected() == false || (DHI_TradeGlobal.tradeLoginId == null || DHI_TradeGlobal.tradeLoginId.equals(""))) {
            return;
        }
        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
        loadingDialog.show();

        // Each request wraps a fresh DHI_OrderMain, and the callback receives the filled response.
        DHI_TradeDataLogic.DHI_TradeReqParams reqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_OrderMain());

        tradeDataLogic.execReqTodayOrder(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderMain>() {
            @Override
            public void succeed(DHI_OrderMain t) {
                loadingDialog.dismiss();
                orderMain = t;
                setOrderList();

            }

            @Override
            public void faild(String msg) {
                loadingDialog.dismiss();
                // The failure handler goes through mParentActivity only when it is set. A message
                // handleDulplicateLogin does not consume is shown as a toast.
                if (mParentActivity != null)
                    if (!mParentActivity.handleDulplicateLogin(msg))
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sorts orders by status. Statuses 0, 1, 2, 5 and 8 go to the unfinished list, and -1, 3, 7
     * and 4 go to the finished list. Any other status appears in neither list.
     */
    private void setOrderList() {
        // The header's sort state is reset on every reload, because the new data arrives in
        // response order.
        mUnfinishedDelegationHeadView.refreshState(-1, 2);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        mUnfinishedDelegations.clear();
        mFinishedDelegations.clear();
        for (int i = 0; i < orderMain.orderList.size(); i++) {
            // Unfinished items are inserted at index 0, which reverses the response order.
            // Response [A, B, C], all with status "0", shows as [C, B, A]; finished items keep the
            // response order.
            if ( orderMain.orderList.get(i).orderStatus.equals("0")||
                    orderMain.orderList.get(i).orderStatus.equals("1")||
                    orderMain.orderList.get(i).orderStatus.equals("2")||
                    orderMain.orderList.get(i).orderStatus.equals("5")||
                    orderMain.orderList.get(i).orderStatus.equals("8")) {
                mUnfinishedDelegations.add(0, setOrderDelegationItem(orderMain.orderList.get(i)));
            } else if (orderMain.orderList.get(i).orderStatus.equals("-1")||
                    orderMain.orderList.get(i).orderStatus.equals("3")||
                    orderMain.orderList.get(i).orderStatus.equals("7")||
                    orderMain.orderList.get(i).orderStatus.equals("4")) {
                mFinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
            }

        }

        // Both adapters get the rebuilt lists only after the loop, so each list is refreshed once.
        mDelegationAdapter.updateData(mUnfinishedDelegations);
        mDelegationFinishedAdapter.updateData(mFinishedDelegations);
    }

    /**
     * Replaces the finished list with one item per trade record in tradeMain, keeping their order,
     * and pushes it to the finished adapter.
     */
    private void setTradeList() {
        mFinishedDelegations.clear();
        for (int i = 0; i < tradeMain.tradeList.size(); i++) {
            mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList
                    .get(i)));
        }
        mDelegationFinishedAdapter.updateData(mFinishedDelegations);
    }

    /**
     * The field names cross over: orderSide goes into item.orderType (the side), and the order's
     * orderType goes into item.priceType. editOrderId and cancelOrderId both take the same
     * orderId, and averagePrice is always empty.
     */
    private DelegationItem setOrderDelegationItem(DHI_OrderInfo orderInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = DHI_TradeGlobal.tradeLoginId;
        item.editOrderId = orderInfo.orderId;
        item.cancelOrderId = orderInfo.orderId;
        item.stockMarket = orderInfo.marketCode;
        item.stockCode = orderInfo.stockCode;
        item.stockName = orderInfo.stockName;
        item.orderType = orderInfo.orderSide;
        item.priceType =orderInfo.orderType;
        item.averagePrice = "";
        item.delegationPrice = orderInfo.orderPrice;
        item.filledPrice = orderInfo.filledPrice;
        item.mTradeNumber = orderInfo.filledQuantity;
        item.mDelegationNumber = orderInfo.orderQuantity;
        item.mDateTime = orderInfo.getFormattedTime();
        item.mDelegationState = orderInfo.orderStatus;
        return item;
    }

    /**
     * Trade records have one price, so tradePrice fills both averagePrice and delegationPrice.
     * priceType and mDelegationNumber are left at whatever DelegationItem starts with.
     */
    private DelegationItem setTradeDelegationItem(DHI_TradeInfo tradeInfo) {
        DelegationItem item = new DelegationItem();
        item.accountId = DHI_TradeGlobal.tradeLoginId;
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

    /**
     * Builds the edit dialog around the item. Its buttons derive price steps from the market and
     * quantity steps from the lot size in stockList, so editOrder must have filled stockList
     * first.
     */
    private void showEditOrderDialog(final DelegationItem item) {
        editOrderDialog = new DHI_EditOrderConfirmDialog(mParentActivity,
                item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
                new DHI_EditOrderConfirmDialog.OrderActionListener() {

                    // The checks run in order and stop at the first that fails. An unchanged price
                    // and quantity is rejected first, then a zero price unless the price type is
                    // "3", then a zero quantity. Text that cannot be parsed counts as 0. For
                    // example, old 10.5 / 1000 and new "10.50" / "1000" parse to equal values, so
                    // only the tips toast shows.
                    @Override
                    public void onClickOrder(Dialog dialog,
                                             final String newPrice, final String newNumber) {
                        HashMap<String, Object> map = new HashMap<>();
                        double oldPrice = NumberUtil.getDouble(item.delegationPrice, 0);
                        double oldNumber = NumberUtil.getDouble(item.mDelegationNumber, 0);
                        if (oldPrice == NumberUtil.getDouble(newPrice, 0)
                                && oldNumber == NumberUtil.getDouble(newNumber, 0)) {
                            Toast.makeText(getActivity(), R.string.dhi_editorder_tips,
                                    Toast.LENGTH_SHORT).show();
                        } else if (NumberUtil.getDouble(newPrice, 0) == 0
                                && !item.priceType.equals("3")) {
                            Toast.makeText(getActivity(),
                                    R.string.dhi_editorder_price_tips,
                                    Toast.LENGTH_SHORT).show();
                        } else if (NumberUtil.getDouble(newNumber, 0) == 0) {
                            Toast.makeText(getActivity(),
                                    R.string.dhi_editorder_number_tips,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
                            loadingDialog.show();

                            String orderType = "2";
                            String orderMode = "";

                            String stockCode = item.stockCode;
                            String stockPrice = newPrice;
                            String stockAmount = newNumber;

                            // The localized side label becomes "1" for buy or "2" for sell. Any
                            // other value leaves the side as an empty string.
                            if (ORDER_TYPE_BUY.equals(item.orderType)) {
                                orderMode = "1";
                            } else if (ORDER_TYPE_SELL.equals(item.orderType)) {
                                orderMode = "2";
                            }

                            String priceType = item.priceType;

                            DHI_TradeDataLogic.DHI_TradeReqParams requestParam = tradeDataLogic.new DHI_TradeReqParams(
                                    new DHI_OrderResult());

                            requestParam.map.put("OAT", orderType);
                            requestParam.map.put("OID", item.editOrderId);//订单号
                            requestParam.map.put("AID", DHI_TradeGlobal.tradeLoginId);//帐号
                            requestParam.map.put("SC", stockCode);//证券代码
                            requestParam.map.put("OS", orderMode);//买卖方向
                            requestParam.map.put("OP", stockPrice);//委托价格
                            requestParam.map.put("OQ", stockAmount);//委托数量
                            requestParam.map.put("TPW", "");//交易密码
                            requestParam.map.put("OTP", priceType);//交易类型
                            requestParam.map.put("EC", DHI_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));

                            // The outcome is handled as in cancelOrder: on success the list is
                            // fetched again and a toast shows, and on failure
                            // handleDulplicateLogin sees the message first.
                            tradeDataLogic.execOrder(requestParam, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderResult>() {
                                @Override
                                public void succeed(DHI_OrderResult t) {
                                    loadingDialog.dismiss();
                                    orderResult = t;
                                    getOrderListThread();
                                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void faild(String msg) {
                                    loadingDialog.dismiss();
                                    if (!mParentActivity.handleDulplicateLogin(msg))
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public String OnClickPriceAdd(String price) {
                        // The add button takes its value from the market's up-diff step for the
                        // current price. A price that cannot be parsed counts as 0.
                        return StockCodeUtil
                                .getPriceUpDiffForMarket(
                                        StringHelper.getDouble(price, 0),
                                        item.stockMarket) + "";
                    }

                    @Override
                    public String OnClickPriceSub(String price) {
                        // The subtract button takes its value from the market's down-diff step for
                        // the current price. A price that cannot be parsed counts as 0.
                        return StockCodeUtil.getPriceDownDiffForMarket(
                                StringHelper.getDouble(price, 0),
                                item.stockMarket) + "";
                    }

                    // Returns the lot size from the first stock detail row as the step, whatever
                    // num holds. It returns "" when there is no row or the lot size is missing or
                    // empty.
                    @Override
                    public String OnClickNumAdd(String num) {
                        Map<String, Object> map = null;
                        if (stockList.size() > 0) {
                            map = stockList.get(0);
                        }
                        return (map != null && map.get("LotSize") != null
                                && !map.get("LotSize").equals("")) ? map
                                .get("LotSize").toString() : "";
                    }

                    // A quantity that is zero, negative or not a number comes back unchanged, so
                    // subtracting stops at zero. Otherwise the lot size is returned the same way
                    // as for add. For example, "0" gives "0", and "500" with LotSize "100" gives
                    // "100".
                    @Override
                    public String OnClickNumSub(String num) {
                        if (StringHelper.getDouble(num, 0) <= 0) {
                            return num;
                        } else {
                            String temp = "";
                            Map<String, Object> map = null;
                            if (stockList.size() > 0) {
                                map = stockList.get(0);
                                temp = ((map != null
                                        && map.get("LotSize") != null && !map.get(
                                        "LotSize").equals("")) ? map
                                        .get("LotSize").toString() : "");
                            }
                            return temp;
                        }
                    }
                });

        editOrderDialog.show();
    }

    /**
     * ordermanage
     */
    private void updateEditOrderData(Map<String, Object> orderInfoMap) {
        // Takes OID, SC, OP and OQ from the map and finds the first order in orderMain with that
        // id. It copies the new price and quantity onto that order and puts it back at the same
        // index, so its position is kept, and then rebuilds both lists. If no id matches, the
        // lists are rebuilt unchanged.
        DHI_OrderInfo orderInfo = new DHI_OrderInfo();

        orderInfo.orderId = (String) orderInfoMap.get("OID");
        orderInfo.stockCode = (String) orderInfoMap.get("SC");
        orderInfo.orderPrice = (String) orderInfoMap.get("OP");
        orderInfo.orderQuantity = (String) orderInfoMap.get("OQ");
        for (int i = 0; i < orderMain.orderList.size(); i++) {
            DHI_OrderInfo orderInfo_temp = orderMain.orderList.get(i);

            if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {
                orderInfo_temp.orderQuantity = orderInfo.orderQuantity;
                orderInfo_temp.orderPrice = orderInfo.orderPrice;
                orderMain.orderList.remove(i);
                orderMain.orderList.add(i, orderInfo_temp);
                break;
            }
        }

        setOrderList();
    }

    /**
     * cancelorder
     */
    private void updateCancelData(Map<String, Object> orderInfoMap) {
        // Removes the first order in orderMain whose id equals OID, then rebuilds both lists. If
        // no id matches, nothing is removed.
        DHI_OrderInfo orderInfo = new DHI_OrderInfo();

        orderInfo.orderId = (String) orderInfoMap.get("OID");

        for (int i = 0; i < orderMain.orderList.size(); i++) {
            DHI_OrderInfo orderInfo_temp = orderMain.orderList.get(i);

            if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {

                orderMain.orderList.remove(i);

                break;
            }
        }

        setOrderList();
    }

    /**
     * 把汉字的市场名称转换成Code
     */
    private String changeStringToMarketCode(String marketString) {
        // An empty name returns "" at once. The loop does not stop at a match, so when names
        // repeat the last matching entry's code wins, and a name with no match gives "".
        String marketCode = "";

        if (marketString.equals(""))
            return marketCode;

        for (int i = 0; i < mMarketList.size(); i++) {
            if (marketString.equals(mMarketList.get(i).marketName)) {

                marketCode = mMarketList.get(i).marketCode;
            }
        }

        return marketCode;
    }

    /**
     * Matches by suffix, so the input only has to end with a listed market code. For example, an
     * input "XK" matches a listed code "K". The last matching entry's name wins, and no match
     * gives "".
     */
    private String changeMarketCodeToString(String marketCode) {
        String marketString = "";

        if (marketCode.equals(""))
            return marketString;

        for (int i = 0; i < mMarketList.size(); i++) {
            if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
                marketString = mMarketList.get(i).marketName;
            }
        }

        return marketString;
    }

    /**
     * 根据订单类型转换成数字
     *
     * @param priceTypeName
     */
    private String changeStringToPriceTypeCode(String priceTypeName) {

        // An empty name returns "" at once. The break makes the first matching entry's code win,
        // and a name with no match gives "".
        String priceTypeCode = "";

        if (priceTypeName.equals("")) {
            return priceTypeCode;
        }

        for (int i = 0; i < mPriceTypeList.size(); i++) {
            if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
                priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
                break;
            }
        }

        return priceTypeCode;
    }

    /**
     * 根据订单数字转换成name
     *
     * @param priceTypeCode
     */
    private String changePriceTypeCodeToString(String priceTypeCode) {

        // There is no early return for empty input, and the loop does not break, so the last
        // matching entry's name wins. A code with no match gives "".
        String priceTypeName = "";

        for (int i = 0; i < mPriceTypeList.size(); i++) {
            if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
                priceTypeName = mPriceTypeList.get(i).priceTypeName;
            }
        }

        return priceTypeName;
    }

    /**
     * Uses the no-argument constructor. All setup happens later, in onAttach and onCreateView.
     */
    public static DHI_DelegationFragment newInstance() {
        return new DHI_DelegationFragment();
    }

    /**
     * Created together with the fragment and used only by the background stock-detail query in
     * editOrder.
     */
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

}
