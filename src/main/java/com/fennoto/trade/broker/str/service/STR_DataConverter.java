/*
 * Turns the raw key-value maps returned by the trading interface into typed model objects, and
 * translates market codes between the interface's form and the broker's unified form. getDataModel
 * picks a branch by the requested class, copies short keys such as "SC" or "OID" into string
 * fields, and for query responses fills the child list only when "result" is "1".
 * marketCodeConvert and marketCodeConvertForDownOrder hold mirror-image tables, so each of the
 * twelve listed codes survives a round trip unchanged. getPrefixByMarketCode reads the shared
 * static broker key to pick a one-letter prefix, and orderTypeConvert upper-cases five one-letter
 * order types.
 */
package com.fennoto.trade.broker.str.service;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trade.broker.str.model.STR_BaseModel;
import com.fennoto.trade.broker.str.model.STR_ExchangeRate;
import com.fennoto.trade.broker.str.model.STR_ExchangeRateMain;
import com.fennoto.trade.broker.str.model.STR_FundsCurrencyInfo;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_HistoryMoney;
import com.fennoto.trade.broker.str.model.STR_HistoryMoneyMain;
import com.fennoto.trade.broker.str.model.STR_HistoryStock;
import com.fennoto.trade.broker.str.model.STR_HistoryStockMain;
import com.fennoto.trade.broker.str.model.STR_OrderInfo;
import com.fennoto.trade.broker.str.model.STR_OrderMain;
import com.fennoto.trade.broker.str.model.STR_TradeInfo;
import com.fennoto.trade.broker.str.model.STR_TradeMain;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_TradeStockInfo;
import com.fennoto.trade.broker.str.model.STR_UserInfo;

import java.util.List;
import java.util.Map;

