/*
 * Holds the data models for trading responses as nested classes, mostly public string fields plus
 * a few helpers that parse or format them. Responses with a repeated sub-structure extend
 * MultiStructureModel, whose getChildList returns the live list field itself, so adding to the
 * returned list fills the model. Several helpers format packed date and time strings or turn
 * quantity and price strings into numbers, returning zero or null when parsing fails. Stock-name
 * helpers choose between the Chinese and English fields from the shared TraderUtil.language value.
 * Many containers also carry integer index constants that number their columns from zero.
 */
package com.fennoto.trader.ind;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_Model {
	
	/**
	 * 不包含子结构的响应消息基类
	 */
	static class BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Package-private, so only code in this package reads result and errMsg through this base
		 * type.
		 */
		String result;
		String errMsg;
	}
	
	/**
	 * 包含子结构的响应消息基类
	 */
	static abstract class MultiStructureModel extends BaseModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Implementations return the backing list itself, not a copy, so adding to or clearing the
		 * result changes the model.
		 */
		abstract List getChildList();
	}
	
	/**
	 * 登录或修改密码完成域
	 */
	public static class UserInfo extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public String userName;
		public String loginId;
		/**
		 * Volatile, so a new password written by one thread is seen by other threads reading this
		 * field.
		 */
		public volatile String loginPwd;
		public List<UserShareholderInfo> shareholderList = new ArrayList<UserShareholderInfo>();
		@Override
		List getChildList() {
			return shareholderList;
		}
	}
	
	static class UserShareholderInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		String marketCode;
		String partnerCode;
	}
	
	/**
	 * 资金及持有股票完成域
	 */
	public static class FundsInfo extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public static final String CNY = "CNY";
		public static final String HKD = "HKD";
		public static final String CAN = "CAN";
		public static final String GBP = "GBP";
		public static final String EUR = "EUR";
		public static final String CAD = "CAD";
		public static final String SGD = "SGD";
		public static final String AUD = "AUD";
		public static final String TWD = "TWD";
		public static final String KRW = "KRW";
		public static final String YEN = "YEN";
		public static final String USD = "USD";
		/**
		 * Set separately from currencyList; nothing here keeps it equal to currencyList.size().
		 */
		public int ccyAmount;//有多少种货币类型
		public List<FundsCurrencyInfo> currencyList;
		public FundsInfo() {
			currencyList = new ArrayList<FundsCurrencyInfo>();
		}
		@Override
		public List getChildList() {
			return currencyList;
		}
		/**
		 * 获取默认的货币种类信息(港币>默认)
		 */
		public FundsCurrencyInfo getDefaultCurrencyInfo() {
			FundsCurrencyInfo defaultCurrency = null;
			if (currencyList != null && currencyList.size() > 0) {
				for (int i = 0; i < currencyList.size(); i++) {
					if (HKD.equals(currencyList.get(i).ccy_code)) {
						defaultCurrency = currencyList.get(i);
					}
				}
				if (defaultCurrency == null) {
					defaultCurrency = currencyList.get(0);
				}
				return defaultCurrency;
			} else {
				return defaultCurrency;
			}
		}
		/**
		 * 根据货币种类编码查询FundsCurrencyInfo的实例对象
		 * @param ccy_code
		 */
		public FundsCurrencyInfo getCurrencyInfo(String ccy_code) {
			FundsCurrencyInfo defaultCurrency = null;
			for (int i = 0; i < currencyList.size(); i++) {
				FundsCurrencyInfo temp = currencyList.get(i);
				if (ccy_code == null ? temp.ccy_code == null : ccy_code.equals(temp.ccy_code)) {
					defaultCurrency = temp;
					break;
				}
			}
			
			if (defaultCurrency == null) {
				defaultCurrency = getDefaultCurrencyInfo();
			}
			
			return defaultCurrency;
		}
	}
	
	
	static class FundsCurrencyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String typeIndicator;
		public String ccy_code;
		public String purchase;
		public String cashOnHold;
		public String maxExplosure;
		public String todaySell;
		public String use_cash_only;
		public String todayBuy;
		public String creditLimit;
		public String balance;
		public String dueToday;
		public String dueTomorrow;
		public String commissionValue;
		public String marginValue;
		public String loanValue;
		public String ordertypeAllowed;
	}

	
	/**
	 * 下单结果完成域
	 */
	static class OrderResult extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String orderId;
	}

	/**
	 * 订单信息完成域
	 */
	static class OrderInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String date;
		public String time;
		public String orderId;
		public String orderSide;
		public String orderType;
		public String stockCode;
		public String stockName;//中文
		public String stockEnglishName;//英文
		public String orderQuantity;
		public String orderPrice;
		public String triggerPrice;
		public String osQuantity;
		public String filledQuantity;
		public String agent;
		public String factor;
		public String changeQuantity;
		public String marketCode;
		public String priceType;
		public String orderStatus;
		public String userId;
		public String last_modified_date;
		public String last_modified_time;
		public String allCancel;
		public String hostMsg;
		public String mtssOrderID;
		
		/**
		 * Turns an 8-character date and 6-character time into "yyyy-MM-dd HH:mm:ss", ignoring any
		 * extra characters. For example, "12345678" and "123456" become "1234-56-78 12:34:56". A
		 * short or null date leaves the date part empty, but a valid time is still appended after
		 * a leading space. A short or null time returns only the date part.
		 */
		public String getLastModifiedDateTime() {
			String ret = "";
			if (last_modified_date != null && last_modified_date.length() >= 8) {
				ret = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" + last_modified_date.substring(6, 8);
			}
			if (last_modified_time == null || last_modified_time.length() < 6) {
				return ret;
			}
			ret += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":" + last_modified_time.substring(4, 6);
			return ret;
		}
		
		/**
		 * Uses the same slicing as getLastModifiedDateTime, applied to date and time.
		 */
		public String getOrderDateTime() {
			String ret = "";
			if (date != null && date.length() >= 8) {
				ret = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
			}
			if (time == null || time.length() < 6) {
				return ret;
			}
			ret += " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
			return ret;
		}
		
		/**
		 * Language 0 prefers stockEnglishName, and languages 1 and 2 prefer stockName; each falls
		 * back to the other field when the preferred one is null. Any other language value returns
		 * null.
		 */
		public String getLocaleStockName() {
			String ret = null;
			switch (TraderUtil.language) {
			case 0:
				if (stockEnglishName == null) {
					ret = stockName;
				} else {
					ret = stockEnglishName;
				}
				break;
			case 1:
			case 2:
				if (stockName == null) {
					ret = stockEnglishName;
				} else {
					ret = stockName;
				}
				break;
			}
			return ret;
		}
		
		/**
		 * Writes to the field that getLocaleStockName prefers for the current language. For a
		 * language other than 0, 1 or 2, the value is dropped.
		 */
		public void setLocaleStockName(String value) {
			switch (TraderUtil.language) {
			case 0:
				stockEnglishName = value;
				break;
			case 1:
			case 2:
				stockName = value;
				break;
			}
		}
		
		public static class OrderStatus {
			/**
			 * Reserved
			 */
			public static final int RES = 0;
			/**
			 * Confirmed [New]
			 */
			public static final int NEW = 1;
			/**
			 * Queued
			 */
			public static final int QUEUED = 2;
			/**
			 * Rejected [REJ]
			 */
			public static final int REJ = 3;
			/**
			 * Partial Executed [PEX]
			 */
			public static final int PEX = 4;
			/**
			 * Fully Executed [FEX]
			 */
			public static final int FEX = 5;
			/**
			 * Cancelled [CRD]
			 */
			public static final int CRD = 6;
			/**
			 * Deleted
			 */
			public static final int DEL = 7;
		}
	}

	/**
	 * 当日订单列表
	 */
	static class OrderMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<OrderInfo> orderList;
		public OrderMain() {
			orderList = new ArrayList<OrderInfo>();
		}
		@Override
		public List getChildList() {
			return orderList;
		}
		public static class TodayOrderIndex {
			public static final int STOCK_NAME = 0;
			public static final int STOCK_CODE = 1;
			public static final int ORDER_PRICE = 2;
			public static final int ORDER_QUANTITY = 3;
			public static final int ORDER_STATUS = 4;
			public static final int FILLED_QUANTITY = 5;
			public static final int ORDER_SIDE = 6;
			public static final int ORDER_TYPE = 7;
			public static final int OUTSTANDING_QUANTITY = 8;
			public static final int ORDER_TIME = 9;
			public static final int ORDER_ID = 10;
			public static final int LAST_MODIFIED = 11;
			public static final int ACCOUNT_ID = 12;
			public static final int HOST_MSG = 13;
		}
		
		public static class HistoryOrderIndex {
			public static final int ORDER_ID = 0;
			public static final int ORDER_DATE = 1;
			public static final int MARKET_NAME = 2;
			public static final int STOCK_NAME = 3;
			public static final int STOCK_CODE = 4;
			public static final int ORDER_SIDE = 5;
			public static final int ORDER_PRICE = 6;
			public static final int ORDER_QUANTITY = 7;
			public static final int ORDER_STATUS = 8;
			public static final int FILLED_QUANTITY = 9;
			public static final int ORDER_TIME = 10;
		}
	}
	
	/**
	 * 股票报价完成域
	 */
	static class StockInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Amount fields start as "0" and price fields start as null, so an unfilled quote shows
		 * zero volume but no price.
		 */
		public String buyPrice, buyAmount = "0", sellPrice, sellAmount = "0", recentFilled;
		public String buy2Price, buy2Amount = "0", sell2Price, sell2Amount = "0";
		public String buy3Price, buy3Amount = "0", buy4Price, buy4Amount = "0", buy5Price, buy5Amount = "0";
		public String sell3Price, sell3Amount = "0", sell4Price, sell4Amount = "0", sell5Price, sell5Amount = "0";
		public String chg, chgper, prevClosePrice, openPrice, highPrice, lowPrice, filledAmount, week52High, week52Low, stockCode, stockAbbrName;
		public String pe, eps;
		/**
		 * Declared directly here because StockInfo does not extend BaseModel.
		 */
		public String result, errMsg;
		public boolean isBoolDelay;
	}
	
	/**
	 * 成交信息完成域
	 */
	static class TradeInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String userId;
		public String orderId;
		public String tradeDate;
		public String tradeTime;
		public String stockCode;
		public String stockName;
		public String orderStatus;
		public String orderSide;
		public String last_modified_date;
		public String last_modified_time;
		public String tradePrice;
		public String filledQty;
		
		public String getLastModifiedDateTime() {
			String ret = "";
			if (last_modified_date != null && last_modified_date.length() >= 8) {
				ret = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" + last_modified_date.substring(6, 8);
			}
			if (last_modified_time == null || last_modified_time.length() < 6) {
				return ret;
			}
			ret += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":" + last_modified_time.substring(4, 6);
			return ret;
		}
		
		public String getTradeDateTime() {
			String ret = "";
			if (tradeDate != null && tradeDate.length() >= 8) {
				ret = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6, 8);
			}
			if (tradeTime == null || tradeTime.length() < 6) {
				return ret;
			}
			ret += " " + tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4, 6);
			return ret;
		}
	}
	


	/**
	 * 交易列表完成域
	 */
	public static class TradeMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TradeInfo> tradeList;
		public TradeMain() {
			tradeList = new ArrayList<TradeInfo>();
		}
		@Override
		public List getChildList() {
			return tradeList;
		}
		
		public static class TodayTrade {
			public static final int ORDER_ID = 0;
			public static final int STOCK_CODE = 1;
			public static final int TRADE_PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
		}
		
		public static class HistoryTrade {
			public static final int STOCK_NAME = 0;
			public static final int STOCK_CODE = 1;
			public static final int ORDER_SIDE = 2;
			public static final int TRADE_PRICE = 3;
			public static final int FILLED_QTY = 4;
			public static final int TRADE_DATE = 5;
			public static final int TRADE_ID = 6;
		}
	}
	
	static class TradeStockInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stockName, stock_code, nominalPrice, qty, avg_price, qty_on_hold;
		public String prevClose;
		public String qty_t_1, qty_t_2;
		
		public TradeStockInfo() {
		}
		
		/**
		 * Multiplies getTotalQty by nominalPrice, so a qty of "200" and a price of "3.5" give
		 * 700.0. An unparsable qty counts as 0 inside getTotalQty. An unparsable or null price is
		 * caught here and yields 0.
		 */
		public double getMarketValue() {
			double d_marketValue = 0;
			try {
				long aq = getTotalQty();
				double d_price = Double.parseDouble(nominalPrice);
				d_marketValue = d_price * aq;
			} catch (Exception e) {
			}
			return d_marketValue;
		}
		
		/**
		 * 根据现价与均价计算盈亏
		 */
		public double getProfitLoss() {
			double d_profitLoss = 0;
			try {
				int i_qty = Integer.parseInt(qty);
				double d_price = Double.parseDouble(nominalPrice);
				double d_avg_price = Double.parseDouble(avg_price);
				if (d_price <= 0 || d_avg_price <= 0) {
					return d_profitLoss;
				}
				d_profitLoss = i_qty * (d_price - d_avg_price);
			} catch (Exception e) {
			}
			return d_profitLoss;
		}
		/**
		 * Computes (price − avg) / avg × 100 and formats it with NumberUtil.decimalFormat to the
		 * given number of decimals. For price 12 and avg 10, the raw value is 20. It returns null
		 * when either price is non-positive or fails to parse.
		 */
		public String getProfitLossPercentage(int decimal) {
			String ret = null;
			try {
				double d_price = Double.parseDouble(nominalPrice);
				double d_avg_price = Double.parseDouble(avg_price);
				if (d_price <= 0 || d_avg_price <= 0) {
					return ret;
				}
				double d_profitLoss = (d_price - d_avg_price) / d_avg_price * 100;
				ret = NumberUtil.decimalFormat(d_profitLoss, decimal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		/**
		 * 获取当前交易股票的可用数量
		 */
		public long getAvailableQty() {
			long availableQty = 0;
			try {
				long i_qty = Long.parseLong(qty);
				long i_qty_on_hold = Long.parseLong(qty_on_hold);
				availableQty = i_qty - i_qty_on_hold;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return availableQty;
		}
		
		/**
		 * 获取当前交易股票的总数量
		 */
		public long getTotalQty() {
			long availableQty = 0;
			try {
				long i_qty = Long.parseLong(qty);
				availableQty = i_qty;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return availableQty;
		}
		
		/**
		 * The index constants here run in a different order from the ones in TradeStock, so each
		 * set applies only to its own class.
		 */
		public static final int STOCK_NAME_INDEX = 0;
		public static final int STOCK_CODE_INDEX = 1;
		public static final int PRICE_INDEX = 2;
		public static final int MARKET_VALUE_INDEX = 3;
		public static final int QTY_INDEX = 4;
		public static final int QTY_USE_INDEX = 5;
		public static final int CCY_CODE_INDEX = 6;
		public static final int MARKET_CODE_INDEX = 7;
	}
	
	public static class TradeStock extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TradeStockInfo> stockList;
		public TradeStock() {
			stockList = new ArrayList<TradeStockInfo>();
		}
		@Override
		public List getChildList() {
			return stockList;
		}
		public static final int STOCK_CODE_INDEX = 0;
		public static final int STOCK_NAME_INDEX = 1;
		public static final int QTY_USE_INDEX = 2;
		public static final int PRICE_INDEX = 3;
		public static final int AVAILABLE_QTY_INDEX = 4;
		public static final int MARKET_VALUE_INDEX = 5;
		public static final int AVG_PRICE_INDEX = 6;
		public static final int PROFITLOSSRATE_INDEX = 7;
		public static final int PROFITLOSS_INDEX = 8;
		public static final int HOLDING_INDEX = 9;
		public static final int TODAY_BUY_INDEX = 10;
		
	}
	
	/**
	 * 历史资金列表完成域
	 */
	public static class HistoryMoneyMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<HistoryMoney> historyMoneyList;
		public HistoryMoneyMain() {
			historyMoneyList = new ArrayList<IND_Model.HistoryMoney>();
		}
		@Override
		public List getChildList() {
			return historyMoneyList;
		}
		public static final int TRADE_DATE = 0;
		public static final int VALUE_DATE = 1;
		public static final int AMOUNT = 2;
	}
	
	static class HistoryMoney implements Serializable {
		private static final long serialVersionUID = 1L;
		public String trade_date;
		public String value_date;
		public String amount;
		public String currency;
		
		/**
		 * A separate field from trade_date and value_date; nothing here derives it from them.
		 */
		public String date;
	}

	/**
	 * 历史股票列表完成域
	 */
	public static class HistoryStockMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<HistoryStock> historyStockList;
		public HistoryStockMain() {
			historyStockList = new ArrayList<IND_Model.HistoryStock>();
		}
		@Override
		public List getChildList() {
			return historyStockList;
		}
		public static final int STOCK_NAME = 0;
		public static final int STOCK_CODE = 1;
		public static final int TRADE_DATE = 2;
		public static final int VALUE_DATE = 3;
		public static final int QTY = 4;
	}
	
	static class HistoryStock implements Serializable {
		private static final long serialVersionUID = 1L;
		public String trade_date;
		public String value_date;
		public String stock_name;
		public String stock_code;
		public String qty;
		
		public String date;
	}
	
	/**
	 * 成本价
	 */
	static class StockCostMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<StockCost> stockCostList;
		public StockCostMain() {
			stockCostList = new ArrayList<IND_Model.StockCost>();
		}
		@Override
		public List getChildList() {
			return stockCostList;
		}
		
		public static final int STOCK_NAME_INDEX = 0;
		public static final int STOCK_CODE_INDEX = 1;
		public static final int MARKET_CODE_INDEX = 2;
		public static final int QUANTITY_INDEX = 3;
		public static final int PROFIT_PRICE_INDEX = 4;
		public static final int PRICE_INDEX = 5;
		public static final int PROFIT_INDEX = 6;
		public static final int PROFIT_RATIO_INDEX = 7;
		public static final int AVERAGE_PRICE_INDEX = 8;
	}
	
	static class StockCost implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stockCode, marketCode, stockName, stockEnglishName, averagePrice, price, profitPrice, quantity;
		/**
		 * Applies the same language preference and fallback as OrderInfo.getLocaleStockName, and
		 * also returns null for a language other than 0, 1 or 2.
		 */
		public String getLocaleName() {
			String ret = null;
			switch (TraderUtil.language) {
			case 0:
				ret = stockEnglishName;
				if (ret == null) {
					ret = stockName;
				}
				break;
			case 1:
			case 2:
				ret = stockName;
				if (ret == null) {
					ret = stockEnglishName;
				}
				break;
			}
			return ret;
		}
	}
	
	/**
	 * 汇率
	 */
	static class ExchangeRateMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<ExchangeRate> rateList;
		public ExchangeRateMain() {
			rateList = new ArrayList<IND_Model.ExchangeRate>();
		}
		@Override
		public List getChildList() {
			return rateList;
		}
	}
	
	static class ExchangeRate extends BaseModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Each field starts as a fixed text label rather than null, so an instance with no parsed
		 * values shows these labels.
		 */
		public String currency = "CCY";
		public String rate = "RATE";
		public String bid_rate = "BIDRATE";
		public String ask_rate = "ASKRATE";
		public String base_ccy = "BASECCY";
	}
	
	/**
	 * 交易号码
	 */
	static class AccountMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<AccountInfo> accountList;
		public AccountMain() {
			accountList = new ArrayList<IND_Model.AccountInfo>();
		}
		@Override
		public List getChildList() {
			return accountList;
		}
	}
	
	static class AccountInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String accountNote;
		public String accountId;
		public String market;
		public String iscalProfitRate;
		public String totalChargerMount;
		public String startDate;
		public String endDate;
		
		public AccountInfo() {
		}
	}
	
	public static class ChargeInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		/**
		 * These hide the result and errMsg fields inherited from BaseModel. Code that holds the
		 * object as a BaseModel reads the inherited pair, not these fields.
		 */
		public String errMsg;
		public String result;
		public String min_commision;
		public String commission_rate;
		public String stamp_rate;
		public String totalFee;
		public String commissionFee;
		public String stampFee;
		public String levy_rate;
		public String tradingFee;
		public String otherFee;
		
		@Override
		public String toString() {
			return "ChargeInfo [commission_rate=" + commission_rate
					+ ", min_commision=" + min_commision + ", stamp_rate="
					+ stamp_rate + ", levy_rate=" + levy_rate + "]";
		}
	}
	
	static class PowerInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String ccyCode;
		public String purchase;
		public String maxNumBuy;
		public String maxNumSell;
		public String creditLimit;
		public String stockName;
		public String lotSize;
	}
}
