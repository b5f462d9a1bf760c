/*
 * Plain data holders for a trading client's screens: accounts, cash movements, trades, orders,
 * order details and stock holdings. Each "main" class extends MutiStructureModel and keeps a list
 * of one record type, returned by getChildList so callers can walk any container the same way.
 * Nested index classes and int constants give fixed column positions for list views. Nearly every
 * field is a public String that callers assign directly. The only logic is in the helpers that
 * turn compact date and time strings into display forms and compute outstanding quantity.
 */
package com.fennoto.trader.qli;

import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Outer holder only: it has no state, and every record type is a static nested class so it can be
 * created without an outer instance.
 */
public class QLI_Model {
	/**
	 * Details of the logged-in client. toString also prints result and errMsg, which are inherited
	 * from TraderUtil.BaseModel, so the status of the request that filled this object shows in
	 * logs.
	 */
	public static class UserInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		
		public String defaultAccount;
		public String clientName;
		public String clientRights;
		public String lastLogin;
		public String stationId;
		public String branchNO;
		public String accountType;
		@Override
		public String toString() {
			return "UserInfo [defaultAccount=" + defaultAccount
					+ ", clientName=" + clientName + ", clientRights="
					+ clientRights + ", lastLogin=" + lastLogin + ", stationId="
					+ stationId + ", branchNO=" + branchNO + ", accountType="
					+ accountType + ", result=" + result + ", errMsg=" + errMsg
					+ "]";
		}
	}

	/**
	 * One row of the filled-stock history, stored in StockMain.stockList.
	 */
	static class StockInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		
		public String finishDate;
		public String tradeDate;
		public String stockName;
		public String stockCode;
		public String date;
		public String quantity;
		
	}
	//成交股票main
	static class StockMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		
		public List<StockInfo> stockList = new ArrayList<QLI_Model.StockInfo>();

		@Override
		public List getChildList() {
			return stockList;
		}
		//成交股票的CODE
		public static class StockHistoryIndex {
			/**
			 * Column positions 0 to 6 for the stock history list. They are positions only and do
			 * not map one-to-one onto the fields of StockInfo.
			 */
			public static final int TRADE_TIME = 0;
			public static final int DATE = 1;
			public static final int TRADE_DATE = 2;
			public static final int FINISH_DATE = 3;
			public static final int STOCK_CODE = 4;
			public static final int STOCK_NAME = 5;
			public static final int QTY = 6;
		}
	}
	
	/**
	 * Buy and sell limits returned for an account or stock, all kept as unparsed strings.
	 */
	static class PowerInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Declaring result here hides any result field inherited from BaseModel, so code that
		 * reads result through a BaseModel reference sees the other field.
		 */
		public String result;
		public String maxBuy;
		public String maxSell;
		public String maxBroken;
		
	}
	
	//包含子列表的模型
	abstract static class MutiStructureModel extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Returns a raw List so generic code can handle every container without knowing its
		 * element type. Each subclass returns its own list field directly, so changes made through
		 * the returned list change the container.
		 */
		public abstract List getChildList();

	}
	//帐户信息界面main
	static class AccountMain extends MutiStructureModel implements Serializable{
		/**
		 * Also declares Serializable, although BaseModel is already treated as serializable by the
		 * serialVersionUID fields of its subclasses.
		 */
		private static final long serialVersionUID = 1L;
		
		public List<AccountInfo> accountList = new ArrayList<QLI_Model.AccountInfo>();

		@Override
		public List getChildList() {
			return accountList;
		}
	}
	//帐户信息
	static class AccountInfo extends TraderUtil.BaseModel {
		/**
		 * Uses a non-default serialVersionUID, so serialized AccountInfo data only matches a class
		 * carrying this exact value.
		 */
		private static final long serialVersionUID = 6934832784651493492L;
		
		public String branch_no;
		public String account_type;
		public String accountId;
		public String client_rights;
		public String restriction;
		
	}
	
	/**
	 * Container for the cash movement history; each CashInfo is one movement.
	 */
	static class CashMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		
		public List<CashInfo> cashList = new ArrayList<CashInfo>();

		@Override
		public List getChildList() {
			return cashList;
		}
		//成交资金表 CODE
		public static class CashHistoryIndex {
			/**
			 * Column positions 0 to 3 for the cash history list.
			 */
			public static final int DATE = 0;
			public static final int BALANCE = 1;
			public static final int CCY = 2;
			public static final int BUSINESS_NAME = 3;
		}

	}

	
	static class CashInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		
		public String pos_str;
		public String occur_balance;
		public String stock_code;
		public String business_date;
		public String serial_no;
		public String occur_amount;
		public String business_flag;
		public String ccy_code;
		public String business_name;
		public String business_price;
		
		
		/**
		 * Returns "" for null or empty input. "0" is read as today and formatted as yyyy-MM-dd
		 * with the default clock and time zone. Input longer than 6 characters is split as 4, then
		 * 2, then the rest, so "12345678" becomes "1234-56-78" and "1234567" becomes "1234-56-7".
		 * Input of 1 to 6 characters is returned unchanged.
		 */
		public String getFormattedDate() {
			String date = business_date;
			if (date != null && !"".equals(date)) {
				if ("0".equals(date)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					date = sdf.format(new Date());
				} else {
					if (date.length() > 6) {
						date = date.substring(0, 4) + "-" + date.substring(4, 6)
								+ "-" + date.substring(6);
					}
				}
			} else {
				date = "";
			}
			return date;
		}
	}
	
	
	static class TradeMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

		@Override
		public List getChildList() {
			return tradeList;
		}
		//当天成交main的CODE
		public static class TodayTradeIndex {
			public static final int STOCK_NAME = 0;
			public static final int ORDER_SIDE = 1;
			public static final int PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
			public static final int ORDER_ID = 5;
			public static final int STOCK_CODE = 6;
		}
		//历史成交main的CODE
		public static class HistoryTradeIndex {
			public static final int STOCK_NAME = 0;
			public static final int ORDER_SIDE = 1;
			public static final int PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
			public static final int STOCK_CODE = 5;
		}
	}
	
	//成交信息
	static class TradeInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		
		public String tradePrice;
		public String orderId;
		public String stockCode;
		public String orderSide;
		public String filledQuantity;
		public String time;
		public String accountId;
		public String marketCode;
		public String date;
		public String stockName;
		
		
		/**
		 * Same rules as CashInfo.getFormattedDate, applied to this.date. The local variable
		 * shadows the field, so the field itself is never changed.
		 */
		public String getFormattedDate() {
			String date = this.date;
			if (date != null && !"".equals(date)) {
				if ("0".equals(date)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					date = sdf.format(new Date());
				} else {
					if (date.length() > 6) {
						date = date.substring(0, 4) + "-" + date.substring(4, 6)
								+ "-" + date.substring(6);
					}
				}
			} else {
				date = "";
			}
			return date;
		}

		/**
		 * A 5-character time has lost its leading zero, so one is added: "93015" becomes
		 * "09:30:15". With 6 or more characters the first two pairs are split off and the rest is
		 * kept whole, so "143005" becomes "14:30:05" and "14300512" becomes "14:30:0512". Lengths
		 * 1 to 4 are returned unchanged, and null or empty gives "".
		 */
		public String getFormattedTime() {
			String time = this.time;
			if (time != null && !"".equals(time)) {
				if (time.length() == 5) {
					time = "0" + 
							time.substring(0, 1)
							+ ":" + time.substring(1, 3)
							+ ":" + time.substring(3);
							
				} else if (time.length() >= 6){
					time = time.substring(0, 2)+ ":" + time.substring(2, 4)
							+ ":" + time.substring(4);
				}
			} else {
				time = "";
			}
			return time;
		}
	}
	//资金表币种的类
	static class FundsCurrencyInfo extends TraderUtil.BaseModel {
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
			return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase="
					+ purchase + ", balance=" + balance + ", cashOnHold="
					+ cashOnHold + ", creditValue=" + creditValue
					+ ", marginValue=" + marginValue + ", marketValue="
					+ marketValue + ", transferBalance=" + transferBalance
					+ ", t1Balance=" + t1Balance + ", realBuyBalance="
					+ realBuyBalance + ", realSellBalance=" + realSellBalance
					+ ", fetchBalance=" + fetchBalance + ", fetchBalance_t1="
					+ fetchBalance_t1 + ", fetchBalance_t2=" + fetchBalance_t2
					+ "]";
		}
	}
	
	//资金表各币种列表
	static class FundsInfo extends MutiStructureModel {
		/**
		 * Currency codes used to match FundsCurrencyInfo.ccyCode. CAN and YEN sit next to CAD, so
		 * callers may meet either spelling.
		 */
		public static final String CCY_CODE_AUD = "AUD";
		public static final String CCY_CODE_CAD = "CAD";
		public static final String CCY_CODE_CAN = "CAN";
		public static final String CCY_CODE_CNY = "CNY";
		public static final String CCY_CODE_EUR = "EUR";
		public static final String CCY_CODE_GBP = "GBP";
		public static final String CCY_CODE_HKD = "HKD";
		public static final String CCY_CODE_KRW = "KRW";
		public static final String CCY_CODE_SGD = "SGD";
		public static final String CCY_CODE_TWD = "TWD";
		public static final String CCY_CODE_USD = "USD";
		public static final String CCY_CODE_YEN = "YEN";
		private static final long serialVersionUID = 1L;

		/**
		 * One FundsCurrencyInfo per currency. Nothing here enforces that the codes in this list
		 * are unique.
		 */
		public List<FundsCurrencyInfo> fundsList = new ArrayList<FundsCurrencyInfo>();

		@Override
		public List getChildList() {
			return fundsList;
		}
	}
	
	/**
	 * Unlike the other records, this class neither extends BaseModel nor implements Serializable.
	 */
	static class MoreCurrency {
		public String ER; 
		public String CC;
		public String CM;
		public String OB;
		public String TS;
		public String TB;
		public String T1S;
		public String T1B;
		public String LB;
		public String AB;
		public String COH;
	}

	//持仓股票的类
	static class TradeStockInfo implements Serializable {
		/**
		 * Extends no BaseModel, so it carries no inherited result fields. It is still serializable
		 * on its own.
		 */
		private static final long serialVersionUID = 1L;

		public String market_code; // 市场代码
		public String stockName;	// 股票名称
		public String stock_code ;
		public String qty ; // 股票数量
		public String nominalPrice;//市价
		public String availableQty;// 可用数量
		public String market_value;// 市值
		public String avg_price; // 成本价
		public String profitLossRate ; // 盈亏比例
		public String profitLoss; // 盈亏价格
		public String sum_buy_amount;
		public String sum_sell_amount;
		public String correct_amount;// 调整
		public String real_sell_amount;
		public String real_buy_amount;
		public String pos_str;
		public String qty_on_hold;
		//主页持仓code
		public static final int STOCK_NAME = 0;
		/**
		 * Positions 0 to 7 are the columns of the home-page holdings list. Positions 8 and 9
		 * extend that numbering for the per-currency holdings view.
		 */
		public static final int QUANTITY = 1;
		public static final int NOMINAL_PRICE = 2;
		public static final int AVAILABLE_QUANTITY = 3;
		public static final int MARKET_VALUE = 4;
		public static final int AVG_PRICE = 5;
		public static final int PROFIT_RATE = 6;
		public static final int PROFIT_VALUE = 7;
		//币种持仓code
		public static final int TODAY_BUY = 8;
		public static final int STOCK_CODE = 9; 

		public TradeStockInfo() {
		}

	}