public class STR_DataConverter {
    /**
     * Returns null in three cases: null data, a class that matches no branch, and any exception
     * thrown inside the try block, which is only printed; callers must therefore null-check. The
     * branch is chosen by exact class identity, so a subclass of a listed model also gets null.
     * Each unchecked cast to T holds because the model built is exactly modelClazz.
     */
    public static <T extends STR_BaseModel> T getDataModel(Map<String, Object> data, Class<T> modelClazz) {
        if (data == null) {
            return null;
        }
        T t = null;
        // Read before the try block, so a non-String "result" throws ClassCastException straight
        // to the caller instead of being caught; a missing key just gives null.
        String result = (String) data.get("result");
    	try {
	        // Login copies fields without checking result, so a failed login still yields a model
	        // whose errMsg carries the description and whose other fields may be null.
	        if (modelClazz == STR_UserInfo.class) {// 登录
	            STR_UserInfo model = new STR_UserInfo();
	
	            model.result = result;
	            model.loginId = (String) data.get("userID");
	            model.loginPwd = (String) data.get("userPWD");
	            model.clientName = (String) data.get("UN");
	            model.errMsg = (String) data.get("system_errInfo");// 错误信息描述
	
	            model.firstLogin = (String)data.get("firstlogin");// 是否第一次登录
	            // Market name and type come from static state in STR_GlobalUtilTrade, not from the
	            // response, so they reflect whatever was set there before this call.
	            model.marketAccount = STR_GlobalUtilTrade.marketName;
	            model.marketAccountType = String.valueOf(STR_GlobalUtilTrade.marketType);
	            
	            t = (T) model;
	        } else if (modelClazz == STR_ExchangeRateMain.class) {
	            STR_ExchangeRateMain model = new STR_ExchangeRateMain();
	
	            model.result = result;
	            // Only a result of exactly "1" reads the rate list; any other value, null
	            // included, returns a model with the result code and no rates added.
	            if("1".equals(result)){
		            // If "1" arrives without a "CCYRATE" list, size() throws NullPointerException,
		            // the outer catch swallows it, and the method returns null instead of an empty
		            // model.
		            List<Map<String, Object>> rateList = (List<Map<String, Object>>) data.get("CCYRATE");
		            for (int i = 0; i < rateList.size(); i++) {
		                STR_ExchangeRate exchangeRate = new STR_ExchangeRate();
		                Map<String, Object> rateInfo = rateList.get(i);
		                exchangeRate.currency = (String) rateInfo.get("CCY");
		                exchangeRate.rate = (String) rateInfo.get("RATE");
		                exchangeRate.bid_rate = (String) rateInfo.get("BIDRATE");
		                exchangeRate.ask_rate = (String) rateInfo.get("ASKRATE");
		                exchangeRate.base_ccy = (String) rateInfo.get("BASECCY");
		                
		                model.rateList.add(exchangeRate);
		            }
	            }
	
	            t = (T) model;
	        } else if (modelClazz == STR_FundsInfo.class) {// 资金信息
	            STR_FundsInfo model = new STR_FundsInfo();
	
	            model.result = result;
	            if("1".equals(result)){
		            // Each "CB" entry becomes one STR_FundsCurrencyInfo; values stay strings with
		            // no numeric parsing, and a single non-String value aborts the whole
		            // conversion through the catch.
		            List<Map<String, Object>> fundsList = (List<Map<String, Object>>) data.get("CB");
		            for (int i = 0; i < fundsList.size(); i++) {
		                Map<String, Object> fundsInfo = fundsList.get(i);
		                
		                STR_FundsCurrencyInfo fundsCurrencyInfo = new STR_FundsCurrencyInfo();
		                // Keys are the interface's abbreviations, for example "AB" fills balance
		                // and "CR" fills the currency code.
		                fundsCurrencyInfo.typeIndicator = (String)fundsInfo.get("TI");
		                fundsCurrencyInfo.purchase = (String)fundsInfo.get("PP");
		                fundsCurrencyInfo.balance = (String)fundsInfo.get("AB");
		                fundsCurrencyInfo.cashOnHold = (String)fundsInfo.get("COH");
		                fundsCurrencyInfo.todayBuy = (String)fundsInfo.get("TB");
		                fundsCurrencyInfo.todaySell = (String)fundsInfo.get("TS");
		                fundsCurrencyInfo.dueToday = (String)fundsInfo.get("DT");
		                fundsCurrencyInfo.dueTomorrow = (String)fundsInfo.get("DTM");
		
		                fundsCurrencyInfo.creditValue = (String)fundsInfo.get("CL");
		                fundsCurrencyInfo.marginValue = (String)fundsInfo.get("MV");
		                fundsCurrencyInfo.maxExplosure = (String)fundsInfo.get("ME");
		                fundsCurrencyInfo.commissionValue = (String)fundsInfo.get("CV");
		                fundsCurrencyInfo.use_cash_only = (String)fundsInfo.get("CO");
		                fundsCurrencyInfo.ordertypeAllowed = (String)fundsInfo.get("OTA");
		                fundsCurrencyInfo.loanValue = (String)fundsInfo.get("LV");
		                fundsCurrencyInfo.loanLimit = (String)fundsInfo.get("LEV");
		                fundsCurrencyInfo.purchaseValue = (String)fundsInfo.get("PV");
		                fundsCurrencyInfo.ccyCode = (String)fundsInfo.get("CR");
		
		                model.fundsList.add(fundsCurrencyInfo);
		            }
	            }
	
	            t = (T) model;
	        } else if (modelClazz == STR_TradeStock.class) {// 持股
	            STR_TradeStock model = new STR_TradeStock();
	
	            model.result = result;
	            if("1".equals(result)){
		            List<Map<String, Object>> stockList = (List<Map<String, Object>>) data.get("SR");
		            for (int i = 0; i < stockList.size(); i++) {
		                STR_TradeStockInfo stockInfo = new STR_TradeStockInfo();
		                Map<String, Object> holdingStockInfo = stockList.get(i);
		                stockInfo.stock_code = (String) holdingStockInfo.get("SC");
		                stockInfo.qty = (String) holdingStockInfo.get("QTY");
		                stockInfo.qty_t_1 = (String) holdingStockInfo.get("QTY_T_1");
		                stockInfo.qty_t_2 = (String) holdingStockInfo.get("QTY_T_2");
		                stockInfo.qty_on_hold = (String) holdingStockInfo.get("QOH");
		                stockInfo.avg_price = (String) holdingStockInfo.get("AP");
		                stockInfo.prevClose = (String) holdingStockInfo.get("PC");
		                // The exchange code is normalised, so "HKEX" becomes "HKG"; an unknown
		                // code becomes an empty string, and a missing one also logs an error.
		                stockInfo.marketCode = marketCodeConvert((String) holdingStockInfo.get("EC"));// 市场编号
		                stockInfo.ccy = (String) holdingStockInfo.get("CCY");
		                stockInfo.stockName = (String)holdingStockInfo.get("SN");
		
		                model.stockList.add(stockInfo);
		            }
	            }
	
	            t = (T) model;
	        } else if (modelClazz == STR_OrderInfo.class) {// 单笔委托回报信息
	            STR_OrderInfo model = new STR_OrderInfo();
	
	            // This branch never sets result, and every key is copied as is; "HKE" and "EXC"
	            // stay raw here, whereas the order query branch converts both.
	            model.orderId = (String) data.get("OID");
	            model.userId = (String) data.get("AID");
	            model.orderType = (String) data.get("HKE");
	            model.date = (String) data.get("DT");
	            model.time = (String) data.get("TM");
	            model.last_modified_date = (String) data.get("UD");
	            model.last_modified_time = (String) data.get("UT");
	            model.stockCode = (String) data.get("SC");
	            model.orderSide = (String) data.get("OS");
	            model.orderPrice = (String) data.get("OP");
	            model.orderQuantity = (String) data.get("OQ");
	            model.filledQuantity = (String) data.get("FQ");
	            model.osQuantity = (String) data.get("OSQ");
	            model.orderStatus = (String) data.get("OSS");
	            model.hostMsg = (String) data.get("HT");
	            model.marketCode = (String) data.get("EXC");
	            
	            t = (T) model;
	        } else if (modelClazz == STR_TradeInfo.class) {// 单笔成交回报信息
	            STR_TradeInfo model = new STR_TradeInfo();
	
	            model.orderId = (String) data.get("OID");
	            model.userId = (String) data.get("AID");
	            model.tradeDate = (String) data.get("DT");
	            model.tradeTime = (String) data.get("TM");
	            model.last_modified_date = (String) data.get("UD");
	            model.last_modified_time = (String) data.get("UT");
	            model.stockCode = (String) data.get("SC");
	            model.orderSide = (String) data.get("OS");
	            // The trade price is read from "OP", the same key the order branches use for order
	            // price; the status key here is "ORDERSTATUS" rather than "OSS".
	            model.tradePrice = (String) data.get("OP");
	            model.filledQty = (String) data.get("FQ");
	            model.orderStatus = (String) data.get("ORDERSTATUS");
	            model.marketCode = (String) data.get("EXC");
	            
	            t = (T) model;
	        } else if (modelClazz == STR_OrderMain.class) {// 委托查询返回信息
	            STR_OrderMain model = new STR_OrderMain();
	
	            model.result = result;
	            if("1".equals(result)){
		            // Orders are listed under "TO"; an absent list with result "1" ends in null
		            // through the catch, as in the other query branches.
		            List<Map<String, Object>> orderList = (List<Map<String, Object>>) data.get("TO");
		            for (int i = 0; i < orderList.size(); i++) {
		                STR_OrderInfo orderInfo = new STR_OrderInfo();
		                Map<String, Object> orderInfoDate = orderList.get(i);
		                orderInfo.orderId = (String) orderInfoDate.get("OID");
		                orderInfo.userId = (String) orderInfoDate.get("AID");
		                // Lowercase order-type letters are upper-cased here, so "e" becomes "E",
		                // while the single-order branch keeps them as sent.
		                orderInfo.orderType = orderTypeConvert((String) orderInfoDate.get("HKE"));
		                orderInfo.date = (String) orderInfoDate.get("DT");
		                orderInfo.time = (String) orderInfoDate.get("TM");
		                orderInfo.last_modified_date = (String) orderInfoDate.get("UD");
		                orderInfo.last_modified_time = (String) orderInfoDate.get("UT");
		                orderInfo.stockCode = (String) orderInfoDate.get("SC");
		                orderInfo.orderSide = (String) orderInfoDate.get("OS");
		                orderInfo.orderPrice = (String) orderInfoDate.get("OP");
		                orderInfo.orderQuantity = (String) orderInfoDate.get("OQ");
		                orderInfo.filledQuantity = (String) orderInfoDate.get("FQ");
		                orderInfo.osQuantity = (String) orderInfoDate.get("OSQ");
		                orderInfo.orderStatus = (String) orderInfoDate.get("OSS");
		                orderInfo.hostMsg = (String) orderInfoDate.get("HT");
		                orderInfo.marketCode = marketCodeConvert((String)orderInfoDate.get("EXC"));
		
		                model.orderList.add(orderInfo);
		            }
	            }
	            
	            t = (T) model;
	        } else if (modelClazz == STR_TradeMain.class) {// 成交查询返回信息
	            STR_TradeMain model = new STR_TradeMain();
	
	            model.result = result;
	            if("1".equals(result)){
		            List<Map<String, Object>> tradeList = (List<Map<String, Object>>) data.get("TH");
		            // Each "TH" entry gives one STR_TradeInfo, appended in the order the interface
		            // returned it.
		            for (int i = 0; i < tradeList.size(); i++) {
		                STR_TradeInfo tradeInfo = new STR_TradeInfo();
		                Map<String, Object> tradeItem = tradeList.get(i);
		                tradeInfo.orderId = (String) tradeItem.get("OID");
		                tradeInfo.userId = (String) tradeItem.get("AID");
		                tradeInfo.tradeDate = (String) tradeItem.get("DT");
		                tradeInfo.tradeTime = (String) tradeItem.get("TM");
		                tradeInfo.last_modified_date = (String) tradeItem.get("UD");
		                tradeInfo.last_modified_time = (String) tradeItem.get("UT");
		                tradeInfo.stockCode = (String) tradeItem.get("SC");
		                tradeInfo.orderSide = (String) tradeItem.get("OS");
		                tradeInfo.orderStatus = (String) tradeItem.get("ORDERSTATUS");
		                tradeInfo.tradePrice = (String) tradeItem.get("OP");
		                tradeInfo.filledQty = (String) tradeItem.get("FQ");
		                tradeInfo.marketCode = marketCodeConvert((String)tradeItem.get("EXC"));
		                // Only the trade query fills tt and td from "TT" and "TD"; the
		                // single-trade branch leaves them unset.
		                tradeInfo.tt = (String) tradeItem.get("TT");
		                tradeInfo.td = (String) tradeItem.get("TD");
		                
		                model.tradeList.add(tradeInfo);
		            }
	            }
	            
	            t = (T) model;
	        } else if (modelClazz == STR_HistoryMoneyMain.class) {// 资金流水
	            STR_HistoryMoneyMain model = new STR_HistoryMoneyMain();
	
	            model.result = result;
	            if("1".equals(result)){
		            List<Map<String, Object>> historyFundsList = (List<Map<String, Object>>) data.get("CM");
		            for (int i = 0; i < historyFundsList.size(); i++) {
		                STR_HistoryMoney historyMoney = new STR_HistoryMoney();
		                Map<String, Object> fundsInfo = historyFundsList.get(i);
		
		                // The entry kind is read from "DT", a key that the stock-history branch
		                // below stores as a date instead.
		                historyMoney.type = (String) fundsInfo.get("DT");
		                historyMoney.trade_date = (String) fundsInfo.get("TD");
		                historyMoney.value_date = (String) fundsInfo.get("VD");
		                historyMoney.currency = (String) fundsInfo.get("CC");
		                historyMoney.amount = (String) fundsInfo.get("AT");
		
		                model.historyMoneyList.add(historyMoney);
		            }
	            }
	            
	            t = (T) model;
	        } else if (modelClazz == STR_HistoryStockMain.class) {// 库存流水
	            STR_HistoryStockMain model = new STR_HistoryStockMain();
	
	            model.result = result;
	            
	            if("1".equals(result)){
		            // Each "SM" entry becomes one STR_HistoryStock, kept in response order.
		            List<Map<String, Object>> stockList = (List<Map<String, Object>>) data.get("SM");
		            for (int i = 0; i < stockList.size(); i++) {
		                STR_HistoryStock tradeInfo = new STR_HistoryStock();
		                Map<String, Object> stockInfo = stockList.get(i);
		                tradeInfo.date = (String) stockInfo.get("DT");
		                tradeInfo.trade_date = (String) stockInfo.get("TD");
		                tradeInfo.value_date = (String) stockInfo.get("VD");
		                tradeInfo.stock_code = (String) stockInfo.get("SC");
		                tradeInfo.qty = (String) stockInfo.get("QT");
		                // Unlike holdings, stock history keeps the raw "EC" exchange code without
		                // passing it through marketCodeConvert.
		                tradeInfo.marketCode = (String) stockInfo.get("EC");
		
		                model.historyStockList.add(tradeInfo);
		            }
	            }
	            
	            t = (T) model;
	        }
    	}catch(Exception e){
    		// Any failure is printed and dropped. Each branch assigns t only after its loop
    		// finishes, so a mid-list error returns null rather than a half-filled model.
    		e.printStackTrace();
    	}

        return t;
    }

