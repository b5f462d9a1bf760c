/*
 * Plain data holders for a trading client's results: cash movements, trades, orders, order
 * details, accounts, per-currency funds, holdings, charges and buying power. Each container class
 * extends MutiStructureModel and hands back its row list through getChildList, so shared code can
 * walk any result as a list of rows. Nested index classes fix the column position of each field in
 * a row. Several row types repeat the same date and time formatting. All values are kept as
 * strings, and only getOsQuantity parses them into numbers.
 */
package com.fennoto.trader.csc;

import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts only as a namespace for the nested model classes and holds no state of its own.
 */
public class CSC_Model {

	// 资金-币种返回数据
	static class CashInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String business_date;
		public String business_flag;
		public String serial_no;
		public String business_name;
		public String ccy_code;
		public String occur_amount;
		public String occur_balance;
		public String business_price;
		public String stock_code;
		public String pos_str;

		/**
		 * Null or empty gives "", and "0" gives today's date in yyyy-MM-dd using the default time
		 * zone. A value longer than six characters is split after the fourth and sixth characters,
		 * so "12345678" becomes "1234-56-78". Any other value is returned unchanged.
		 */
		public String getFormattedDate() {
			String result = "";
			if (business_date != null && !"".equals(business_date)) {
				result = business_date;
				if ("0".equals(business_date)) {
					// A new SimpleDateFormat is built on each call, because one shared instance is
					// not safe to use from several threads.
					result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				} else if (business_date.length() > 6) {
					result = business_date.substring(0, 4) + "-" + business_date.substring(4, 6) + "-"
							+ business_date.substring(6);
				}
			}
			return result;
		}
	}

	static class CashMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts out empty rather than null, so getChildList has a list to return until someone
		 * assigns this public field.
		 */
		public List<CashInfo> cashList = new ArrayList<CashInfo>();

		@Override
		public List getChildList() {
			return cashList;
		}

		/**
		 * Cash history columns in order: date, amount, currency and business name.
		 */
		public static class CashHistoryIndex {
			public static final int DATE = 0;// 交易日期
			public static final int BALANCE = 1;// 发生金额
			public static final int CCY = 2;// 币种
			public static final int BUSINESS_NAME = 3;
		}
	}

	// 用户信息
	public static class UserInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Several String fields are declared on one line, and all start as null.
		 */
		public String defaultAccount, clientName, clientRights, lastLogin, stationId, branchNO, accountType;

		@Override
		public String toString() {
			// result and errMsg are not declared here, so they come from TraderUtil.BaseModel.
			return "UserInfo [defaultAccount=" + defaultAccount + ", clientName=" + clientName + ", clientRights="
					+ clientRights + ", lastLogin=" + lastLogin + ", stationId=" + stationId + ", branchNO=" + branchNO
					+ ", accountType=" + accountType + ", result=" + result + ", errMsg=" + errMsg + "]";
		}
	}

	static class TradeMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		/**
		 * This is the list that getChildList returns, so rows added through either one are seen by
		 * both.
		 */
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

		/**
		 * History rows end with STOCK_CODE at 5. Today's rows below put ORDER_ID at 5 and move
		 * STOCK_CODE to 6, so the two sets can't be swapped.
		 */
		public static class HistoryTradeIndex {
			public static final int STOCK_NAME = 0;// 股票名称
			public static final int ORDER_SIDE = 1;// 买卖方向
			public static final int PRICE = 2;// 价格
			public static final int FILLED_QTY = 3;// 成交数量
			public static final int TRADE_TIME = 4;// 交易日期
			public static final int STOCK_CODE = 5;// 交易代码
		}

		public static class TodayTradeIndex {
			public static final int STOCK_NAME = 0;// 股票名称
			public static final int ORDER_SIDE = 1;// 买卖方向
			public static final int PRICE = 2;// 价格
			public static final int FILLED_QTY = 3;// 成交数量
			public static final int TRADE_TIME = 4;// 交易日期
			public static final int ORDER_ID = 5;// 委托号
			public static final int STOCK_CODE = 6;// 交易代码
		}

		@Override
		public List getChildList() {
			return tradeList;
		}
	}

	// 当日成交返回数据
	static class TradeInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String date;
		public String stockCode;
		public String stockName;
		public String orderSide;
		public String tradePrice;
		public String filledQuantity;
		public String time;
		public String orderId;
		public String accountId;

		/**
		 * Same rules as CashInfo.getFormattedDate, applied to the date field.
		 */
		public String getFormattedDate() {
			String result = "";
			if (date != null && !"".equals(date)) {
				result = date;
				if ("0".equals(date)) {
					result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				} else if (date.length() > 6) {
					result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
				}
			}
			return result;
		}

		/**
		 * A five-character time gets a leading zero, so "93015" becomes "09:30:15". Six or more
		 * characters split after the second and fourth, so "143005" becomes "14:30:05". Any extra
		 * characters stay in the seconds part. Shorter values are returned as they are.
		 */
		public String getFormattedTime() {
			String result = "";
			if (time != null && !"".equals(time)) {
				result = time;
				if (time.length() == 5) {
					result = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
				} else if (time.length() >= 6) {
					result = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
				}
			}
			return result;
		}
	}

	// 账户信息
	// 包含（股票账户、现金账户）名称、类型、账号等信息
	static class AccountInfo extends TraderUtil.BaseModel {
		/**
		 * This class has its own serialVersionUID instead of 1L. Changing it stops earlier
		 * serialized AccountInfo objects from deserializing.
		 */
		private static final long serialVersionUID = 6934832784651493492L;
		public String account_type;
		public String branch_no;
		public String client_rights;
		public String accountId;
		public String restriction;
	}

	static class AccountMain extends MutiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Never null at construction, so getChildList can be iterated straight away.
		 */
		public List<AccountInfo> accountList = new ArrayList<AccountInfo>();

		@Override
		public List getChildList() {
			return accountList;
		}
	}

	// 资金明细
	static class FundsInfo extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<FundsCurrencyInfo> fundsList = new ArrayList<FundsCurrencyInfo>();

		/**
		 * These currency code strings live beside the per-currency rows in fundsList. Compare them
		 * with equals, not ==.
		 */
		public static final String CCY_CODE_HKD = "HKD";
		public static final String CCY_CODE_USD = "USD";
		public static final String CCY_CODE_GBP = "GBP";
		public static final String CCY_CODE_YEN = "YEN";
		public static final String CCY_CODE_CAN = "CAN";
		public static final String CCY_CODE_CAD = "CAD";
		public static final String CCY_CODE_AUD = "AUD";
		public static final String CCY_CODE_SGD = "SGD";
		public static final String CCY_CODE_CNY = "CNY";
		public static final String CCY_CODE_EUR = "EUR";
		public static final String CCY_CODE_KRW = "KRW";
		public static final String CCY_CODE_TWD = "TWD";

		@Override
		public List getChildList() {
			return fundsList;
		}

	}

	/**
	 * Unlike most classes here, this one extends nothing, is not Serializable and declares its own
	 * result field.
	 */
	static class ChargeInfo {
		public String totalCharge;
		public String tradeCharge;
		public String commission;
		public String stampTax;
		public String settleCharge;
		public String tradeMoney;
		public String result;
		public String totalCharge_HKD; // 人民币使用
		public String currency;
	}

	/**
	 * One row of FundsInfo.fundsList, holding the balances for the single currency in ccyCode.
	 */
	static class FundsCurrencyInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String ccyCode;// 币种
		public String purchase;// 申买力
		public String balance;// 资金余额
		public String fetchBalance;// 可取金额(非人民币)
		public String fetchBalance_t2;// 可取金额-2（人民币）T-2
		public String fetchBalance_t1;// 可取金额-1（人民币）T-1
		public String t1Balance;// T+1交收金额
		public String marginValue;// 股票质押-保证金值
		public String creditValue;// 股票质押-信用值
		public String marketValue;// 股票质押-股票市值
		public String cashOnHold;// 冻结金额
		public String realBuyBalance;// 待交收款
		public String realSellBalance;// 待交收款
		public String transferBalance;// 可转帐金额//初始保证金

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
	 * A holder with no base class and no methods. Its field names are used as they stand,
	 * described by the comment on CM.
	 */
	static class MoreCurrency {
		public String CC;
		public String AB;
		public String LB;
		public String COH;
		public String ER;

		/**
		 * CM 信用值 TS 未交收的卖入金额 TB 未交收买入金额 OB 期权市值 CC 信用值 AB 累计买入金额 LB 现金余额 COH
		 * 冻结金额 ER 息口 T1S 未交收的卖入金额 T1B 未交收买入金额
		 */
		public String CM;
		public String TS;
		public String TB;
		public String OB;
		public String T1S;
		public String T1B;
	}

	// 带子列表的数据模型基类
	static abstract class MutiStructureModel extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		/**
		 * The return type is a raw List, so callers get Object elements and must cast them to the
		 * row type. Each subclass returns its live public field, so changes made through the
		 * returned list change the model.
		 */
		public abstract List getChildList();
	}

	// 股票信息
	// 交收包含（股票账户）股票代码，股票名称，股票数量等信息
	static class StockInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String stockCode;
		public String stockName;
		public String quantity;
		public String tradeDate;
		public String finishDate;
		public String date;
	}

	// 委托明细
	static class OrderMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Declared as ArrayList instead of List, so code that uses this field directly depends on
		 * that concrete type.
		 */
		public ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();

		/**
		 * Thirteen column positions, from 0 to 12, for order rows.
		 */
		public static class OrderIndex {
			public static final int STOCK_NAME = 0; // 股票名称
			public static final int PRICE = 1; // 价格
			public static final int ORDER_QTY = 2; // 订单数量
			public static final int ORDER_STATUS = 3; // 订单状态
			public static final int FILLED_QTY = 4; // 成交数量
			public static final int ORDER_SIDE = 5; // 买卖方向
			public static final int AVG_PRICE = 6; // 平均价格
			public static final int ORDER_TYPE = 7; // 成交类型
			public static final int OS_QTY = 8; // 剩余数量
			public static final int ORDER_TIME = 9; // 委托时间
			public static final int ORDER_ID = 10; // 委托号
			public static final int ACCOUNT_ID = 11; // 账号
			public static final int STOCK_CODE = 12; // 股票代码
		}

		@Override
		public List getChildList() {
			return orderList;
		}
	}

	// 委托明细返回数据
	static class OrderInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String tradeType;
		public String orderStatus;
		public String orderId;
		public String filledQuantity;// 成交
		public String orderQuantity;// 订单量
		public String averagePrice; // 成交均价
		public String time;
		public String orderPrice;
		public String orderSide;
		public String stockCode;
		public String stockName;
		public String date;
		public String seat_no;
		public String pos_str;

		/**
		 * Both strings are parsed as double and then cut toward zero, so "1000.0" ordered and
		 * "400" filled gives 600, and "2.9" counts as 2. If either value is null or not a number,
		 * the exception is swallowed and 0 is returned, because os is only set after both parses
		 * succeed. The result goes negative if filled is more than ordered.
		 */
		public int getOsQuantity() {
			int os = 0;

			try {
				int filledQty = (int) Double.parseDouble(filledQuantity);
				int orderQty = (int) Double.parseDouble(orderQuantity);
				os = orderQty - filledQty;
			} catch (Exception e) {
			}
			return os;
		}

		/**
		 * Same date rules as the other getFormattedDate methods: "0" means today and long values
		 * are split into year, month and day.
		 */
		public String getFormattedDate() {
			String result = "";
			if (date != null && !"".equals(date)) {
				result = date;
				if ("0".equals(date)) {
					result = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				} else if (date.length() > 6) {
					result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
				}
			}
			return result;
		}

		/**
		 * Same time rules as TradeInfo.getFormattedTime, so "93015" becomes "09:30:15".
		 */
		public String getFormattedTime() {
			String result = "";
			if (time != null && !"".equals(time)) {
				result = time;
				if (time.length() == 5) {
					result = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
				} else if (time.length() >= 6) {
					result = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
				}
			}
			return result;
		}
	}

	static class OrderDetailMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		public List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

		/**
		 * These column positions sit directly on OrderDetailMain instead of in a nested index
		 * class, with STOCK_CODE last at 11.
		 */
		public static final int STOCK_NAME = 0; // 股票名称
		public static final int FILLED_QTY = 1; // 成交数量
		public static final int LOG_STATUS = 2; // LOG_STATUS
		public static final int TIME = 3; // 成交时间
		public static final int ORDER_SIDE = 4; // 买卖方向
		public static final int PRICE = 5; // 成交价格
		public static final int ORDER_QTY = 6; // 订单数量
		public static final int OS_QTY = 7; // 未成交数量
		public static final int ACCOUNT_ID = 8; // 账户
		public static final int ORDER_ID = 9; // 委托号
		public static final int SEAT_NO = 10; // 託管號
		public static final int STOCK_CODE = 11; // 股票代码

		@Override
		public List getChildList() {
			return orderDetails;
		}

	}

	// 委托明细返回数据（已下单）
	static class OrderDetail implements Serializable {
		/**
		 * OrderDetail implements Serializable directly and does not extend TraderUtil.BaseModel.
		 * It has no date field and no getFormattedDate.
		 */
		private static final long serialVersionUID = 1L;
		public String averagePrice; // 平均交易价格
		public String filledQuantity; // 完成订单数量
		public String log_status;
		public String time; // 关联时间
		public String orderSide; // 买卖方向
		public String orderPrice; // 交易价格
		public String orderQuantity; // 订单数量
		public String priceType;
		public String stockCode;
		public String stockName;
		public String seat_no;
		public String orderId; // 订单编号

		/**
		 * Works like OrderInfo.getOsQuantity, and the failure case still returns 0. For example,
		 * "500" ordered and "500.0" filled gives 0, the same result as unparsable input.
		 */
		public int getOsQuantity() {
			int os = 0;
			int filledQty = 0;
			int orderQty = 0;
			try {
				filledQty = (int) Double.parseDouble(filledQuantity);
				orderQty = (int) Double.parseDouble(orderQuantity);
				os = orderQty - filledQty;
			} catch (Exception e) {
			}
			return os;
		}

		/**
		 * Five characters get a leading zero and six or more are split into HH:mm:ss. Null or
		 * empty gives "".
		 */
		public String getFormattedTime() {
			String result = "";
			if (time != null && !"".equals(time)) {
				result = time;
				if (time.length() == 5) {
					result = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
				} else if (time.length() >= 6) {
					result = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
				}
			}
			return result;
		}

	}

	// 下单返回数据
	static class OrderResult extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String orderId;
	}

	// 可购可卖返回数据
	static class PowerInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String maxBuy;
		public String maxSell;
		public String maxBroken;
		/**
		 * This field hides the result that UserInfo.toString reads from TraderUtil.BaseModel. Code
		 * that holds a PowerInfo as a BaseModel sees the inherited field, not this one.
		 */
		public String result;
	}

	// 交收股票信息
	// 包含（股票账户）股票代码，股票名称，股票数量等信息
	static class StockMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<StockInfo> stockList = new ArrayList<StockInfo>();

		@Override
		public List getChildList() {
			return stockList;
		}

		/**
		 * Settlement history columns: trade time at 0 and quantity last at 6.
		 */
		public static class StockHistoryIndex {
			public static final int TRADE_TIME = 0;// 交易日期
			public static final int DATE = 1;// 交收日期
			public static final int TRADE_DATE = 2;// 原交易日期
			public static final int FINISH_DATE = 3; // 完成日期
			public static final int STOCK_CODE = 4;// 代码
			public static final int STOCK_NAME = 5;// 股票名称
			public static final int QTY = 6;// 数量
		}
	}

	static class TradeDetailMain extends MutiStructureModel {
		private static final long serialVersionUID = 1L;

		/**
		 * The row list for TradeDetailMain, returned as is by getChildList.
		 */
		public List<TradeDetailInfo> tradeList = new ArrayList<TradeDetailInfo>();

		@Override
		public List getChildList() {
			return tradeList;
		}
	}

	static class TradeDetailInfo extends TraderUtil.BaseModel {
		private static final long serialVersionUID = 1L;
		public String orderId;
		public String accountId;
		public String date;
		public String time;
		public String stockCode;
		public String stockName;
		public String orderPrice;
		public String orderQuantity;
		public String orderSide;
		public String orderStatus;
		public String sequence;
		public String filledQuantity;
		public String message;
		public String othersId;
		/**
		 * Here the outstanding quantity is stored as a string field, unlike the orders, which
		 * compute it with getOsQuantity.
		 */
		public String osQuantity;
	}

	static class TradeStock extends MutiStructureModel {
		private static final long serialVersionUID = 1L;
		/**
		 * The account is stored once on the container and not repeated on each TradeStockInfo row.
		 */
		public String accountId;
		public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();

		@Override
		public List getChildList() {
			return stockList;
		}
	}

	static class TradeStockInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stock_code;
		public String stockName;
		public String avg_price; // 平均价格
		public String nominalPrice; // 市场价格
		public String qty; // 数量
		public String availableQty; // 可用数量
		public String market_value; // 市值
		public String profitLossRate; // 盈利损失比率
		public String profitLoss; // 盈利损失
		public String real_sell_amount;
		public String sum_buy_amount;
		public String real_buy_amount;
		public String sum_sell_amount;
		public String qty_on_hold;
		public String pos_str;
		public String correct_amount;

		/**
		 * Holding columns run from 0 to 9 and are declared on the row class itself, not on a
		 * nested index class.
		 */
		public static final int STOCK_NAME = 0; // 股票名称
		public static final int QUANTITY = 1; // 股票数量
		public static final int NOMINAL_PRICE = 2; // 股票市价
		public static final int AVAILABLE_QUANTITY = 3; // 可卖数量
		public static final int MARKET_VALUE = 4; // 市值
		public static final int AVG_PRICE = 5; // 平均采购价格
		public static final int PROFIT_RATE = 6; // 盈利损失比率
		public static final int PROFIT_VALUE = 7; // 盈利损失
		public static final int TODAY_BUY = 8; // 今日买量
		public static final int STOCK_CODE = 9;

		/**
		 * An explicit public no-arg constructor that leaves every field null.
		 */
		public TradeStockInfo() {
		}
	}
}
