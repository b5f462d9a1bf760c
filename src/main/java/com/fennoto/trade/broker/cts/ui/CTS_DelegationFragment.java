/*
 * Shows today's open orders and today's trades for the logged-in account in two lists, and lets
 * the user change or cancel an open order. On each resume or refresh, if the trade socket is
 * connected and a login id is set, a background task runs the order query and then the trade
 * query. Stock names for orders are filled on a separate thread, which posts back to the main
 * thread to filter orders by status into the open list. Change and cancel go through confirm
 * dialogs that send a request map to the data service; on success they patch the cached orderMain
 * list and rebuild the open list. The fields orderMain, tradeMain, orderResult and stockList carry
 * data between these background steps and the UI callbacks.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.adapter.CTS_DelegationAdapter;
import com.fennoto.trade.broker.cts.adapter.CTS_DelegationFinishedAdapter;
import com.fennoto.trade.broker.cts.model.CTS_OrderInfo;
import com.fennoto.trade.broker.cts.model.CTS_OrderMain;
import com.fennoto.trade.broker.cts.model.CTS_OrderResult;
import com.fennoto.trade.broker.cts.model.CTS_StockInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.service.CTS_DataConverter;
import com.fennoto.trade.broker.cts.service.CTS_Tools;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.broker.cts.service.CTS_TradeProtocalHandler;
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
 * Registered as the open-order adapter's listener in initData, so row actions on the unfinished
 * list land in editOrder and cancelOrder here.
 */
public class CTS_DelegationFragment extends CTS_BaseFragment implements CTS_DelegationAdapter.OnChangeOrderListener {

	/**
	 * Both adapters are built once in initData over the two delegation lists below and are
	 * refreshed through updateData.
	 */
	private CTS_DelegationAdapter mDelegationAdapter;
	private CTS_DelegationFinishedAdapter mDelegationFinishedAdapter;

	private ListView mLvUnfinished;
	private ListView mLvFinished;

	/**
	 * Localized buy/sell labels read from resources in initData; passed to the adapters and
	 * dialogs, and compared with item.orderType when a change request picks its side code.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * Cleared and refilled in place by setOrderList and setTradeList, so the adapters keep working
	 * on the same list objects they were created with.
	 */
	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;

	/**
	 * Both maps come from array resources in initData; the price-type map goes to both confirm
	 * dialogs, the state map to the finished-list adapter.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Set in onAttach, which runs before onCreateView, so initData and the dialogs can rely on it.
	 */
	private CTS_TradeBaseActivity mParentActivity;

	private DelegationHeadView mUnfinishedDelegationHeadView;

	private CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
	/**
	 * Latest order and trade query results; written on background threads and read on the main
	 * thread by setOrderList, setTradeList and the change and cancel update methods.
	 */
	private CTS_OrderMain orderMain = new CTS_OrderMain();
	private CTS_TradeMain tradeMain = new CTS_TradeMain();;
	/**
	 * One result object shared by every change and cancel task, so each request overwrites the
	 * previous result and errMsg.
	 */
	private CTS_OrderResult orderResult = new CTS_OrderResult();;
	private CTS_StockInfo quotationStockInfo = new CTS_StockInfo();;

	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

	/**
	 * Kept as fields so onPause can dismiss whichever confirm dialog was opened last.
	 */
	private CTS_CancelOrderConfirmDialog cancelOrderDialog;
	private CTS_EditOrderConfirmDialog editOrderDialog;
	
	/**
	 * Markers returned by the list task; DULPLICATE_LOGIN is the default and stays when the order
	 * query does not return "1".
	 */
	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

