/*
 * Converts a raw Map<String, Object> response into the IND_Model type named by the Class argument.
 * getDataModel compares clazz by identity against each supported model class, builds that model
 * and copies String values out of the map by TradeKeys constants. The list-holding models
 * (ExchangeRateMain, FundsInfo, TradeStock, OrderMain, TradeMain, HistoryMoneyMain,
 * HistoryStockMain) fill their list only when the "result" entry is "1". UserInfo, OrderInfo and
 * TradeInfo read fields straight from the top-level map with no result check. A failure inside a
 * branch is printed, and the method returns null.
 */
package com.fennoto.trader.ind;

import java.util.List;
import java.util.Map;

import com.fennoto.trader.hbf.TradeKeys;
import com.fennoto.trader.hbf.TradeKeys.ExchangeRateResponse;
import com.fennoto.trader.hbf.TradeKeys.FundsInfoResponse;
import com.fennoto.trader.hbf.TradeKeys.HistoryFundsResponse;
import com.fennoto.trader.hbf.TradeKeys.HistoryStockResponse;
import com.fennoto.trader.hbf.TradeKeys.HoldingStockResponse;
import com.fennoto.trader.hbf.TradeKeys.OrderInfoResponse;
import com.fennoto.trader.hbf.TradeKeys.TradeInfoResponse;
import com.fennoto.trader.ind.IND_Model.BaseModel;
import com.fennoto.trader.ind.IND_Model.FundsInfo;
import com.fennoto.trader.ind.IND_Model.OrderInfo;
import com.fennoto.trader.ind.IND_Model.TradeStock;

