/*
 * Plain data holders for a trading client: stock code search, multi-stock quotes, account funds,
 * holdings, orders, trades, cash and stock history, fees and server endpoints. Many types extend a
 * chain: MainModel carries protocal and state, BaseModel adds result and errMsg, and
 * MultiStructureModel adds getChildList so any list-bearing result can hand out its rows the same
 * way. Nested Index classes and int constants give a column position to each row field. Behaviour
 * is limited to TradeStockInfo.getHoldingQty, StockCost.getLocaleName (which reads the global
 * language from SMXTrader) and ServerInfo.toString.
 */
package com.fennoto.trader.gds;

import com.fennoto.trader.SMXTrader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Package-private container with no fields or methods of its own; every model is a nested type, so
 * code in this package refers to them as GDS_Model.X.
 */
class GDS_Model {
	/**
	 * This class is static, so an instance can be created without an enclosing GDS_Model
	 * instance. The same holds for StockCodeChildren and ServerInfo.
	 */
	static class StockCode extends MainModel {
		/**
		 * Every serializable type here pins serialVersionUID to 1L, so adding or removing fields
		 * keeps old serialized data readable, with new fields left at their defaults, while
		 * changing a field's type makes deserialization fail.
		 */
		private static final long serialVersionUID = 1L;
		public String resKey;			//服务器放回数据包的key，和请求包要匹配。协议字段
		public String reqKey;			//第一次查询模糊下单的时候，传空值，服务器会返回一个key，再次访问服务器带上此key.翻页需要
		public String marketCodes;		//用”;” 隔开，最后一位有“;”,个数 :110005;110002;102001;204001;
		public int reqLan;	//返回结果的语言类型。 1 简中，2繁中， 0 all;（协议字段）
		public int resLan;	//实际返回数据的语言。对前面语言的补丸，比如期望是英文，但香港服务器不提供英文，就会返回繁体。
		public int reqMax;	//查询的返回数据的最大记录数（协议字段），默认是10
		public int resMax;	//返回数据的最大条目(协议字段)
		/**
		 * Starts as an empty Vector, so it is never null on a new instance; callers can iterate it
		 * without a null check.
		 */
		public Vector<StockCodeChildren> subList = new Vector<>();
		
		/**
		 * Package-private, so only this package creates requests; reqLan and the other ints stay
		 * 0, which per the reqLan comment means all languages.
		 */
		StockCode(){
			this.reqMax = 10;
			
		}
	}
	
	/**
	 * One search hit inside StockCode.subList; it has no protocal/state fields because it does not
	 * extend MainModel.
	 */
	static class StockCodeChildren implements Serializable{
		private static final long serialVersionUID = 1L;
		public String code;
		public String name;
		public int accuracy;
		public int type;
	}
	
