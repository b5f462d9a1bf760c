/*
 * Turns response maps, whose values are keyed by short field codes, into the model object matching
 * the requested class, and translates exchange codes between the broker's set and the IQDII set.
 * getDataModel picks one branch by exact class identity and copies fields by casting each value to
 * String. For list models it fills entries only when the shared "result" field is "1". Both
 * exchange lookups are if-chains that return "" for no match; marketCodeConvert feeds the list
 * branches and marketCodeConvertForDownOrder reverses it, while user-info conversion also reads
 * the static market name and type held in IND_GlobalUtilTrade.
 */
package com.fennoto.trade.broker.ind.service;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trade.broker.ind.model.IND_BaseModel;
import com.fennoto.trade.broker.ind.model.IND_ExchangeRate;
import com.fennoto.trade.broker.ind.model.IND_ExchangeRateMain;
import com.fennoto.trade.broker.ind.model.IND_FundsCurrencyInfo;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_HistoryMoney;
import com.fennoto.trade.broker.ind.model.IND_HistoryMoneyMain;
import com.fennoto.trade.broker.ind.model.IND_HistoryStock;
import com.fennoto.trade.broker.ind.model.IND_HistoryStockMain;
import com.fennoto.trade.broker.ind.model.IND_OrderInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_TradeInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeMain;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_TradeStockInfo;
import com.fennoto.trade.broker.ind.model.IND_UserInfo;

import java.util.List;
import java.util.Map;