	/**
	 * Used for the stock-detail lookup before a change and handed to the data service for
	 * stock-name lookups.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Result of the most recent stock-detail query; the change dialog's quantity step callbacks
	 * read its first row for LotSize.
	 */
	private List<Map<String, Object>> stockList;
	/**
	 * Created with the fragment on the main thread, so runnables posted from queryOrderStockName
	 * run where views may be touched.
	 */
	private Handler mHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cts_fragment_delegation, container, false);

		// Order matters: setViews finds the views, setListener needs the header view, and initData
		// binds adapters to the lists.
		setViews(view);
		setListener();
		initData();

		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The attaching activity must be a CTS_TradeActivity, or this cast throws
		// ClassCastException.
		mParentActivity = (CTS_TradeActivity) activity;
	}

	@Override
	public void onRefresh() {

		// Refresh and resume both reload both lists; each call starts its own task with its own
		// loading dialog.
		getOrderListThread();

	}

	@Override
	public void onResume() {
		super.onResume();
		
		getOrderListThread();
	}

	@Override
	public void onPause() {
		
		// Null checks cover the case where no change or cancel dialog has been opened yet.
		if(editOrderDialog != null){
			editOrderDialog.dismiss();
		}
		
		if(cancelOrderDialog != null){
			cancelOrderDialog.dismiss();
		}
		
		super.onPause();
	}

	@Override
	public void editOrder(int position, final DelegationItem item) {

		// Loads the stock detail in the background before the change dialog opens, so the quantity
		// step buttons have stockList to read.
		new AsyncTask<Void, Void, Void>() {

			TradeLoadingDialog loadingDialog;
			
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(getActivity());
				loadingDialog.show();
			};

			@Override
			protected Void doInBackground(Void... params) {

				String stockCodeTemp;
				// The query code is the market prefix from CTS_DataConverter followed by the stock
				// code.
				stockCodeTemp = CTS_DataConverter.getPrefixByMarketCode(item.stockMarket) + item.stockCode;
				stockList = mQueryDataMgr.queryStockDetail(stockCodeTemp, "1");
				// For codes starting with "N", a missing LotSize or a LotSize of "0" becomes "1",
				// so the quantity step is never zero. This branch runs only when stockList has at
				// least one row.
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

				// The dialog opens once the query ends, even with no rows; the quantity step
				// buttons then return an empty string.
				showEditOrderDialog(item);
			}

		}.execute();
	}

	@Override
	public void cancelOrder(int arg0, final DelegationItem item) {

		// Only the confirm click sends a cancel request; it reuses the item's own quantity and
		// price.
		cancelOrderDialog = new CTS_CancelOrderConfirmDialog(mParentActivity,item,
				mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				new CTS_CancelOrderConfirmDialog.OrderActionListener() {

					// Listener state lives as long as the dialog; "3" in the OAT field marks a
					// cancel, while the change request uses "2".
					String orderType = "3";
					Map<String, Object> requestParam = new HashMap<String, Object>();
					Map<String, Object> resultMap = new HashMap<String, Object>();
					String orderMode = "";
					String stockAmount = item.mDelegationNumber;
					String stockPrice = item.delegationPrice;

					@Override
					public void onClickOrder() {

						new AsyncTask<Void, Void, CTS_OrderResult>() {

							TradeLoadingDialog loadingDialog;
							
							@Override
							protected void onPreExecute() {
								loadingDialog = new TradeLoadingDialog(getActivity());
								loadingDialog.show();
							};

							@Override
							protected CTS_OrderResult doInBackground(
									Void... params) {

								orderType = "3";
								// The price type and side (OS) are sent exactly as stored on the
								// item.
								orderMode = item.priceType;

								requestParam.put("OAT", orderType);// 指令动作类型
								requestParam.put("OID", item.editOrderId);// 订单号
								requestParam.put("AID", CTS_TradeGlobal.tradeLoginId);// 账号ID
								requestParam.put("SC", item.stockCode);// 股票代码
								requestParam.put("OS", item.orderType);// 买卖方向
								requestParam.put("OP", stockPrice);// 委托价格
								requestParam.put("OQ", stockAmount);// 委托数量
								requestParam.put("TPW", "");// 交易密码
								requestParam.put("OTP",
										orderMode);// 委托价格类型
								requestParam.put(
										"EC",
										CTS_DataConverter
												.marketCodeConvertForDownOrder(item.stockMarket));// 交易所代码
								requestParam.put("TT", "ANDROID");// 交易类型

								// Blocking network call, which is why it runs in doInBackground.
								resultMap = mDataService.handleOrder(requestParam);
								
								// Appending "" turns a missing result into the text "null", so the
								// equals check below never meets a null.
								orderResult.result = resultMap.get("result") + "";
								if (!orderResult.result.equals("1")) {
									
									// A missing system_errInfo leaves errMsg empty, so the generic
									// message is shown.
									String errMsg = resultMap.get("system_errInfo") == null ? "" : resultMap.get("system_errInfo").toString();
									// Keeps only the text after the first colon, e.g. "E01:no
									// order" becomes "no order"; text without a colon is kept
									// whole.
									orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
								}
								
								// Returning null makes onPostExecute show nothing once
								// handleDulplicateLogin has dealt with the result code.
								if(mParentActivity.handleDulplicateLogin(orderResult.result)){
									return null;
								}else{
									return orderResult;
								}
							}

							@Override
							protected void onPostExecute(CTS_OrderResult orderResult) {

								loadingDialog.dismiss();

								if(orderResult != null){
									if (orderResult.result.equals("1")) {

										Toast.makeText(
												getActivity(),
												getResources()
														.getString(
																R.string.trade_order_result_success),
												Toast.LENGTH_SHORT).show();

										// updateCancelData finds the order to drop by the "OID"
										// entry of this reply map.
										updateCancelData(resultMap);

									} else {
										
										if(orderResult.errMsg != null && !orderResult.errMsg.equals("")){
											Toast.makeText(getActivity(),
													orderResult.errMsg,
													Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(getActivity(),
													"撤单失败", Toast.LENGTH_SHORT)
													.show();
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

	private void setViews(View v){
		
		mLvUnfinished = (ListView)v.findViewById(R.id.lv_order_unfinished);
		mLvFinished = (ListView)v.findViewById(R.id.lv_order_finished);
		mUnfinishedDelegationHeadView = (DelegationHeadView)v.findViewById(R.id.v_delegation_title);
		
	}
	
	private void setListener(){
		
		// Header sort events are passed unchanged to the open-order adapter's sort.
		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {
			
			@Override
			public void sort(int aScrollX, int direction) {
				
				mDelegationAdapter.sort(aScrollX, direction);
			}
		});
		
	}
	
	private void initData(){
		
		// The price-type list and map below are both built from the same array resource.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cts_trade_order_price_type_all);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.cts_trade_order_market_type);
        
        ORDER_TYPE_BUY = getResources().getString(R.string.cts_trade_order_type_buy);
    	ORDER_TYPE_SELL = getResources().getString(R.string.cts_trade_order_type_sell);
    	
    	mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.cts_trade_order_price_type_all);
    	mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.cts_trade_delegation_state);
    	
    	mUnfinishedDelegations = new ArrayList<DelegationItem>();
    	mFinishedDelegations = new ArrayList<DelegationItem>();
    	
    	// The open-order adapter gets this fragment as its change and cancel listener and is tied
    	// to its list view through setAbsListView.
    	mDelegationAdapter = new CTS_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
    	mDelegationAdapter.setAbsListView(mLvUnfinished);
    	mLvUnfinished.setAdapter(mDelegationAdapter);
    	
    	mDelegationFinishedAdapter = new CTS_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
    	mLvFinished.setAdapter(mDelegationFinishedAdapter);
		
	}
	
	private void getOrderListThread() {
		// When the socket is missing or closed, or no login id is set, nothing is queried and no
		// message is shown.
		if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()
				&& (CTS_TradeGlobal.tradeLoginId != null && !CTS_TradeGlobal.tradeLoginId.equals(""))) {
			
			new AsyncTask<Void, Void, String>() {

				TradeLoadingDialog loadingDialog;
				
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(getActivity());
					loadingDialog.show();
				}

				@Override
				protected String doInBackground(Void... params) {

					// Both queries pass the current time as both range ends; true selects the
					// order list and false the trade list, and each result is cast to the matching
					// type.
					orderMain = (CTS_OrderMain) CTS_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(),
							Calendar.getInstance(), true);
					
					String isDulplicateLogin = DULPLICATE_LOGIN;  
					if ("1".equals(orderMain.result)) {
						// Returns at once; name lookup and the open-list rebuild continue on
						// another thread while the trade query runs here.
						queryOrderStockName();
						Log.d("TAG", "请求今日成交" + System.currentTimeMillis());
						tradeMain = (CTS_TradeMain) CTS_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(),
								Calendar.getInstance(), false);
						if ("1".equals(tradeMain.result)) {
							// Trade stock names are filled on this task's thread, before
							// onPostExecute shows the trades.
							tradeMain = mDataService.getTradeStockName(tradeMain, mQueryDataMgr);
							Log.d("TAG", "今日成交请求完毕" + System.currentTimeMillis());
							} 
						// Reached whenever the order query succeeds, even if the trade query
						// failed, so onPostExecute can report the trade error.
						isDulplicateLogin = NODULPLICATE_LOGIN;
					} 

					return isDulplicateLogin;
				}

				@Override
				protected void onPostExecute(String isDulplicateLogin) {

					loadingDialog.dismiss();

					// The marker becomes NODULPLICATE_LOGIN when the order query returns "1". If the
					// order query fails, this method shows nothing.
					if(!isDulplicateLogin.equals(DULPLICATE_LOGIN)){
						if ("1".equals(tradeMain.result)) {
							setTradeList();
						} else {
							// A failing trade result code goes to handleDulplicateLogin first; the
							// toast appears only when it returns false, using "查询委托失败" if errMsg
							// is empty.
							if(!mParentActivity.handleDulplicateLogin(tradeMain.result)){
								Toast.makeText(mParentActivity, tradeMain.errMsg == null || tradeMain.errMsg.equals("") ? "查询委托失败" : tradeMain.errMsg , Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

			}.execute();
		}
	}

	/**
	 * Runs on a plain thread and posts back through mHandler, so setOrderList and the toast run on
	 * the main thread.
	 */
	private void queryOrderStockName() {

		new Thread(){
			@Override
			public void run() {
				Log.d("TAG", "请求今日委托名称" + System.currentTimeMillis());
				if ("1".equals(orderMain.result)) {
					// The first configured market's code is passed to the name lookup, so
					// mMarketList must not be empty here.
					orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, mMarketList.get(0).marketCode);
				}
				Log.d("TAG", "今日委托请求完毕" + System.currentTimeMillis());
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if ("1".equals(orderMain.result)) {
							setOrderList();
						} else {
							Toast.makeText(mParentActivity, orderMain.errMsg != null && !orderMain.errMsg.equals("") ? orderMain.errMsg : "查询委托失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		}.start();

	}
	
	/**
	 * Statuses "0" to "4" and "6" count as open; any other status, including "5", is left out.
	 * E.g. orders with statuses "2" and "5" give one row.
	 */
	private void setOrderList(){
    	
    	
    	mUnfinishedDelegationHeadView.refreshState(-1, 2);
    	
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	sDateFormat.format(new Date());
    	
    	mUnfinishedDelegations.clear();
    	for (int i = 0; i < orderMain.orderList.size(); i++) {

			if (orderMain.orderList.get(i).orderStatus.equals("0")
					|| orderMain.orderList.get(i).orderStatus.equals("1")
					|| orderMain.orderList.get(i).orderStatus.equals("2")
					|| orderMain.orderList.get(i).orderStatus.equals("3")
					|| orderMain.orderList.get(i).orderStatus.equals("4")
					|| orderMain.orderList.get(i).orderStatus.equals("6")) {
    			
    			mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
    		}
    	}
    	
    	// The adapter receives the same list object it was created with.
    	mDelegationAdapter.updateData(mUnfinishedDelegations);
    	
    }
    
    private void setTradeList(){
    	
    	mFinishedDelegations.clear();
    	// Every trade becomes a row; trades are not filtered by status.
    	for(int i = 0; i < tradeMain.tradeList.size(); i++){
    		
    		mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
    	}
    	
    	mDelegationFinishedAdapter.updateData(mFinishedDelegations);
    	
    }
    
    /**
     * Both editOrderId and cancelOrderId take the order id, the side goes to orderType and the
     * order's type code to priceType; averagePrice is left empty for open orders.
     */
    private DelegationItem setOrderDelegationItem(CTS_OrderInfo orderInfo){
    	
    	DelegationItem orderItem = new DelegationItem();
    	
    	orderItem.accountId = CTS_TradeGlobal.tradeLoginId;
    	orderItem.editOrderId = orderInfo.orderId;
    	orderItem.cancelOrderId = orderInfo.orderId;
    	orderItem.stockMarket = orderInfo.marketCode;
    	orderItem.stockCode = orderInfo.stockCode;
    	orderItem.stockName = orderInfo.stockName;
    	orderItem.orderType = orderInfo.orderSide;
    	orderItem.priceType = orderInfo.orderType;
    	orderItem.averagePrice = "";
    	orderItem.delegationPrice = orderInfo.orderPrice;
    	orderItem.mTradeNumber = orderInfo.filledQuantity;
    	orderItem.mDelegationNumber = orderInfo.orderQuantity;
    	
    	orderItem.mDateTime = orderInfo.getFormattedTime();
    	
    	return orderItem;
    }
    
    /**
     * The trade price fills both the average and the delegation price, and the order status is
     * kept for the finished adapter's state map.
     */
    private DelegationItem setTradeDelegationItem(CTS_TradeInfo tradeInfo){
    	
    	DelegationItem tradeItem = new DelegationItem();
    	
    	tradeItem.accountId = CTS_TradeGlobal.tradeLoginId;
    	tradeItem.editOrderId = tradeInfo.orderId;
    	tradeItem.cancelOrderId = tradeInfo.orderId;
    	tradeItem.stockMarket = tradeInfo.marketCode;
    	tradeItem.stockCode = tradeInfo.stockCode;
    	tradeItem.stockName = tradeInfo.stockName;
    	tradeItem.orderType = tradeInfo.orderSide;
    	tradeItem.averagePrice = tradeInfo.tradePrice;
    	tradeItem.delegationPrice = tradeInfo.tradePrice;
    	tradeItem.mTradeNumber = tradeInfo.filledQty;
    	
    	tradeItem.mDateTime = tradeInfo.getFormattedTime();
    	
    	tradeItem.mDelegationState = tradeInfo.orderStatus;
    	
    	return tradeItem;
    }
    
	private void showEditOrderDialog(final DelegationItem item) {
		
		// The listener checks input in onPreExecute, sends the change request, and answers the
		// dialog's price and quantity step buttons.
		editOrderDialog = new CTS_EditOrderConfirmDialog(mParentActivity,item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				new CTS_EditOrderConfirmDialog.OrderActionListener() {

					@Override
					public void onClickOrder(final Dialog dialog,
							final String newPrice, final String newNumber) {

						new AsyncTask<Void, Void, CTS_OrderResult>() {

							TradeLoadingDialog loadingDialog;
							Map<String, Object> resultMap = new HashMap<String, Object>();

							@Override
							protected void onPreExecute() {
								// Values are compared as doubles, with 0 for unparsable text, so
								// "10" and "10.00" count as equal; unchanged input, a zero price
								// (allowed only for type "A") or a zero quantity stops the
								// request.
								double oldPrice = NumberUtil.getDouble(item.delegationPrice, 0);
								double oldNumber = NumberUtil.getDouble(item.mDelegationNumber, 0);

								if (oldPrice == NumberUtil.getDouble(newPrice, 0)
										&& oldNumber == NumberUtil.getDouble(newNumber, 0)) {
									Toast.makeText(getActivity(), R.string.cts_editorder_tips, Toast.LENGTH_SHORT).show();
									// Cancelling here skips doInBackground and onPostExecute, so
									// the loading dialog, never created in these branches, is
									// never dismissed.
									cancel(true);
								} else if (NumberUtil.getDouble(newPrice, 0) == 0 && !item.priceType.equals("A")) {// 价格类型"A"允许零价格
									Toast.makeText(getActivity(), R.string.cts_editorder_price_tips, Toast.LENGTH_SHORT).show();
									cancel(true);
								} else if (NumberUtil.getDouble(newNumber, 0) == 0) {
									Toast.makeText(getActivity(), R.string.cts_editorder_number_tips, Toast.LENGTH_SHORT).show();
									cancel(true);
								} else {
									loadingDialog = new TradeLoadingDialog(getActivity());
									loadingDialog.show();
								}
							};

							@Override
							protected CTS_OrderResult doInBackground(
									Void... params) {

								String orderType = "2";
								Map<String, Object> requestParam = new HashMap<String, Object>();
								String orderMode = "";

								String stockCode = item.stockCode;
								String stockAmount = newNumber;
								String stockPrice = newPrice;

								// The side code comes from the display label: the buy label gives
								// "1", the sell label "2", and anything else sends an empty OS.
								if (ORDER_TYPE_BUY.equals(item.orderType)) {
									orderMode = "1";
								} else if (ORDER_TYPE_SELL.equals(item.orderType)) {
									orderMode = "2";
								}

								requestParam.put("OAT", orderType);// 指令动作类型
								requestParam.put("OID", item.editOrderId);// 订单号
								requestParam.put("AID", CTS_TradeGlobal.tradeLoginId);// 账号ID
								requestParam.put("SC", stockCode);// 股票代码
								requestParam.put("OS", orderMode);// 买卖方向
								requestParam.put("OP", stockPrice);// 委托价格
								requestParam.put("OQ", stockAmount);// 委托数量
								requestParam.put("TPW", "");// 交易密码
								// The price type is sent as the item's own code; the dialog only
								// changes price and quantity.
								requestParam.put("OTP", item.priceType);
								requestParam.put("EC", CTS_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));// 交易所代码
								requestParam.put("TT", "ANDROID");// 交易类型

								resultMap = mDataService.handleOrder(requestParam);
								orderResult.result = resultMap.get("result") + "";
								if (!orderResult.result.equals("1")) {
									
									// With a failing result and no error text, orderResult returns
									// at once and skips the duplicate-login check below.
									if(resultMap.get("system_errInfo") == null){
										return orderResult;
									}
									String errMsg = resultMap.get("system_errInfo").toString();
									orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
								} else {
									if (orderResult.result.equals("1")) {

									}
								}
								
								if(mParentActivity.handleDulplicateLogin(orderResult.result)){
									return null;
								}else{
									return orderResult;
								}
							}

							@Override
							protected void onPostExecute(CTS_OrderResult orderResult) {

								loadingDialog.dismiss();

								if(orderResult != null){
									if (orderResult.result.equals("1")) {

										Toast.makeText(
												getActivity(),
												getResources()
														.getString(
																R.string.trade_order_result_success),
												Toast.LENGTH_SHORT).show();

										// updateEditOrderData reads "OID", "SC", "OP" and "OQ"
										// from this reply map.
										updateEditOrderData(resultMap);

									} else {
										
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

						// The current text is parsed (0 if not a number) and StockCodeUtil returns
						// the stepped price for the item's market.
						return StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(price, 0), item.stockMarket) + "";
					}

					@Override
					public String OnClickPriceSub(String price) {

						return StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(price, 0), item.stockMarket) + "";

					}

					@Override
					public String OnClickNumAdd(String num) {

						Map<String, Object> map = null;
						// The add button returns the lot size text itself, or "" when there is no
						// detail row or LotSize is missing or empty.
						if(stockList.size() > 0){
							map = stockList.get(0);
						}else{
							map = null;
						}
						String addNum = map != null && map.get("LotSize") != null && !map.get("LotSize").equals("") ? map.get("LotSize").toString() : "";
						return addNum;
					}

					@Override
					public String OnClickNumSub(String num) {

						// A quantity of zero or less (unparsable text counts as 0) comes back
						// unchanged; otherwise the lot size text replaces it, e.g. "500" with
						// LotSize "100" returns "100".
						if (!(StringHelper.getDouble(num, 0) <= 0)) {

							Map<String, Object> map = null;
							if(stockList.size() > 0){
								map = stockList.get(0);
							}else{
								map = null;
							}
							num = map != null && map.get("LotSize") != null && !map.get("LotSize").equals("") ? map.get("LotSize").toString() : "";
						}
						
						return num;
					}
				});

		editOrderDialog.show();
	}

	/**
	 * Copies the new price and quantity from the reply into the cached order with the same id,
	 * then rebuilds the open list; if no id matches, the list is rebuilt unchanged.
	 */
	private void updateEditOrderData(Map<String, Object> orderInfoMap) {

		CTS_OrderInfo orderInfo = new CTS_OrderInfo();

		orderInfo.orderId = (String) orderInfoMap.get("OID");
		orderInfo.stockCode = (String) orderInfoMap.get("SC");
		orderInfo.orderPrice = (String) orderInfoMap.get("OP");
		orderInfo.orderQuantity = (String) orderInfoMap.get("OQ");
		
		for (int i = 0; i < orderMain.orderList.size(); i++) {

			CTS_OrderInfo orderInfo_temp = orderMain.orderList.get(i);

			if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {

				orderInfo_temp.orderQuantity = orderInfo.orderQuantity;
				orderInfo_temp.orderPrice = orderInfo.orderPrice;
				// Removing and re-adding at index i keeps the order's position in the list.
				orderMain.orderList.remove(i);
				orderMain.orderList.add(i, orderInfo_temp);

				break;
			}
		}
		
		setOrderList();
	}

	private void updateCancelData(Map<String, Object> orderInfoMap) {

		CTS_OrderInfo orderInfo = new CTS_OrderInfo();

		orderInfo.orderId = (String) orderInfoMap.get("OID");

		// Drops only the first order with a matching id, then rebuilds the open list.
		for (int i = 0; i < orderMain.orderList.size(); i++) {

			CTS_OrderInfo orderInfo_temp = orderMain.orderList.get(i);
			if (orderInfo_temp.orderId.equals(orderInfo.orderId)) {
				
				orderMain.orderList.remove(i);

				break;
			}
		}
		
		setOrderList();
	}

	/**
	 * Name-to-code lookup over mMarketList; if names repeat, the last match wins, and an empty or
	 * unknown name gives "".
	 */
	private String changeStringToMarketCode(String marketString) {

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

	/**
	 * Matches with endsWith, so a code carrying a prefix still maps to its market name; the last
	 * match wins.
	 */
	private String changeMarketCodeToString(String marketCode) {

		String marketString = "";

		if (!marketCode.equals("")) {
			for (int i = 0; i < mMarketList.size(); i++) {

				if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
					marketString = mMarketList.get(i).marketName;
				}
			}
		}

		return marketString;

	}

	/**
	 * The first matching name wins because of the break; an empty or unknown name gives "".
	 */
	private String changeStringToPriceTypeCode(String priceTypeName) {

		String priceTypeCode = "";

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

	/**
	 * Unlike the reverse lookup, there is no empty check and the last match wins.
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

	/**
	 * 工厂方法，实例化委托查询fragment
	 */
	public static CTS_DelegationFragment newInstance() {

		// No arguments are set; all state is built by the lifecycle methods above.
		CTS_DelegationFragment fragment = new CTS_DelegationFragment();
		return fragment;
	}

	public String getTodayDate() {

		// Formats the device's current date with the yyyyMMdd pattern through CTS_Tools.
		return CTS_Tools.calendarToString(Calendar.getInstance(), "yyyyMMdd");
	}
}