	/**
	 * This class is static, so it can be built without a GDS_Model instance.
	 */
	static class MultiStock extends MainModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public int reqLan;
		public int reqSize;
		public String[] codes;
		public Vector<MultiStockChildren> subList = new Vector<>();
	}
	
	/**
	 * One quote row inside MultiStock.subList; prices and volumes are floats, so values like 0.1
	 * are stored approximately.
	 */
	static class MultiStockChildren implements Serializable{
		private static final long serialVersionUID = 1L;
		 public String code;
		 public String name;			//可能是简繁英，请注意转码
		 public int type;				//市场类型Market_Model
		 public int accuracy;			//精度，数据的小数点个数，0表示没有小数点
		 public float prvClosePrice;		//昨收价
		 public float openPrice;				//开盘价
		 public float highPrice;				//最高价
		 public float lowPrice;				//最低价
		 public float buyPrice;				//买1:港币量:港币股本
		 public float buyVolumn;
		 public float sellPrice;
		 public float sellVolumn;
		 public float nominalPrice;				//最新价
		 public float share;					//(股本)
		 public float turnover;				//总金额
		 public int tickCount;				//总数
		 public float pe;
		 public float liangBi;				//量比
		 public int sellBrokers;
		 public int buyBrokers;
		 public int neiPan;				//内盘
		 public int waiPan;				//外盘
	}
	
	/**
	 * Every balance is a String, so any sum or comparison needs parsing first, the way
	 * getHoldingQty does for holdings.
	 */
	static class FundsInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String accountId;
		public String cashBalance;
		public String t1Balance;
		public String t2Balance;
		public String buyCapacity;
		public String cashOnHold;
		public String totalValue;
		public String creditValue;
		public String mortgageValue;
		public String mortgageLimit;
	}
	
	static class StockMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Returned as-is by getChildList, so anything a caller adds to or removes from that list
		 * changes this model.
		 */
		public List<StockInfo> stockList = new ArrayList<>();
		
		@Override
		public List getChildList() {
			return stockList;
		}
		
		/**
		 * Column positions for StockInfo rows, which differ from field order: quantity is the
		 * second field but QTY is 4, and stockCode, the last field, is 5.
		 */
		public static class StockHistoryIndex{
			public final static int STOCK_NAME  = 0;
			public final static int DATE = 1;
			public final static int TRADE_DATE = 2;
			public final static int FINISH_DATE = 3;
			public final static int QTY = 4;
			public final static int STOCK_CODE = 5;
		}
	}
	
	static class StockInfo extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String quantity;
		public String date;
		public String tradeDate;
		public String finishDate;
		String stockCode;
	}

	static class CashMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CashInfo> cashList = new ArrayList<>();
		
		@Override
		public List getChildList() {
			return cashList;
		}
		
		/**
		 * AMOUNT (3) is the column for CashInfo.diffMoney; the other three follow the date fields
		 * in order.
		 */
		public static class CashHistoryIndex {
			public final static int DATE = 0;
			public final static int TRADE_DATE = 1;
			public final static int FINISH_DATE = 2;
			public final static int AMOUNT = 3;
		}
	}
	
	static class CashInfo extends BaseModel{
		private static final long serialVersionUID = 1L;
		public String date;
		public String tradeDate;
		public String finishDate;
		public String diffMoney;
	}
	
	/**
	 * Unlike StockMain's list, orderList is declared as ArrayList, yet getChildList still exposes
	 * it as a raw List.
	 */
	static class OrderMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<OrderInfo> orderList = new ArrayList<>();
		
		@Override
		public List getChildList() {
			return orderList;
		}
		
		/**
		 * Fourteen positions, 0 to 13; OrderInfo's priceType and date fields have no constant
		 * here.
		 */
		public static class OrderIndex {
			public final static int STOCK_NAME = 0;
			public final static int PRICE = 1;
			public final static int ORDER_QTY = 2;
			public final static int ORDER_STATUS = 3;
			public final static int FILLED_QTY = 4;
			public final static int ORDER_SIDE = 5;
			public final static int AVG_PRICE = 6;
			public final static int ORDER_TYPE = 7;
			public final static int OS_QTY = 8;
			public final static int ORDER_TIME = 9;
			public final static int ORDER_ID = 10;
			public final static int STOCK_CODE = 11;
			public final static int ACCOUNT_ID = 12;
			public final static int HOST_MESSAGE = 13;
		}
	}
	
	/**
	 * Order row that, unlike StockInfo and CashInfo, does not extend BaseModel, so it has no
	 * result, errMsg, protocal or state.
	 */
	static class OrderInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String orderPrice;
		public String orderQuantity;
		public String orderStatus;
		public String filledQuantity;
		public String orderSide;
		public String averagePrice;
		public String priceType;
		public String orderType;
		public String osQuantity;
		public String date;
		public String time;
		public String orderId;
		public String stockCode;
		public String accountId;
		public String hostMessage;
	}

	static class OrderResult extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<String[]> aorl;
		public String errCode;
		/**
		 * 仅用于修改，撤单的返回值
		 */
		public int flag;
	}
	
	static class TradeMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Package-private, unlike the public lists in StockMain or OrderMain, so code outside this
		 * package reaches the rows only through getChildList.
		 */
		List<TradeInfo> tradeList = new ArrayList<>();
		
		@Override
		List getChildList() {
			return tradeList;
		}

		/**
		 * TradeInfo's date and accountId have no position here; the seven constants run 0 to 6.
		 */
		public static class HistoryTradeIndex{
			public final static int STOCK_NAME = 0;
			public final static int ORDER_SIDE = 1;
			public final static int PRICE = 2;
			public final static int FILLED_QTY = 3 ;
			public final static int TRADE_TIME = 4;
			public final static int ORDER_ID = 5;
			public final static int STOCK_CODE = 6;
		}
	}

	static class TradeInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String orderSide;
		public String tradePrice;
		public String filledQuantity;
		public String time;
		public String date;
		public String orderId;
		public String accountId;
		public String stockCode;
	}
	
	static class TradeStock extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String accountId;
		List<TradeStockInfo> tradeStockList = new ArrayList<>();
		
		
		@Override
		List getChildList() {
			return tradeStockList;
		}
		
	}
	
	static class TradeStockInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String stockName;
		public String nominalPrice;
		public String availableQty;
		public String qty;
		public String market_value;
		public String avg_price;
		public String profitLossRate;
		public String profitLoss;
		public String qty_on_hold;
		public String today_trade;
		public String qty_t_1;
		public String qty_t_2;
		public String history_holding;
		public String discount_value;
		public String discount_rate;
		public String stock_code;
		public String market_code;
		public String max_sellable_quantity;

		public TradeStockInfo() {}

		public long getHoldingQty() {
			long count = 0;
			try {
				// A null or empty string is parsed as "0", so a missing field adds nothing instead
				// of throwing.
				long qtyOnHold = Long.parseLong(qty_on_hold == null || "".equals(qty_on_hold) ? "0":qty_on_hold);
				long maxSellableQty = Long.parseLong(max_sellable_quantity == null || "".equals(max_sellable_quantity) ? "0":max_sellable_quantity);
				// Both parses finish before count is assigned, so if either string is not a plain
				// integer (for example "1,000" or " 100") the exception skips this line and the
				// method returns 0 rather than a partial sum.
				count = qtyOnHold + maxSellableQty;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: qty_on_hold "200" and max_sellable_quantity "300" give 500; "200" with null
			// gives 200; "200" with "abc" gives 0.
			return count;
		}
		
		/**
		 * Positions follow field order from stockName (0) to history_holding (12), then skip
		 * discount_value and discount_rate so stock_code gets 13; market_code and
		 * max_sellable_quantity have no position.
		 */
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
	}
	
	static class TradeDetailMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TradeDetailInfo> tradeList = new ArrayList<>();
		
		@Override
		public List getChildList() {
			return tradeList;
		}

		/**
		 * Declared out of numeric order, but the fourteen values cover 0 to 13 once each, so a new
		 * column should take 14 to avoid a clash.
		 */
		public static final int SERIAL_ID  = 1;
		public static final int STOCK_NAME  = 0;
		public static final int PRICE  = 6;
		public static final int ACCOUNT_ID  = 9;
		public static final int FILLED_QTY  = 2;
		public static final int ORDER_SIDE  = 5;
		public static final int TIME  = 4;
		public static final int LOG_STATUS  = 3;
		public static final int HOST_MESSAGE  = 11;
		public static final int ORDER_ID  = 10;
		public static final int ORDER_QTY  = 7;
		public static final int OS_QTY = 8;
		public static final int SEAT_NO = 12;
		public static final int STOCK_CODE = 13;
	}
	
	static class TradeDetailInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String orderPrice;
		public String orderQuantity;
		public String orderStatus;
		public String filledQuantity;
		public String orderSide;
		public String time;
		public String date;
		public String message;
		public String sequence;
		public String othersId;
		public String orderId;
		public String accountId;
		public String stockCode;
		public String osQuantity;
	}
	
	static class PowerInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		String stockName;
		String maxNumBuy;
		String maxNumSell;
		public String maxBroken;
		String creditLimit;
		String lotSize;
		String purchase;
		String ccyCode;
		public String maxBuy;
		public String maxSell;
	}
	
	static class HistoryStockMain extends MultiStructureModel implements Serializable {
		/**
		 * Eight positions for HistoryStock rows; its ccyCode field has none.
		 */
		static final int DATE  = 0;
		static final int NUMBER  = 1;
		static final int MARKET_CODE  = 2;
		static final int STOCK_CODE  = 3;
		static final int STOCK_NAME  = 4;
		static final int AMOUNT  = 5;
		static final int STATUS  = 6;
		static final int NOTE  = 7;
		
		private static final long serialVersionUID = 1L;
		List<HistoryStock> historyStockList = new ArrayList<>();
		@Override
		List getChildList() {
			return historyStockList;
		}
		
	}
	
	static class HistoryStock implements Serializable {
		private static final long serialVersionUID = 1L;
		String ccyCode;
		String date;
		String marketCode;
		String note;
		String number;
		String amount;
		String status;
		String stockCode;
		String stockName;
	}
	
	static class HistoryMoneyMain extends MultiStructureModel implements Serializable {
		/**
		 * Six positions, one for each of HistoryMoney's six fields, with CURRENCY_CODE matching
		 * ccyCode.
		 */
		static final int DATE  = 0;
		static final int NUMBER  = 1;
		static final int MARKET_CODE  = 2;
		static final int CURRENCY_CODE  = 3;
		static final int AMOUNT  = 4;
		static final int NOTE  = 5;
		
		private static final long serialVersionUID = 1L;
		List<HistoryMoney> historyMoneyList = new ArrayList<>();
		
		@Override
		List getChildList() {
			return historyMoneyList;
		}
		
	}
	
	static class HistoryMoney implements Serializable {
		private static final long serialVersionUID = 1L;
		String ccyCode;
		String date;
		String market_code;
		String note;
		String number;
		String amount;
	}
	
	static class StockCost implements Serializable {
		private static final long serialVersionUID = 1L;
		String averagePrice;
		String marketCode;
		String price;
		String profitPrice;
		String quantity;
		String stockCode;
		String stockEnglishName;
		String stockName;
		
		String getLocaleName() {
			// The language is looked up, but the returned name does not depend on it
			switch(SMXTrader.getLanguage()) {
			case Lang_chs:
				break;
			case Lang_cht:
				break;
			default:
				break;
			}
			// Falls back only on null: an empty stockName is returned as "", and if both names are
			// null the result is null; a null language from getLanguage would make the switch
			// throw before this line is reached.
			return stockName == null ? stockEnglishName : stockName;
		}
	}
	
	static class StockCostMain extends MultiStructureModel implements Serializable {
		/**
		 * PROFIT_INDEX and PROFIT_RATIO_INDEX have no matching StockCost field, and
		 * stockEnglishName has no index.
		 */
		static final int STOCK_NAME_INDEX = 0;
		static final int STOCK_CODE_INDEX = 1;
		static final int MARKET_CODE_INDEX = 2;
		static final int QUANTITY_INDEX = 3;
		static final int PROFIT_PRICE_INDEX = 4;
		static final int PRICE_INDEX = 5;
		static final int PROFIT_INDEX = 6;
		static final int PROFIT_RATIO_INDEX = 7;
		static final int AVERAGE_PRICE_INDEX = 8;
		
		private static final long serialVersionUID = 1L;
		List<StockCost> stockCostList = new ArrayList<>();
		
		@Override
		List getChildList() {
			return stockCostList;
		}
		
	}
	
	static class UserInfo extends BaseModel{
		private static final long serialVersionUID = 1L;
		public String mdfUserName;
		public String mdfUserPass;
		public int mdf_type;
	}
	
	static class ChargeInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		String tradingFee;
		String stampFee;
		String commissionFee;
		String otherFee;
		String totalFee;
	}
	
	/**
	 * Shared base for responses; result and errMsg are package-private, so only code in this
	 * package reads or sets them.
	 */
	static class BaseModel extends MainModel implements Serializable {
		private static final long serialVersionUID = 1L;
		String result;
		String errMsg;
	}
	
	/**
	 * Root of the chain; every type extending it, directly or through BaseModel, carries these two
	 * ints, both 0 until set.
	 */
	static class MainModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public int protocal;
		public int state;
	}
	
	/**
	 * getChildList returns a raw List so generic code can walk the rows of any result type,
	 * casting each element to its row class.
	 */
	abstract static class MultiStructureModel extends BaseModel {
		private static final long serialVersionUID = 1L;
		abstract List getChildList();
	}
	
	static class ServerInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String serverIp;
		public int serverPort;
		public String serverName;
		public int realTime;
		
		/**
		 * Conversion to text shows only the name, without address or port; an unset serverName
		 * makes this return null.
		 */
		@Override
		public String toString() {
			return serverName;
		}
	}
	
	static class OrderDetail extends BaseModel{
		private static final long serialVersionUID = 1L;
		String orderNote;
		String orderSide;
		String stockCode;
		String orderId;
		String marketCode;
		String ccyCode;
		String orderStatus;
		String notFilledQuantity;
		String userId;
		String orderPrice;
		String averagePrice;
		String time;
		String orderQuantity;
		String hostMessage;
		
		/**
		 * Inner, not static, class used only for its constants, which the compiler inlines;
		 * ORDER_ID is 0 though declared last, positions run 0 to 12, and userId has none.
		 */
		class OrderDetailIndex{
			 final static int MARKET_NAME= 1;
			 final static int ORDER_SIDE= 2;
			 final static int STOCK_CODE= 3;
			 final static int CCY_CODE= 4;
			 final static int ORDER_QTY= 5;
			 final static int ORDER_PRICE = 6;
			 final static int ORDER_STATUS  = 7;
			 final static int FILLED_QTY  = 8;
			 final static int FILLED_PRICE   = 9;
			 final static int ORDER_TIME  = 10;
			 final static int ORDER_NOTE  = 11;
			 final static int HOST_MSG  = 12;
			 final static int ORDER_ID = 0;
		}
	}
}
