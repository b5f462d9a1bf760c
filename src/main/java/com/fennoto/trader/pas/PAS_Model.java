/*
 * Serializable value classes that carry requests and responses of a trading client. MainModel
 * holds a protocol number and a state, BaseModel adds a result and an error message, and
 * MultiStructureModel adds an abstract getChildList. Each response type either holds flat fields
 * or owns a list of row objects returned by getChildList. Many list holders declare int constants
 * that number a row's fields from zero. Two methods hold logic: StockCost.getLocaleName picks a
 * name and TradeStockInfo.getHoldingQty sums two quantity strings.
 */
package com.fennoto.trader.pas;

import com.fennoto.trader.SMXTrader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Outer holder for the models. It must stay Serializable: instances of its non-static inner
 * classes keep a reference to an enclosing PAS_Model, and Java serializes that instance with them.
 */
class PAS_Model implements Serializable {

	/**
	 * Root of the response hierarchy. Subclasses inherit protocal and state without declaring
	 * them.
	 */
	static class MainModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public int protocal; // 通信协议号
		public int state; // 返回状态
	}

	/**
	 * Non-static inner class, so it can only be created through a PAS_Model instance, and
	 * serializing it writes that instance too.
	 */
	class ServerInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String serverName, serverIp;
		public int serverPort, realTime;

		@Override
		public String toString() {
			// Returns the bare server name, so any text built from this object through toString
			// shows only the name, or "null" when it is unset.
			return serverName;
		}

	}

	/**
	 * Request and response fields share one object: the req fields are filled before a call and
	 * the res fields and subList after it.
	 */
	class StockCode extends MainModel {

		private static final long serialVersionUID = 1L;

		public String marketCodes, reqKey, resKey;
		public int reqLan, resLan;
		/**
		 * Defaults to 10 unless a caller sets it before the request is sent.
		 */
		public int reqMax = 10;

		public int resMax;

		/**
		 * Vector synchronizes each call on its own, but iterating it while another thread adds
		 * rows still needs outside locking.
		 */
		public Vector<StockCodeChildren> subList = new Vector<StockCodeChildren>();

	}

	class StockCodeChildren implements Serializable {

		private static final long serialVersionUID = 1L;
		public String code, name;
		public int type, accuracy;

	}

	/**
	 * Static nested class, so unlike StockCode it needs no enclosing PAS_Model. codes holds the
	 * requested codes and subList the returned rows.
	 */
	static class MultiStock extends MainModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public String[] codes;
		public int reqSize;
		public int reqLan;

		public Vector<MultiStockChildren> subList = new Vector<MultiStockChildren>();

	}

	static class MultiStockChildren implements Serializable {

		private static final long serialVersionUID = 1L;

		public String code, name;
		public float prvClosePrice, nominalPrice;
		public int accuracy, neiPan, waiPan, tickCount;

		public int type;
		public float openPrice, lowPrice, highPrice, turnover;
		public float share, pe, liangBi;
		public float buyPrice, sellPrice;
		public float buyVolumn, sellVolumn;
		public int buyBrokers, sellBrokers;

	}

	/**
	 * Snapshot of one stock. The quote fields declared without a modifier are strings, and only
	 * code in this package can reach them.
	 */
	static class StockInfo extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public String reqCode, stockName, tradeDate, finishDate, date,
				currencyCode;
		public float nominalPrice;
		public int accuracy, lotSize, resProtocal;
		public int reqLan, reqType;
		public int state, itemType;
		public int saleQuantity;
		/**
		 * Starts false for every new instance.
		 */
		boolean isBoolDelay = false;
		public String quantity, name;

		String stockCode, stockAbbrName, openPrice, highPrice, lowPrice, chg,
				chgper, prevClosePrice, buyPrice, sellPrice, pe, eps,
				week52Low, week52High, filledAmount, recentFilled;

	}

	/**
	 * Money history response. Its constants give the position of each HistoryMoney field, in the
	 * same order as that class declares them.
	 */
	static class HistoryMoneyMain extends MultiStructureModel implements
			Serializable {

		private static final long serialVersionUID = 1L;

		static final int DATE = 0;
		static final int NUMBER = 1;
		static final int MARKET_CODE = 2;
		static final int CURRENCY_CODE = 3;
		static final int AMOUNT = 4;
		static final int NOTE = 5;

		List<HistoryMoney> historyMoneyList = new ArrayList<HistoryMoney>();

		@Override
		List getChildList() {
			// Returns the live list rather than a copy, so rows a caller adds or removes change
			// this model.
			return historyMoneyList;
		}

	}

	static class HistoryMoney implements Serializable {

		private static final long serialVersionUID = 1L;

		String date;
		String number;
		String market_code;
		String ccyCode;
		String amount;
		String note;
	}

	/**
	 * Stock history response. Constants 0 to 7 follow the first eight HistoryStock fields in
	 * declared order.
	 */
	static class HistoryStockMain extends MultiStructureModel implements
			Serializable {
		private static final long serialVersionUID = 1L;

		static final int DATE = 0;
		static final int NUMBER = 1;
		static final int MARKET_CODE = 2;
		static final int STOCK_CODE = 3;
		static final int STOCK_NAME = 4;
		static final int AMOUNT = 5;
		static final int STATUS = 6;
		static final int NOTE = 7;

		List<HistoryStock> historyStockList = new ArrayList<HistoryStock>();

		@Override
		List getChildList() {
			return historyStockList;
		}

	}

	static class HistoryStock implements Serializable {

		private static final long serialVersionUID = 1L;

		String date;
		String number;
		String marketCode;
		String stockCode;
		String stockName;
		String amount;
		String status;
		String note;
		/**
		 * Has no matching index constant in HistoryStockMain.
		 */
		String ccyCode;
	}

	/**
	 * getChildList returns a raw List, so callers get Object elements and must cast them to the
	 * subclass's row type.
	 */
	abstract static class MultiStructureModel extends BaseModel {

		private static final long serialVersionUID = 1L;

		abstract List getChildList();
	}

	/**
	 * Adds the text outcome fields. Every class extending it carries protocal and state from
	 * MainModel as well.
	 */
	static class BaseModel extends MainModel implements Serializable {

		private static final long serialVersionUID = 1L;
		String result, errMsg;

	}

	static class FundsInfo extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public String accountId;
		public String totalValue;
		public String cashBalance;
		public String cashOnHold;
		public String t1Balance;
		public String t2Balance;
		public String creditValue;
		public String mortgageValue;
		public String mortgageLimit;
		public String buyCapacity;

	}

	static class OrderResult extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public int flag;
		/**
		 * Has no initializer, so it stays null until something assigns it.
		 */
		public List<String[]> aorl;

		public String errCode;

	}

	static class StockCost implements Serializable {

		private static final long serialVersionUID = 1L;
		String stockCode;
		String stockEnglishName;
		String stockName;
		String quantity;
		String price;
		String marketCode;
		String averagePrice;
		String profitPrice;

		/**
		 * Returns stockName when it is not null, else stockEnglishName. Only null triggers the
		 * fallback: with stockName "" and stockEnglishName "ABC" the result is "", and it is null
		 * when both are null.
		 */
		String getLocaleName() {
			String name = null;
			switch (SMXTrader.getLanguage()) {
			case Lang_cht:
			case Lang_chs:
			}
			if (stockName == null) {
				name = stockEnglishName;
			} else {
				name = stockName;
			}
			return name;
		}
	}

	static class StockCostMain extends MultiStructureModel implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Rows of holding cost, returned live by getChildList.
		 */
		List<StockCost> stockCostList = new ArrayList<StockCost>();

		@Override
		List getChildList() {
			return stockCostList;
		}
	}

	static class PowerInfo extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public String maxBuy;
		public String maxSell;

		String stockName;
		String ccyCode;
		String purchase;
		String lotSize;
		String maxNumSell;
		String maxNumBuy;
		String creditLimit;
		public String maxBroken;
	}

	/**
	 * Serializable through BaseModel even though it does not name the interface itself.
	 */
	static class CashInfo extends BaseModel {

		private static final long serialVersionUID = 1L;
		public String date, tradeDate, finishDate, diffMoney;
	}

	/**
	 * One held position, with every value kept as a string. The index constants run 0 to 13 but do
	 * not follow field declaration order: STOCK_CODE is 13 although stock_code is declared first.
	 */
	static class TradeStockInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String stock_code;
		public String stockName;
		public String nominalPrice;
		public String availableQty;
		public String qty_on_hold;
		public String qty;
		public String market_value;
		public String discount_rate;
		public String avg_price;
		public String discount_value;
		public String max_sellable_quantity;
		public String today_trade;
		public String qty_t_1, qty_t_2;
		public String profitLoss;
		public String profitLossRate;
		public String history_holding;

		public static final int STOCK_NAME = 0;
		public static final int NOMINAL_PRICE = 1;
		public static final int AVAILABLE_QUANTITY = 2;
		public static final int QUANTITY = 3;
		public static final int MARKET_VALUE = 4;

		public static final int AVG_PRICE = 5;
		public static final int PROFIT_RATE = 6;
		public static final int PROFIT_VALUE = 7;
		public static final int QUANTITY_ON_HOLD = 8;
		public static final int TODAY_BUY = 9;
		public static final int T_1 = 10;
		public static final int T_2 = 11;
		public static final int HISTORY_HOLDING = 12;
		public static final int STOCK_CODE = 13;

		public TradeStockInfo() {
		}

		/**
		 * Adds qty_on_hold and max_sellable_quantity, reading null or empty as 0. Example: "200"
		 * and "" give 200 + 0 = 200. If either value fails to parse as a long, such as "1,000" or
		 * "12.5", the stack trace is printed and 0 is returned, even when the other value was
		 * valid.
		 */
		public long getHoldingQty() {

			long quantity, onhold, available = 0;

			// Preset to 0 so the exception path returns 0.
			quantity = 0;

			try {

				onhold = Long.parseLong(qty_on_hold != null
						&& !"".equals(qty_on_hold) ? qty_on_hold : "0");
				available = Long
						.parseLong(max_sellable_quantity != null
								&& !"".equals(max_sellable_quantity) ? max_sellable_quantity
								: "0");
				// Reached only after both parses succeed. A sum beyond the long range wraps around
				// without an error.
				quantity = onhold + available;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return quantity;
		}
	}

	/**
	 * Positions of one account, returned live by getChildList.
	 */
	static class TradeStock extends MultiStructureModel implements Serializable {

		private static final long serialVersionUID = 1L;
		public String accountId;

		List<TradeStockInfo> tradeStockList = new ArrayList<TradeStockInfo>();

		@Override
		List getChildList() {
			return tradeStockList;
		}
	}

	static class TradeInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String stockName, orderSide, tradePrice, filledQuantity, date,
				time, orderId, stockCode, accountId;

	}

	/**
	 * Trade history list with a nested set of field positions for each TradeInfo row.
	 */
	static class TradeMain extends MultiStructureModel implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Holds only constants, numbered 0 to 6. It is never instantiated in this class.
		 */
		public static class HistoryTradeIndex {
			public static final int STOCK_NAME = 0;
			public static final int ORDER_SIDE = 1;
			public static final int PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
			public static final int ORDER_ID = 5;
			public static final int STOCK_CODE = 6;
		}

		List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

		@Override
		List getChildList() {
			return tradeList;
		}

	}

	static class TradeDetailMain extends MultiStructureModel implements
			Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Public and also returned live by getChildList, so both paths reach the same list.
		 */
		public List<TradeDetailInfo> tradeList = new ArrayList<TradeDetailInfo>();

		// 所有索引对应类
		public final static int STOCK_NAME = 0;
		// 委托序号
		public final static int SERIAL_ID = 1;
		public final static int FILLED_QTY = 2;
		public final static int LOG_STATUS = 3;
		public final static int TIME = 4;
		public final static int ORDER_SIDE = 5;
		public final static int PRICE = 6;
		public final static int ORDER_QTY = 7;
		public final static int OS_QTY = 8;
		public final static int ACCOUNT_ID = 9;
		public final static int ORDER_ID = 10;
		public final static int HOST_MESSAGE = 11;
		public final static int SEAT_NO = 12;
		public final static int STOCK_CODE = 13;

		@Override
		public List getChildList() {
			return tradeList;
		}

	}

	// 历史成交明细节点
	static class TradeDetailInfo extends BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each row extends BaseModel, so it carries its own protocal, state, result and errMsg
		 * besides the detail fields.
		 */
		public String stockName, orderSide, orderPrice, filledQuantity, date,
				time, orderId, accountId, stockCode, sequence, message,
				orderStatus, othersId, osQuantity, orderQuantity;

	}

	/**
	 * Open orders. OrderIndex numbers 14 fields from 0 to 13, and OrderInfo's date and priceType
	 * have no index.
	 */
	static class OrderMain extends MultiStructureModel implements Serializable {

		public static class OrderIndex {
			public final static int STOCK_NAME = 0;// 股票名字
			public final static int PRICE = 1;// 委托价格
			public final static int ORDER_QTY = 2;// 委托数量
			public final static int ORDER_STATUS = 3;// 委托状态
			public final static int FILLED_QTY = 4;// 已成交数量
			public final static int ORDER_SIDE = 5;// 买卖方向
			public final static int AVG_PRICE = 6;// 平均价格
			public final static int ORDER_TYPE = 7;// 指令类型
			public final static int OS_QTY = 8;// 剩余数量
			public final static int ORDER_TIME = 9;
			public final static int ORDER_ID = 10; // 委托序号
			public final static int STOCK_CODE = 11; // 股票代码
			public final static int ACCOUNT_ID = 12;
			public final static int HOST_MESSAGE = 13; // 说明
		}

		private static final long serialVersionUID = 1L;

		/**
		 * Declared as ArrayList, not List, so code that uses the field directly is tied to that
		 * class.
		 */
		public ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();

		@Override
		public List getChildList() {
			return orderList;
		}
	}

	static class OrderInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String stockName, orderPrice, orderStatus, orderQuantity,
				averagePrice, date, filledQuantity, orderId, accountId,
				orderSide, orderType, osQuantity, priceType, time, stockCode,
				hostMessage;
	}

	/**
	 * A single order with its own outcome fields rather than a list of rows.
	 */
	static class OrderDetail extends BaseModel {

		private static final long serialVersionUID = 1L;

		String orderId;
		String userId;
		String marketCode;
		String stockCode;
		String ccyCode;
		String orderQuantity;
		String averagePrice;
		String orderPrice;
		String orderStatus;
		String notFilledQuantity;
		String orderSide;
		String time;
		String orderNote;
		String hostMessage;

		/**
		 * Each constant is the previous one plus 1, so ORDER_ID is 0, ORDER_QTY is CCY_CODE + 1 =
		 * 5 and HOST_MSG is 12. Inserting a constant shifts every later value by one.
		 */
		class OrderDetailIndex {

			static final int ORDER_ID = 0;
			static final int MARKET_NAME = ORDER_ID + 1;
			static final int ORDER_SIDE = MARKET_NAME + 1;
			static final int STOCK_CODE = ORDER_SIDE + 1;
			static final int CCY_CODE = STOCK_CODE + 1;
			static final int ORDER_QTY = CCY_CODE + 1;
			static final int ORDER_PRICE = ORDER_QTY + 1;
			static final int ORDER_STATUS = ORDER_PRICE + 1;
			static final int FILLED_QTY = ORDER_STATUS + 1;
			static final int FILLED_PRICE = FILLED_QTY + 1;
			static final int ORDER_TIME = FILLED_PRICE + 1;
			static final int ORDER_NOTE = ORDER_TIME + 1;
			static final int HOST_MSG = ORDER_NOTE + 1;
		}
	}

	/**
	 * Stock history. Its rows are StockInfo objects, and StockHistoryIndex numbers six of their
	 * fields from 0 to 5.
	 */
	static class StockMain extends MultiStructureModel implements Serializable {

		private static final long serialVersionUID = 1L;

		public static class StockHistoryIndex {
			public static final int STOCK_NAME = 0;
			public static final int DATE = 1;
			public static final int TRADE_DATE = 2;
			public static final int FINISH_DATE = 3;
			public static final int QTY = 4;
			public static final int STOCK_CODE = 5;
		}

		public List<StockInfo> stockList = new ArrayList<StockInfo>();

		@Override
		public List getChildList() {
			return stockList;

		}

	}

	// 复合节点
	static class CashMain extends MultiStructureModel implements Serializable {

		/**
		 * Cash history. Rows are CashInfo objects, and CashHistoryIndex numbers four of their
		 * fields from 0 to 3.
		 */
		private static final long serialVersionUID = 1L;

		public static class CashHistoryIndex {
			public static final int DATE = 0;
			public static final int TRADE_DATE = 1;
			public static final int FINISH_DATE = 2;
			public static final int AMOUNT = 3;
		}

		public List<CashInfo> cashList = new ArrayList<CashInfo>();

		@Override
		public List getChildList() {

			return cashList;
		}

	}

	static class ChargeInfo extends BaseModel {

		private static final long serialVersionUID = 1L;
		/**
		 * Fee amounts kept as strings, reachable only from this package.
		 */
		String totalFee, stampFee, commissionFee, tradingFee, otherFee;
	}

	static class UserInfo extends BaseModel {

		private static final long serialVersionUID = 1L;
		/**
		 * Public string fields with short names. Each one is null until assigned.
		 */
		public String trpo, trac, cucd, jsid, msid, name, altf, nssc;
	}

}
