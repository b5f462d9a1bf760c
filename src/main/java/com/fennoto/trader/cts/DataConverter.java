/*
 * Turns one decoded response, held as a string-keyed map, into the CTS_Model object of the
 * requested class. The caller picks the target type by passing its class, and getDataModel
 * compares it against a fixed set of model classes. It copies known short keys into fields,
 * casting each value to String. For types that carry a list, entries are read only when the
 * "result" value equals "1", and each element map becomes one item appended to the model's list in
 * the same order. Exceptions raised during conversion are printed and produce a null return.
 */
package com.fennoto.trader.cts;

import java.util.List;
import java.util.Map;

public class DataConverter {
	/**
	 * The unchecked cast to T holds because each branch builds an instance of exactly the class it
	 * compared against. Comparison uses ==, so a subclass of a listed model matches no branch and
	 * null comes back.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CTS_Model.BaseModel> T getDataModel(Map<String, Object> data, Class<T> cls) {
		// Null input returns before any key lookup.
		if (data == null) {
			return null;
		}

		// This read happens before the try block. A non-String value under "result" throws
		// ClassCastException to the caller instead of being caught below.
		String result = (String) data.get("result");
		// Each branch assigns o only after its fields and list are fully filled. A failure midway
		// therefore leaves o null rather than returning a half-built object.
		T o = null;
		try {
			// The login response is flat, with its fields directly in data. They are copied
			// whatever result holds, so a failed login still carries errMsg from system_errInfo.
			if (cls == CTS_Model.UserInfo.class) {
				CTS_Model.UserInfo userInfo = new CTS_Model.UserInfo();
				userInfo.result = result;
				userInfo.loginId = (String) data.get("userID");
				userInfo.loginPwd = (String) data.get("userPWD");
				userInfo.userName = (String) data.get("UN");
				userInfo.errMsg = (String) data.get("system_errInfo");
				o = (T) userInfo;
			} else if (cls == CTS_Model.ExchangeRateMain.class) {
				CTS_Model.ExchangeRateMain exchangeRateMain = new CTS_Model.ExchangeRateMain();
				exchangeRateMain.result = result;
				// Rates are added only when result is "1"; any other value, including null,
				// returns the model with just result set. If "1" arrives without a CCYRATE entry,
				// size() throws NullPointerException, which is caught and yields null.
				if ("1".equals(result)) {
					List<Map<String, Object>> exchangeRateList = (List<Map<String, Object>>) data
							.get("CCYRATE");
					for (int i = 0; i < exchangeRateList.size(); i++) {
						CTS_Model.ExchangeRate exchangeRate = new CTS_Model.ExchangeRate();
						Map<String, Object> rateInfoMap = exchangeRateList
								.get(i);
						exchangeRate.currency = (String) rateInfoMap.get("CCY");
						exchangeRate.rate = (String) rateInfoMap.get("RATE");
						exchangeRate.bid_rate = (String) rateInfoMap
								.get("BIDRATE");
						exchangeRate.ask_rate = (String) rateInfoMap
								.get("ASKRATE");
						exchangeRate.base_ccy = (String) rateInfoMap
								.get("BASECCY");
						exchangeRateMain.rateList.add(exchangeRate);
					}
				}
				o = (T) exchangeRateMain;
			} else if (cls == CTS_Model.FundsInfo.class) {
				CTS_Model.FundsInfo fundsInfo = new CTS_Model.FundsInfo();
				fundsInfo.result = result;
				// Each CB element is one currency's balance row, so a list of three maps yields
				// three FundsCurrencyInfo items.
				if ("1".equals(result)) {
					List<Map<String, Object>> fundsInfoList = (List<Map<String, Object>>) data
							.get("CB");
					for (int i = 0; i < fundsInfoList.size(); i++) {
						Map<String, Object> fundsInfoMap = fundsInfoList.get(i);
						CTS_Model.FundsCurrencyInfo fundsCurrencyInfo = new CTS_Model.FundsCurrencyInfo();
						fundsCurrencyInfo.typeIndicator = (String) fundsInfoMap
								.get("TI");
						fundsCurrencyInfo.purchase = (String) fundsInfoMap
								.get("PP");
						fundsCurrencyInfo.balance = (String) fundsInfoMap
								.get("AB");
						fundsCurrencyInfo.cashOnHold = (String) fundsInfoMap
								.get("COH");
						fundsCurrencyInfo.todayBuy = (String) fundsInfoMap
								.get("TB");
						fundsCurrencyInfo.todaySell = (String) fundsInfoMap
								.get("TS");
						fundsCurrencyInfo.dueToday = (String) fundsInfoMap
								.get("DT");
						fundsCurrencyInfo.dueTomorrow = (String) fundsInfoMap
								.get("DTM");
						fundsCurrencyInfo.creditLimit = (String) fundsInfoMap
								.get("CL");
						fundsCurrencyInfo.marginValue = (String) fundsInfoMap
								.get("MV");
						fundsCurrencyInfo.maxExplosure = (String) fundsInfoMap
								.get("ME");
						fundsCurrencyInfo.commissionValue = (String) fundsInfoMap
								.get("CV");
						fundsCurrencyInfo.use_cash_only = (String) fundsInfoMap
								.get("CO");
						fundsCurrencyInfo.ordertypeAllowed = (String) fundsInfoMap
								.get("OTA");
						fundsCurrencyInfo.loanValue = (String) fundsInfoMap
								.get("LEV");
						// Here CR is the currency code, although TradeKeys also uses CR for a
						// commission rate in other responses.
						fundsCurrencyInfo.ccy_code = (String) fundsInfoMap
								.get("CR");
						fundsInfo.currencyList.add(fundsCurrencyInfo);
					}
				}
				o = (T) fundsInfo;
			} else if (cls == CTS_Model.TradeStock.class) {
				CTS_Model.TradeStock tradeStock = new CTS_Model.TradeStock();
				tradeStock.result = result;
				// Holdings come from the SR list; quantities for T+1, T+2 and on hold are kept as
				// separate strings.
				if ("1".equals(result)) {
					List<Map<String, Object>> holdingStockList = (List<Map<String, Object>>) data
							.get("SR");
					for (int i = 0; i < holdingStockList.size(); i++) {
						Map<String, Object> holdingStockMap = holdingStockList
								.get(i);
						CTS_Model.TradeStockInfo stockInfo = new CTS_Model.TradeStockInfo();
						stockInfo.stock_code = (String) holdingStockMap
								.get("SC");
						stockInfo.qty = (String) holdingStockMap.get("QTY");
						stockInfo.qty_t_1 = (String) holdingStockMap
								.get("QTY_T_1");
						stockInfo.qty_t_2 = (String) holdingStockMap
								.get("QTY_T_2");
						stockInfo.qty_on_hold = (String) holdingStockMap
								.get("QOH");
						stockInfo.avg_price = (String) holdingStockMap.get("AP");
						stockInfo.prevClose = (String) holdingStockMap.get("PC");
						tradeStock.stockList.add(stockInfo);
					}
				}
				o = (T) tradeStock;
			} else if (cls == CTS_Model.OrderInfo.class) {
				// This path reads a single flat order and does not set result. The OrderMain
				// branch below repeats the same key mapping for each list element, so a key change
				// must be made in both places.
				CTS_Model.OrderInfo orderInfo = new CTS_Model.OrderInfo();
				orderInfo.orderId = (String) data.get("OID");
				orderInfo.userId = (String) data.get("AID");
				orderInfo.orderType = (String) data.get("HKE");
				orderInfo.date = (String) data.get("DT");
				orderInfo.time = (String) data.get("TM");
				orderInfo.last_modified_date = (String) data.get("UD");
				orderInfo.last_modified_time = (String) data.get("UT");
				orderInfo.stockCode = (String) data.get("SC");
				orderInfo.orderSide = (String) data.get("OS");
				orderInfo.orderPrice = (String) data.get("OP");
				orderInfo.orderQuantity = (String) data.get("OQ");
				orderInfo.filledQuantity = (String) data.get("FQ");
				orderInfo.osQuantity = (String) data.get("OSQ");
				orderInfo.orderStatus = (String) data.get("OSS");
				orderInfo.hostMsg = (String) data.get("HT");
				o = (T) orderInfo;
			} else if (cls == CTS_Model.TradeInfo.class) {
				// This path has the same flat shape as OrderInfo, except that OP is stored as
				// tradePrice and the status comes from ORDERSTATUS. The TradeMain branch repeats
				// the other keys for list items but reads no status.
				CTS_Model.TradeInfo tradeInfo = new CTS_Model.TradeInfo();
				tradeInfo.orderId = (String) data.get("OID");
				tradeInfo.userId = (String) data.get("AID");
				tradeInfo.tradeDate = (String) data.get("DT");
				tradeInfo.tradeTime = (String) data.get("TM");
				tradeInfo.last_modified_date = (String) data.get("UD");
				tradeInfo.last_modified_time = (String) data.get("UT");
				tradeInfo.stockCode = (String) data.get("SC");
				tradeInfo.orderSide = (String) data.get("OS");
				tradeInfo.tradePrice = (String) data.get("OP");
				tradeInfo.filledQty = (String) data.get("FQ");
				tradeInfo.orderStatus = (String) data.get("ORDERSTATUS");
				o = (T) tradeInfo;
			} else if (cls == CTS_Model.OrderMain.class) {
				CTS_Model.OrderMain orderMain = new CTS_Model.OrderMain();
				orderMain.result = result;
				// Orders are read from the TO list.
				if ("1".equals(result)) {
					List<Map<String, Object>> orderInfoList = (List<Map<String, Object>>) data
							.get("TO");
					for (int i = 0; i < orderInfoList.size(); i++) {
						CTS_Model.OrderInfo orderInfo = new CTS_Model.OrderInfo();
						Map<String, Object> orderInfoMap = orderInfoList.get(i);
						orderInfo.orderId = (String) orderInfoMap.get("OID");
						orderInfo.userId = (String) orderInfoMap.get("AID");
						orderInfo.orderType = (String) orderInfoMap.get("HKE");
						orderInfo.date = (String) orderInfoMap.get("DT");
						orderInfo.time = (String) orderInfoMap.get("TM");
						orderInfo.last_modified_date = (String) orderInfoMap
								.get("UD");
						orderInfo.last_modified_time = (String) orderInfoMap
								.get("UT");
						orderInfo.stockCode = (String) orderInfoMap.get("SC");
						orderInfo.orderSide = (String) orderInfoMap.get("OS");
						orderInfo.orderPrice = (String) orderInfoMap.get("OP");
						orderInfo.orderQuantity = (String) orderInfoMap
								.get("OQ");
						orderInfo.filledQuantity = (String) orderInfoMap
								.get("FQ");
						orderInfo.osQuantity = (String) orderInfoMap.get("OSQ");
						orderInfo.orderStatus = (String) orderInfoMap.get("OSS");
						orderInfo.hostMsg = (String) orderInfoMap.get("HT");
						orderMain.orderList.add(orderInfo);
					}
				}
				o = (T) orderMain;
			} else if (cls == CTS_Model.TradeMain.class) {
				CTS_Model.TradeMain tradeMain = new CTS_Model.TradeMain();
				tradeMain.result = result;
				// Trades are read from the TH list.
				if ("1".equals(result)) {
					List<Map<String, Object>> tradeInfoList = (List<Map<String, Object>>) data
							.get("TH");
					for (int i = 0; i < tradeInfoList.size(); i++) {
						CTS_Model.TradeInfo tradeInfo = new CTS_Model.TradeInfo();
						Map<String, Object> tradeInfoMap = tradeInfoList.get(i);
						tradeInfo.orderId = (String) tradeInfoMap.get("OID");
						tradeInfo.userId = (String) tradeInfoMap.get("AID");
						tradeInfo.tradeDate = (String) tradeInfoMap.get("DT");
						tradeInfo.tradeTime = (String) tradeInfoMap.get("TM");
						tradeInfo.last_modified_date = (String) tradeInfoMap
								.get("UD");
						tradeInfo.last_modified_time = (String) tradeInfoMap
								.get("UT");
						tradeInfo.stockCode = (String) tradeInfoMap.get("SC");
						tradeInfo.orderSide = (String) tradeInfoMap.get("OS");
						tradeInfo.tradePrice = (String) tradeInfoMap.get("OP");
						tradeInfo.filledQty = (String) tradeInfoMap.get("FQ");
						tradeMain.tradeList.add(tradeInfo);
					}
				}
				o = (T) tradeMain;
			} else if (cls == CTS_Model.HistoryMoneyMain.class) {
				CTS_Model.HistoryMoneyMain fundsMain = new CTS_Model.HistoryMoneyMain();
				fundsMain.result = result;
				// Cash movements come from CM; each carries its dates, currency under CC and
				// amount under AT, all as strings.
				if ("1".equals(result)) {
					List<Map<String, Object>> historyMoneyList = (List<Map<String, Object>>) data
							.get("CM");
					for (int i = 0; i < historyMoneyList.size(); i++) {
						CTS_Model.HistoryMoney historyMoney = new CTS_Model.HistoryMoney();
						Map<String, Object> fundsInfoMap = historyMoneyList
								.get(i);

						historyMoney.date = (String) fundsInfoMap.get("DT");
						historyMoney.trade_date = (String) fundsInfoMap
								.get("TD");
						historyMoney.value_date = (String) fundsInfoMap
								.get("VD");
						historyMoney.currency = (String) fundsInfoMap.get("CC");
						historyMoney.amount = (String) fundsInfoMap.get("AT");

						fundsMain.historyMoneyList.add(historyMoney);
					}
				}
				o = (T) fundsMain;
			} else if (cls == CTS_Model.HistoryStockMain.class) {
				CTS_Model.HistoryStockMain stockMain = new CTS_Model.HistoryStockMain();
				stockMain.result = result;
				// Stock movements come from SM; quantity sits under QT, unlike the QTY key used
				// for holdings.
				if ("1".equals(result)) {
					List<Map<String, Object>> stockList = (List<Map<String, Object>>) data
							.get("SM");
					for (int i = 0; i < stockList.size(); i++) {
						CTS_Model.HistoryStock tradeInfo = new CTS_Model.HistoryStock();
						Map<String, Object> stockInfoMap = stockList.get(i);

						tradeInfo.date = (String) stockInfoMap.get("DT");
						tradeInfo.trade_date = (String) stockInfoMap.get("TD");
						tradeInfo.value_date = (String) stockInfoMap.get("VD");
						tradeInfo.stock_code = (String) stockInfoMap.get("SC");
						tradeInfo.qty = (String) stockInfoMap.get("QT");
						stockMain.historyStockList.add(tradeInfo);
					}
				}
				o = (T) stockMain;
			}
		} catch (Exception e) {
			// Wrong value types, a missing list key and null list elements all end here. o is
			// still null because every branch assigns it last.
			e.printStackTrace();
		}
		// The result is also null when cls matches none of the listed classes.
		return o;
	}
}
