/*
 * Serializable data holders for a trading client: per-record beans for orders, trades, holdings,
 * cash movements, fund balances and accounts, plus container models that each hold one list of
 * those records. Every container extends MultiStructureModel, so generic code can reach the rows
 * through getChildList without knowing the concrete type. BaseModel supplies the shared result and
 * errMsg strings. Several containers carry named integer positions for record fields, and a few
 * beans turn compact digit strings for dates, times and quantities into display values.
 */
package com.fennoto.trader.gfs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Outer class used only as a namespace; every nested type except MoreCurrency is static and can be
 * built without a GFS_Model instance.
 */
public class GFS_Model {

	/**
	 * getChildList returns a raw List; each subclass returns its own live field, so adding to the
	 * returned list changes the model itself.
	 */
	abstract static class MultiStructureModel extends BaseModel {
		private static final long serialVersionUID = 1L;

		abstract List getChildList();
	}

	/**
	 * result and errMsg are package-private and start as null until a caller sets them.
	 */
	static class BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		String result;
		String errMsg;
	}

	/**
	 * The two PasswordType constants are not referenced anywhere in this file, and toString leaves
	 * out passwordType.
	 */
	public static class UserInfo extends BaseModel {
		public static final String PasswordTypeBOTH = "BOTH";
		public static final String PasswordTypeONLY = "ONLY";

		private static final long serialVersionUID = -5810477639501486170L;
		public String defaultAccount;
		public String clientName;
		public String clientRights;
		public String lastLogin;
		public String stationId;
		public String branchNO;
		public String accountType;
		public String passwordType;

		@Override
		public String toString() {
			return "UserInfo [defaultAccount=" + defaultAccount + ", clientName=" + clientName + ", clientRights="
					+ clientRights + ", lastLogin=" + lastLogin + ", stationId=" + stationId + ", branchNO="
					+ branchNO + ", accountType=" + accountType + ", result=" + result + ", errMsg=" + errMsg + "]";
		}

	}
	
	/**
	 * stockCode is package-private, unlike the other fields here, so only code in this package can
	 * read or set it.
	 */
	static class StockInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String quantity;
		public String date;
		public String finishDate;
		public String tradeDate;
		String stockCode;
	}
	static class AccountMain extends MultiStructureModel {
		
		private static final long serialVersionUID = 1L;
		/**
		 * The list starts empty rather than null, so getChildList returns null only if a caller
		 * reassigns this public field.
		 */
		public List<AccountInfo>  accountList = new ArrayList<AccountInfo>();
		@Override
		public List getChildList() {
			return accountList;
		}
	}

	static class OrderResult extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String orderId;
	}

	static class AccountInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String accountId;
		public String branch_no;
		public String restriction;
		public String client_rights;
	}

	static class OrderInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String stockCode;
		public String stockName;
		public String orderQuantity;
		public String orderPrice;
		public String filledQuantity;
		public String orderSide;
		public String orderStatus;
		public String averagePrice;
		public String orderId;
		public String tradeType;
		public String date;
		public String time;
		public String seat_no;
		public String pos_str;

		/**
		 * Both strings are parsed as doubles, and each is truncated to int before the subtraction:
		 * order 1000.0 and filled 300.9 give 1000 - 300 = 700. If either field is null or not
		 * numeric, the parse throws, the exception is swallowed, and the result stays 0. The
		 * result is negative when the filled quantity exceeds the order quantity.
		 */
		public int getOsQuantity() {
			int result = 0;
			try {
				double oq = Double.parseDouble(filledQuantity);
				double oq2 = Double.parseDouble(orderQuantity);
				result = (int) oq2 - (int) oq;

			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * A null or empty date gives "". The value "0" is replaced by today's date in yyyy-MM-dd,
		 * using the default time zone. Strings longer than six characters are split 4/2/rest, so
		 * "12345678" becomes "1234-56-78". Any other value of up to six characters is returned
		 * unchanged.
		 */
		public String getFormattedDate() {
			String result = "";
			if (this.date != null && !"".equals(this.date)) {
				result = this.date;
				if ("0".equals(result)) {
					// A new formatter is built on each call, so no formatter state is shared
					// between threads.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					result = sdf.format(new Date());
				} else {
					if (this.date.length() > 6) {
						result = this.date.substring(0, 4) + "-" + this.date.substring(4, 6) + "-"
								+ this.date.substring(6);
					}
				}
			}
			return result;
		}

		/**
		 * A five-character time gets a leading zero, so "93015" becomes "09:30:15". Six or more
		 * characters are split 2/2/rest, so "123456" becomes "12:34:56" and "12345678" becomes
		 * "12:34:5678". Lengths 1 to 4 are returned as given.
		 */
		public String getFormattedTime() {
			String result = "";
			if (this.time != null && !"".equals(this.time)) {
				result = this.time;
				if (this.time.length() == 5) {
					result = "0" + this.time.substring(0, 1) + ":" + this.time.substring(1, 3) + ":"
							+ this.time.substring(3);
				} else if (this.time.length() >= 6) {

					result = this.time.substring(0, 2) + ":" + this.time.substring(2, 4) + ":" + this.time.substring(4);
				}
			}
			return result;
		}

	}

	static class OrderMain extends MultiStructureModel {

		private static final long serialVersionUID = 1L;
		public  ArrayList<OrderInfo> orderList = new ArrayList<>();
		/**
		 * The values are not in field order, but together they cover 0 through 12 with no gaps or
		 * repeats, and STOCK_CODE takes the highest slot.
		 */
		public static class OrderIndex {
			public static final int STOCK_NAME = 0;
			public static final int STOCK_CODE = 12;
			public static final int ORDER_QTY = 2;
			public static final int PRICE = 1;
			public static final int FILLED_QTY = 4;
			public static final int ORDER_STATUS = 3;
			public static final int ORDER_SIDE = 5;
			public static final int AVG_PRICE = 6;
			public static final int ORDER_TYPE = 7;
			public static final int OS_QTY = 8;
			public static final int ORDER_TIME = 9;
			public static final int ORDER_ID = 10;

			public static final int ACCOUNT_ID = 11;
		}

		@Override
		public List getChildList() {
			return orderList;
		}
	}

	/**
	 * Trade record whose date and time helpers apply the same rules as those on OrderInfo.
	 */
	static class TradeInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String stockCode;
		public String tradePrice;
		public String filledQuantity;
		public String orderSide;
		public String orderId;
		public String date;
		public String time;
		public String accountId;

		/**
		 * Same cases as OrderInfo.getFormattedDate: "0" becomes today, and anything longer than
		 * six characters is split 4/2/rest.
		 */
		public String getFormattedDate() {
			String result = "";
			if (this.date != null && !"".equals(this.date)) {
				result = this.date;
				if ("0".equals(result)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					result = sdf.format(new Date());
				} else {
					if (this.date.length() > 6) {
						result = this.date.substring(0, 4) + "-" + this.date.substring(4, 6) + "-"
								+ this.date.substring(6);
					}
				}
			}
			return result;
		}

		/**
		 * Same padding and splitting rules as OrderInfo.getFormattedTime.
		 */
		public String getFormattedTime() {
			String result = "";
			if (this.time != null && !"".equals(this.time)) {
				result = this.time;
				if (this.time.length() == 5) {
					result = "0" + this.time.substring(0, 1) + ":" + this.time.substring(1, 3) + ":"
							+ this.time.substring(3);
				} else if (this.time.length() >= 6) {

					result = this.time.substring(0, 2) + ":" + this.time.substring(2, 4) + ":" + this.time.substring(4);
				}
			}
			return result;
		}
	}

	static class StockMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<StockInfo> stockList = new ArrayList<StockInfo>();

		/**
		 * Positions run 0 through 6, one for each StockInfo field, including the package-private
		 * stockCode.
		 */
		public static class StockHistoryIndex {
			public static final int TRADE_TIME = 0;
			public static final int DATE = 1;
			public static final int TRADE_DATE = 2;
			public static final int FINISH_DATE = 3;
			public static final int STOCK_CODE = 4;
			public static final int STOCK_NAME = 5;
			public static final int QTY = 6;
		}

		@Override
		public List getChildList() {
			return stockList;
		}
	}

	static class TradeMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

		/**
		 * Positions 0 to 5 cover six of TradeInfo's fields; date, orderId and accountId have no
		 * entry here.
		 */
		public static class HistoryTradeIndex {
			public static final int STOCK_NAME = 0;
			public static final int ORDER_SIDE = 1;
			public static final int PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
			public static final int STOCK_CODE = 5;
		}

		@Override
		public List getChildList() {
			return tradeList;
		}
	}

	static class CashMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<CashInfo> cashList = new ArrayList<CashInfo>();

		/**
		 * Positions 0 to 3 correspond to CashInfo's business_date, occur_balance, ccy_code and
		 * business_name.
		 */
		public static class CashHistoryIndex {
			public static final int DATE = 0;
			public static final int BALANCE = 1;
			public static final int CCY = 2;
			public static final int BUSINESS_NAME = 3;
		}


		@Override
		public List getChildList() {
			return cashList;
		}
	}

	/**
	 * Unlike the other containers, the position constants sit directly on this class, with values
	 * 0 through 11.
	 */
	static class OrderDetailMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

		public static final int STOCK_NAME = 0;
		public static final int FILLED_QTY = 1;
		public static final int LOG_STATUS = 2;
		public static final int TIME = 3;
		public static final int ORDER_SIDE = 4;
		public static final int PRICE = 5;
		public static final int ORDER_QTY = 6;
		public static final int OS_QTY = 7;
		public static final int ACCOUNT_ID = 8;
		public static final int ORDER_ID = 9;
		public static final int SEAT_NO = 10;
		public static final int STOCK_CODE = 11;

		@Override
		public List getChildList() {
			return orderDetails;
		}
	}

	/**
	 * Implements Serializable directly instead of extending BaseModel, so it has no result or
	 * errMsg fields.
	 */
	static class OrderDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String filledQuantity;
		public String orderQuantity;
		public String log_status;
		public String orderPrice;
		public String orderSide;
		public String averagePrice;
		public String time;
		public String orderId;
		public String priceType;
		public String seat_no;
		public String stockCode;

		/**
		 * Same truncate-then-subtract rule as OrderInfo.getOsQuantity, with the same fallback to 0
		 * on null or non-numeric input.
		 */
		public int getOsQuantity() {
			int result = 0;
			try {
				double oq = Double.parseDouble(filledQuantity);
				double oq2 = Double.parseDouble(orderQuantity);
				result = (int) oq2 - (int) oq;

			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Same padding and splitting rules as the other getFormattedTime helpers.
		 */
		public String getFormattedTime() {
			String result = "";
			if (this.time != null && !"".equals(this.time)) {
				result = this.time;
				if (this.time.length() == 5) {
					result = "0" + this.time.substring(0, 1) + ":" + this.time.substring(1, 3) + ":"
							+ this.time.substring(3);
				} else if (this.time.length() >= 6) {

					result = this.time.substring(0, 2) + ":" + this.time.substring(2, 4) + ":" + this.time.substring(4);
				}
			}
			return result;
		}
	}

	/**
	 * Holds TradeDetailInfo rows; getChildList returns the live list.
	 */
	static class TradeDetailMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<TradeDetailInfo> tradeList = new ArrayList<TradeDetailInfo>();

		@Override
		public List getChildList() {
			return tradeList;
		}
	}

	/**
	 * osQuantity is stored here as a plain string, not computed from the order and filled
	 * quantities as in OrderInfo.
	 */
	static class TradeDetailInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String stockCode;
		public String filledQuantity;
		public String othersId;
		public String time;
		public String orderPrice;
		public String orderSide;
		public String orderQuantity;
		public String osQuantity;
		public String accountId;
		public String orderStatus;
		public String message;
		public String orderId;
		public String date;
		public String sequence;
	}

	/**
	 * A container of per-currency balances, also carrying three-letter currency code constants
	 * that are not referenced elsewhere in this file.
	 */
	static class FundsInfo extends MultiStructureModel {
		public static final String CCY_CODE_CNY = "CNY";
		public static final String CCY_CODE_CAN = "CAN";
		public static final String CCY_CODE_TWD = "TWD";
		public static final String CCY_CODE_USD = "USD";
		public static final String CCY_CODE_CAD = "CAD";
		public static final String CCY_CODE_HKD = "HKD";
		public static final String CCY_CODE_YEN = "YEN";
		public static final String CCY_CODE_SGD = "SGD";
		public static final String CCY_CODE_GBP = "GBP";
		public static final String CCY_CODE_EUR = "EUR";
		public static final String CCY_CODE_AUD = "AUD";
		public static final String CCY_CODE_KRW = "KRW";
		private static final long serialVersionUID = 1L;
		public List<FundsCurrencyInfo> fundsList = new ArrayList<FundsCurrencyInfo>();

		@Override
		public List getChildList() {
			return fundsList;
		}

	}

	/**
	 * Every balance is kept as an unparsed string; toString lists all of this class's own fields
	 * but not the inherited result and errMsg.
	 */
	static class FundsCurrencyInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String ccyCode;
		public String purchase;
		public String balance;
		public String cashOnHold;
		public String creditValue;
		public String marginValue;
		public String marketValue;
		public String transferBalance;
		public String t1Balance;
		public String realBuyBalance;
		public String realSellBalance;
		public String fetchBalance;
		public String fetchBalance_t1;
		public String fetchBalance_t2;

		@Override
		public String toString() {
			return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase=" + purchase + ", balance=" + balance
					+ ", cashOnHold=" + cashOnHold + ", creditValue=" + creditValue + ", marginValue=" + marginValue
					+ ", marketValue=" + marketValue + ", transferBalance=" + transferBalance + ", t1Balance="
					+ t1Balance + ", realBuyBalance=" + realBuyBalance + ", realSellBalance=" + realSellBalance
					+ ", fetchBalance=" + fetchBalance + ", fetchBalance_t1=" + fetchBalance_t1 + ", fetchBalance_t2="
					+ fetchBalance_t2 + "]";
		}
	}

	/**
	 * A non-static inner class, so constructing it requires an enclosing GFS_Model instance; it is
	 * not Serializable.
	 */
	class MoreCurrency {
		public String CM;
		public String COH;
		public String TB;
		public String CC;
		public String AB;
		public String OB;
		public String LB;
		public String T1B;
		public String TS;
		public String T1S;
		public String ER;
	}

	/**
	 * Besides the list of holdings, the container keeps one accountId that applies to the whole
	 * list.
	 */
	static class TradeStock extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
		public String accountId;

		@Override
		public List getChildList() {
			return stockList;
		}
	}

	/**
	 * Serializable directly, without BaseModel; the static constants give positions 0 through 9
	 * for the holding fields.
	 */
	static class TradeStockInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String stockName;
		public String avg_price;

		public static final int STOCK_NAME = 0;
		public static final int AVAILABLE_QUANTITY = 1;// qty
		public static final int NOMINAL_PRICE = 2;// price
		public static final int QUANTITY = 3;// all qty
		public static final int MARKET_VALUE = 4;
		public static final int AVG_PRICE = 5;
		public static final int PROFIT_RATE = 6;
		public static final int PROFIT_VALUE = 7;

		public static final int TODAY_BUY = 8;
		public static final int STOCK_CODE = 9;
		public String stock_code;

		public String nominalPrice;
		public String qty;
		public String qty_on_hold;
		public String profitLossRate;
		public String profitLoss;
		public String market_value;
		public String pos_str;
		public String sum_sell_amount;
		public String sum_buy_amount;
		public String real_buy_amount;
		public String real_sell_amount;
		public String correct_amount;
		public String availableQty;

		public TradeStockInfo() {
		}

	}

	/**
	 * The result field declared here hides the one inherited from BaseModel, so code holding a
	 * PowerInfo through a BaseModel reference reads and writes the other field.
	 */
	static class PowerInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String maxBuy;
		public String maxSell;
		public String maxBroken;
		public String result;
	}

	/**
	 * A cash movement record; only business_date has a formatting helper.
	 */
	static class CashInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String business_date;
		public String occur_balance;
		public String ccy_code;
		public String occur_amount;
		public String business_name;
		public String business_flag;
		public String business_price;
		public String stock_code;
		public String serial_no;
		public String pos_str;
		
		/**
		 * Applies the same rules as the other getFormattedDate helpers, but to business_date: "0"
		 * becomes today, and "12345678" becomes "1234-56-78".
		 */
		public String getFormattedDate() {
			String result = "";
			if (this.business_date != null && !"".equals(this.business_date)) {
				result = this.business_date;
				if ("0".equals(result)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					result = sdf.format(new Date());
				} else {
					if (this.business_date.length() > 6) {
						result = this.business_date.substring(0, 4) + "-" + this.business_date.substring(4, 6) + "-"
								+ this.business_date.substring(6);
					}
				}
			}
			return result;
		}
	}

}
