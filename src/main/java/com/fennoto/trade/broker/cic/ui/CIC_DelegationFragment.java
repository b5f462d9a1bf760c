/*
 * Shows a trading account's open orders and today's trades in two lists, and lets the user amend
 * or cancel an open order through confirmation dialogs. On resume or refresh, getOrderListThread
 * checks the connection and account, then queries orders and trades in the background. It fills
 * the adapters through setOrderList and setTradeList, which keep only rows dated today. The fields
 * orderMain, tradeMain, orderResult and stockList are shared between AsyncTasks, a plain worker
 * thread and the UI thread. editOrder must finish loading stockList before showEditOrderDialog
 * opens, and a successful amend or cancel patches orderMain locally before the open list is
 * rebuilt.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.adapter.CIC_DelegationAdapter;
import com.fennoto.trade.broker.cic.adapter.CIC_DelegationFinishedAdapter;
import com.fennoto.trade.broker.cic.model.CIC_OrderInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderMain;
import com.fennoto.trade.broker.cic.model.CIC_OrderResult;
import com.fennoto.trade.broker.cic.model.CIC_StockInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.service.CIC_DataConverter;
import com.fennoto.trade.broker.cic.service.CIC_Tools;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.broker.cic.service.CIC_TradeProtocalHandler;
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
 * Implements the adapter's OnChangeOrderListener, so the amend and cancel buttons in each
 * open-order row call back into editOrder and cancelOrder.
 */
public class CIC_DelegationFragment extends CIC_BaseFragment implements CIC_DelegationAdapter.OnChangeOrderListener{
    /**
     * Set in onAttach by casting the host activity, so the host must be a CIC_TradeActivity or the
     * cast throws ClassCastException; used for dialogs, toasts and handleDulplicateLogin checks.
     */
    private CIC_TradeBaseActivity mParentActivity;
    
    /**
     * Open orders, sortable through mUnfinishedDelegationHeadView.
     */
    private ListView mLvUnfinished;
    /**
     * Today's trades, shown without sorting.
     */
    private ListView mLvFinished;
    
    /**
     * 当日委托排序表头
     */
    private DelegationHeadView mUnfinishedDelegationHeadView;
    
    /**
     * 当前交易服务类
     */
    private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
    /**
     * Replaced by every order query; holds the raw order list that setOrderList filters and that
     * updateEditOrderData and updateCancelData patch in place.
     */
    private CIC_OrderMain orderMain = new CIC_OrderMain();
    /**
     * Replaced by every trade query in the refresh task; onPostExecute reads its result to decide
     * whether setTradeList runs.
     */
    private CIC_TradeMain tradeMain = new CIC_TradeMain();
    /**
     * One instance reused by every amend and cancel request; the background step overwrites result
     * and errMsg, then passes the object to onPostExecute.
     */
    private CIC_OrderResult orderResult = new CIC_OrderResult(); 
    private CIC_StockInfo quotationStockInfo = new CIC_StockInfo();   //行情数据
    
    /**
     * 委买,委卖标示
     */
    private String ORDER_TYPE_BUY;
    /**
     * Filled from string resources in initData, so both are null until onCreateView has run; the
     * amend request compares the row's orderType with them to choose the OS code.
     */
    private String ORDER_TYPE_SELL;
    
    /**
     * 价格类型列表
     */
    private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
    /**
     * 市场类型列表
     */
    private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
    
    /**
     * 委托价格类型映射
     */
    private HashMap<String,String> mPriceTypeMap;
    
    /**
     * 委托状态映射
     */
    private HashMap<String,String> mDelegationStateMap;
    
    /**
     * Kept so onPause can dismiss whichever dialog is open; each new cancel or amend action
     * replaces the previous reference.
     */
    private CIC_CancelOrderConfirmDialog cancelOrderDialog;
    private CIC_EditOrderConfirmDialog editOrderDialog;

    /**
     * 委托列表适配器
     */
    private CIC_DelegationAdapter mDelegationAdapter;
    /**
     * Shows finished trades and turns each row's state code into text through mDelegationStateMap.
     */
    private CIC_DelegationFinishedAdapter mDelegationFinishedAdapter;
    /**
     * 委托列表
     */
    private ArrayList<DelegationItem> mUnfinishedDelegations;
    /**
     * Created once in initData and handed to the adapters; setOrderList and setTradeList clear and
     * refill these same instances before calling updateData.
     */
    private ArrayList<DelegationItem> mFinishedDelegations;
    
