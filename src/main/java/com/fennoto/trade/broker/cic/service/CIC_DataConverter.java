/*
 * Turns the key/value maps parsed from broker responses into typed model objects, and translates
 * between two sets of market codes. getDataModel picks a branch by comparing the requested class
 * and reads the top-level result flag. For list-type models it walks the nested list of row maps
 * and copies each field as a String, passing some codes through marketCodeConvert and
 * orderTypeConvert on the way. marketCodeConvert and marketCodeConvertForDownOrder hold
 * mirror-image tables of the same twelve pairs, so a code read from a response can be turned back
 * into the form used when placing an order. getPrefixByMarketCode picks a one-letter prefix per
 * market and depends on the current broker key.
 */
package com.fennoto.trade.broker.cic.service;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trade.broker.cic.model.CIC_BaseModel;
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRate;
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRateMain;
import com.fennoto.trade.broker.cic.model.CIC_FundsCurrencyInfo;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoney;
import com.fennoto.trade.broker.cic.model.CIC_HistoryMoneyMain;
import com.fennoto.trade.broker.cic.model.CIC_HistoryStock;
import com.fennoto.trade.broker.cic.model.CIC_HistoryStockMain;
import com.fennoto.trade.broker.cic.model.CIC_OrderInfo;
import com.fennoto.trade.broker.cic.model.CIC_OrderMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeMain;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_TradeStockInfo;
import com.fennoto.trade.broker.cic.model.CIC_UserInfo;

import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state of its own, so no instance is needed.
 */