    /**
     * 把接口中返回的交易市场编码转换为统一编码
     * @param marketCode 接口返回的市场编码
     */
    public static String marketCodeConvert(String marketCode){
    	// Matching is exact and case-sensitive, so "hkex" or an unlisted code falls through every
    	// branch and returns the empty string.
    	String ret = "";
    	if(marketCode!=null){
    	    if ("HKEX".equals(marketCode)) {
    	        ret = "HKG";// 港交所
    	    }else if("SHA".equals(marketCode)){        
    	        ret ="CNY";// 上海
    	    } else if ("SZ".equals(marketCode)) {
    	        ret = "SZB";// 深圳B股
    	    } else if("SS".equals(marketCode)){
    	        ret ="SHB";// 上海
    	    } else if ("US".equals(marketCode)) {
    	        ret = "USA";// 美股
    	    } else if ("AU".equals(marketCode)) {
    	        ret = "AUS";// 澳大利亚
    	    }else if ("CA".equals(marketCode)) {
    	        ret = "CAN";// 加拿大
    	    } else if ("GLB".equals(marketCode)) {
    	        ret = "BON";// 国际市场
    	    } else if ("IFAST".equals(marketCode)) {
    	        ret = "FUN";// 基金市场
    	    } else if ("TW".equals(marketCode)) {
    	        ret = "TWN";// 台湾市场
    	    } else if ("XETRA".equals(marketCode)) {
    	        ret = "GER";// 德国证券交易所
    	    } else if ("JT".equals(marketCode)) {
    	        ret = "JPN";// 日本市场
    	    }
    	} else{
    		// Null input is logged under the "DataConverter" tag and, like an unknown code,
    		// returns an empty string rather than null.
    		IQDIILog.e("DataConverter","传入的市场代码为空");
    	}

    	return ret;
    }

