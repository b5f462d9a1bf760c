/*
 * Turns the loosely typed response maps of the CTS interface into CTS_ model objects, and
 * translates market codes and order types between two code sets. getDataModel picks a branch by
 * comparing the requested class with each supported model class, reads fixed short keys from the
 * map and casts each value to String. For list responses, it walks the nested maps only when the
 * result field equals "1". Market codes read from lists go through marketCodeConvert, whose
 * inverse is marketCodeConvertForDownOrder, and order types in order lists go through
 * orderTypeConvert. All methods are static and the class keeps no state, but the user branch and
 * the prefix lookup read static fields of other classes.
 */
package com.fennoto.trade.broker.cts.service;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trade.broker.cts.model.CTS_BaseModel;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRate;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRateMain;
import com.fennoto.trade.broker.cts.model.CTS_FundsCurrencyInfo;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoney;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoneyMain;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStock;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStockMain;
import com.fennoto.trade.broker.cts.model.CTS_OrderInfo;
import com.fennoto.trade.broker.cts.model.CTS_OrderMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_TradeStockInfo;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.List;
import java.util.Map;

/**
 * Static conversion helpers only; nothing here needs an instance.
 */
public class CTS_DataConverter {
    
    /**
     * Returns a filled model for the requested class. It returns null when dataMap is null, when
     * modelClass matches no branch, or when anything inside the try throws. Branches are matched
     * by class identity with ==, so a subclass of a supported model falls through every branch and
     * also yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CTS_BaseModel> T getDataModel(Map<String, Object> dataMap, Class<T> modelClass) {
        
        // Assigned only as the last step of a branch, so a branch that throws part way never
        // returns a half-filled object; the caller gets null instead.
        T returnDataModel = null;
        
        if( dataMap == null ) {
            return returnDataModel;
        }
        
        // Read before the try, so a non-String value under "result" raises ClassCastException to
        // the caller instead of being caught and turned into null.
        String resultStr = (String) dataMap.get("result");
        
        try {
            
            if( modelClass == CTS_UserInfo.class ) {
                
                CTS_UserInfo userInfo = new CTS_UserInfo();
                // The user branch is not gated on result: every field is copied whatever result
                // holds, and keys absent from the map leave the matching fields null.
                userInfo.result = resultStr;
                userInfo.loginId = (String) dataMap.get("userID");
                userInfo.loginPwd = (String) dataMap.get("userPWD");
                userInfo.clientName = (String) dataMap.get("UN");
                
                userInfo.errMsg = (String) dataMap.get("system_errInfo");
                userInfo.firstLogin = (String) dataMap.get("firstlogin");
                // These two come from static fields of CTS_GlobalUtilTrade at call time, not from
                // the map, so they hold whatever was set there before this call.
                userInfo.marketAccount = CTS_GlobalUtilTrade.marketName;
                userInfo.marketAccountType = String.valueOf(CTS_GlobalUtilTrade.marketType);
                returnDataModel = (T)userInfo;
            }
            else if( modelClass == CTS_ExchangeRateMain.class ) {
                
                CTS_ExchangeRateMain exchangeRateMain = new CTS_ExchangeRateMain();
                exchangeRateMain.result = resultStr;
                // Rates are parsed only when result is exactly "1"; any other value, including
                // null, returns the model with only result set and nothing added to rateList.
                if( "1".equals(resultStr)) {
                    
                    // The same holds for every list branch below. If result is "1" but the list
                    // key is missing, size() on null throws, the catch swallows it, and the whole
                    // call returns null. An element that is not a map ends the same way through a
                    // ClassCastException.
                    List<Map<String, Object>> rateList = (List<Map<String, Object>>) dataMap.get("CCYRATE");
                    
                    for (int i = 0; i < rateList.size(); i++) {
                        
                        CTS_ExchangeRate rate = new CTS_ExchangeRate();
                        Map<String, Object> rateInfo = rateList.get(i);
                        rate.currency = (String) rateInfo.get("CCY");
                        rate.rate = (String) rateInfo.get("RATE");
                        rate.bid_rate = (String) rateInfo.get("BIDRATE");
                        rate.ask_rate = (String) rateInfo.get("ASKRATE");
                        rate.base_ccy = (String) rateInfo.get("BASECCY");
                        // Entries are appended in the order the response lists them.
                        exchangeRateMain.rateList.add(rate);
                    }
                }
                returnDataModel = (T)exchangeRateMain;
            }
            else if( modelClass == CTS_FundsInfo.class ) {
                
                CTS_FundsInfo fundsInfo = new CTS_FundsInfo();
                fundsInfo.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    List<Map<String, Object>> cbList = (List<Map<String, Object>>) dataMap.get("CB");
                    
                    for (int i = 0; i < cbList.size(); i++) {
                        
                        Map<String, Object> cbMap = cbList.get(i);
                        
                        CTS_FundsCurrencyInfo fundsItem = new CTS_FundsCurrencyInfo();
                        
                        fundsItem.typeIndicator = (String) cbMap.get("TI");
                        fundsItem.purchase = (String) cbMap.get("PP");
                        fundsItem.balance = (String) cbMap.get("AB");
                        fundsItem.cashOnHold = (String) cbMap.get("COH");
                        
                        fundsItem.todayBuy = (String) cbMap.get("TB");
                        fundsItem.todaySell = (String) cbMap.get("TS");
                        fundsItem.dueToday = (String) cbMap.get("DT");
                        fundsItem.dueTomorrow = (String) cbMap.get("DTM");
                        
                        fundsItem.creditValue = (String) cbMap.get("CL");
                        fundsItem.marginValue = (String) cbMap.get("MV");
                        fundsItem.maxExplosure = (String) cbMap.get("ME");
                        fundsItem.commissionValue = (String) cbMap.get("CV");
                        
                        
                        fundsItem.use_cash_only = (String) cbMap.get("CO");
                        fundsItem.ordertypeAllowed = (String) cbMap.get("OTA");
                        fundsItem.loanValue = (String) cbMap.get("LV");
                        fundsItem.loanLimit = (String) cbMap.get("LEV");
                        fundsItem.purchaseValue = (String) cbMap.get("PV");
                        fundsItem.ccyCode = (String) cbMap.get("CR");
                        
                        // 在途数量
                        fundsItem.toBuy = (String) cbMap.get("OSB");
                        
                        // 可用购买力 = 现金结余 + 贷款金额 - 在途数量, 取其与购买力中的较小者
                        String kygml = StringHelper.sub( StringHelper.add(fundsItem.balance, fundsItem.loanValue), fundsItem.toBuy);
                        // Both sides are compared as doubles, with 0.0 passed to getDouble as the
                        // fallback. The larger side is dropped, so purchase ends up as the smaller
                        // of the two, and on a tie it takes kygml. For example, kygml 1300 against
                        // purchase 1500 stores "1300", while kygml 1800 against 1500 keeps "1500".
                        if(NumberUtil.getDouble(kygml, 0.0) > NumberUtil.getDouble(fundsItem.purchase, 0.0)) {
                            fundsItem.purchase = fundsItem.purchase;
                        } else {
                            fundsItem.purchase = kygml;
                        }
                        
                        fundsInfo.fundsList.add(fundsItem);
                    }
                }
                returnDataModel = (T)fundsInfo;
                
            }
            else if( modelClass == CTS_TradeStock.class ) {
                
                CTS_TradeStock tradeStock = new CTS_TradeStock();
                tradeStock.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    List<Map<String, Object>> srList = (List<Map<String, Object>>) dataMap.get("SR");
                    
                    for (int i = 0; i < srList.size(); i++) {
                        
                        Map<String, Object> srMap = srList.get(i);
                        
                        CTS_TradeStockInfo tradeStockInfo = new CTS_TradeStockInfo();
                        tradeStockInfo.stock_code = (String) srMap.get("SC");
                        tradeStockInfo.qty = (String) srMap.get("QTY");
                        tradeStockInfo.qty_t_1 = (String) srMap.get("QTY_T_1");
                        tradeStockInfo.qty_t_2 = (String) srMap.get("QTY_T_2");
                        
                        tradeStockInfo.qty_on_hold = (String) srMap.get("QOH");
                        tradeStockInfo.avg_price = (String) srMap.get("AP");
                        tradeStockInfo.prevClose = (String) srMap.get("PC");
                        
                        // The exchange code goes through marketCodeConvert, so an unlisted code is
                        // stored as an empty string rather than the raw value. A null code also
                        // logs an error.
                        tradeStockInfo.marketCode = marketCodeConvert( (String) srMap.get("EC"));
                        tradeStockInfo.ccy = (String) srMap.get("CCY");
                        tradeStockInfo.stockName = (String) srMap.get("SN");
                        tradeStock.stockList.add(tradeStockInfo);
                    }
                }
                returnDataModel = (T)tradeStock;
            }
            else if( modelClass == CTS_OrderInfo.class ) {
                
                CTS_OrderInfo orderInfo = new CTS_OrderInfo();
                // Unlike the CTS_OrderMain branch, this single-order branch reads keys from the
                // top level of dataMap and sets no result. It also stores HKE and EXC as received,
                // without orderTypeConvert or marketCodeConvert.
                orderInfo.orderId = (String) dataMap.get("OID");
                orderInfo.userId = (String) dataMap.get("AID");
                orderInfo.orderType = (String) dataMap.get("HKE");
                
                orderInfo.date = (String) dataMap.get("DT");
                orderInfo.time = (String) dataMap.get("TM");
                orderInfo.last_modified_date = (String) dataMap.get("UD");
                orderInfo.last_modified_time = (String) dataMap.get("UT");
                
                orderInfo.stockCode = (String) dataMap.get("SC");
                orderInfo.orderSide = (String) dataMap.get("OS");
                orderInfo.orderPrice = (String) dataMap.get("OP");
                orderInfo.orderQuantity = (String) dataMap.get("OQ");
                
                orderInfo.filledQuantity = (String) dataMap.get("FQ");
                orderInfo.osQuantity = (String) dataMap.get("OSQ");
                orderInfo.orderStatus = (String) dataMap.get("OSS");
                orderInfo.hostMsg = (String) dataMap.get("HT");
                orderInfo.marketCode = (String) dataMap.get("EXC");
                returnDataModel = (T)orderInfo;
            }
            else if( modelClass == CTS_TradeInfo.class ) {
                
                CTS_TradeInfo tradeInfo = new CTS_TradeInfo();
                // This single-trade branch likewise reads top-level keys, sets no result and keeps
                // EXC raw. It leaves tt and td unset; only the CTS_TradeMain branch fills those
                // two.
                tradeInfo.orderId = (String) dataMap.get("OID");
                tradeInfo.userId = (String) dataMap.get("AID");
                
                tradeInfo.tradeDate = (String) dataMap.get("DT");
                tradeInfo.tradeTime = (String) dataMap.get("TM");
                tradeInfo.last_modified_date = (String) dataMap.get("UD");
                tradeInfo.last_modified_time = (String) dataMap.get("UT");
                
                tradeInfo.stockCode = (String) dataMap.get("SC");
                tradeInfo.orderSide = (String) dataMap.get("OS");
                // tradePrice is read from the same OP key that the order branches use for
                // orderPrice.
                tradeInfo.tradePrice = (String) dataMap.get("OP");
                tradeInfo.filledQty = (String) dataMap.get("FQ");
                tradeInfo.orderStatus = (String) dataMap.get("ORDERSTATUS");
                
                tradeInfo.marketCode = (String) dataMap.get("EXC");
                returnDataModel = (T)tradeInfo;
            }
            else if( modelClass == CTS_OrderMain.class ) {
                
                CTS_OrderMain orderMain = new CTS_OrderMain();
                orderMain.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    List<Map<String, Object>> toList = (List<Map<String, Object>>) dataMap.get("TO");
                    
                    for (int i = 0; i < toList.size(); i++) {
                        
                        CTS_OrderInfo orderInfo = new CTS_OrderInfo();
                        Map<String, Object> orderInfoMap = toList.get(i);
                        orderInfo.orderId = (String) orderInfoMap.get("OID");
                        orderInfo.userId = (String) orderInfoMap.get("AID");
                        // Single lower-case type letters are raised here, so "l" is stored as "L";
                        // any other value is kept as sent.
                        orderInfo.orderType = orderTypeConvert((String) orderInfoMap.get("HKE"));
                        
                        orderInfo.date = (String) orderInfoMap.get("DT");
                        orderInfo.time = (String) orderInfoMap.get("TM");
                        orderInfo.last_modified_date = (String) orderInfoMap.get("UD");
                        orderInfo.last_modified_time = (String) orderInfoMap.get("UT");
                        
                        orderInfo.stockCode = (String) orderInfoMap.get("SC");
                        orderInfo.orderSide = (String) orderInfoMap.get("OS");
                        orderInfo.orderPrice = (String) orderInfoMap.get("OP");
                        orderInfo.orderQuantity = (String) orderInfoMap.get("OQ");
                        
                        orderInfo.filledQuantity = (String) orderInfoMap.get("FQ");
                        orderInfo.osQuantity = (String) orderInfoMap.get("OSQ");
                        orderInfo.orderStatus = (String) orderInfoMap.get("OSS");
                        orderInfo.hostMsg = (String) orderInfoMap.get("HT");
                        // List entries store the translated market code, e.g. "HKEX" becomes
                        // "HKG"; an unlisted code becomes an empty string.
                        orderInfo.marketCode = marketCodeConvert((String) orderInfoMap.get("EXC"));
                        orderMain.orderList.add(orderInfo);
                    }
                }
                returnDataModel = (T)orderMain;
            }
            else if( modelClass == CTS_TradeMain.class ) {
                
                CTS_TradeMain tradeMain = new CTS_TradeMain();
                tradeMain.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    // The raw List cast is unchecked, so an element that is not a map only fails
                    // at thList.get(i), inside the try.
                    List<Map<String, Object>> thList = (List) dataMap.get("TH");
                    
                    for (int i = 0; i < thList.size(); i++) {
                        
                        CTS_TradeInfo tradeInfo = new CTS_TradeInfo();
                        Map<String, Object> tradeInfoMap = thList.get(i);
                        tradeInfo.orderId = (String) tradeInfoMap.get("OID");
                        tradeInfo.userId = (String) tradeInfoMap.get("AID");
                        tradeInfo.tradeDate = (String) tradeInfoMap.get("DT");
                        tradeInfo.tradeTime = (String) tradeInfoMap.get("TM");
                        
                        tradeInfo.last_modified_date = (String) tradeInfoMap.get("UD");
                        tradeInfo.last_modified_time = (String) tradeInfoMap.get("UT");
                        
                        tradeInfo.stockCode = (String) tradeInfoMap.get("SC");
                        tradeInfo.orderSide = (String) tradeInfoMap.get("OS");
                        tradeInfo.orderStatus = (String) tradeInfoMap.get("ORDERSTATUS");
                        
                        tradeInfo.tradePrice = (String) tradeInfoMap.get("OP");
                        tradeInfo.filledQty = (String) tradeInfoMap.get("FQ");
                        tradeInfo.marketCode = marketCodeConvert((String) tradeInfoMap.get("EXC"));
                        // tt and td are filled only in this list branch.
                        tradeInfo.tt = (String) tradeInfoMap.get("TT");
                        tradeInfo.td = (String) tradeInfoMap.get("TD");
                        tradeMain.tradeList.add(tradeInfo);
                    }
                }
                returnDataModel = (T)tradeMain;
            }
            else if( modelClass == CTS_HistoryMoneyMain.class ) {
                
                CTS_HistoryMoneyMain fundsMain = new CTS_HistoryMoneyMain();
                fundsMain.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    List<Map<String, Object>> cmList = (List) dataMap.get("CM");
                    
                    for (int i = 0; i < cmList.size(); i++) {
                        
                        CTS_HistoryMoney fundsInfo = new CTS_HistoryMoney();
                        Map<String, Object> fundsinfoMap = cmList.get(i);
                        
                        // type is taken from the DT key, which the order and trade branches read
                        // as a date.
                        fundsInfo.type = (String) fundsinfoMap.get("DT");
                        fundsInfo.trade_date = (String) fundsinfoMap.get("TD");
                        fundsInfo.value_date = (String) fundsinfoMap.get("VD");
                        
                        fundsInfo.currency = (String) fundsinfoMap.get("CC");
                        fundsInfo.amount = (String) fundsinfoMap.get("AT");
                        fundsMain.historyMoneyList.add(fundsInfo);
                    }
                }
                returnDataModel = (T)fundsMain;
            }
            else if( modelClass == CTS_HistoryStockMain.class ) {
                
                CTS_HistoryStockMain stockMain = new CTS_HistoryStockMain();
                stockMain.result = resultStr;
                if( "1".equals(resultStr)) {
                    
                    List<Map<String, Object>> smList = (List) dataMap.get("SM");
                    
                    for (int i = 0; i < smList.size(); i++) {
                        
                        CTS_HistoryStock tradeInfo = new CTS_HistoryStock();
                        Map<String, Object> stockinfoMap = smList.get(i);
                        
                        tradeInfo.date = (String) stockinfoMap.get("DT");
                        tradeInfo.trade_date = (String) stockinfoMap.get("TD");
                        tradeInfo.value_date = (String) stockinfoMap.get("VD");
                        
                        tradeInfo.stock_code = (String) stockinfoMap.get("SC");
                        tradeInfo.qty = (String) stockinfoMap.get("QT");
                        // marketCode is stored raw here, without marketCodeConvert, unlike the
                        // position and order and trade list branches.
                        tradeInfo.marketCode = (String) stockinfoMap.get("EC");
                        
                        stockMain.historyStockList.add(tradeInfo);
                    }
                }
                returnDataModel = (T)stockMain;
            }
            
        } catch (Exception e) {
            // The trace goes to standard error rather than through IQDIILog, which the converters
            // below use.
            e.printStackTrace();
        }
        
        return returnDataModel;
    }
    
    
    /**
     * Maps twelve exchange codes received in responses to the market codes used elsewhere, e.g.
     * "HKEX" to "HKG" and "SS" to "SHB". Matching is exact and case-sensitive, so "hkex" or any
     * unknown code returns an empty string without logging. Only a null input logs an error, and
     * it too returns an empty string.
     */
    public static String marketCodeConvert(String codeStr) {
        
        String dealCode = "";
        if (codeStr != null) {
            
            if ("HKEX".equals(codeStr)) {
                dealCode = "HKG";
            } else if ("SHA".equals(codeStr)) {
                dealCode = "CNY";
            } else if ("SZ".equals(codeStr)) {
                dealCode = "SZB";
            } else if ("SS".equals(codeStr)) {
                dealCode = "SHB";
            } else if ("US".equals(codeStr)) {
                dealCode = "USA";
            } else if ("AU".equals(codeStr)) {
                dealCode = "AUS";
            } else if ("CA".equals(codeStr)) {
                dealCode = "CAN";
            } else if ("GLB".equals(codeStr)) {
                dealCode = "BON";
            } else if ("IFAST".equals(codeStr)) {
                dealCode = "FUN";
            } else if ("TW".equals(codeStr)) {
                dealCode = "TWN";
            } else if ("XETRA".equals(codeStr)) {
                dealCode = "GER";
            } else if ("JT".equals(codeStr)) {
                dealCode = "JPN";
            }
            
        } else {
            IQDIILog.e("DataConverter","传入的市场代码为空");
            
        }
        return dealCode;
    }
    