public class IND_DataConverter {
	/**
	 * Returns null for a null map, for a class with no branch, and whenever a branch throws,
	 * because t is assigned only as each branch's last step and the catch leaves it unset.
	 * Matching uses ==, so a subclass of a supported model gets no branch.
	 */
	public static <T extends IND_BaseModel> T getDataModel(Map<String,Object> jsonObj,Class<T> clazz){
		T t = null;
		if(null==jsonObj){
			return t;
		}
		// Read outside the try, so a non-String "result" raises ClassCastException to the caller
		// instead of being caught; a missing key just gives null.
		String result = (String)jsonObj.get("result");
		try {
			if(clazz == IND_UserInfo.class){
				IND_UserInfo userInfo = new IND_UserInfo();
				userInfo.result = result;
				userInfo.loginId = (String)jsonObj.get("userID");
				userInfo.loginPwd = (String)jsonObj.get("userPWD");
				userInfo.clientName = (String)jsonObj.get("UN");
				userInfo.errMsg = (String)jsonObj.get("system_errInfo");
				userInfo.firstLogin = (String)jsonObj.get("firstlogin");
				// These two values come from shared static state rather than the map, so the
				// result depends on what IND_GlobalUtilTrade holds at call time; marketType is
				// turned into text with String.valueOf.
				userInfo.marketAccount = IND_GlobalUtilTrade.marketName;
				userInfo.marketAccountType = String.valueOf(IND_GlobalUtilTrade.marketType);
				t = (T)userInfo;
			}else if(clazz == IND_ExchangeRateMain.class){
				IND_ExchangeRateMain exchangeRateMain = new IND_ExchangeRateMain();
				exchangeRateMain.result = result;
				// Only a result of exactly "1" reads the rate list; any other value, including
				// null, returns the model with just result set. If "1" comes with no "CCYRATE"
				// list, size() throws, the catch swallows it and null is returned.
				if("1".equals(exchangeRateMain.result)){
					List<Map<String,Object>> rates = (List<Map<String,Object>>)jsonObj.get("CCYRATE");
					for(int i=0;i<rates.size();i++){
						IND_ExchangeRate exchangeRate = new IND_ExchangeRate();
						Map<String,Object> rateInfo = rates.get(i);
						exchangeRate.currency = (String)rateInfo.get("CCY");
						exchangeRate.rate = (String)rateInfo.get("RATE");
						exchangeRate.bid_rate = (String)rateInfo.get("BIDRATE");
						exchangeRate.ask_rate = (String)rateInfo.get("ASKRATE");
						exchangeRate.base_ccy = (String)rateInfo.get("BASECCY");
						exchangeRateMain.rateList.add(exchangeRate);
					}
				}
				t = (T)exchangeRateMain;
			}else if(clazz == IND_FundsInfo.class){
				IND_FundsInfo fundsInfo = new IND_FundsInfo();
				fundsInfo.result =result;
				if("1".equals(fundsInfo.result)){
					List<Map<String,Object>> fundsList = (List<Map<String,Object>>)jsonObj.get("CB");
					for(int i=0;i<fundsList.size();i++){
						Map<String,Object> funds = fundsList.get(i);
						IND_FundsCurrencyInfo fundsCurrencyInfo = new IND_FundsCurrencyInfo();
						// Each cash entry in "CB" copies twenty-one short-coded fields as raw
						// strings; no numeric parsing happens here, so formatting and arithmetic
						// are left to callers.
						fundsCurrencyInfo.typeIndicator = (String)funds.get("TI");
						fundsCurrencyInfo.purchase = (String)funds.get("PP");
						fundsCurrencyInfo.available_balance = (String)funds.get("AB");
						fundsCurrencyInfo.cashOnHold = (String)funds.get("COH");
						fundsCurrencyInfo.todayBuy = (String)funds.get("TB");
						fundsCurrencyInfo.todaySell = (String)funds.get("TS");
						fundsCurrencyInfo.dueToday = (String)funds.get("DT");
						fundsCurrencyInfo.dueTomorrow = (String)funds.get("DTM");
						fundsCurrencyInfo.creditValue = (String)funds.get("CL");
						fundsCurrencyInfo.marginValue = (String)funds.get("MV");
						fundsCurrencyInfo.maxExplosure = (String)funds.get("ME");
						fundsCurrencyInfo.commissionValue = (String)funds.get("CV");
						fundsCurrencyInfo.use_cash_only = (String)funds.get("CO");
						fundsCurrencyInfo.ordertypeAllowed = (String)funds.get("OTA");
						fundsCurrencyInfo.loanValue = (String)funds.get("LV");
						fundsCurrencyInfo.purchaseValue = (String)funds.get("PV");
						fundsCurrencyInfo.ccyCode = (String)funds.get("CR");
						fundsCurrencyInfo.cashbalance = (String)funds.get("CSB");
						fundsCurrencyInfo.drinterest = (String)funds.get("DIT");
						fundsCurrencyInfo.tradingLimit = (String)funds.get("TL");
						fundsCurrencyInfo.holdamount = (String)funds.get("HM");
						fundsInfo.fundsList.add(fundsCurrencyInfo);
					}
				}
				t = (T)fundsInfo;
			}else if(clazz == IND_TradeStock.class){
				IND_TradeStock tradeStock = new IND_TradeStock();
				tradeStock.result = result;
				
				if("1".equals(result)){
					List<Map<String,Object>> stocks = (List<Map<String, Object>>) jsonObj.get("SR");
					for(int i=0;i<stocks.size();i++){
						Map<String,Object> stock = stocks.get(i);
						IND_TradeStockInfo stockInfo = new IND_TradeStockInfo();
						stockInfo.stock_code = (String)stock.get("SC");
						stockInfo.qty = (String)stock.get("QTY");
						stockInfo.qty_t_1 = (String)stock.get("QTY_T_1");
						stockInfo.qty_t_2 = (String)stock.get("QTY_T_2");
						stockInfo.qty_on_hold = (String)stock.get("QOH");
						stockInfo.avg_price = (String)stock.get("AP");
						// Exchange codes in holdings go through marketCodeConvert, so "HKEX" is
						// stored as "HKG" and an unlisted code as an empty string.
						stockInfo.marketCode = marketCodeConvert((String)stock.get("EC"));
						stockInfo.ccurency_code = (String)stock.get("CCY");
						stockInfo.stockName = (String)stock.get("SN");
						tradeStock.stockList.add(stockInfo);
					}
				}
				t = (T)tradeStock;
			}else if(clazz == IND_OrderInfo.class){
				// The single-order branch keeps no result and copies "HKE" and "EXC" as received,
				// unlike the list branch below, which upper-cases the order type and converts the
				// exchange code.
				IND_OrderInfo orderInfo = new IND_OrderInfo();
				orderInfo.orderId = (String)jsonObj.get("OID");
				orderInfo.userId = (String)jsonObj.get("AID");
				orderInfo.orderType = (String)jsonObj.get("HKE");
				orderInfo.date = (String)jsonObj.get("DT");
				orderInfo.time = (String)jsonObj.get("TM");
				orderInfo.last_modified_date = (String)jsonObj.get("UD");
				orderInfo.last_modified_time = (String)jsonObj.get("UT");
				orderInfo.stockCode = (String)jsonObj.get("SC");
				orderInfo.orderSide = (String)jsonObj.get("OS");
				orderInfo.orderPrice = (String)jsonObj.get("OP");
				orderInfo.orderQuantity = (String)jsonObj.get("OQ");
				orderInfo.filledQuantity = (String)jsonObj.get("FQ");
				orderInfo.osQuantity = (String)jsonObj.get("OSQ");
				orderInfo.orderStatus = (String)jsonObj.get("OSS");
				orderInfo.hostMsg = (String)jsonObj.get("HT");
				orderInfo.marketCode = (String)jsonObj.get("EXC");
				t = (T)orderInfo;
			}else if(clazz == IND_TradeInfo.class){
				IND_TradeInfo tradeInfo = new IND_TradeInfo();
				tradeInfo.orderId = (String)jsonObj.get("OID");
				tradeInfo.userId = (String)jsonObj.get("AID");
				tradeInfo.tradeDate = (String)jsonObj.get("DT");
				tradeInfo.tradeTime = (String)jsonObj.get("TM");
				tradeInfo.last_modified_date = (String)jsonObj.get("UD");
				tradeInfo.last_modified_time = (String)jsonObj.get("UT");
				tradeInfo.stockCode = (String)jsonObj.get("SC");
				tradeInfo.orderSide = (String)jsonObj.get("OS");
				tradeInfo.tradePrice = (String)jsonObj.get("OP");
				tradeInfo.filledQty = (String)jsonObj.get("FQ");
				// Status comes from "ORDERSTATUS" here; the list branch for IND_TradeMain does not
				// set orderStatus at all.
				tradeInfo.orderStatus = (String)jsonObj.get("ORDERSTATUS");
				tradeInfo.marketCode = (String)jsonObj.get("EXC");
				t = (T)tradeInfo;
			}else if(clazz == IND_OrderMain.class){
				IND_OrderMain orderMain = new IND_OrderMain();
				orderMain.result = result;
				if("1".equals(result)){
					// Orders are read from "TO", trades below from "TH", fund history from "CM"
					// and stock history from "SM"; each must be a list of maps, or the cast or
					// size() call fails into the catch and null is returned.
					List<Map<String,Object>> orders = (List<Map<String,Object>>)jsonObj.get("TO");
					for(int i=0;i<orders.size();i++){
						IND_OrderInfo orderInfo = new IND_OrderInfo();
						Map<String,Object> order = orders.get(i);
						orderInfo.orderId = (String)order.get("OID");
						orderInfo.userId = (String)order.get("AID");
						// Lowercase "e", "l", "s" or "a" becomes uppercase, so "l" is stored as
						// "L"; other values pass through unchanged.
						orderInfo.orderType =  orderTypeConvert((String)order.get("HKE"));
						orderInfo.date = (String)order.get("DT");
						orderInfo.time = (String)order.get("TM");
						orderInfo.last_modified_date = (String)order.get("UD");
						orderInfo.last_modified_time = (String)order.get("UT");
						orderInfo.stockCode = (String)order.get("SC");
						orderInfo.orderSide = (String)order.get("OS");
						orderInfo.orderPrice = (String)order.get("OP");
						orderInfo.orderQuantity = (String)order.get("OQ");
						orderInfo.filledQuantity = (String)order.get("FQ");
						orderInfo.osQuantity =(String)order.get("OSQ");
						orderInfo.orderStatus = (String)order.get("OSS");
						orderInfo.hostMsg = (String)order.get("HT");
						orderInfo.marketCode = marketCodeConvert((String)order.get("EXC"));
						orderMain.orderList.add(orderInfo);
					}
				}
				t = (T)orderMain;
			}else if(clazz == IND_TradeMain.class){
				IND_TradeMain tradeMain = new IND_TradeMain();
				tradeMain.result = result;
				if("1".equals(result)){
					List<Map<String,Object>> trades = (List<Map<String,Object>>)jsonObj.get("TH");
					for(int i=0;i<trades.size();i++){
						IND_TradeInfo tradeInfo = new IND_TradeInfo();
						Map<String,Object> trade = trades.get(i);
						tradeInfo.orderId = (String)trade.get("OID");
						tradeInfo.userId = (String)trade.get("AID");
						tradeInfo.tradeDate = (String)trade.get("DT");
						tradeInfo.tradeTime = (String)trade.get("TM");
						tradeInfo.last_modified_date = (String)trade.get("UD");
						tradeInfo.last_modified_time = (String)trade.get("UT");
						tradeInfo.stockCode = (String)trade.get("SC");
						tradeInfo.orderSide = (String)trade.get("OS");
						tradeInfo.tradePrice = (String)trade.get("OP");
						tradeInfo.filledQty = (String)trade.get("FQ");
						// Trades also convert their exchange code, so an unlisted code is stored
						// as "".
						tradeInfo.marketCode = marketCodeConvert((String)trade.get("EXC"));
						tradeMain.tradeList.add(tradeInfo);
					}
				}
				t = (T)tradeMain;
			}else if (clazz == IND_HistoryMoneyMain.class) {
				IND_HistoryMoneyMain fundsMain = new IND_HistoryMoneyMain();
				fundsMain.result = result;
				if("1".equals(result)){
					List<Map<String,Object>> funds = (List<Map<String,Object>>)jsonObj.get("CM");
					for(int i=0; i<funds.size(); i++) {
						IND_HistoryMoney historyMoney = new IND_HistoryMoney();
						Map<String,Object> fund = funds.get(i);
						historyMoney.date = (String)fund.get("DT");
						historyMoney.trade_date = (String)fund.get("TD");
						historyMoney.value_date = (String)fund.get("VD");
						historyMoney.currency = (String)fund.get("CC");
						historyMoney.amount = (String)fund.get("AT");
						fundsMain.historyMoneyList.add(historyMoney);
					}
				}
				t = (T)fundsMain;
			}else if (clazz == IND_HistoryStockMain.class) {
				IND_HistoryStockMain stockMain = new IND_HistoryStockMain();
				stockMain.result = result;
				if("1".equals(result)){
					List<Map<String,Object>> stocks = (List<Map<String,Object>>)jsonObj.get("SM");
					for(int i=0; i<stocks.size(); i++) {
						IND_HistoryStock tradeInfo = new IND_HistoryStock();
						Map<String,Object> trade = stocks.get(i);
						tradeInfo.date = (String)trade.get("DT");
						tradeInfo.trade_date = (String)trade.get("TD");
						tradeInfo.value_date = (String)trade.get("VD");
						tradeInfo.stock_code = (String)trade.get("SC");
						tradeInfo.qty = (String)trade.get("QT");
						// Stored as received, with no marketCodeConvert step, unlike holdings,
						// orders and trades.
						tradeInfo.marketCode = (String)trade.get("EC");
						stockMain.historyStockList.add(tradeInfo);
					}
				}
				t = (T)stockMain;
			}
		}catch (Exception e) {
			// The stack trace is printed and execution falls to return t, which is still null for
			// the failed branch.
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Maps the broker's exchange codes to IQDII codes; a null input is logged as an error and,
	 * like any unlisted code, yields "". Matching is case-sensitive, so "hkex" also gives "".
	 */
	private static String marketCodeConvert(String marketCode) {
		String marketCodeIQDII = "";
		if(null!=marketCode){
			if("HKEX".equals(marketCode)){
				marketCodeIQDII = "HKG";
			}else if("SHA".equals(marketCode)){
				marketCodeIQDII = "CHY";
			}else if("SZ".equals(marketCode)){
				marketCodeIQDII = "SZB";
			}else if("SS".equals(marketCode)){
				marketCodeIQDII = "SHB";
			}else if("US".equals(marketCode)){
				marketCodeIQDII = "USA";
			}else if("AU".equals(marketCode)){
			    marketCodeIQDII = "AUS";
			}else if("CA".equals(marketCode)){
			    marketCodeIQDII = "CAN";
			}else if("GLB".equals(marketCode)){
			    marketCodeIQDII = "BON";
			}else if("IFAST".equals(marketCode)){
			    marketCodeIQDII = "FUN";
			}else if("TW".equals(marketCode)){
			    marketCodeIQDII = "TWN";
			}else if("XETRA".equals(marketCode)){
			    marketCodeIQDII = "GER";
			}else if("JT".equals(marketCode)){
			    marketCodeIQDII = "JPN";
			}
		}else{
			IQDIILog.e("DataConverter", "传入的市场代码为空");
		}
		return marketCodeIQDII;
	}
	
	 //转成下单用的市场代码
	public static String marketCodeConvertForDownOrder(String marketCode) {
		// Exact inverse of marketCodeConvert over the same twelve pairs, so a round trip such as
		// "HKEX" to "HKG" and back returns the input; null is logged, and null or unlisted codes
		// leave this at "".
		String marketCode185 = "";
		if(null!=marketCode){
			if("HKG".equals(marketCode)){
				marketCode185 = "HKEX";
			}else if("CHY".equals(marketCode)){
				marketCode185 = "SHA";
			}else if("SZB".equals(marketCode)){
				marketCode185 = "SZ";
			}else if("SHB".equals(marketCode)){
				marketCode185 = "SS";
			}else if("USA".equals(marketCode)){
				marketCode185 = "US";
			}else if("AUS".equals(marketCode)){
			    marketCode185 = "AU";
			}else if("CAN".equals(marketCode)){
			    marketCode185 = "CA";
			}else if("BON".equals(marketCode)){
			    marketCode185 = "GLB";
			}else if("FUN".equals(marketCode)){
			    marketCode185 = "IFAST";
			}else if("TWN".equals(marketCode)){
			    marketCode185 = "TW";
			}else if("GER".equals(marketCode)){
			    marketCode185 = "XETRA";
			}else if("JPN".equals(marketCode)){
			    marketCode185 = "JT";
			}
		}else{
			IQDIILog.e("DataConverter", "传入的市场代码为空");
		}
		return marketCode185;
	}

	 //根据市场代码取得股票代码前缀
	 public static String getPrefixByMarketCode(String marketCode) {
		 // Accepts both IQDII and broker-style codes, e.g. "HKG" or "HK" give "E" and "USA" or
		 // "US" give "N"; anything unmatched yields "". marketCode must be non-null, since equals
		 // is called on it directly.
		 String prefix = "";
		 // Checked first so that for broker key "TSCI" the codes "SZ", "SH" and "CN" give "X"
		 // before the later branches would give "A" or "B"; for another broker "SZ" gives "A" and
		 // "CN" gives "".
		 if(TraderHelpUtil.currBrokerKey.equals("TSCI") && ( marketCode.equals("SZ") || marketCode.equals("SH")  || marketCode.equals("CN"))){
			 prefix = "X";
		 }else if(marketCode.equals("HKG") || marketCode.equals("HK")){
			 prefix = "E";
		 }else if(marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")){
			 prefix = "A";
		 }else if(marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CHY")){
			 prefix = "B";
		 } else if(marketCode.equals("USA") || marketCode.equals("US")){
			 prefix = "N";
		 }

	        return  prefix;
	   }
    /**
     * Only the four single lowercase letters are upper-cased; everything else, including null and
     * already uppercase codes, is returned as is, and calling equals on the literals first means
     * null raises no error.
     */
    private static String orderTypeConvert(String orderType){
    	if("e".equals(orderType) || "l".equals(orderType) || "s".equals(orderType) || "a".equals(orderType)){
    		return orderType.toUpperCase();
    	}else{
    		return orderType;
    	}
    }
	
	
}