    /**
     * Takes no arguments; all state is built in onCreateView and onAttach.
     */
    public static CIC_DelegationFragment newInstance(){
        CIC_DelegationFragment fragment = new CIC_DelegationFragment();
        return fragment;
    }
    
    /**
     * Sentinels returned by the refresh task's doInBackground: DULPLICATE_LOGIN means the order or
     * trade query failed and makes onPostExecute return early, NODULPLICATE_LOGIN means both
     * succeeded.
     */
    private final String DULPLICATE_LOGIN = "dulplicateLogin";
    private final String NODULPLICATE_LOGIN = "noDulplicateLogin";
    
    /**
     * Stock detail rows from the most recent editOrder lookup; the first row's LotSize gives the
     * quantity step for the amend dialog. It stays null until editOrder has completed once.
     */
    private List<Map<String, Object>> stockList ;
    /**
     * Shared by the stock-detail lookup in editOrder and the stock-name lookups for orders and
     * trades.
     */
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
    
    /**
     * Bound to the looper of the thread that constructs the fragment; queryOrderStockName posts
     * its list update through it so the update leaves the worker thread.
     */
    private Handler mHandler = new Handler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order matters: setViews finds the views, setListener attaches the sort callback to
        // the header, and initData builds the adapters on the list views found in setViews.
        View view = inflater.inflate(R.layout.cic_fragment_delegation, container,false);
        setViews(view);
        setListener();
        initData();
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView, so initData and the dialogs can already use it.
        mParentActivity = (CIC_TradeActivity) activity;
    }
    
    @Override
    public void onRefresh() {
        // Reloads both lists the same way onResume does.
        getOrderListThread();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible; getOrderListThread returns silently
        // when there is no connection or account.
        getOrderListThread();
    }
    @Override
    public void onPause() {
        // Dismisses any open amend or cancel dialog so it does not stay attached to a paused
        // screen.
        if(editOrderDialog != null){
            editOrderDialog.dismiss();
        }
        if(cancelOrderDialog != null){
            cancelOrderDialog.dismiss();
        }
        super.onPause();
    }
    
    /**
     * 修改订单
     */
    @Override
    public void editOrder(int position, final DelegationItem item) {
        // Looks up the stock's details in the background before showing the amend dialog, so
        // stockList is filled by the time its quantity buttons can be pressed.
        new AsyncTask<Void, Void, Void>() {
            TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(getActivity());
				loadingDialog.show();
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// The lookup code is the prefix from getPrefixByMarketCode joined with the row's
				// stock code.
				String stockCodeTemp = CIC_DataConverter.getPrefixByMarketCode(item.stockMarket)+ item.stockCode;
				stockList = mQueryDataMgr.queryStockDetail(stockCodeTemp, "1");
		        // For a code starting with N whose first detail row has no LotSize or a LotSize of
		        // "0", the lot size is set to "1", so the dialog's quantity buttons step by one
		        // instead of returning empty or zero text.
		        if(stockCodeTemp.startsWith("N") && stockList.size() > 0){//新股没有个股信息
		        		Map<String, Object> map = stockList.get(0);
		        		if((map.get("LotSize") == null)||(map.get("LotSize").equals("0"))){
		        			stockList.get(0).put("LotSize", "1");	
		        		}
		        }
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				loadingDialog.dismiss();
				// Runs after the lookup even when it returned no rows; the quantity buttons then
				// return empty text.
				showEditOrderDialog(item);
				super.onPostExecute(result);
			}
        	
        }.execute();
    }
    
    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(int position, final DelegationItem item) {
        // The confirmation dialog receives the row, the price-type names and the buy and sell
        // labels; only its onClickOrder sends a request, and onClickCancel does nothing.
        cancelOrderDialog = new CIC_CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, 
                ORDER_TYPE_BUY, ORDER_TYPE_SELL, new CIC_CancelOrderConfirmDialog.OrderActionListener() {
                    // These listener fields capture the row's quantity and price when the dialog
                    // is built; the cancel request sends them back unchanged under action type
                    // "3".
                    String orderType ="3";
                    Map<String, Object> requestParam = new HashMap<String, Object>();
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    String orderMode = "";
                    String stockAmount = item.mDelegationNumber; 
                    String stockPrice = item.delegationPrice;
                    @Override
                    public void onClickOrder() {
                        new AsyncTask<Void, Void, CIC_OrderResult>(){
                            TradeLoadingDialog loadingDialog;
                            @Override
                            protected void onPreExecute() {
                            	  loadingDialog = new TradeLoadingDialog(getActivity());
                                  loadingDialog.show();
                            }
                            @Override
                            protected CIC_OrderResult doInBackground(Void... params) {
                                orderType = "3";
                                // OTP is the row's priceType, which setOrderDelegationItem copied
                                // from the server order's orderType.
                                orderMode = item.priceType;
                                
                                requestParam.put("OAT", orderType);                             
                                requestParam.put("OID", item.editOrderId);
                                requestParam.put("AID", CIC_TradeGlobal.currentAccountInfo.account_code);
                                requestParam.put("SC", item.stockCode);
                                // Unlike the amend path, OS carries item.orderType as stored in
                                // the row, not a "1" or "2" code derived from the buy and sell
                                // labels.
                                requestParam.put("OS", item.orderType);
                                requestParam.put("OP", stockPrice);
                                requestParam.put("OQ", stockAmount);
                                requestParam.put("TPW", "");
                                requestParam.put("OTP", orderMode);
                                // EC converts the row's market code into the form the order
                                // request uses.
                                requestParam.put("EC", CIC_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));
                                
                                if(item.mValidTime.equals(null) &&item.mValidTime == ""){
                                	 requestParam.put("OVD", "GTD");
                                	 requestParam.put("OED", item.mValidTime);
                        		}else{
                        	        requestParam.put("OVD", "");
                                    requestParam.put("OED", "");
                        		}
                               
                                // handleOrder talks to the server, which is why it runs in
                                // doInBackground; its map is kept in resultMap so onPostExecute
                                // can pass it to updateCancelData.
                                resultMap = mDataService.handleOrder(requestParam);
                                // The value is turned into text, so a missing result key becomes
                                // "null" and counts as a failure.
                                orderResult.result = resultMap.get("result") + ""; //1　成功
                                if(!orderResult.result.equals("1")){//获取下单失败信息
                                    String errInfo = resultMap.get("system_errInfo") == null ? "" : resultMap.get("system_errInfo").toString();
                                    // Only the text after the first colon is kept, e.g. "E1:Order
                                    // not found" becomes "Order not found"; text without a colon
                                    // is shown whole.
                                    if(errInfo.contains(":")){
                                        errInfo = errInfo.substring(errInfo.indexOf(":")+1);
                                    }
                                    orderResult.errMsg = errInfo; 
                                }
                                
                                // When handleDulplicateLogin returns true for this result, null is
                                // returned and onPostExecute shows nothing.
                                if(!mParentActivity.handleDulplicateLogin(orderResult.result)){
                                    return orderResult;
                                }
                                return null;
                            }
                            @Override
                            protected void onPostExecute(CIC_OrderResult orderResult) {
                                loadingDialog.dismiss();
                                //下单结果
                                if(orderResult!=null){
                                    // On success the matching row is removed from the local list
                                    // through updateCancelData instead of querying the server
                                    // again.
                                    if(orderResult.result.equals("1")){ //下单成功
                                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
                                        updateCancelData(resultMap); 
                                    }else{
                                        // Shows the server's error text when there is any,
                                        // otherwise a fixed message.
                                        if(orderResult.errMsg != null && !orderResult.errMsg.equals("")){
                                            Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(getActivity(), "改单失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }.execute();
                    }
                    @Override
                    public void onClickCancel() {
                    }
        });

        cancelOrderDialog.show();
    }
    
    private void setViews(View view){
        // These IDs must exist in cic_fragment_delegation; setListener and initData use the views
        // without null checks.
        mLvUnfinished = (ListView) view.findViewById(R.id.lv_order_unfinished);
        mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);
        mUnfinishedDelegationHeadView = (DelegationHeadView) view.findViewById(R.id.v_delegation_title);
    }
    
    private void setListener(){
        // Header sort clicks go to the open-order adapter; that adapter is only created in
        // initData, which onCreateView runs right after this, before any click can arrive.
        mUnfinishedDelegationHeadView.setSortListner(new SortListener() {
            
            @Override
            public void sort(int column, int sortType) {
                mDelegationAdapter.sort(column, sortType);
            }
        });
    }
    
    private void initData() {
        // Resolves price types, markets, buy and sell labels and state names from resources; the
        // first entry of mMarketList later supplies the market code for order-name lookups, so
        // that array must not be empty.
        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cic_trade_order_price_type_all);
        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.cic_trade_order_market_type);
        
        ORDER_TYPE_BUY = getResources().getString(R.string.cic_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.cic_trade_order_type_sell);
        
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.cic_trade_order_price_type_all);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.cic_trade_delegation_state);
        
        mUnfinishedDelegations = new ArrayList<DelegationItem>();
        mFinishedDelegations = new ArrayList<DelegationItem>();
        
        // Passing this registers the fragment as the listener for the row amend and cancel
        // buttons; the adapter also receives its list view through setAbsListView.
        mDelegationAdapter = new CIC_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL,this);
        mDelegationAdapter.setAbsListView(mLvUnfinished);
        mLvUnfinished.setAdapter(mDelegationAdapter);
        
        mDelegationFinishedAdapter = new CIC_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL,mDelegationStateMap);
        mLvFinished.setAdapter(mDelegationFinishedAdapter);
    }
    
    /**
     * Queries orders, then trades, in one background task; the trade list is updated here, while
     * the open-order list is updated from queryOrderStockName's own thread.
     */
    private void getOrderListThread(){
        // Does nothing unless the trade socket exists and is connected and a non-empty account
        // code is set.
        if(mDataService.socket_conn == null
                || !mDataService.socket_conn.isConnected()||
                (CIC_TradeGlobal.currentAccountInfo == null || CIC_TradeGlobal.currentAccountInfo.account_code == null|| CIC_TradeGlobal.currentAccountInfo.account_code.equals(""))){
            return;
        }
        
        new AsyncTask<Void, Void, String>() {
            TradeLoadingDialog loadingDialog;
            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }
            @Override
            protected String doInBackground(Void... params) {
                
                Calendar preDate = Calendar.getInstance();
                preDate.add(Calendar.DAY_OF_MONTH, -1);
                // The order query spans yesterday to today, while setOrderList later keeps only
                // rows whose date is today; true requests orders and the result is cast to
                // CIC_OrderMain.
                orderMain = (CIC_OrderMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(preDate, Calendar.getInstance(), true);
                
                // Starts as the failure sentinel; only the branch where both queries return "1"
                // switches it to NODULPLICATE_LOGIN.
                String queryResultMsg = DULPLICATE_LOGIN;
                if("1".equals(orderMain.result)){
                    // Starts a separate thread for order stock names and the open list, then goes
                    // on to the trade query without waiting, so the two lists can appear in either
                    // order.
                    queryOrderStockName();
                    Log.d("TAG", "请求今日成交"+System.currentTimeMillis());
                    // false requests trades for today only; the result is cast to CIC_TradeMain.
                    tradeMain = (CIC_TradeMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), false);
                    if("1".equals(tradeMain.result)){
                        // Fills stock names for the trades through mQueryDataMgr while still off
                        // the UI thread.
                        tradeMain = mDataService.getTradeStockName(tradeMain,mQueryDataMgr);
                        Log.d("TAG", "今日成交请求完毕"+System.currentTimeMillis());
                     
                        queryResultMsg = NODULPLICATE_LOGIN;
                    }else{
                        queryResultMsg = DULPLICATE_LOGIN;
                    }
                }else{
                    queryResultMsg = DULPLICATE_LOGIN;
                }
                return queryResultMsg;
            }
            
            @Override
            protected void onPostExecute(String queryResultMsg) {
                
                loadingDialog.dismiss();
                // A failed order or trade query returns here with no message, and both lists keep
                // their previous contents.
                if(queryResultMsg.equals(DULPLICATE_LOGIN)){
                    return;
                }
                
                if("1".equals(tradeMain.result)){
                    setTradeList();
                }else{
                    if(!mParentActivity.handleDulplicateLogin(tradeMain.result)){
                        Toast.makeText(mParentActivity, (tradeMain.errMsg != null && !tradeMain.errMsg.equals("")) ? tradeMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
        }.execute();
    }
    
    
    //查询委托名称----子线程处理
    private void queryOrderStockName(){
        // Runs the name lookup on a plain thread and posts the result through mHandler, because
        // setOrderList updates views; the first market code in mMarketList is passed to the
        // lookup.
        new Thread(){
            @Override
            public void run() {
                Log.d("TAG", "请求今日委托名称"+System.currentTimeMillis());
                if("1".equals(orderMain.result)){
                    // Replaces the shared orderMain field with the copy that carries stock names.
                    orderMain = mDataService.getOrderStockName(orderMain,mQueryDataMgr,mMarketList.get(0).marketCode);
                }
                Log.d("TAG", "今日委托请求完毕"+System.currentTimeMillis());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if("1".equals(orderMain.result)){
                            setOrderList();
                        }else{
                            // When the lookup leaves a result other than "1", the server's errMsg
                            // or a fixed message is shown.
                            Toast.makeText(mParentActivity, (orderMain.errMsg != null && !orderMain.errMsg.equals("")) ? orderMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
    
    
    private void getTodayEntrust(){
    	// Uses the same connection and account checks as getOrderListThread.
    	if(mDataService.socket_conn == null
                || !mDataService.socket_conn.isConnected() ||
                (CIC_TradeGlobal.currentAccountInfo == null || CIC_TradeGlobal.currentAccountInfo.account_code == null|| CIC_TradeGlobal.currentAccountInfo.account_code.equals(""))){
            return;
        }
    	
    	new AsyncTask<Void, Void, String>() {
            TradeLoadingDialog loadingDialog;
            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
            	 // Both dates are today, so only today's orders are queried, and the name lookup
            	 // runs in this same background task; the trade list is not touched.
            	 orderMain = (CIC_OrderMain) CIC_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true);
                 if("1".equals(orderMain.result)){
                     orderMain = mDataService.getOrderStockName(orderMain,mQueryDataMgr,mMarketList.get(0).marketCode);
                 }
                
                 // The returned string is not read; onPostExecute decides from orderMain.result
                 // alone.
                 return DULPLICATE_LOGIN;
			}
            
            @Override
            protected void onPostExecute(String queryResultMsg) {
                loadingDialog.dismiss();
                if("1".equals(orderMain.result)){
                     setOrderList();
                 }else{
                     Toast.makeText(mParentActivity, (orderMain.errMsg != null && !orderMain.errMsg.equals("")) ? orderMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT).show();
                 }
             }
    	}.execute();
    	
    }
    /**
     * 今日委托数据设置
     */
    private void setOrderList(){
    	 //清除所有表头sorting状态
    	 mUnfinishedDelegationHeadView.refreshState(-1, 2);	
        // Called after every order query and after each local amend or cancel; the header's sort
        // state is reset first, so rebuilt rows are not shown with a stale sort arrow.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
                 
        String currDate = sDateFormat.format(new Date()); 

        // Rebuilds the same list instance: it is cleared, then each order whose status is one of
        // "0", "1", "2", "3", "4" or "6" and whose date equals today is added; "5" and any other
        // code are left out.
        mUnfinishedDelegations.clear();
        for(int i=0; i< orderMain.orderList.size(); i++){
            // 以下状态的今日委托添加到未成交列表
            if(orderMain.orderList.get(i).orderStatus.equals("0") || orderMain.orderList.get(i).orderStatus.equals("1") ||
                    orderMain.orderList.get(i).orderStatus.equals("2") || orderMain.orderList.get(i).orderStatus.equals("3") ||
                    orderMain.orderList.get(i).orderStatus.equals("4") || orderMain.orderList.get(i).orderStatus.equals("6")){
            	  // The row's date must equal getTodayDate's yyyyMMdd text exactly, so an order
            	  // from yesterday's part of the query is dropped.
            	  if (getTodayDate().equals(orderMain.orderList.get(i).date))   {  
            		  mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
            	  }
                  
              }
          }    
        
        // updateData receives the same list object the adapter was built with.
        mDelegationAdapter.updateData(mUnfinishedDelegations);
    }
    
    private void setTradeList(){
        // Keeps only trades whose tradeDate equals today's yyyyMMdd text; rows from other days are
        // dropped even though the query asked for today.
        mFinishedDelegations.clear();
        for(int i=0; i< tradeMain.tradeList.size(); i++){
        	 String currDate = getTodayDate();
        	 if (currDate.equals(tradeMain.tradeList.get(i).tradeDate))   
                  mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
            
        }
      
        mDelegationFinishedAdapter.updateData(mFinishedDelegations);
      
    }
    /**
     * 格式化委托数据
     * @param orderInfo
     * @return
     */
    private DelegationItem setOrderDelegationItem(CIC_OrderInfo orderInfo){
        // The same order ID is used for both amend and cancel; orderSide becomes the row's buy or
        // sell type, and the server's orderType becomes priceType, which both requests send back
        // as OTP.
        DelegationItem temp = new DelegationItem();
        temp.accountId = CIC_TradeGlobal.tradeLoginId;
        temp.editOrderId = orderInfo.orderId;
        temp.cancelOrderId = orderInfo.orderId;
        temp.stockMarket = orderInfo.marketCode;
        temp.stockCode = orderInfo.stockCode;
        temp.stockName = orderInfo.stockName;
        temp.orderType = orderInfo.orderSide;
        temp.priceType = orderInfo.orderType;
        temp.averagePrice = "";
        temp.delegationPrice = orderInfo.orderPrice;
        temp.mTradeNumber = orderInfo.filledQuantity;
        temp.mDelegationNumber = orderInfo.orderQuantity;
        // An empty validTime later makes the amend request send empty OVD and OED.
        temp.mValidTime = orderInfo.validTime;
        temp.mDateTime = orderInfo.getFormattedTime();
        return temp;
    }
    
    /**
     * 格式化成交数据
     * @param tradeInfo
     * @return
     */
    private DelegationItem setTradeDelegationItem(CIC_TradeInfo tradeInfo){
        // Both averagePrice and delegationPrice carry the trade price, and mDelegationState holds
        // the trade's orderStatus for the finished adapter's state map; priceType,
        // mDelegationNumber and mValidTime stay unset.
        DelegationItem temp = new DelegationItem();
        temp.accountId = CIC_TradeGlobal.tradeLoginId;
        temp.editOrderId = tradeInfo.orderId;
        temp.cancelOrderId =  tradeInfo.orderId;
        temp.stockMarket = tradeInfo.marketCode;
        temp.stockCode = tradeInfo.stockCode;
        temp.stockName = tradeInfo.stockName;
        temp.orderType = tradeInfo.orderSide;
        temp.averagePrice = tradeInfo.tradePrice;
        temp.delegationPrice = tradeInfo.tradePrice;
        temp.mTradeNumber = tradeInfo.filledQty;
        temp.mDateTime = tradeInfo.getFormattedTT();
        temp.mDelegationState = tradeInfo.orderStatus;
        return temp;
    }
    
    /**
     * 改单
     * @param item
     */
    private void showEditOrderDialog(final DelegationItem item){
        // The dialog hands the new price and quantity to onClickOrder; the step callbacks below
        // supply the values for its price and quantity plus and minus buttons.
        editOrderDialog = new CIC_EditOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY,
                ORDER_TYPE_SELL, new CIC_EditOrderConfirmDialog.OrderActionListener() {
                    
                    @Override
                    public void onClickOrder(Dialog dialog, final String newPrice, final String newNumber) {
                    	new AsyncTask<Void, Void, CIC_OrderResult>(){
                            
                            Map<String, Object> resultMap = new HashMap<String, Object>();
                            TradeLoadingDialog loadingDialog;
                            @Override
                            protected void onPreExecute() {
                                // Old and new values are compared as doubles, not as text; if
                                // neither price nor quantity changed, a tip is shown and the task
                                // is cancelled here, so no request is sent and onPostExecute does
                                // not run.
                                double oldPrice = NumberUtil.getDouble(item.delegationPrice, 0);
                                double oldNumber = NumberUtil.getDouble(item.mDelegationNumber, 0);
                                double newOrderPrice = NumberUtil.getDouble(newPrice,0);
                                double newOrderNumber = NumberUtil.getDouble(newNumber, 0);
                                if(oldPrice == newOrderPrice && oldNumber == newOrderNumber){//修改价格数量均未变化
                                    Toast.makeText(getActivity(), R.string.cic_editorder_tips, Toast.LENGTH_SHORT).show();
                                    this.cancel(true);
                                }else{
                                    loadingDialog = new TradeLoadingDialog(getActivity());
                                    loadingDialog.show();
                                }
                                
                                
                            }
                            
                            @Override
                            protected CIC_OrderResult doInBackground(Void... params) {
                                String orderType = "2";
                                
                                Map<String, Object> requestParam = new HashMap<String, Object>();
                                
                                String stockAmount = "";
                                String orderMode = ""; //1 买入 2 卖出
                                String stockPrice = "";
                                String stockCode = item.stockCode;  //股票号码
                                stockAmount = newNumber;

                                stockPrice = newPrice;
                                
                                // OS comes from the row's label: "1" for ORDER_TYPE_BUY, "2" for
                                // ORDER_TYPE_SELL, and empty text if it matches neither.
                                if(ORDER_TYPE_BUY.equals(item.orderType)){
                                    orderMode = "1";
                                }else if(ORDER_TYPE_SELL.equals(item.orderType)){
                                    orderMode = "2";
                                }
                                String priceType = item.priceType;
                                // Action type "2" goes with the amend path; OID targets the row's
                                // order, and OP and OQ carry the values typed in the dialog.
                                requestParam.put("OAT", orderType);                             
                                requestParam.put("OID", item.editOrderId);
                                requestParam.put("AID", CIC_TradeGlobal.currentAccountInfo.account_code);
                                requestParam.put("SC", stockCode);
                                requestParam.put("OS", orderMode);
                                requestParam.put("OP", stockPrice);
                                requestParam.put("OQ", stockAmount);
                                requestParam.put("TPW", "");
                                requestParam.put("OTP", priceType);
                                requestParam.put("EC", CIC_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));
                                
                                // A non-empty validity time sends OVD "GTD" with that time as OED;
                                // otherwise both are sent empty.
                                if(item.mValidTime != null && !item.mValidTime.equals("")){
                               	 requestParam.put("OVD", "GTD");
                               	 requestParam.put("OED", item.mValidTime);
                       		}else{
                       	        requestParam.put("OVD", "");
                                   requestParam.put("OED", "");
                       		}
                               
                                resultMap = mDataService.handleOrder(requestParam);
                                orderResult.result = resultMap.get("result") + ""; //1　成功
                                if(!orderResult.result.equals("1")){//获取下单失败信息
                                	// A failed result with no system_errInfo returns at once,
                                	// skipping the duplicate-login check below; the UI then shows
                                	// the fixed failure message.
                                	if(resultMap.get("system_errInfo") == null){
                                		return orderResult;
                                	}
                                    String errInfo = resultMap.get("system_errInfo").toString();
                                    // As in the cancel path, only the text after the first colon
                                    // is kept.
                                    if(errInfo.contains(":")){
                                        errInfo = errInfo.substring(errInfo.indexOf(":")+1);
                                    }
                                    orderResult.errMsg = errInfo; 
                                }
                                // When handleDulplicateLogin returns true for this result, null is
                                // returned and no toast appears.
                                if(!mParentActivity.handleDulplicateLogin(orderResult.result)){
                                    return orderResult;
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(CIC_OrderResult orderResult) {
                                loadingDialog.dismiss();
                                //下单结果
                                if(orderResult!=null){
                                    if(orderResult.result.equals("1")){ //下单成功
                                        Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
                                        // resultMap is the map handleOrder returned;
                                        // updateEditOrderData reads OID, SC, OP, OQ and OED from
                                        // it.
                                        updateEditOrderData(resultMap);  //根据改单信息,在列表中修改相应记录
                                    }else{
                                        if(orderResult.errMsg != null && !orderResult.errMsg.equals("")){
                                            Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(getActivity(), "改单失败", Toast.LENGTH_SHORT).show();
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

                        // The price is read with StringHelper.getDouble and the value from
                        // StockCodeUtil for the row's market is turned into text by concatenation,
                        // so a whole number keeps a trailing .0, e.g. 10.0 becomes "10.0".
                        double add = StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(price, 0),item.stockMarket);//加价
                        return add+""; 
                    }

                    @Override
                    public String OnClickPriceSub(String price) {
                        // Works like OnClickPriceAdd but uses the down step for the market.
                        double sub = StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(price, 0),item.stockMarket);//减价
                        return sub+"";
                    }

                    @Override
                    public String OnClickNumAdd(String num) {
                    	// Ignores num and returns the first detail row's LotSize as text, e.g. 100
                    	// gives "100", or empty text when stockList has no rows or no lot size; it
                    	// needs editOrder to have filled stockList.
                    	Map<String, Object> map = null;
                    	if(stockList.size() >0){
                    		 map = stockList.get(0); 
                    	}
                        if(map !=null && ((map.get("LotSize") != null)&&(!map.get("LotSize").equals("")))){
                        	return map.get("LotSize").toString();
                        }
                        return "";
                    }

                    @Override
                    public String OnClickNumSub(String num) {
                        // num is replaced only when StringHelper.getDouble reads it as positive:
                        // it then becomes the lot size, or empty text if none is known; other
                        // input comes back unchanged, e.g. "0" stays "0".
                        if((StringHelper.getDouble(num, 0)) > 0){

                        Map<String, Object> map = null;
                    	if(stockList.size() >0){
                    		 map = stockList.get(0); 
                    	}	
                        if(map !=null && ((map.get("LotSize") != null)&&(!map.get("LotSize").equals("")))){
                        	num = map.get("LotSize").toString();
                        }else{
                        	num = "";
                        }
                        }
                        return num;
                    }
            
        });
        editOrderDialog.show();
    }
    
    /**
     * The response values are cast to String, so each must be a String or null; only the first
     * local order with a matching ID gets the new quantity and price.
     */
    private void updateEditOrderData(Map<String, Object> orderInfoMap){
        CIC_OrderInfo orderInfo = new CIC_OrderInfo();
        orderInfo.orderId = (String) orderInfoMap.get("OID");
        orderInfo.stockCode = (String) orderInfoMap.get("SC");
        orderInfo.orderPrice = (String) orderInfoMap.get("OP");
        orderInfo.orderQuantity = (String) orderInfoMap.get("OQ");
        orderInfo.validTime  = (String) orderInfoMap.get("OED");
        
        for(int i=0; i<orderMain.orderList.size(); i++){
            CIC_OrderInfo orderInfo_temp = orderMain.orderList.get(i);
            if(orderInfo_temp.orderId.equals(orderInfo.orderId)){
                orderInfo_temp.orderQuantity = orderInfo.orderQuantity;
                orderInfo_temp.orderPrice = orderInfo.orderPrice;
                // Removing and reinserting at index i keeps the order at the same position in the
                // list.
                orderMain.orderList.remove(i);
                orderMain.orderList.add(i, orderInfo_temp);
                break;
            }
        }
        
        // Called whether or not a match was found, so the open list is redrawn either way.
        setOrderList();
    }
    
    /**
     * Removes the first local order whose ID equals the response's OID; with no match the open
     * list is just redrawn.
     */
    private void updateCancelData(Map<String, Object> orderInfoMap){
        CIC_OrderInfo orderInfo = new CIC_OrderInfo();
        orderInfo.orderId = (String) orderInfoMap.get("OID");
  
        for(int i=0; i<orderMain.orderList.size(); i++){
            CIC_OrderInfo orderInfo_temp = orderMain.orderList.get(i);
            if(orderInfo_temp.orderId.equals(orderInfo.orderId)){
                orderMain.orderList.remove(i);
                break;
            }
        }
        
        setOrderList();
    }
    
    /**
     * Keeps the code of the last entry whose name equals the argument; empty input or no match
     * gives empty text, and a null argument throws NullPointerException.
     */
    private String changeStringToMarketCode(String marketString){
        
        String marketCode = "";
        if(marketString.equals("")){
            return marketCode;
        }
        
        for(int i=0; i< mMarketList.size(); i++){
            if(marketString.equals(mMarketList.get(i).marketName)){
                marketCode = mMarketList.get(i).marketCode;
            }
        }
        
        return marketCode;
    }
    
    /**
     * Matches by suffix, so any code ending with an entry's market code matches, and when several
     * entries match the last one in the list wins.
     */
    private String changeMarketCodeToString(String marketCode){
        
        String marketString = "";
        if(marketCode.equals("")){
            return marketString;
        }
        
        for(int i=0; i< mMarketList.size(); i++){
            if(marketCode.endsWith(mMarketList.get(i).marketCode)){
                marketString = mMarketList.get(i).marketName;
            }
        }
        return marketString;
    } 
    
    /**
     * Returns the code of the first price type with exactly this name; empty input or no match
     * gives empty text.
     */
    private String changeStringToPriceTypeCode(String priceTypeName){
        String priceTypeCode = "";
        if(priceTypeName.equals("")){
            return priceTypeCode;
        }
        
        for(int i = 0; i < mPriceTypeList.size(); i ++){
            if(priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)){
                priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
                break;
            }
        }
        
        return priceTypeCode;
    }
    
    /**
     * Unlike the reverse lookup, this keeps scanning, so the last matching entry wins, and there
     * is no early return for empty input.
     */
    private String changePriceTypeCodeToString(String priceTypeCode){
        String priceTypeName = "";
        
        for(int i=0; i< mPriceTypeList.size(); i++){
            if(priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)){
                priceTypeName = mPriceTypeList.get(i).priceTypeName;
            }
        }
        return priceTypeName;
    }
    /**
     * 获取今天日期,返回格式：yyyyMMdd
     * @return
     */
    public  String  getTodayDate(){
    	
    	 // Both list filters compare row dates with this text, so server dates must use the same
    	 // eight-digit form to match; the device clock and default time zone decide which day
    	 // counts as today.
    	 return CIC_Tools.calendarToString(Calendar.getInstance(), 
         "yyyyMMdd");
    	
    }
}