//持仓股票列表
	static class TradeStock extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		public String accountId;
		public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();

		@Override
		public List getChildList() {
			return stockList;
		}
	}
	//未成交总表
	static class OrderMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Declared as ArrayList rather than List, so callers can rely on ArrayList methods.
		 */
		public ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();

		/**
		 * Column positions 0 to 12 for the open-orders list. OS_QTY matches the value computed by
		 * OrderInfo.getOsQuantity rather than any stored field.
		 */
		public static class OrderIndex {
			public static final int STOCK_NAME = 0;
			public static final int PRICE = 1;
			public static final int ORDER_QTY = 2;
			public static final int ORDER_STATUS = 3;
			public static final int FILLED_QTY = 4;
			public static final int ORDER_SIDE = 5;
			public static final int AVG_PRICE = 6;
			public static final int ORDER_TYPE = 7;
			public static final int OS_QTY = 8;
			public static final int ORDER_TIME = 9;
			public static final int ORDER_ID = 10;
			public static final int ACCOUNT_ID = 11;
			public static final int STOCK_CODE = 12;
		}

		@Override
		public List getChildList() {
			return orderList;
		}
	}
//未成交交易表
	static class OrderInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;

		public String orderId;
		public String orderQuantity;
		public String filledQuantity;
		public String time;
		public String seat_no;
		public String stockCode;
		public String pos_str;
		public String orderSide;
		public String stockName;
		public String orderStatus;
		public String marketCode;
		public String date;
		public String orderPrice;
		public String tradeType;
		public String averagePrice;

		/**
		 * Parses both quantities as double and cuts each to int before subtracting, so "100.0"
		 * ordered and "30.5" filled gives 100 - 30 = 70. Any parse failure, including a null
		 * field, is swallowed and gives 0. The result goes negative if filled is greater than
		 * ordered.
		 */
		public int getOsQuantity() {
			int osQuantity = 0;
			try {
				double filledQuantity = Double.parseDouble(this.filledQuantity);
				double orderQuantity = Double.parseDouble(this.orderQuantity);
				osQuantity = (int)orderQuantity - (int)filledQuantity;
			} catch (Exception e) {
			}
			return osQuantity;
		}
		
		

		/**
		 * Same rules as CashInfo.getFormattedDate, applied to this.date.
		 */
		public String getFormattedDate() {
			String date = this.date;
			if (date != null && !"".equals(date)) {
				if ("0".equals(date)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					date = sdf.format(new Date());
				} else {
					if (date.length() > 6) {
						date = date.substring(0, 4) + "-" + date.substring(4, 6)
								+ "-" + date.substring(6);
					}
				}
			} else {
				date = "";
			}
			return date;
		}

		/**
		 * Same rules as TradeInfo.getFormattedTime: 5 digits get a leading zero, 6 or more are
		 * split 2:2:rest.
		 */
		public String getFormattedTime() {
			String time = this.time;
			if (time != null && !"".equals(time)) {
				if (time.length() == 5) {
					time = "0" + 
							time.substring(0, 1)
							+ ":" + time.substring(1, 3)
							+ ":" + time.substring(3);
							
				} else if (time.length() >= 6){
					time = time.substring(0, 2)+ ":" + time.substring(2, 4)
							+ ":" + time.substring(4);
				}
			} else {
				time = "";
			}
			return time;
		}
	}
	//订单详情的类
	static class OrderDetailMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		public List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

		/**
		 * Column positions 0 to 11 for the order detail view. They are declared on the container
		 * itself rather than in a nested index class.
		 */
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
//订单
	static class OrderDetail implements Serializable{
		/**
		 * Like TradeStockInfo, this implements Serializable directly instead of extending
		 * BaseModel.
		 */
		private static final long serialVersionUID = 1L;

		public String stockCode;
		public String orderQuantity;
		public String filledQuantity;
		public String orderSide;
		public String stockName;
		public String averagePrice;
		public String orderPrice;
		
		public String orderId;
		public String priceType;
		public String log_status;
		public String time;
		public String seat_no;
		
		/**
		 * Same computation as OrderInfo.getOsQuantity: both values are truncated before
		 * subtracting, and any parse failure gives 0.
		 */
		public int getOsQuantity() {
			int osQuantity = 0;
			try {
				double filledQuantity = Double.parseDouble(this.filledQuantity);
				double orderQuantity = Double.parseDouble(this.orderQuantity);
				osQuantity = (int)orderQuantity - (int)filledQuantity;
			} catch (Exception e) {
			}
			return osQuantity;
		}

		/**
		 * Same rules as TradeInfo.getFormattedTime.
		 */
		public String getFormattedTime() {
			String time = this.time;
			if (time != null && !"".equals(time)) {
				if (time.length() == 5) {
					time = "0" + 
							time.substring(0, 1)
							+ ":" + time.substring(1, 3)
							+ ":" + time.substring(3);
							
				} else if (time.length() >= 6){
					time = time.substring(0, 2)+ ":" + time.substring(2, 4)
							+ ":" + time.substring(4);
				}
			} else {
				time = "";
			}
			return time;
		}
	}
	//交易详情 model
	static class TradeDetailMain extends MutiStructureModel{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Filled by callers with TradeDetailInfo rows and exposed through getChildList.
		 */
		public List<TradeDetailInfo> tradeList = new ArrayList<QLI_Model.TradeDetailInfo>();

	
		@Override
		public List getChildList() {
			return tradeList;
		}

	}
	
	static class TradeDetailInfo extends TraderUtil.BaseModel{
		private static final long serialVersionUID = 1L;
		
		public String orderPrice;
		public String othersId;
		public String orderSide;
		public String filledQuantity;
		/**
		 * Kept as a plain string here, not computed from orderQuantity and filledQuantity as
		 * OrderInfo and OrderDetail do.
		 */
		public String osQuantity;
		public String stockName;
		public String orderQuantity;
		public String stockCode;
		public String orderStatus;
		public String date;
		public String accountId;
		public String orderId;
		public String time;
		public String sequence;
		public String message;
		
		
	}
	//下单结果类
	static class OrderResult extends TraderUtil.BaseModel{
		private static final long serialVersionUID = 1L;

		/**
		 * Order id reported back after an order is placed. Success or failure is carried by the
		 * BaseModel fields.
		 */
		public String orderId;
		
		
	}


	
	
	
}