    /**
     * Exact inverse of marketCodeConvert over the same twelve pairs, e.g. "SHB" to "SS". A round
     * trip such as marketCodeConvertForDownOrder(marketCodeConvert("SZ")) gives back "SZ". Unknown
     * codes give an empty string, and null also logs an error.
     */
    public static String marketCodeConvertForDownOrder(String codeStr) {

        String dealCode = "";
        if (codeStr != null) {
            
            if ("HKG".equals(codeStr)) {
                dealCode = "HKEX";
            } else if ("CNY".equals(codeStr)) {
                dealCode = "SHA";
            } else if ("SZB".equals(codeStr)) {
                dealCode = "SZ";
            } else if ("SHB".equals(codeStr)) {
                dealCode = "SS";
            } else if ("USA".equals(codeStr)) {
                dealCode = "US";
            } else if ("AUS".equals(codeStr)) {
                dealCode = "AU";
            } else if ("CAN".equals(codeStr)) {
                dealCode = "CA";
            } else if ("BON".equals(codeStr)) {
                dealCode = "GLB";
            } else if ("FUN".equals(codeStr)) {
                dealCode = "IFAST";
            } else if ("TWN".equals(codeStr)) {
                dealCode = "TW";
            } else if ("GER".equals(codeStr)) {
                dealCode = "XETRA";
            } else if ("JPN".equals(codeStr)) {
                dealCode = "JT";
            }
            
        } else {
            IQDIILog.e("DataConverter","传入的市场代码为空");
            
        }
        return dealCode;
    }

    
    /**
     * 根据市场代码返回对应的前缀
     * @param curSilderMarketCode 市场代码
     * @return 前缀，无对应时为空串
     */
    public static String getPrefixByMarketCode(String curSilderMarketCode) {
        
        // This empty string is the result when no branch matches, e.g. "CN" for any broker other
        // than TSCI.
        String marketPrefix = "";
        
        // Both curSilderMarketCode and TraderHelpUtil.currBrokerKey must be non-null, since equals
        // is called on each. This TSCI check runs first, so for that broker "SZ" and "SH" give "X"
        // instead of the "A" and "B" the later branches return, and "CN" gives "X". "SZA" and
        // "SHA" are not in this list and still map to A and B for TSCI.
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")
                && (curSilderMarketCode.equals("SZ") || curSilderMarketCode.equals("SH") || curSilderMarketCode.equals("CN")))
        { // TSCI 的A股需要加上X
            marketPrefix = "X";
            
        } else if (curSilderMarketCode.equals("HKG") || curSilderMarketCode.equals("HK")){
            marketPrefix = "E";
            
        } else if (curSilderMarketCode.equals("SZB") || curSilderMarketCode.equals("SZA") || curSilderMarketCode.equals("SZ")){
            marketPrefix = "A";
            
        } else if (curSilderMarketCode.equals("SHB") || curSilderMarketCode.equals("SHA") || curSilderMarketCode.equals("SH") || curSilderMarketCode.equals("CNY")){
            marketPrefix = "B";
        } else if (curSilderMarketCode.equals("USA") || curSilderMarketCode.equals("US")){
            marketPrefix = "N";
            
        }
        
        return marketPrefix;
    }
 
    /**
     * Upper-cases only the five single lower-case letters e, l, s, a and i, so "a" becomes "A".
     * Any other value, including an upper-case letter, a longer string or null, is returned
     * unchanged, because each equals call is made on the literal.
     */
    public static String orderTypeConvert(String orderType){
    	String newOrderType = orderType;
    	if("e".equals(orderType) 
    			|| "l".equals(orderType)
    			|| "s".equals(orderType)
    			|| "a".equals(orderType)
    			|| "i".equals(orderType)){
    		newOrderType = orderType.toUpperCase();
    	}
    	return newOrderType;
    }
}
