/*
 * Turns a server response that has already been parsed into a map of string keys into one of the
 * HBF_Model classes, chosen by the class the caller asks for. A single static method picks a
 * branch by exact class identity and copies short map keys into the model's string fields. The
 * list-type models walk a list of nested maps under one key, and only when the "result" entry
 * equals "1". Failures inside the branches are caught and printed, so callers see a null return
 * instead of an exception.
 */
package com.fennoto.trader.hbf;

import java.util.List;
import java.util.Map;

public class DataConverter {
	/**
	 * Returns null when data is null, when t matches no branch, or when any step inside the try
	 * throws; otherwise it returns a newly built model. Each branch assigns model only at its end.
	 * So a failure partway, such as a missing list key giving a null list whose size() call
	 * throws, leaves model null rather than half-filled.
	 */
	public static <T extends HBF_Model.BaseModel> T getDataModel(Map<String, Object> data, Class<T> t) {
		HBF_Model.BaseModel model = null;
		if(data == null)
			return (T) model;
		
		// This read sits before the try, so a non-String value under "result" throws
		// ClassCastException to the caller instead of being caught below. A missing key gives
		// null, which then fails every "1".equals check.
		String result = (String)data.get("result");
		
		try{
			// Branches compare classes with ==, so only these exact model classes match, and a
			// subclass of one falls through every branch to a null return. The UserInfo branch
			// copies its fields without checking result.
			if(t == HBF_Model.UserInfo.class) {
				HBF_Model.UserInfo userInfo = new HBF_Model.UserInfo();
				userInfo.result = result;
				userInfo.loginId = (String)data.get("userID");
				userInfo.loginPwd = (String)data.get("userPWD");
				userInfo.userName = (String)data.get("UN");
				userInfo.errMsg = (String)data.get("system_errInfo");
				model = userInfo;
			} else if(t == HBF_Model.ExchangeRateMain.class) {
				HBF_Model.ExchangeRateMain exchangeRateMain = new HBF_Model.ExchangeRateMain();
				exchangeRateMain.result = result;
				// The rate list is read only when result is "1". Any other result, null included,
				// returns the model with result set and no rates added, so callers should test
				// result before using the list.
				if("1".equals(result)) {
					List<Map<String, Object>> exchangeRateList = (List<Map<String, Object>>)data.get("CCYRATE");
					// Each element must itself be a map. A non-map element, or a missing CCYRATE
					// key, throws inside the try and makes the whole call return null. An empty
					// list gives a successful model with no rates.
					for(int i=0;i<exchangeRateList.size();i++) {
						HBF_Model.ExchangeRate exchangeRate = new HBF_Model.ExchangeRate();
						Map<String, Object> rateInfoMap = exchangeRateList.get(i);
						exchangeRate.currency = (String)rateInfoMap.get("CCY");
						exchangeRate.rate = (String)rateInfoMap.get("RATE");
						exchangeRate.bid_rate = (String)rateInfoMap.get("BIDRATE");
						exchangeRate.ask_rate = (String)rateInfoMap.get("ASKRATE");
						exchangeRate.base_ccy = (String)rateInfoMap.get("BASECCY");
						exchangeRateMain.rateList.add(exchangeRate);
					}
				}
				model = exchangeRateMain;
			} else if(t == HBF_Model.FundsInfo.class) {
				HBF_Model.FundsInfo fundsInfo = new HBF_Model.FundsInfo();
				fundsInfo.result = result;
				// This uses the same success gate as the rate branch, adding one FundsCurrencyInfo
				// per element of the "CB" list, in list order.
				if("1".equals(result)) {
					List<Map<String, Object>> fundsInfoList = (List<Map<String, Object>>)data.get("CB");
					for(int i=0;i<fundsInfoList.size();i++) {
						Map<String, Object> fundsInfoMap = fundsInfoList.get(i);
						HBF_Model.FundsCurrencyInfo fundsCurrencyInfo = new HBF_Model.FundsCurrencyInfo();
						fundsCurrencyInfo.typeIndicator = (String)fundsInfoMap.get("TI");
						fundsCurrencyInfo.purchase = (String)fundsInfoMap.get("PP");
						fundsCurrencyInfo.balance = (String)fundsInfoMap.get("AB");
						fundsCurrencyInfo.cashOnHold = (String)fundsInfoMap.get("COH");
						fundsCurrencyInfo.todayBuy = (String)fundsInfoMap.get("TB");
						fundsCurrencyInfo.todaySell = (String)fundsInfoMap.get("TS");
						fundsCurrencyInfo.dueToday = (String)fundsInfoMap.get("DT");
						fundsCurrencyInfo.dueTomorrow = (String)fundsInfoMap.get("DTM");
						fundsCurrencyInfo.creditLimit = (String)fundsInfoMap.get("CL");
						fundsCurrencyInfo.marginValue = (String)fundsInfoMap.get("MV");
						fundsCurrencyInfo.maxExplosure = (String)fundsInfoMap.get("ME");
						fundsCurrencyInfo.commissionValue = (String)fundsInfoMap.get("CV");
						fundsCurrencyInfo.use_cash_only = (String)fundsInfoMap.get("CO");
						fundsCurrencyInfo.ordertypeAllowed = (String)fundsInfoMap.get("OTA");
						fundsCurrencyInfo.loanValue = (String)fundsInfoMap.get("LV");
						fundsCurrencyInfo.ccy_code = (String)fundsInfoMap.get("CR");
						fundsInfo.currencyList.add(fundsCurrencyInfo);
					}
				}
				model = fundsInfo;
			} else if(t == HBF_Model.TradeStock.class) {
				HBF_Model.TradeStock tradeStock = new HBF_Model.TradeStock();
				tradeStock.result = result;
				if("1".equals(result)) {
					List<Map<String, Object>> holdingStockList = (List<Map<String, Object>>)data.get("SR");
					for(int i=0;i<holdingStockList.size();i++) {
						Map<String, Object> holdingStockMap = holdingStockList.get(i);
						HBF_Model.TradeStockInfo stockInfo = new HBF_Model.TradeStockInfo();
						stockInfo.stock_code = (String)holdingStockMap.get("SC");
						stockInfo.qty = (String)holdingStockMap.get("QTY");
						stockInfo.qty_t_1 = (String)holdingStockMap.get("QTY_T_1");
						stockInfo.qty_t_2 = (String)holdingStockMap.get("QTY_T_2");
						stockInfo.qty_on_hold = (String)holdingStockMap.get("QOH");
						stockInfo.avg_price = (String)holdingStockMap.get("AP");
						stockInfo.prevClose = (String)holdingStockMap.get("PC");
						tradeStock.stockList.add(stockInfo);
					}
				}
				model = tradeStock;
			} else if(t == HBF_Model.OrderInfo.class) {
				// Builds a single order straight from the top-level map rather than from a list.
				// Unlike the list branches, it neither checks nor stores result. It reads the same
				// keys as each element of the "TO" list in the OrderMain branch.
				HBF_Model.OrderInfo orderInfo = new HBF_Model.OrderInfo();
				orderInfo.orderId = (String)data.get("OID");
				orderInfo.userId = (String)data.get("AID");
				orderInfo.orderType = (String)data.get("HKE");					
				orderInfo.date = (String)data.get("DT");
				orderInfo.time = (String)data.get("TM");
				orderInfo.last_modified_date = (String)data.get("UD");
				orderInfo.last_modified_time = (String)data.get("UT");
				orderInfo.stockCode = (String)data.get("SC");
				orderInfo.orderSide = (String)data.get("OS");
				orderInfo.orderPrice = (String)data.get("OP");
				orderInfo.orderQuantity = (String)data.get("OQ");
				orderInfo.filledQuantity = (String)data.get("FQ");
				orderInfo.osQuantity = (String)data.get("OSQ"); //未成交數量
				orderInfo.orderStatus = (String)data.get("OSS");
				orderInfo.hostMsg = (String)data.get("HT");
				model = orderInfo;
			} else if(t == HBF_Model.TradeInfo.class) {
				// Builds a single trade from the top-level map and reads its status from
				// "ORDERSTATUS". The per-element copy in the TradeMain branch never reads that
				// key, so trades built from a "TH" list leave orderStatus unset.
				HBF_Model.TradeInfo tradeInfo = new HBF_Model.TradeInfo();
				tradeInfo.orderId = (String)data.get("OID");
				tradeInfo.userId = (String)data.get("AID");
				tradeInfo.tradeDate = (String)data.get("DT");
				tradeInfo.tradeTime = (String)data.get("TM");
				tradeInfo.last_modified_date = (String)data.get("UD");
				tradeInfo.last_modified_time = (String)data.get("UT");
				tradeInfo.stockCode = (String)data.get("SC");
				tradeInfo.orderSide = (String)data.get("OS");
				tradeInfo.tradePrice = (String)data.get("OP");
				tradeInfo.filledQty = (String)data.get("FQ");
				tradeInfo.orderStatus = (String)data.get("ORDERSTATUS");
				model = tradeInfo;
			} else if(t == HBF_Model.OrderMain.class) {
				HBF_Model.OrderMain orderMain = new HBF_Model.OrderMain();
				orderMain.result = result;
				if("1".equals(result)) {
					List<Map<String, Object>> orderInfoList = (List<Map<String, Object>>)data.get("TO");
					for(int i=0;i<orderInfoList.size();i++) {
						HBF_Model.OrderInfo orderInfo = new HBF_Model.OrderInfo();
						Map<String, Object> orderInfoMap = orderInfoList.get(i);
						orderInfo.orderId = (String)orderInfoMap.get("OID");
						orderInfo.userId = (String)orderInfoMap.get("AID");
						orderInfo.orderType = (String)orderInfoMap.get("HKE");					
						orderInfo.date = (String)orderInfoMap.get("DT");
						orderInfo.time = (String)orderInfoMap.get("TM");
						orderInfo.last_modified_date = (String)orderInfoMap.get("UD");
						orderInfo.last_modified_time = (String)orderInfoMap.get("UT");
						orderInfo.stockCode = (String)orderInfoMap.get("SC");
						orderInfo.orderSide = (String)orderInfoMap.get("OS");
						orderInfo.orderPrice = (String)orderInfoMap.get("OP");
						orderInfo.orderQuantity = (String)orderInfoMap.get("OQ");
						orderInfo.filledQuantity = (String)orderInfoMap.get("FQ");
						orderInfo.osQuantity = (String)orderInfoMap.get("OSQ");
						orderInfo.orderStatus = (String)orderInfoMap.get("OSS");
						orderInfo.hostMsg = (String)orderInfoMap.get("HT");
						orderMain.orderList.add(orderInfo);
					}
				}
				model = orderMain;
			} else if(t == HBF_Model.TradeMain.class) {
				HBF_Model.TradeMain tradeMain = new HBF_Model.TradeMain();
				tradeMain.result = result;
				if("1".equals(result)) {
					List<Map<String, Object>> tradeInfoList = (List<Map<String, Object>>)data.get("TH");
					for(int i=0;i<tradeInfoList.size();i++) {
						HBF_Model.TradeInfo tradeInfo = new HBF_Model.TradeInfo();
						Map<String, Object> tradeInfoMap = tradeInfoList.get(i);
						tradeInfo.orderId = (String)tradeInfoMap.get("OID");
						tradeInfo.userId = (String)tradeInfoMap.get("AID");
						tradeInfo.tradeDate = (String)tradeInfoMap.get("DT");
						tradeInfo.tradeTime = (String)tradeInfoMap.get("TM");
						tradeInfo.last_modified_date = (String)tradeInfoMap.get("UD");
						tradeInfo.last_modified_time = (String)tradeInfoMap.get("UT");
						tradeInfo.stockCode = (String)tradeInfoMap.get("SC");
						tradeInfo.orderSide = (String)tradeInfoMap.get("OS");
						tradeInfo.tradePrice = (String)tradeInfoMap.get("OP");
						tradeInfo.filledQty = (String)tradeInfoMap.get("FQ");
						tradeMain.tradeList.add(tradeInfo);
					}
				}
				model = tradeMain;
			} else if(t == HBF_Model.HistoryMoneyMain.class) {
				HBF_Model.HistoryMoneyMain fundsMain = new HBF_Model.HistoryMoneyMain();
				fundsMain.result = result;
				if("1".equals(result)) {
					// Cash history entries come from the "CM" list and are added in list order, so
					// the model keeps the order the map supplied.
					List<Map<String, Object>> historyMoneyList = (List<Map<String, Object>>)data.get("CM");
					for(int i=0;i<historyMoneyList.size();i++) {
						HBF_Model.HistoryMoney historyMoney = new HBF_Model.HistoryMoney();
						Map<String, Object> fundsInfoMap = historyMoneyList.get(i);
						historyMoney.date = (String)fundsInfoMap.get("DT");
						historyMoney.trade_date = (String)fundsInfoMap.get("TD");
						historyMoney.value_date = (String)fundsInfoMap.get("VD");
						historyMoney.currency = (String)fundsInfoMap.get("CC");
						historyMoney.amount = (String)fundsInfoMap.get("AT");
						fundsMain.historyMoneyList.add(historyMoney);
					}
				}
				model = fundsMain;
			} else if(t == HBF_Model.HistoryStockMain.class) {
				HBF_Model.HistoryStockMain stockMain = new HBF_Model.HistoryStockMain();
				stockMain.result = result;
				if("1".equals(result)) {
					List<Map<String, Object>> stockList = (List<Map<String, Object>>)data.get("SM");
					for(int i=0;i<stockList.size();i++) {
						HBF_Model.HistoryStock tradeInfo = new HBF_Model.HistoryStock();
						Map<String, Object> stockInfoMap = stockList.get(i);
						tradeInfo.date = (String)stockInfoMap.get("DT");
						tradeInfo.trade_date = (String)stockInfoMap.get("TD");
						tradeInfo.value_date = (String)stockInfoMap.get("VD");
						tradeInfo.stock_code = (String)stockInfoMap.get("SC");
						// Stock history reads quantity from "QT", whereas the holding list reads
						// "QTY".
						tradeInfo.qty = (String)stockInfoMap.get("QT");	
						stockMain.historyStockList.add(tradeInfo);
					}
				}
				model = stockMain;
			}
		} catch(Exception e) {
			// The exception is only printed. No branch assigns model before its last step can
			// fail, so model is still null here and the caller gets null.
			e.printStackTrace();
		}
		// The cast to T is unchecked, but each branch assigns an instance of exactly t, so a
		// non-null result always has the requested type.
		return (T) model;
	}
}