    /**
     * 把券商的市场编码转换为交易接口返回的市场编码
     */
    public static String marketCodeConvertForDownOrder(String marketCode){
    	// Inverse of marketCodeConvert's table, turning a unified code back into the interface
    	// form; for example "SZB" becomes "SZ". Unknown or null input returns an empty string.
    	String ret = "";
    	if(marketCode!=null){
    	    if ("HKG".equals(marketCode)) {
    	        ret = "HKEX";// 港交所
    	    }else if("CNY".equals(marketCode)){        
    	        ret ="SHA";// 上海
    	    } else if ("SZB".equals(marketCode)) {
    	        ret = "SZ";// 深圳B股
    	    } else if("SHB".equals(marketCode)){
    	        ret ="SS";// 上海
    	    } else if ("USA".equals(marketCode)) {
    	        ret = "US";// 美股
    	    } else if ("AUS".equals(marketCode)) {
    	        ret = "AU";// 澳大利亚
    	    }else if ("CAN".equals(marketCode)) {
    	        ret = "CA";// 加拿大
    	    } else if ("BON".equals(marketCode)) {
    	        ret = "GLB";// 国际市场
    	    } else if ("FUN".equals(marketCode)) {
    	        ret = "IFAST";// 基金市场
    	    } else if ("TWN".equals(marketCode)) {
    	        ret = "TW";// 台湾市场
    	    } else if ("GER".equals(marketCode)) {
    	        ret = "XETRA";// 德国证券交易所
    	    } else if ("JPN".equals(marketCode)) {
    	        ret = "JT";// 日本市场
    	    }
    	} else{
    		// Same null handling as marketCodeConvert: the null is logged, then an empty string is
    		// returned.
    		IQDIILog.e("DataConverter","传入的市场代码为空");
    	}

    	return ret;
    }

