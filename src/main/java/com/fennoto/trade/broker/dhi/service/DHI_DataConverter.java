/*
 * Turns raw broker response maps into typed model objects and translates market and order-type
 * codes between two code sets. getDataModel picks a branch by the requested class and copies
 * string values from fixed keys into a new model. For list responses it walks a nested list of
 * maps only when the "result" value is "1", passing some codes through marketCodeConvert and
 * orderTypeConvert. marketCodeConvertForDownOrder maps codes back the other way, and
 * getPrefixByMarketCode derives a one-letter prefix that also depends on the shared broker key in
 * TraderHelpUtil.
 */
package com.fennoto.trade.broker.dhi.service;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trade.broker.dhi.model.DHI_BaseModel;
import com.fennoto.trade.broker.dhi.model.DHI_ExchangeRate;
import com.fennoto.trade.broker.dhi.model.DHI_ExchangeRateMain;
import com.fennoto.trade.broker.dhi.model.DHI_FundsCurrencyInfo;
import com.fennoto.trade.broker.dhi.model.DHI_FundsInfo;
import com.fennoto.trade.broker.dhi.model.DHI_HistoryMoneyMain;
import com.fennoto.trade.broker.dhi.model.DHI_HistoryStockMain;
import com.fennoto.trade.broker.dhi.model.DHI_MarginRatio;
import com.fennoto.trade.broker.dhi.model.DHI_OrderCommissionFee;
import com.fennoto.trade.broker.dhi.model.DHI_OrderInfo;
import com.fennoto.trade.broker.dhi.model.DHI_OrderMain;
import com.fennoto.trade.broker.dhi.model.DHI_OrderResult;
import com.fennoto.trade.broker.dhi.model.DHI_TradeInfo;
import com.fennoto.trade.broker.dhi.model.DHI_TradeMain;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStock;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
import com.fennoto.trade.broker.dhi.model.DHI_UserInfo;

import java.util.List;
import java.util.Map;