public class CIC_DataConverter {
	/**
	 * Returns a new model of the requested class filled from map. It returns null when map is
	 * null, when clazz matches none of the branches, or when any cast or lookup throws, because
	 * the catch only prints the trace and model is assigned at the end of each branch. Matching
	 * uses ==, so a subclass of a listed model also yields null. Every value is cast straight to
	 * String, so a non-String value in any copied field also ends in null.
	 */
	@SuppressWarnings("unused")
	public static <T extends CIC_BaseModel> T getDataModel(Map<String, Object> map, Class<T> clazz){
		T model = null;
		if(map != null) {
			// The flag is read once for all branches. List branches parse rows only when it equals
			// "1", and the two single-record branches never look at it.
			String result = (String)map.get("result");
			try {
				if(clazz == CIC_UserInfo.class){//用户信息
					CIC_UserInfo cicUser = new CIC_UserInfo();
					cicUser.result = result;
					cicUser.loginId = (String)map.get("userID");
					cicUser.loginPwd = (String)map.get("userPWD");
					cicUser.clientName = (String)map.get("UN");
					cicUser.errMsg = (String)map.get("system_errInfo");
					cicUser.firstLogin = (String)map.get("firstlogin");
					// Market account and type come from static state in CIC_GlobalUtilTrade, not
					// from the response, so that state must be set before a login reply is
					// converted. marketType is turned into text with String.valueOf.
					cicUser.marketAccount = CIC_GlobalUtilTrade.marketName;
					cicUser.marketAccountType = String.valueOf(CIC_GlobalUtilTrade.marketType);
					model = (T)cicUser;
				}
				else if(clazz == CIC_ExchangeRateMain.class){//汇率信息
					CIC_ExchangeRateMain rateMain = new CIC_ExchangeRateMain();
					rateMain.result = result;
					// When result is not "1", no rows are added and only the flag is carried back.
					// When it is "1" but the CCYRATE key is absent, size() throws, and the outer
					// catch turns this into a null return. The other list branches behave the same
					// way.
					if("1".equals(result)){
						List<Map<String, Object>> rateMapList = (List)map.get("CCYRATE");
						for(int i=0; i<rateMapList.size(); i++){
							CIC_ExchangeRate rate = new CIC_ExchangeRate();
							Map<String, Object> rateInfoMap = rateMapList.get(i);
							rate.currency = (String)rateInfoMap.get("CCY");
							rate.rate = (String)rateInfoMap.get("RATE");
							rate.bid_rate = (String)rateInfoMap.get("BIDRATE");
							rate.ask_rate = (String)rateInfoMap.get("ASKRATE");
							rate.base_ccy = (String)rateInfoMap.get("BASECCY");
							rateMain.rateList.add(rate);
						}
					}
					model = (T)rateMain;
				}
				else if(clazz == CIC_FundsInfo.class){//资金信息
					CIC_FundsInfo fundsInfo = new CIC_FundsInfo();
					fundsInfo.result = result;
					if("1".equals(result)){
						// Each CB row becomes one per-currency entry in fundsList, in the order
						// the rows arrive.
						List<Map<String, Object>> fundsInfoMapList = (List)map.get("CB");
						for(int i=0; i<fundsInfoMapList.size(); i++){
							Map<String, Object> fundsInfoMap = fundsInfoMapList.get(i);
							CIC_FundsCurrencyInfo fundsCurrencyInfo = new CIC_FundsCurrencyInfo();
							fundsCurrencyInfo.typeIndicator = (String)fundsInfoMap.get("TI");//类型标识
							fundsCurrencyInfo.purchase = (String)fundsInfoMap.get("PP");//购进实力 总资产
							fundsCurrencyInfo.balance = (String)fundsInfoMap.get("AB");//可用金额
							fundsCurrencyInfo.cashOnHold = (String)fundsInfoMap.get("COH");//暂扣现金
							fundsCurrencyInfo.todayBuy = (String)fundsInfoMap.get("TB");//今日买入
							fundsCurrencyInfo.todaySell = (String)fundsInfoMap.get("TS");//今日卖出
							fundsCurrencyInfo.dueToday = (String)fundsInfoMap.get("DT");//应缴今天
							fundsCurrencyInfo.dueTomorrow = (String)fundsInfoMap.get("DTM");//应缴明天
							fundsCurrencyInfo.creditValue = (String)fundsInfoMap.get("CL");//Credit Line
							fundsCurrencyInfo.marginValue = (String)fundsInfoMap.get("MV");//买卖盈亏
							fundsCurrencyInfo.maxExplosure = (String)fundsInfoMap.get("ME");//最大可用杠杆比率
							fundsCurrencyInfo.commissionValue = (String)fundsInfoMap.get("CV");//佣金
							fundsCurrencyInfo.use_cash_only = (String)fundsInfoMap.get("CO");//是否只能用现金
							fundsCurrencyInfo.ordertypeAllowed = (String)fundsInfoMap.get("OTA");//允许下单类别
							fundsCurrencyInfo.loanValue = (String)fundsInfoMap.get("LV");//贷款总值
							fundsCurrencyInfo.loanLimit = (String)fundsInfoMap.get("LEV");//贷款总限额
							fundsCurrencyInfo.purchaseValue = (String)fundsInfoMap.get("PV");//可购买价值
							fundsCurrencyInfo.ccyCode = (String)fundsInfoMap.get("CR");
							fundsInfo.fundsList.add(fundsCurrencyInfo);
						}
					}
					model = (T)fundsInfo;
				}
				else if(clazz == CIC_TradeStock.class){//持仓股票
					CIC_TradeStock tradeStock = new CIC_TradeStock();
					tradeStock.result = result;
					if("1".equals(result)){
						List<Map<String, Object>> holdingStockMapList = (List)map.get("SR");
						for(int i=0; i<holdingStockMapList.size(); i++){
							Map<String, Object> holdingStockMap = holdingStockMapList.get(i);
							CIC_TradeStockInfo stockInfo = new CIC_TradeStockInfo();
							stockInfo.stock_code = (String)holdingStockMap.get("SC");
							stockInfo.qty = (String)holdingStockMap.get("QTY");
							stockInfo.qty_t_1 = (String)holdingStockMap.get("QTY_T_1");
							stockInfo.qty_t_2 = (String)holdingStockMap.get("QTY_T_2");
							stockInfo.qty_on_hold = (String)holdingStockMap.get("QOH");
							stockInfo.avg_price = (String)holdingStockMap.get("AP");
							stockInfo.prevClose = (String)holdingStockMap.get("PC");
							//名义价格取昨收
							stockInfo.nominalPrice = (String)holdingStockMap.get("PC");
							// The exchange code is translated by marketCodeConvert, so "HKEX" is
							// stored as "HKG" and an unrecognised code as an empty string.
							stockInfo.marketCode = marketCodeConvert((String)holdingStockMap.get("EC"));
							stockInfo.ccy = (String)holdingStockMap.get("CCY");
							stockInfo.stockName = (String)holdingStockMap.get("SN");
							tradeStock.stockList.add(stockInfo);
						}
					}
					model = (T)tradeStock;
				}
				else if (clazz == CIC_OrderInfo.class) {//单独获取单笔订单详情
					CIC_OrderInfo orderInfo = new CIC_OrderInfo();
					orderInfo.orderId = (String)map.get("OID");
					orderInfo.userId = (String)map.get("AID");
					// This single-order branch stores HKE and EXC unchanged. The order list branch
					// below passes the same keys through orderTypeConvert and marketCodeConvert,
					// so the two paths can give different case and a different code set for the
					// same reply.
					orderInfo.orderType = (String)map.get("HKE");
					orderInfo.date = (String)map.get("DT");
					orderInfo.time = (String)map.get("TM");
					orderInfo.last_modified_date = (String)map.get("UD");
					orderInfo.last_modified_time = (String)map.get("UT");
					orderInfo.stockCode = (String)map.get("SC");
					orderInfo.orderSide = (String)map.get("OS");
					orderInfo.orderPrice = (String)map.get("OP");
					orderInfo.orderQuantity = (String)map.get("OQ");
					orderInfo.filledQuantity = (String)map.get("FQ");
					orderInfo.osQuantity = (String)map.get("OSQ");
					orderInfo.orderStatus = (String)map.get("OSS");
					orderInfo.hostMsg = (String)map.get("HT");
					orderInfo.marketCode = (String)map.get("EXC");
					orderInfo.validTime = (String)map.get("OED");
					model = (T)orderInfo;
				}
				else if (clazz == CIC_TradeInfo.class) {//单独获取单笔成交详情
					CIC_TradeInfo tradeInfo = new CIC_TradeInfo();
					tradeInfo.orderId = (String)map.get("OID");
					tradeInfo.userId = (String)map.get("AID");
					tradeInfo.tradeDate = (String)map.get("DT");
					tradeInfo.tradeTime = (String)map.get("TM");
					tradeInfo.last_modified_date = (String)map.get("UD");
					tradeInfo.last_modified_time = (String)map.get("UT");
					tradeInfo.stockCode = (String)map.get("SC");
					tradeInfo.orderSide = (String)map.get("OS");
					// The trade price is read from the OP key, the same key the order models use
					// for the order price.
					tradeInfo.tradePrice = (String)map.get("OP");
					tradeInfo.filledQty = (String)map.get("FQ");
					tradeInfo.orderStatus = (String)map.get("ORDERSTATUS");
					// EXC is kept in its raw form here, as in the single-order branch, while the
					// trade list branch converts it.
					tradeInfo.marketCode = (String)map.get("EXC");
					model = (T)tradeInfo;
				}
				else if(clazz == CIC_OrderMain.class){
					CIC_OrderMain orderMain = new CIC_OrderMain();
					orderMain.result = result;
					if("1".equals(result)){
						List<Map<String, Object>> orderInfoMapList = (List)map.get("TO");
						for(int i=0; i<orderInfoMapList.size(); i++){
							CIC_OrderInfo orderInfo = new CIC_OrderInfo();
							Map<String, Object> orderInfoMap = orderInfoMapList.get(i);
							orderInfo.orderId = (String)orderInfoMap.get("OID");
							orderInfo.userId = (String)orderInfoMap.get("AID");
							// The order type is normalised per row. For example, an HKE value of
							// "l" is stored as "L", and any other value, including null, is kept
							// as it is.
							orderInfo.orderType = orderTypeConvert((String)orderInfoMap.get("HKE"));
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
							// The market code is converted here, unlike in the single-order branch
							// above.
							orderInfo.marketCode = marketCodeConvert((String)orderInfoMap.get("EXC"));
							orderInfo.validTime = (String)orderInfoMap.get("OED");
							orderMain.orderList.add(orderInfo);
						}
					}
					model = (T)orderMain;
				}
				else if(clazz == CIC_TradeMain.class){
					CIC_TradeMain tradeMain = new CIC_TradeMain();
					tradeMain.result = result;
					if("1".equals(result)){
						// Rows come from TH. Compared with the single-trade branch, each row also
						// fills tt and td and converts EXC through marketCodeConvert.
						List<Map<String, Object>> orderInfoMapList = (List)map.get("TH");
						for(int i=0; i<orderInfoMapList.size(); i++){
							CIC_TradeInfo tradeInfo = new CIC_TradeInfo();
							Map<String, Object> tradeInfoMap = orderInfoMapList.get(i);
							tradeInfo.orderId = (String)tradeInfoMap.get("OID");
							tradeInfo.userId = (String)tradeInfoMap.get("AID");
							tradeInfo.tradeDate = (String)tradeInfoMap.get("DT");
							tradeInfo.tradeTime = (String)tradeInfoMap.get("TM");
							tradeInfo.last_modified_date = (String)tradeInfoMap.get("UD");
							tradeInfo.last_modified_time = (String)tradeInfoMap.get("UT");
							tradeInfo.stockCode = (String)tradeInfoMap.get("SC");
							tradeInfo.orderSide = (String)tradeInfoMap.get("OS");
							tradeInfo.orderStatus = (String)tradeInfoMap.get("ORDERSTATUS");
							tradeInfo.tradePrice = (String)tradeInfoMap.get("OP");
							tradeInfo.filledQty = (String)tradeInfoMap.get("FQ");
							tradeInfo.marketCode = marketCodeConvert((String)tradeInfoMap.get("EXC"));
							tradeInfo.tt = (String)tradeInfoMap.get("TT");
							tradeInfo.td = (String)tradeInfoMap.get("TD");
							tradeMain.tradeList.add(tradeInfo);
						}
					}
					model = (T)tradeMain;
				}
				else if(clazz == CIC_HistoryMoneyMain.class){
					CIC_HistoryMoneyMain fundsMain = new CIC_HistoryMoneyMain();
					fundsMain.result = result;
					if("1".equals(result)){
						List<Map<String, Object>> historyMoneyMapList = (List)map.get("CM");
						for(int i=0; i<historyMoneyMapList.size(); i++){
							CIC_HistoryMoney historyMoney = new CIC_HistoryMoney();
							Map<String, Object> fundsInfoMap = historyMoneyMapList.get(i);
							// Here DT fills the type field, whereas the order and trade branches
							// store DT as a date.
							historyMoney.type = (String)fundsInfoMap.get("DT");
							historyMoney.trade_date = (String)fundsInfoMap.get("TD");
							historyMoney.value_date = (String)fundsInfoMap.get("VD");
							historyMoney.currency = (String)fundsInfoMap.get("CC");
							historyMoney.amount = (String)fundsInfoMap.get("AT");
							fundsMain.historyMoneyList.add(historyMoney);
						}
					}
					model = (T)fundsMain;
				}
				else if(clazz == CIC_HistoryStockMain.class){
					CIC_HistoryStockMain stockMain = new CIC_HistoryStockMain();
					stockMain.result = result;
					if("1".equals(result)){
						List<Map<String, Object>> stockMapList = (List)map.get("SM");
						for(int i=0; i<stockMapList.size(); i++){
							CIC_HistoryStock tradeInfo = new CIC_HistoryStock();
							Map<String, Object> stockInfoMap = stockMapList.get(i);
							tradeInfo.date = (String)stockInfoMap.get("DT");
							tradeInfo.trade_date = (String)stockInfoMap.get("TD");
							tradeInfo.value_date = (String)stockInfoMap.get("VD");
							tradeInfo.stock_code = (String)stockInfoMap.get("SC");
							tradeInfo.qty = (String)stockInfoMap.get("QT");
							// EC is stored without marketCodeConvert here, unlike the
							// holding-stock branch, so history entries keep the response's own
							// market code.
							tradeInfo.marketCode = (String)stockInfoMap.get("EC");
							stockMain.historyStockList.add(tradeInfo);
						}
					}
					model = (T)stockMain;
				}
			} catch (Exception e) {
				// Any exception, such as a bad cast or an absent list, is only printed. The caller
				// receives null and must check for it.
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * Maps a response market code to the internal one, for example "SZ" to "SZB" or "XETRA" to
	 * "GER". Null is logged and gives an empty string, and an unrecognised code also gives an
	 * empty string without a log, so the result alone cannot tell the two apart. A new market must
	 * be added both here and in marketCodeConvertForDownOrder to keep the tables inverse.
	 */
	public static String marketCodeConvert(String marketCode){
		String market = "";
		if(marketCode != null){
			if("HKEX".equals(marketCode))
				market = "HKG";
			else if("SHA".equals(marketCode))
				market = "CHY";
			else if("SZ".equals(marketCode))
				market = "SZB";
			else if("SS".equals(marketCode))
				market = "SHB";
			else if("US".equals(marketCode))
				market = "USA";
			else if("AU".equals(marketCode))
				market = "AUS";
			else if("CA".equals(marketCode))
				market = "CAN";
			else if("GLB".equals(marketCode))
				market = "BON";
			else if("IFAST".equals(marketCode))
				market = "FUN";
			else if("TW".equals(marketCode))
				market = "TWN";
			else if("XETRA".equals(marketCode))
				market = "GER";
			else if("JT".equals(marketCode))
				market = "JPN";
		} else {
			IQDIILog.e("DataConverter", "传入的市场代码为空");
		}
		
		return market;
	}
	
	/**
	 * 返回交易下单用的代码
	 * @param marketCode
	 * @return
	 */
	public static String marketCodeConvertForDownOrder(String marketCode){
		// Inverse of marketCodeConvert: "SZB" becomes "SZ", so any of the twelve codes that went
		// through marketCodeConvert comes back unchanged. Null and unknown inputs give an empty
		// string, as they do there.
		String market2 = "";
		if(marketCode != null){
			if("HKG".equals(marketCode))
				market2 = "HKEX";
			else if("CHY".equals(marketCode))
				market2 = "SHA";
			else if("SZB".equals(marketCode))
				market2 = "SZ";
			else if("SHB".equals(marketCode))
				market2 = "SS";
			else if("USA".equals(marketCode))
				market2 = "US";
			else if("AUS".equals(marketCode))
				market2 = "AU";
			else if("CAN".equals(marketCode))
				market2 = "CA";
			else if("BON".equals(marketCode))
				market2 = "GLB";
			else if("FUN".equals(marketCode))
				market2 = "IFAST";
			else if("TWN".equals(marketCode))
				market2 = "TW";
			else if("GER".equals(marketCode))
				market2 = "XETRA";
			else if("JPN".equals(marketCode))
				market2 = "JT";
		} else {
			IQDIILog.e("DataConverter", "传入的市场代码为空");
		}
		
		return market2;
	}
	
	/**
	 * 根据市场代码获取期权或权证的前缀
	 * @param marketCode
	 * @return
	 */
	public static String getPrefixByMarketCode(String marketCode){
		String prefix = "";
		// The broker check runs first. When the current broker key is "TSCI", SZ, SH and CN all
		// get "X" and never reach the per-market branches, so "SZ" yields "X" for that broker and
		// "A" otherwise. Both marketCode and TraderHelpUtil.currBrokerKey must be non-null, since
		// equals is called on them directly.
		if(TraderHelpUtil.currBrokerKey.equals("TSCI") && (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN"))){
			prefix = "X";
		}else{
			// Codes that match none of the four groups keep the empty prefix.
			if(marketCode.equals("HKG") || marketCode.equals("HK")){
				prefix = "E";//港股期权/牛熊证的前缀
			}
			else if(marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")){
				prefix = "A";//深股期权/深股通期权的前缀
			}
			else if(marketCode.equals("SHB")|| marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CHY")){
				prefix = "B";//上股期权/沪股通期权的前缀
			}
			else if(marketCode.equals("USA") || marketCode.equals("US")){
				prefix = "N";//美股期权的前缀
			}
		}
		return prefix;
	}
	
	/**
	 * Upper-cases only the five letters e, l, s, a and i. Every other value, including null and
	 * letters that are already upper case, is returned unchanged, so "s" becomes "S" while "x"
	 * stays "x". Null never reaches toUpperCase, because each check calls equals on the literal.
	 */
	public static String orderTypeConvert(String ordertype) {
		String type = "";
		if("e".equals(ordertype) || "l".equals(ordertype) || "s".equals(ordertype) || "a".equals(ordertype) || "i".equals(ordertype)) {
			type = ordertype.toUpperCase();
		} else {
			type = ordertype;
		}
		return type;
	}
}