    // 内部转码使用的市场代码前缀
    public static String getPrefixByMarketCode(String marketCode) {
        // marketCode and TraderHelpUtil.currBrokerKey must both be non-null, since the first
        // equals calls dereference them and would throw NullPointerException.
        String tempMarketCode = "";
        // The broker check comes first, so under "TSCI" the codes "SZ", "SH" and "CN" get "X"
        // instead of "A" or "B". For other brokers "CN" matches no branch and returns empty.
        if (TraderHelpUtil.currBrokerKey.equals("TSCI") && (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN"))) {
            tempMarketCode = "X";//TSCI的A、B股市场前面加上X
        } else if (marketCode.equals("HKG") || marketCode.equals("HK")) {
            tempMarketCode = "E";
        } else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")) {
            tempMarketCode = "A";
        } else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CNY")) {
            // "CNY", which marketCodeConvert produces from "SHA", also maps to prefix "B".
            tempMarketCode = "B";
        } else if (marketCode.equals("USA") || marketCode.equals("US")) {
            tempMarketCode = "N";
        }

        // Codes outside these lists, such as "AUS" or "JPN", get an empty prefix.
        return tempMarketCode;
    }

    /**
     * Upper-cases only the five lowercase letters e, l, s, a and i, so "l" becomes "L". Anything
     * else, including null and values already in upper case, is returned unchanged.
     */
    public static String orderTypeConvert(String orderType){
    	return ("e".equals(orderType) || "l".equals(orderType) || "s".equals(orderType) || "a".equals(orderType) || "i".equals(orderType)) ? orderType.toUpperCase() : orderType;
    }
}