public class DHI_DataConverter {
	/**
	 * Returns null when map is null, when tclass matches no branch, or when any exception is
	 * thrown while reading the map. Each branch assigns model only as its last step, so a partly
	 * filled object is never returned.
	 */
	public static <T extends DHI_BaseModel> T getDataModel(Map<Object, Object> map, Class<T> tclass) {
		T model = null;
		if (map == null) {
			return model;
		}
		// Read once and shared by every branch. A non-String value here throws ClassCastException,
		// which the catch below turns into a null result.
		String result = (String)map.get("result");
		try {
			// Branches compare Class objects with ==, so only the exact classes listed match. A
			// subclass of any of them falls through every branch and yields null, and the position
			// of the DHI_BaseModel branch has no effect on matching.
			if (tclass == DHI_UserInfo.class) {
				DHI_UserInfo u = new DHI_UserInfo();
				u.result = result;
				u.loginId = (String)map.get("loginid");
				u.loginPwd = (String)map.get("loginpwd");
				u.clientName = (String)map.get("loginid");
				u.errMsg = (String)map.get("errmsg");
				u.marketAccount = (String)map.get("marketAccount");
				u.marketAccountType = (String)map.get("accountType");
				model = (T) u;
			} else if (tclass == DHI_ExchangeRateMain.class) {
				DHI_ExchangeRateMain m = new DHI_ExchangeRateMain();
				m.result = result;
				// Rows are read only when result is exactly the string "1"; any other value leaves
				// only result set. This branch never reads errmsg, unlike the funds, holdings,
				// order and trade lists.
				if ("1".equals(result)) {
					List<Map<String, Object>> list = (List<Map<String, Object>>)map.get("CCYRATE");
					// With result "1" but no CCYRATE key, list is null and size() throws; the
					// exception is caught and the whole call returns null.
					for (int i = 0; i < list.size(); i++) {
						DHI_ExchangeRate r = new DHI_ExchangeRate();
						Map<String, Object> map2 = list.get(i);
						r.currency = (String)map2.get("CCY");
						r.rate = (String)map2.get("RATE");
						r.bid_rate = (String)map2.get("BIDRATE");
						r.ask_rate = (String)map2.get("ASKRATE");
						r.base_ccy = (String)map2.get("BASECCY");
						// Rows are appended in the order the response lists them, one
						// DHI_ExchangeRate per map.
						m.rateList.add(r);
					}
				}
				model = (T) m;
			} else if (tclass == DHI_OrderCommissionFee.class) {
				DHI_OrderCommissionFee m = new DHI_OrderCommissionFee();
				m.result = result;
				m.errMsg = (String)map.get("errmsg");
				m.ccass = (String)map.get("CS");
				m.commission = (String)map.get("CM");
				m.levy = (String)map.get("LV");
				m.stamp_duty = (String)map.get("SD");
				m.total_fee = (String)map.get("TF");
				m.trade_value = (String)map.get("TV");
				model = (T) m;
			} else if (tclass == DHI_MarginRatio.class) {
				DHI_MarginRatio m = new DHI_MarginRatio();
				m.result = result;
				m.errMsg = (String)map.get("errmsg");
				m.stockCode = (String)map.get("SC");
				m.marginRatio = (String)map.get("MA");
				model = (T) m;
			} else if (tclass == DHI_FundsInfo.class) {
				DHI_FundsInfo fundsInfo = new DHI_FundsInfo();
				fundsInfo.result = result;
				if ("1".equals(result)) {
					// Each map in the CB list holds the figures for one currency, keyed by the
					// short codes read below. A missing CB list with result "1" ends in the catch
					// and a null return.
					List<Map<String, Object>> fundsInfoList = (List<Map<String, Object>>)map.get("CB");
					for (int i = 0; i < fundsInfoList.size(); i++) {
						Map<String, Object> map2 = fundsInfoList.get(i);
						DHI_FundsCurrencyInfo info = new DHI_FundsCurrencyInfo();
						info.purchase = (String)map2.get("PP");
						info.balance = (String)map2.get("BALANCE");
						info.available_balance = (String)map2.get("AB");
						info.ccyCode = (String)map2.get("CR");
						info.rate = (String)map2.get("RATE");
						info.bod_trade_limit = (String)map2.get("BOD_TRADE_LIMIT");
						info.bod_cash_balance = (String)map2.get("BOD_CASH_BALANCE");
						info.creditValue = (String)map2.get("CV");
						info.marginValue = (String)map2.get("MV");
						fundsInfo.fundsList.add(info);
					}
				}
				// errmsg is copied whatever the result, so a failed request still carries its
				// message even though fundsList gets no rows.
				fundsInfo.errMsg = (String)map.get("errmsg");
				model = (T) fundsInfo;
			} else if (tclass == DHI_TradeStock.class) {
				DHI_TradeStock stock = new DHI_TradeStock();
				stock.result = result;
				if ("1".equals(result)) {
					// Each SR entry describes one holding. The same short keys SC, EC and CCY
					// reappear in the order and trade branches with matching meanings.
					List<Map<String, Object>> holdingStockList = (List<Map<String, Object>>)map.get("SR");
					for (int i = 0; i < holdingStockList.size(); i++) {
						Map<String, Object> map2 = holdingStockList.get(i);
						DHI_TradeStockInfo info = new DHI_TradeStockInfo();
						info.stock_code = (String)map2.get("SC");
						info.qty = (String)map2.get("QTY");
						info.cost_price = (String)map2.get("COST_PRICE");
						info.qty_sellable = (String)map2.get("AVAILABLEQTY");
						
						info.qtyTodayBuy = (String)map2.get("QTYTODAYBUY");
						info.qtyTodaySell = (String)map2.get("QTYTODAYSELL");
						info.qty_on_hold = (String)map2.get("QOH");
						info.qtyTodayBuy = (String)map2.get("QTYTODAYBUY");
						info.qtyTodaySell = (String)map2.get("QTYTODAYSELL");
						info.amount_today_buy = (String) map2.get("AMOUNTTODAYBUY");
						info.amount_today_sell = (String) map2.get("AMOUNTTODAYSELL");
						info.cost_price_bod = (String) map2.get("COSTPRICEBOD");
						info.qty_bod = (String) map2.get("QTYBOD");
						info.prevClose = (String) map2.get("PC");
						info.marketCode = (String) map2.get("EC");
						info.ccy = (String) map2.get("CCY");
						info.stockName = (String) map2.get("SN");
						info.qty_total_sell = (String) map2.get("QTYTOTALSELL");
						info.sell_filled_price = (String) map2.get("SELLFILLEDPRICE");
						stock.stockList.add(info);
					}
				}
				stock.errMsg = (String) map.get("errmsg");
				model = (T) stock;
			} else if (tclass == DHI_OrderInfo.class) {
				// A single order read from top-level keys. Here HKE is stored as received, while
				// the DHI_OrderMain branch passes the same key through orderTypeConvert.
				DHI_OrderInfo m = new DHI_OrderInfo();
				m.result = result;
				m.errMsg = (String)map.get("errmsg");
				m.orderId = (String)map.get("OID");
				m.userId = (String)map.get("AID");
				m.orderType = (String)map.get("HKE");
				m.date = (String)map.get("DT");
				m.time = (String)map.get("TM");
				m.last_modified_date = (String)map.get("UD");
				m.last_modified_time = (String)map.get("UT");
				m.stockCode = (String)map.get("SC");
				m.orderSide = (String)map.get("OS");
				m.orderPrice = (String)map.get("OP");
				m.filledPrice = (String)map.get("FP");
				m.orderQuantity = (String)map.get("OQ");
				m.filledQuantity = (String)map.get("FQ");
				m.osQuantity = (String)map.get("OSQ");
				m.orderStatus = (String)map.get("OSS");
				m.hostMsg = (String)map.get("HT");
				m.marketCode = (String)map.get("EXC");
				model = (T) m;
			} else if (tclass == DHI_TradeInfo.class) {
				// A single trade read from top-level keys. The trade price comes from OP, and EXC
				// is stored unconverted, unlike the DHI_TradeMain branch.
				DHI_TradeInfo m = new DHI_TradeInfo();
				m.result = result;
				m.errMsg = (String)map.get("errmsg");
				m.orderId = (String)map.get("OID");
				m.userId = (String)map.get("AID");
				m.tradeDate = (String)map.get("DT");
				m.tradeTime = (String)map.get("TM");
				m.last_modified_date = (String)map.get("UD");
				m.last_modified_time = (String)map.get("UT");
				m.stockCode = (String)map.get("SC");
				m.orderSide = (String)map.get("OS");
				m.tradePrice = (String)map.get("OP");
				m.filledQty = (String)map.get("FQ");
				m.orderStatus = (String)map.get("ORDERSTATUS");
				m.marketCode = (String)map.get("EXC");
				model = (T) m;
			} else if (tclass == DHI_OrderMain.class) {
				DHI_OrderMain mainOrder = new DHI_OrderMain();
				mainOrder.result = result;
				if ("1".equals(result)) {
					// Orders come from the TO list; entries are converted in list order and the
					// response's errmsg is set after the loop.
					List<Map<String, Object>> orderInfoList = (List<Map<String, Object>>)map.get("TO");
					for (int i = 0; i < orderInfoList.size(); i++) {
						DHI_OrderInfo info = new DHI_OrderInfo();
						Map<String, Object> map2 = orderInfoList.get(i);
						info.orderId = (String)map2.get("OID");
						info.userId = (String)map2.get("AID");
						// Lower-case codes from the list are normalised here, for example "l"
						// becomes "L"; other values pass through unchanged.
						info.orderType = orderTypeConvert((String)map2.get("HKE"));
						info.date = (String)map2.get("DT");
						info.time = (String)map2.get("TM");
						info.last_modified_date = (String)map2.get("UD");
						info.last_modified_time = (String)map2.get("UT");
						info.stockCode = (String)map2.get("SC");
						info.orderSide = (String)map2.get("OS");
						info.orderPrice = (String)map2.get("OP");
						info.filledPrice = (String)map2.get("FP");
						info.orderQuantity = (String)map2.get("OQ");
						info.filledQuantity = (String)map2.get("FQ");
						info.osQuantity = (String)map2.get("OSQ");
						info.orderStatus = (String)map2.get("OSS");
						info.hostMsg = (String)map2.get("HT");
						info.marketCode = (String) map2.get("EXC");
						mainOrder.orderList.add(info);
					}
				}
				mainOrder.errMsg = (String) map.get("errmsg");
				model = (T) mainOrder;
			} else if (tclass == DHI_TradeMain.class) {
				DHI_TradeMain mainOrder = new DHI_TradeMain();
				mainOrder.result = result;
				if ("1".equals(result)) {
					// Trades come from the TH list. Each entry maps to one DHI_TradeInfo,
					// including the TT and TD keys that the single-trade branch does not read.
					List<Map<String, Object>> tradeInfoList = (List<Map<String, Object>>)map.get("TH");
					for (int i = 0; i < tradeInfoList.size(); i++) {
						DHI_TradeInfo info = new DHI_TradeInfo();
						Map<String, Object> map2 = tradeInfoList.get(i);
						info.orderId = (String)map2.get("OID");
						info.userId = (String)map2.get("AID");
						info.tradeDate = (String)map2.get("DT");
						info.tradeTime = (String)map2.get("TM");
						info.last_modified_date = (String)map2.get("UD");
						info.last_modified_time = (String)map2.get("UT");
						info.stockCode = (String)map2.get("SC");
						info.orderSide = (String)map2.get("OS");
						info.orderStatus = (String)map2.get("ORDERSTATUS");
						info.tradePrice = (String)map2.get("OP");
						info.filledQty = (String)map2.get("FQ");
						// The exchange code is translated, for example "HKEX" becomes "HKG". An
						// unknown code becomes "", and a missing one also becomes "" after an
						// error is logged.
						info.marketCode = marketCodeConvert((String)map2.get("EXC"));
						info.tt = (String) map2.get("TT");
						info.td = (String) map2.get("TD");
						mainOrder.tradeList.add(info);
					}
				}
				mainOrder.errMsg = (String) map.get("errmsg");
				model = (T) mainOrder;
			} else if (tclass == DHI_HistoryMoneyMain.class) {
				// Only the result is recorded for the two history models; no rows or errmsg are
				// read from the map.
				DHI_HistoryMoneyMain funds = new DHI_HistoryMoneyMain();
				funds.result = result;
				model = (T) funds;
			} else if (tclass == DHI_HistoryStockMain.class) {
				DHI_HistoryStockMain stock = new DHI_HistoryStockMain();
				stock.result = result;
				model = (T) stock;
			} else if (tclass == DHI_BaseModel.class) {
				// Used for replies that carry only a status and a message.
				DHI_BaseModel m = new DHI_BaseModel();
				m.result = result;
				m.errMsg = (String)map.get("errmsg");
				model = (T) m;
			} else if (tclass == DHI_OrderResult.class) {
				DHI_OrderResult m = new DHI_OrderResult();
				m.result = result;
				// The order id is read from ORDERID, not from the OID key the order and trade
				// branches use.
				m.orderId = (String)map.get("ORDERID");
				m.errMsg = (String)map.get("errmsg");
				model = (T) m;
			}
			
		} catch (Exception e) {
			// After printing, execution falls through to the return with model still null.
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * Maps exchange codes from responses to internal market codes. Twelve codes are recognised;
	 * anything else, including a different letter case such as "hkex", returns "". A null code
	 * also returns "" but logs an error first.
	 */
	public static String marketCodeConvert(String mc) {
		String resultMC = "";
		if(mc!=null){
			if ("HKEX".equals(mc)) {
				resultMC = "HKG";
			} else if ("SHA".equals(mc)) {
				resultMC = "CNY";
			}else if ("SZ".equals(mc)) {
				resultMC = "SZB";
			}else if ("SS".equals(mc)) {
				resultMC = "SHB";
			}else if ("US".equals(mc)) {
				resultMC = "USA";
			}else if ("AU".equals(mc)) {
				resultMC = "AUS";
			}else if ("CA".equals(mc)) {
				resultMC = "CAN";
			}else if ("GLB".equals(mc)) {
				resultMC = "BON";
			}else if ("IFAST".equals(mc)) {
				resultMC = "FUN";
			}else if ("TW".equals(mc)) {
				resultMC = "TWN";
			}
			else if ("XETRA".equals(mc)) {

				resultMC = "GER";

			}else if ("JT".equals(mc)) {

				resultMC = "JPN";

			}
		}else{
			IQDIILog.e("DataConverter","传入的市场代码为空");
		}
		return resultMC;
	}

	/**
	 * Inverse of marketCodeConvert for sending orders: each of the twelve pairs is reversed, so
	 * "SZ" → "SZB" → "SZ" round-trips. Unmatched input returns "", and null logs the same error
	 * before returning "".
	 */
	public static String marketCodeConvertForDownOrder(String mc) {
		String resultMC = "";
		if(mc!=null){
			if ("HKG".equals(mc)) {
				resultMC = "HKEX";
			} else if ("CNY".equals(mc)) {
				resultMC = "SHA";
			}else if ("SZB".equals(mc)) {
				resultMC = "SZ";
			}else if ("SHB".equals(mc)) {
				resultMC = "SS";
			}else if ("USA".equals(mc)) {
				resultMC = "US";
			}else if ("AUS".equals(mc)) {
				resultMC = "AU";
			}else if ("CAN".equals(mc)) {
				resultMC = "CA";
			}else if ("BON".equals(mc)) {
				resultMC = "GLB";
			}else if ("FUN".equals(mc)) {
				resultMC = "IFAST";
			}else if ("TWN".equals(mc)) {
				resultMC = "TW";
			}
			else if ("GER".equals(mc)) {

				resultMC = "XETRA";

			}else if ("JPN".equals(mc)) {

				resultMC = "JT";

			}
		}else{
			IQDIILog.e("DataConverter","传入的市场代码为空");
		}
		return resultMC;
	}

	/**
	 * marketcode must not be null, since equals is called on it directly; currBrokerKey is
	 * dereferenced the same way. Both short codes and internal codes are accepted, and unmatched
	 * codes give "".
	 */
	public static String getPrefixByMarketCode(String marketcode)
	  {
	    String prefix = "";
	    // This test runs first, so under broker key "TSCI" the codes "SZ" and "SH" give "X"
	    // instead of "A" or "B". For example, "SZ" gives "X" for TSCI and "A" for any other
	    // broker. "CNY" is not in this list, so it yields "B" for every broker.
	    if ((TraderHelpUtil.currBrokerKey.equals("TSCI")) && ((marketcode.equals("SZ")) || (marketcode.equals("SH")) || (marketcode.equals("CN"))))
	    {
	      prefix = "X";
	    }
	    else if ((marketcode.equals("HKG")) || (marketcode.equals("HK")))
	    {
	      prefix = "E";
	    } else if ((marketcode.equals("SZB")) || (marketcode.equals("SZA")) || (marketcode.equals("SZ")))
	    {
	      prefix = "A";
	    } else if ((marketcode.equals("SHB")) || (marketcode.equals("SHA")) || (marketcode.equals("SH")) || (marketcode.equals("CNY")))
	    {
	      prefix = "B";
	    }else if((marketcode.equals("USA"))|| (marketcode.equals("US")))
	      prefix = "N";
	    // "USA" or "US" yields "N"; the unbraced else-if covers only that one assignment.
	    return prefix;
	  }

	/**
	 * Upper-cases the single-letter order type codes e, l, s, a and i.
	 */
	public static String orderTypeConvert(String orderType){
		// The literal is the receiver of each equals call, so a null orderType is returned as
		// null. Codes already in upper case, such as "L", and any other value are returned
		// unchanged.
		if("e".equals(orderType)||"l".equals(orderType)||"s".equals(orderType)||"a".equals(orderType)||"i".equals(orderType)){
			return orderType.toUpperCase();
		}else{
			return orderType;
		}
	}
}