public class DataConverter
{
	/**
	 * Returns null when data is null, when clazz matches no branch, or when a cast or list access
	 * throws inside the try. baseModel is assigned only as the last step of each branch, so a
	 * half-filled model is never returned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IND_Model.BaseModel> T getDataModel(Map<String, Object> data, Class<T> clazz)
	{
		if (data == null) return null;
		
		BaseModel baseModel = null;
		// This cast is outside the try, so a non-String "result" value throws ClassCastException
		// to the caller. An absent entry gives null, which never equals "1" below.
		String result = (String)data.get("result");

		try
		{
			// Branches compare Class objects with ==, so only the exact class matches. A subclass
			// of any model falls through and yields null.
			if (clazz == IND_Model.UserInfo.class)
			{
				IND_Model.UserInfo userInfo = new IND_Model.UserInfo();
				
				// Unlike the list branches, every field below is copied whatever the result value
				// is. That includes the login ID and password read under the request keys and the
				// "system_errInfo" text.
				userInfo.result = result;
				
				userInfo.loginId	= (String)data.get(TradeKeys.UserLoginParam.USER_ID);
				userInfo.loginPwd	= (String)data.get(TradeKeys.UserLoginParam.USER_PWD);
				
				userInfo.userName		= (String)data.get(TradeKeys.TraderResponse.USER_NAME);

				userInfo.errMsg = (String)data.get(TradeKeys.SystemReportResponse.ERRMSG);
				
				baseModel = userInfo;

			}else if (clazz == IND_Model.ExchangeRateMain.class)
			{
				IND_Model.ExchangeRateMain rateMain = new IND_Model.ExchangeRateMain();
				rateMain.result = result;
				
				// "1" marks success. Any other value, including null, adds nothing to rateList but
				// still returns the model with its result set.
				if ("1".equals(result))
				{
					// If result is "1" but the "CCYRATE" entry is missing, rateList is null and
					// size() throws. The catch prints the trace and the method returns null.
					List<Map<String, Object>> rateList = (List<Map<String, Object>>)data.get(TradeKeys.ExchangeRateResponse.CURRENCY_RATE_LIST);

					// The index loop keeps the server's order, so element i becomes the i-th
					// ExchangeRate added.
					for (int i=0; i<rateList.size(); i++)
					{
						IND_Model.ExchangeRate rateInfo = new IND_Model.ExchangeRate();
						
						Map<String, Object> rateInfoMap = rateList.get(i);

						rateInfo.currency 		= (String)rateInfoMap.get(ExchangeRateResponse.CURRENCY);
						rateInfo.rate			= (String)rateInfoMap.get(ExchangeRateResponse.RATE);
						rateInfo.bid_rate		= (String)rateInfoMap.get(ExchangeRateResponse.BID_RATE);
						rateInfo.ask_rate		= (String)rateInfoMap.get(ExchangeRateResponse.ASK_RATE);
						rateInfo.base_ccy		= (String)rateInfoMap.get(ExchangeRateResponse.BASE_CCY);
						
						rateMain.rateList.add(rateInfo);
					}
				}
				
				baseModel = rateMain;
				
			}else if (clazz == IND_Model.FundsInfo.class)
			{
				FundsInfo fundsInfo = new IND_Model.FundsInfo();
				fundsInfo.result = result;
				
				if ("1".equals(result))
				{
					// The same rule applies as for rates: with result "1" and no "CB" entry, the
					// call returns null through the catch.
					List<Map<String, Object>> fundsList = (List<Map<String, Object>>)data.get(TradeKeys.FundsInfoResponse.FUNDS_DATA_LIST);

					for (int i=0; i<fundsList.size(); i++)
					{
						Map<String, Object> fundsInfoMap = fundsList.get(i);
						
						IND_Model.FundsCurrencyInfo currencyInfo = new IND_Model.FundsCurrencyInfo();

						// Each value is copied as its raw String with no numeric parsing. One
						// non-String value in any element makes the whole conversion return null.
						currencyInfo.typeIndicator		= (String)fundsInfoMap.get(FundsInfoResponse.TYPE_INDICATOR);
						currencyInfo.purchase			= (String)fundsInfoMap.get(FundsInfoResponse.PURCHASING_POWER);
						currencyInfo.balance			= (String)fundsInfoMap.get(FundsInfoResponse.AVAILABLE_BALANCE);
						
						currencyInfo.cashOnHold			= (String)fundsInfoMap.get(FundsInfoResponse.CASH_ON_HOLD);
						currencyInfo.todayBuy			= (String)fundsInfoMap.get(FundsInfoResponse.TODAY_BUY);
						currencyInfo.todaySell			= (String)fundsInfoMap.get(FundsInfoResponse.TODAY_SELL);
						currencyInfo.dueToday			= (String)fundsInfoMap.get(FundsInfoResponse.DUE_TODAY);
						currencyInfo.dueTomorrow		= (String)fundsInfoMap.get(FundsInfoResponse.DUE_TOMORROW);
						currencyInfo.creditLimit		= (String)fundsInfoMap.get(FundsInfoResponse.CREDIT_LIMIT);
						currencyInfo.marginValue		= (String)fundsInfoMap.get(FundsInfoResponse.MARGIN_VALUE);
						currencyInfo.maxExplosure		= (String)fundsInfoMap.get(FundsInfoResponse.MAX_EXPLOSURE);
						
						currencyInfo.commissionValue	= (String)fundsInfoMap.get(FundsInfoResponse.COMMISSION_VALUE);
						currencyInfo.use_cash_only		= (String)fundsInfoMap.get(FundsInfoResponse.USE_CASH_ONLY);
						currencyInfo.ordertypeAllowed	= (String)fundsInfoMap.get(FundsInfoResponse.ORDERTYPE_ALLOWED);
						currencyInfo.loanValue			= (String)fundsInfoMap.get(FundsInfoResponse.LOAN_VALUE);
						currencyInfo.ccy_code			= (String)fundsInfoMap.get(FundsInfoResponse.CURRENCY);
						
						
						fundsInfo.currencyList.add(currencyInfo);
					}
				}
				
				baseModel = fundsInfo;
				
			}else if (clazz == IND_Model.TradeStock.class)
			{
				TradeStock tradeStock = new IND_Model.TradeStock();
				tradeStock.result = result;
				
				if ("1".equals(result))
				{
					// Holdings come from the "SR" list, one TradeStockInfo per element and in list
					// order.
					List<Map<String, Object>> stockList = (List<Map<String, Object>>)data.get(TradeKeys.HoldingStockResponse.HOLDINGSTOCK_DATA_LIST);

					for (int i=0; i<stockList.size(); i++)
					{
						Map<String, Object> stockInfoMap = stockList.get(i);
						
						IND_Model.TradeStockInfo stockInfo = new IND_Model.TradeStockInfo();

						stockInfo.stock_code		= (String)stockInfoMap.get(HoldingStockResponse.STOCK_CODE);
						stockInfo.qty			= (String)stockInfoMap.get(HoldingStockResponse.QTY);
						stockInfo.qty_t_1			= (String)stockInfoMap.get(HoldingStockResponse.QTY_T_1);
						stockInfo.qty_t_2			= (String)stockInfoMap.get(HoldingStockResponse.QTY_T_2);
						stockInfo.qty_on_hold			= (String)stockInfoMap.get(HoldingStockResponse.QTY_ON_HOLD);
						stockInfo.avg_price			= (String)stockInfoMap.get(HoldingStockResponse.AVG_PRICE);
						stockInfo.prevClose			= (String)stockInfoMap.get(HoldingStockResponse.PREVCLOSE);
						
						
						tradeStock.stockList.add(stockInfo);
					}
				}
				
				baseModel = tradeStock;
				
			}else if (clazz == IND_Model.OrderInfo.class)
			{
				// A single order is read from the top-level map rather than a list. No result
				// check is made, and result is left unset.
				OrderInfo orderInfo = new IND_Model.OrderInfo();
				
				orderInfo.orderId				= (String)data.get(OrderInfoResponse.ORDER_ID);
				
				orderInfo.userId				= (String)data.get(OrderInfoResponse.ACCOUNT_ID);
				
				// The order type key is "HKE", not the "OTP" used in HandleOrderParam.
				orderInfo.orderType				= (String)data.get(OrderInfoResponse.ORDER_TYPE);
				orderInfo.date					= (String)data.get(OrderInfoResponse.ORDER_DATE);
				orderInfo.time					= (String)data.get(OrderInfoResponse.ORDER_TIME);
				
				orderInfo.last_modified_date	= (String)data.get(OrderInfoResponse.LAST_MODIFIED_DATE);
				orderInfo.last_modified_time	= (String)data.get(OrderInfoResponse.LAST_MODIFIED_TIME);
				
				orderInfo.stockCode				= (String)data.get(OrderInfoResponse.STOCK_CODE);
				orderInfo.orderSide				= (String)data.get(OrderInfoResponse.ORDER_SIDE);
				orderInfo.orderPrice			= (String)data.get(OrderInfoResponse.ORDER_PRICE);
				orderInfo.orderQuantity			= (String)data.get(OrderInfoResponse.ORDER_QUANTITY);
				orderInfo.filledQuantity		= (String)data.get(OrderInfoResponse.FILLED_QUANTITY);
				// osQuantity holds the outstanding quantity read under "OSQ".
				orderInfo.osQuantity			= (String)data.get(OrderInfoResponse.OUTSTANDING_QUANTITY);
				orderInfo.orderStatus			= (String)data.get(OrderInfoResponse.ORDER_STATUS);
				orderInfo.hostMsg				= (String)data.get(OrderInfoResponse.HOST_MESSAGE);
				
					
				baseModel = orderInfo;
				
			}else if (clazz == IND_Model.TradeInfo.class)
			{
				// tradeDate, tradeTime and tradePrice come from the ORDER_DATE ("DT"), ORDER_TIME
				// ("TM") and ORDER_PRICE ("OP") keys.
				IND_Model.TradeInfo tradeInfo = new IND_Model.TradeInfo();

				tradeInfo.orderId				= (String)data.get(TradeInfoResponse.ORDER_ID);
				
				tradeInfo.userId				= (String)data.get(TradeInfoResponse.ACCOUNT_ID);
				
				tradeInfo.tradeDate				= (String)data.get(TradeInfoResponse.ORDER_DATE);
				tradeInfo.tradeTime				= (String)data.get(TradeInfoResponse.ORDER_TIME);
				
				tradeInfo.last_modified_date	= (String)data.get(TradeInfoResponse.LAST_MODIFIED_DATE);
				tradeInfo.last_modified_time	= (String)data.get(TradeInfoResponse.LAST_MODIFIED_TIME);
				
				tradeInfo.stockCode				= (String)data.get(TradeInfoResponse.STOCK_CODE);
				tradeInfo.orderSide				= (String)data.get(TradeInfoResponse.ORDER_SIDE);
				tradeInfo.tradePrice			= (String)data.get(TradeInfoResponse.ORDER_PRICE);
				tradeInfo.filledQty				= (String)data.get(TradeInfoResponse.FILLED_QUANTITY);
				
				// The status is read under "ORDERSTATUS". The TradeMain branch below does not copy
				// this key for its entries.
				tradeInfo.orderStatus			= (String)data.get(TradeInfoResponse.ORDER_STATUS);
					
				baseModel = tradeInfo;
				
			}else if (clazz == IND_Model.OrderMain.class)
			{
				IND_Model.OrderMain orderMain = new IND_Model.OrderMain();
				orderMain.result = result;
				
				if ("1".equals(result))
				{
					// Each element of the "TO" list is mapped with the same keys as the single
					// OrderInfo branch above.
					List<Map<String, Object>> orderList = (List<Map<String, Object>>)data.get(TradeKeys.OrderInfoResponse.ORDER_DATA_LIST);

					for (int i=0; i<orderList.size(); i++)
					{
						IND_Model.OrderInfo orderInfo = new IND_Model.OrderInfo();
						
						Map<String, Object> orderInfoMap = orderList.get(i);

						orderInfo.orderId				= (String)orderInfoMap.get(OrderInfoResponse.ORDER_ID);
						
						orderInfo.userId				= (String)orderInfoMap.get(OrderInfoResponse.ACCOUNT_ID);
						
						orderInfo.orderType				= (String)orderInfoMap.get(OrderInfoResponse.ORDER_TYPE);
						orderInfo.date					= (String)orderInfoMap.get(OrderInfoResponse.ORDER_DATE);
						orderInfo.time					= (String)orderInfoMap.get(OrderInfoResponse.ORDER_TIME);
						
						orderInfo.last_modified_date	= (String)orderInfoMap.get(OrderInfoResponse.LAST_MODIFIED_DATE);
						orderInfo.last_modified_time	= (String)orderInfoMap.get(OrderInfoResponse.LAST_MODIFIED_TIME);
						
						orderInfo.stockCode				= (String)orderInfoMap.get(OrderInfoResponse.STOCK_CODE);
						orderInfo.orderSide				= (String)orderInfoMap.get(OrderInfoResponse.ORDER_SIDE);
						orderInfo.orderPrice			= (String)orderInfoMap.get(OrderInfoResponse.ORDER_PRICE);
						orderInfo.orderQuantity			= (String)orderInfoMap.get(OrderInfoResponse.ORDER_QUANTITY);
						orderInfo.filledQuantity		= (String)orderInfoMap.get(OrderInfoResponse.FILLED_QUANTITY);
						orderInfo.osQuantity			= (String)orderInfoMap.get(OrderInfoResponse.OUTSTANDING_QUANTITY);
						orderInfo.orderStatus			= (String)orderInfoMap.get(OrderInfoResponse.ORDER_STATUS);
						orderInfo.hostMsg				= (String)orderInfoMap.get(OrderInfoResponse.HOST_MESSAGE);
						
						orderMain.orderList.add(orderInfo);
					}
				}
				
				baseModel = orderMain;
				
			}else if (clazz == IND_Model.TradeMain.class)
			{
				IND_Model.TradeMain tradeMain = new IND_Model.TradeMain();
				tradeMain.result = result;
				
				if ("1".equals(result))
				{
					// Trade entries come from the "TH" list in order. Missing keys leave the
					// matching fields null.
					List<Map<String, Object>> tradeInfoList = (List<Map<String, Object>>)data.get(TradeKeys.TradeInfoResponse.TRADE_DATA_LIST);

					for (int i=0; i<tradeInfoList.size(); i++)
					{
						IND_Model.TradeInfo tradeInfo = new IND_Model.TradeInfo();

						Map<String, Object> tradeInfoMap = tradeInfoList.get(i);
						
						tradeInfo.orderId				= (String)tradeInfoMap.get(TradeInfoResponse.ORDER_ID);
						
						tradeInfo.userId				= (String)tradeInfoMap.get(TradeInfoResponse.ACCOUNT_ID);
						
						tradeInfo.tradeDate				= (String)tradeInfoMap.get(TradeInfoResponse.ORDER_DATE);
						tradeInfo.tradeTime				= (String)tradeInfoMap.get(TradeInfoResponse.ORDER_TIME);
						
						tradeInfo.last_modified_date	= (String)tradeInfoMap.get(TradeInfoResponse.LAST_MODIFIED_DATE);
						tradeInfo.last_modified_time	= (String)tradeInfoMap.get(TradeInfoResponse.LAST_MODIFIED_TIME);
						
						tradeInfo.stockCode				= (String)tradeInfoMap.get(TradeInfoResponse.STOCK_CODE);
						tradeInfo.orderSide				= (String)tradeInfoMap.get(TradeInfoResponse.ORDER_SIDE);
						tradeInfo.tradePrice			= (String)tradeInfoMap.get(TradeInfoResponse.ORDER_PRICE);
						tradeInfo.filledQty				= (String)tradeInfoMap.get(TradeInfoResponse.FILLED_QUANTITY);
						
						tradeMain.tradeList.add(tradeInfo);
						
					}
				}
				
				baseModel = tradeMain;
				
			}else if (clazz == IND_Model.HistoryMoneyMain.class)
			{
				IND_Model.HistoryMoneyMain fundsMain = new IND_Model.HistoryMoneyMain();
				
				fundsMain.result = result;
				
				if ("1".equals(result))
				{
					// Cash movements come from the "CM" list. With result "1" and no such entry,
					// the method returns null.
					List<Map<String, Object>> moneyList = (List<Map<String, Object>>)data.get(TradeKeys.HistoryFundsResponse.CASH_MOVEMENT_LIST);

					for (int i=0; i<moneyList.size(); i++)
					{
						IND_Model.HistoryMoney historyMoney = new IND_Model.HistoryMoney();
						
						Map<String, Object> fundsInfoMap = moneyList.get(i);

						historyMoney.date		= (String)fundsInfoMap.get(HistoryFundsResponse.DATE);
						historyMoney.trade_date = (String)fundsInfoMap.get(HistoryFundsResponse.TRADE_DATE);
						historyMoney.value_date = (String)fundsInfoMap.get(HistoryFundsResponse.VALUE_DATE);
						historyMoney.currency	= (String)fundsInfoMap.get(HistoryFundsResponse.CURRENCY);
						historyMoney.amount		= (String)fundsInfoMap.get(HistoryFundsResponse.AMOUNT);
						
						fundsMain.historyMoneyList.add(historyMoney);
					}
				}
				
				baseModel = fundsMain;
				
			}else if (clazz == IND_Model.HistoryStockMain.class)
			{
				IND_Model.HistoryStockMain stockMain = new IND_Model.HistoryStockMain();
				
				stockMain.result = result;
				
				if ("1".equals(result))
				{
					// Stock movements come from the "SM" list, and quantity is read under "QT".
					List<Map<String, Object>> stockList = (List<Map<String, Object>>)data.get(TradeKeys.HistoryStockResponse.STOCK_MOVEMENT_LIST);

					for (int i=0; i<stockList.size(); i++)
					{
						IND_Model.HistoryStock tradeInfo = new IND_Model.HistoryStock();

						Map<String, Object> stockInfoMap = stockList.get(i);
						
						tradeInfo.date			= (String)stockInfoMap.get(HistoryStockResponse.DATE);
						tradeInfo.trade_date	= (String)stockInfoMap.get(HistoryStockResponse.TRADE_DATE);
						tradeInfo.value_date	= (String)stockInfoMap.get(HistoryStockResponse.VALUE_DATE);
						tradeInfo.stock_code	= (String)stockInfoMap.get(HistoryStockResponse.STOCK_CODE);
						tradeInfo.qty			= (String)stockInfoMap.get(HistoryStockResponse.QTY);
						
						stockMain.historyStockList.add(tradeInfo);
						
					}
				}
				
				baseModel = stockMain;
			}
			
		} catch (Exception e)
		{
			// The exception is only printed to stderr. Callers see the same null as for an
			// unsupported class.
			e.printStackTrace();
		}
		
		// The unchecked cast matches because each branch assigns an instance of exactly clazz. A
		// null baseModel casts to null.
		return (T)baseModel;
	}

}
