/*
 * Runs broker trade requests off the UI thread and reports each outcome through a callback. Each
 * exec method wraps one DHI_TradeDataService call in an AsyncTask. The background step reads its
 * inputs from the request's map and converts the returned map into the model class of the
 * request's baseModel via DHI_DataConverter; if no map comes back, it builds a failure model with
 * result "-9" instead. onPostExecute then passes the model to handleResult. Holding, order and
 * trade queries also look up stock names and prices through the shared QueryDataMgr before
 * returning, and the two trade-list queries reuse the order queries and reshape their orders into
 * trade rows.
 */
package com.fennoto.trade.broker.dhi.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.broker.dhi.model.DHI_BaseModel;
import com.fennoto.trade.broker.dhi.model.DHI_OrderInfo;
import com.fennoto.trade.broker.dhi.model.DHI_OrderMain;
import com.fennoto.trade.broker.dhi.model.DHI_TradeInfo;
import com.fennoto.trade.broker.dhi.model.DHI_TradeMain;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStock;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DHI交易逻辑类
 *
 */
public class DHI_TradeDataLogic {

	/**
	 * Created eagerly when the class loads, so every getInstance call returns this same object and
	 * shares its service and QueryDataMgr.
	 */
	private static DHI_TradeDataLogic dhi_DataLogic = new DHI_TradeDataLogic();
	/** 交易通信对象 **/
	private DHI_TradeDataService dataService = DHI_TradeDataService.getInstance();
	/** 行情查询对象 **/
	private QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	
	/**
	 * Private so that the static instance is the only one; callers go through getInstance.
	 */
	private DHI_TradeDataLogic(){
	}
	
	/**
	 * Returns the eagerly built singleton; no lazy creation or locking is needed.
	 */
	public static DHI_TradeDataLogic getInstance(){
		return dhi_DataLogic;
	}
	
	/**
	 * 查询资金信息
	 * @param reqParams
	 */
	public void execReqFundsInfo(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		// doInBackground runs on a worker thread and onPostExecute on the main thread, so
		// reqCallBack is invoked on the main thread.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// A null map means the service got no usable reply; the else branch turns that
				// into the shared "-9" failure model.
				Map dataMap = dataService.getFundsInfo();
				if(dataMap != null){
					// The class of the caller's baseModel picks the model type that the reply is
					// converted into, so the caller controls what succeed receives.
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
				}else{
					// The failure model uses result "-9", which is not "1" and not a disconnect
					// code, so handleResult routes it to faild with this errMsg.
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				// Every task in this class ends here, so success, failure and disconnect handling
				// stay in one place.
				handleResult(result,reqCallBack);
			}
		};
		// Runs on the shared thread pool, so this request can overlap with other requests instead
		// of waiting behind them.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 查询保证金比例
	 * @param reqParams
	 */
	public void execMarginRatio(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		// The steps match the funds query, but the inputs come from the SC and AT keys of the
		// request map.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// The map holds Object values, so a non-String value under SC or AT makes this
				// cast throw inside the background task.
				String stockCode = (String)reqParams.map.get("SC");
				String accountType = (String)reqParams.map.get("AT");
				Map dataMap = dataService.queryMarginRatio(stockCode,accountType);
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		// Unlike the other requests, this one uses AsyncTask's default execute rather than
		// THREAD_POOL_EXECUTOR.
		task.execute(new Void[]{});
	}
	
	/**
	 * 修改密码
	 * @param reqParams
	 * @param reqCallBack
	 */
	public void execModPass(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		// Sends the old and new passwords taken from the request map and reports the server reply
		// through handleResult.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// The OLPW and NLPW keys must hold Strings; a missing key passes null to modPass.
				String oldPass = (String)reqParams.map.get("OLPW");
				String newPass = (String)reqParams.map.get("NLPW");
				Map dataMap = dataService.modPass(oldPass,newPass);
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 订单佣金估算
	 * @param reqParams
	 */
	public void execOrderCommission(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		
		// Estimates commission for a prospective order; all six inputs are read as Strings from
		// the request map and passed straight to the service.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// EC, SC, CC, OP, OQ and OS are the same keys execOrder reads, so a caller can
				// build one map and use it for both the estimate and the order.
				String marketCode = (String)reqParams.map.get("EC");
				String stockCode = (String)reqParams.map.get("SC");
				String ccyCode = (String)reqParams.map.get("CC");
				String orderPrice = (String)reqParams.map.get("OP");
				String orderQty = (String)reqParams.map.get("OQ");
				String orderSide = (String)reqParams.map.get("OS");
				Map dataMap = dataService.getCommission(marketCode,stockCode,ccyCode,orderPrice,orderQty,orderSide);
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 获取持仓信息
	 * @param reqParams
	 * @param reqCallBack 回调
	 */
	public void execReqStockInfo(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		// Fetches holdings and, on success, adds the name, nominal price and currency of each
		// stock from a quote lookup.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				Map dataMap = dataService.getStockInfo();
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
					// Enrichment runs only when the conversion succeeded with result "1"; the cast
					// that follows requires baseModel to be a DHI_TradeStock.
					if(baseModel != null && "1".equals(baseModel.result)){
						DHI_TradeStock tradeStocks = (DHI_TradeStock)baseModel;
						ArrayList<String> stockCodes = new ArrayList<String>(); 
						if(tradeStocks.stockList != null){
							for (DHI_TradeStockInfo stockInfo : tradeStocks.stockList) {
								// Each query code is the market prefix followed by the stock code,
								// the same format execRequestStockName joins.
								stockCodes.add(DHI_DataConverter.getPrefixByMarketCode(stockInfo.marketCode) + stockInfo.stock_code);
							}
						}
						// This lookup runs synchronously on the worker thread before the task
						// returns.
						List<Map<String, String>> stockData = execRequestStockName(stockCodes);
						// No holdings or no quote data leaves the model unchanged, and it is still
						// returned with result "1".
						if(stockData==null || tradeStocks.stockList == null){
							return baseModel;
						}
						for (DHI_TradeStockInfo stockInfo : tradeStocks.stockList) {
							for (Map<String, String> map2 : stockData) {
								// Matching uses the unprefixed stock_code against the quote's Code
								// field; holdings with no matching row keep whatever name and
								// price they already had.
								if(stockInfo.stock_code.equals(map2.get("Code"))){
									stockInfo.stockName = map2.get("Name");
									stockInfo.nominalPrice = map2.get("Price");
									stockInfo.ccy = map2.get("CurrencyCode");
								}
								// The check sits inside the quote loop, so it runs only when at
								// least one quote row came back, and then fills in HKD for
								// holdings that still have no currency.
								if(TextUtils.isEmpty(stockInfo.ccy)){
									stockInfo.ccy = "HKD";
								}
							}
						}
					}
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 拼接持仓股票代码列表，原样返回持仓信息
	 * 
	 * @param tradeStock
	 * @param mQueryDataMgr
	 * @return
	 */
	public DHI_TradeStock getHoldingStockName(DHI_TradeStock tradeStock, QueryDataMgr mQueryDataMgr) {
		// Builds prefixed codes from the holdings, but the method returns tradeStock as passed and
		// queries nothing.
		ArrayList<String> list = new ArrayList<String>();
		for (DHI_TradeStockInfo stockInfo : tradeStock.stockList) {
			list.add(DHI_DataConverter.getPrefixByMarketCode(stockInfo.marketCode) + stockInfo.stock_code);
		}
		return tradeStock;
	}
	
	/**
	 * 行情查询股票名称
	 * 
	 * @param stockCodes
	 */
	public List<Map<String, String>> execRequestStockName(ArrayList<String> stockCodes) {
		// Joins the codes with commas, so a list of "P1" and "P2" becomes "P1,P2" in one quote
		// request.
		StringBuilder sb = new StringBuilder();
		// Both null and an empty list skip the lookup and return null, which the callers treat as
		// no data to merge.
		if (stockCodes != null && stockCodes.size() > 0) {
			sb.append(stockCodes.get(0));
			for (int i = 1; i < stockCodes.size(); i++) {
				sb.append(",").append(stockCodes.get(i));
			}
			// The lookup uses the singleton's QueryDataMgr and blocks the calling thread, so call
			// this only from a background thread.
			return dataService.getTradeStockName(sb.toString(), mQueryDataMgr);
		}
		return null;
	}
	
	/**
	 * 下单,修改订单,撤单操作
	 * @param reqParams
	 * @param reqCallBack 回调
	 */
	public void execOrder(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		// One task covers placing, modifying and cancelling an order, chosen by the OAT value in
		// the request map.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				// 操作类型 1-下单 2-修改订单 3-撤单
				String actionType = (String)reqParams.map.get("OAT");
				String stockCode = (String)reqParams.map.get("SC");
				String price = (String)reqParams.map.get("OP");
				String quantity = (String)reqParams.map.get("OQ");
				String orderSide = (String)reqParams.map.get("OS");
				String tradeType = (String)reqParams.map.get("OTP");
				String marketCode = (String)reqParams.map.get("EC");
				String orderId = (String)reqParams.map.get("OID");
				
				// A modification reads the same OP and OQ keys as a new order, so the caller puts
				// the new price and quantity there.
				String newPrice = (String)reqParams.map.get("OP");
				String newQuantity = (String)reqParams.map.get("OQ");
				Map dataMap = null;
				// Only "1", "2" and "3" call the service; any other value leaves dataMap null and
				// produces the "-9" failure model.
				if("1".equals(actionType)){
					dataMap = dataService.placeOrder(marketCode, stockCode,price, quantity, orderSide, tradeType);
				}else if("2".equals(actionType)){
					dataMap = dataService.modifyOrder(orderId, newPrice, newQuantity);
				}else if("3".equals(actionType)){
					dataMap = dataService.cancelOrder(orderId);
				}
				
				DHI_BaseModel baseModel = null;
				
				// All three actions share this conversion, so baseModel's class must fit the reply
				// of whichever action was sent.
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 查询今日订单
	 * @param reqParams
	 */
	public void execReqTodayOrder(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		// Fetches today's orders and, on success, fills each order's name and averagePrice from
		// the quote lookup; baseModel must be a DHI_OrderMain.
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				Map dataMap = dataService.getTodayOrderList();
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
					// The steps match the holdings enrichment: prefixed codes for the query, early
					// return when either list is missing, and matching on the bare code.
					if(baseModel != null && "1".equals(baseModel.result)){
						DHI_OrderMain tradeStocks = (DHI_OrderMain)baseModel;
						ArrayList<String> stockCodes = new ArrayList<String>(); 
						if(tradeStocks.orderList != null){
							for (DHI_OrderInfo stockInfo : tradeStocks.orderList) {
								stockCodes.add(DHI_DataConverter.getPrefixByMarketCode(stockInfo.marketCode) + stockInfo.stockCode);
							}
						}
						List<Map<String, String>> stockData = execRequestStockName(stockCodes);
						if(stockData==null || tradeStocks.orderList == null){
							return baseModel;
						}
						for (DHI_OrderInfo stockInfo : tradeStocks.orderList) {
							for (Map<String, String> map2 : stockData) {
								// averagePrice is overwritten with the quote's Price field
								// whenever the codes match.
								if(stockInfo.stockCode.equals(map2.get("Code"))){
									stockInfo.stockName = map2.get("Name");
									stockInfo.averagePrice = map2.get("Price");
								}
							}
						}
					}
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 查询今日成交
	 * @param reqParams
	 */
	public void execReqTradeOrderDetail(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// OID selects the order whose trades are listed; baseModel must be a DHI_TradeMain
				// for the cast below.
				Map dataMap = dataService.getTradeList((String)reqParams.map.get("OID"));
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
					if(baseModel != null && "1".equals(baseModel.result)){
						DHI_TradeMain tradeStocks = (DHI_TradeMain)baseModel;
						ArrayList<String> stockCodes = new ArrayList<String>(); 
						if(tradeStocks.tradeList != null){
							for (DHI_TradeInfo stockInfo : tradeStocks.tradeList) {
								stockCodes.add(DHI_DataConverter.getPrefixByMarketCode(stockInfo.marketCode) + stockInfo.stockCode);
							}
						}
						List<Map<String, String>> stockData = execRequestStockName(stockCodes);
						if(stockData==null || tradeStocks.tradeList == null){
							return baseModel;
						}
						for (DHI_TradeInfo stockInfo : tradeStocks.tradeList) {
							for (Map<String, String> map2 : stockData) {
								// Only the stock name is copied here; prices and quantities stay
								// as the trade service returned them.
								if(stockInfo.stockCode.equals(map2.get("Code"))){
									stockInfo.stockName = map2.get("Name");
								}
							}
						}
					}
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 查询历史订单列表
	 * @param reqParams
	 */
	public void execReqHistoryOrderList(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack){
		
		AsyncTask<Void, Void, DHI_BaseModel> task = new AsyncTask<Void, Void, DHI_BaseModel>() {

			@Override
			protected DHI_BaseModel doInBackground(Void... params) {
				DHI_BaseModel baseModel = null;
				// The query is always by date range, with the range taken from the BD and ED keys.
				String queryType = "date";
				String beginDate = (String)reqParams.map.get("BD");
				String endDate = (String)reqParams.map.get("ED");
				String days = "";
				// A successful reply must convert to DHI_OrderMain, and its orders are then
				// enriched the same way as today's orders.
				Map dataMap = dataService.getHistoryOrderList(queryType,beginDate,endDate,days);
				if(dataMap != null){
					baseModel = DHI_DataConverter.getDataModel(dataMap,reqParams.baseModel.getClass());
					if(baseModel != null && "1".equals(baseModel.result)){
						DHI_OrderMain tradeStocks = (DHI_OrderMain)baseModel;
						ArrayList<String> stockCodes = new ArrayList<String>(); 
						if(tradeStocks.orderList != null){
							for (DHI_OrderInfo stockInfo : tradeStocks.orderList) {
								stockCodes.add(DHI_DataConverter.getPrefixByMarketCode(stockInfo.marketCode) + stockInfo.stockCode);
							}
						}
						List<Map<String, String>> stockData = execRequestStockName(stockCodes);
						if(stockData==null || tradeStocks.orderList == null){
							return baseModel;
						}
						for (DHI_OrderInfo stockInfo : tradeStocks.orderList) {
							for (Map<String, String> map2 : stockData) {
								if(stockInfo.stockCode.equals(map2.get("Code"))){
									stockInfo.stockName = map2.get("Name");
									stockInfo.averagePrice = map2.get("Price");
								}
							}
						}
					}
				}else{
					baseModel = new DHI_BaseModel();
					baseModel.result = "-9";
					baseModel.errMsg = "请求失败";
				}
				return baseModel;
			}
			
			@Override
			protected void onPostExecute(DHI_BaseModel result) {
				handleResult(result,reqCallBack);
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}
	
	/**
	 * 查询今日成交
	 * 
	 * @param reqParams
	 */
	public void execReqTodayTradeList(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack) {
		// Builds its own request around a DHI_OrderMain, so the caller's reqParams is not read and
		// only reqCallBack is used.
		DHI_TradeReqParams reqParams_temp = new DHI_TradeReqParams(new DHI_OrderMain());
		execReqTodayOrder(reqParams_temp, new ReqCallBack<DHI_OrderMain>() {
			
			@Override
			public void succeed(DHI_OrderMain t) {
				// The inner query already passed handleResult, so this runs only with result "1";
				// the orders are reshaped into trades before reaching the caller.
				reqCallBack.succeed(orderToTrade(t));
			}
			
			@Override
			public void faild(String msg) {
				reqCallBack.faild(msg);
			}
		});
	}

	/**
	 * 查询历史成交得订单列表
	 * 
	 * @param reqParams
	 */
	public void execReqHistoryTradeList(final DHI_TradeReqParams reqParams,final ReqCallBack reqCallBack) {
		// Copies only BD and ED into a fresh request so that the order query converts into
		// DHI_OrderMain whatever model the caller passed.
		DHI_TradeReqParams reqParams_temp = new DHI_TradeReqParams(new DHI_OrderMain());
		// Missing keys copy across as null and reach the service as a null begin or end date.
		reqParams_temp.map.put("BD", reqParams.map.get("BD"));
		reqParams_temp.map.put("ED", reqParams.map.get("ED"));
		execReqHistoryOrderList(reqParams_temp, new ReqCallBack<DHI_OrderMain>() {

			@Override
			public void succeed(DHI_OrderMain t) {
				reqCallBack.succeed(orderToTrade(t));
			}

			@Override
			public void faild(String msg) {
				reqCallBack.faild(msg);
			}
		});
	}

	/**
	 * 将订单数据转换为成交数据
	 * @param orderMain
	 * @return
	 */
	private DHI_TradeMain orderToTrade(DHI_OrderMain orderMain){
		// Builds a new DHI_TradeMain; its result is set only inside the loop, so an empty order
		// list leaves the model's default result.
		DHI_TradeMain tradeMain = new DHI_TradeMain();
		for (DHI_OrderInfo orderInfo : orderMain.orderList) {
			// Repeated for each order, but it copies the same value from orderMain every time.
			tradeMain.result = orderMain.result;
			// Keeps only orders with status "2" or "3"; for example, three orders with statuses
			// "1", "2" and "3" yield two trade rows. An order with a null status would throw here.
			if (orderInfo.orderStatus.equals("2") || orderInfo.orderStatus.equals("3")) {
				DHI_TradeInfo tradeInfo = new DHI_TradeInfo();
				tradeInfo.result = orderInfo.result;
				tradeInfo.orderId = orderInfo.orderId;
				tradeInfo.orderSide = orderInfo.orderSide;
				tradeInfo.filledQty = orderInfo.filledQuantity;
				tradeInfo.tradePrice = orderInfo.filledPrice;
				tradeInfo.orderStatus = orderInfo.orderStatus;

				tradeInfo.date = orderInfo.date;
				tradeInfo.time = orderInfo.time;
				tradeInfo.tradeDate = orderInfo.date;
				tradeInfo.tradeTime = orderInfo.time;
				tradeInfo.marketCode = orderInfo.marketCode;
				tradeInfo.result = orderInfo.result;
				tradeInfo.stockCode = orderInfo.stockCode;
				tradeInfo.stockName = orderInfo.stockName;
				tradeMain.tradeList.add(tradeInfo);
			}
		}
		return tradeMain;
	}
	
	/**
	 * Routes a finished model to the callback: "1" goes to succeed, the three disconnect codes go
	 * to the relogin flag, and anything else goes to faild; a null result or callback does
	 * nothing.
	 */
	private void handleResult(DHI_BaseModel result,ReqCallBack reqCallBack){
		if(result != null && reqCallBack != null){
			// A successful model is passed to succeed as is, so its runtime type is the class of
			// the request's baseModel.
			if("1".equals(result.result)){
				reqCallBack.succeed(result);
			}else if("EBRO_Disconnect_50".equals(result.result) || "EBRO_Disconnect_51".equals(result.result) || "EBRO_Disconnect_52".equals(result.result)){
				DHI_TradeGlobal.isReLogin = true;
			}else{
				
				// A missing or empty server message is replaced with a generic refresh-failure
				// text, so faild always receives a non-empty string.
				if(result.errMsg != null && !"".equals(result.errMsg)){
					reqCallBack.faild(result.errMsg);
				}else{
					reqCallBack.faild("刷新失败");
				}
			}
		}
	}
	
	/**
	 * succeed is called only with models whose result is "1"; faild receives the error text; both
	 * run on the main thread through onPostExecute.
	 */
	public interface ReqCallBack<T>{
		public void succeed(T t);
		public void faild(String msg);
	}
	/**
	 * Non-static inner class, so an instance needs an enclosing DHI_TradeDataLogic, as the
	 * trade-list methods use when they build their requests; the map holds the keyed inputs each
	 * exec method reads.
	 */
	public class DHI_TradeReqParams{
		public List<Object> list = new ArrayList<Object>();
		public Map<String,Object> map = new HashMap<String, Object>();
		public DHI_BaseModel baseModel;
		/**
		 * The model passed here serves only to supply its class, which sets the conversion target;
		 * none of its fields are read by this class.
		 */
		public DHI_TradeReqParams(DHI_BaseModel baseModel){
			this.baseModel = baseModel;
		}
	}
}
