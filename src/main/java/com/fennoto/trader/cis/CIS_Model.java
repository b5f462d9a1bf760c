/*
 * Groups many plain data holders as nested classes of one package-private Serializable outer
 * class, so any of them can be written with Java serialization. MainModel carries protocal and
 * state, BaseModel adds errMsg and result, and MultiStructureModel adds getChildList, so each
 * list-shaped container exposes its row list through one raw List. Each container's constructor
 * creates an empty ArrayList, and its rows are separate classes. Nested or direct int constants
 * give each column a fixed position. Apart from ServerInfo.toString, only
 * TradeStockInfo.getHoldingQty and StockCost.getLocaleName contain logic.
 */
package com.fennoto.trader.cis;

import com.fennoto.trader.SMXTrader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class CIS_Model implements Serializable{

	/**
	 * This is an inner, non-static class, so creating one needs an enclosing CIS_Model instance.
	 * Java serialization writes that outer instance along with it, which works only because
	 * CIS_Model is itself Serializable.
	 */
	class ServerInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String serverName;
		public int realTime;
		public String serverIp;
		public int serverPort;
		
		/**
		 * Returns only serverName, which is null until set, so anything that prints the object
		 * shows the name and never the IP or port.
		 */
		public String toString(){
			return serverName;
		}
	}
	
	/**
	 * Because it is static, it can be built without a CIS_Model instance. The constructor always
	 * leaves subList as an empty Vector, so callers can add rows without a null check.
	 */
	static class MultiStock extends MainModel implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public int reqLan;
		public String[] codes;
		public int reqSize;
		public Vector<MultiStockChildren> subList;
		
		MultiStock(){
			super();
			subList = new Vector<MultiStockChildren>();
		}
	}	
	
	/**
	 * One row of a MultiStock. All fields are primitives or Strings, so they read 0 or null until
	 * filled.
	 */
	static class MultiStockChildren implements Serializable{
		private static final long serialVersionUID = 1L;
		public String code;
		public String name;
		public int type;
		public int accuracy;
		public float nominalPrice;
		public float openPrice;
		public float prvClosePrice;
		public float highPrice;
		public float lowPrice;
		public float turnover;
		public float buyPrice;
		public float buyVolumn;
		public int buyBrokers;
		public float sellPrice;
		public float sellVolumn;
		public int sellBrokers;
		public float pe;
		public float liangBi;
		public int tickCount;
		public int neiPan;
		public int waiPan;
		public float share;
	}
	
	
	/**
	 * Unlike its base MainModel, this class is non-static, so it needs an enclosing CIS_Model.
	 * reqMax starts at 10 on every new instance, while the other int fields start at 0.
	 */
	class StockCode extends MainModel {
		private static final long serialVersionUID = 1L;
		public String marketCodes;
		public int resMax;
		public int reqLan;
		public int resLan;
	
		public int reqMax=10;
		public String reqKey;
		public String resKey;
				
		public Vector<StockCodeChildren> subList;
		StockCode(){
			super();
			subList = new Vector<StockCodeChildren>();
		}
	}
	
	/**
	 * Root of the hierarchy. protocal and state are plain ints defaulting to 0, and every class
	 * extending MainModel, BaseModel or MultiStructureModel inherits them.
	 */
	static class MainModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public int protocal;	
		public int state;
	}
	
	class StockCodeChildren implements Serializable{
		private static final long serialVersionUID = 1L;
		public String code;
		public String name;
		public int type;
		public int accuracy;
	}
	
	/**
	 * errMsg and result have package access, so only code in this package can read or set them
	 * directly.
	 */
	static class BaseModel extends MainModel implements Serializable {
		private static final long serialVersionUID = 1L;
		String errMsg;
		String result;
	}
	
	static class UserInfo extends BaseModel{
		private static final long serialVersionUID = 1L;
		
		public int mdf_type;
		public String mdfUserName;
		public String mdfUserPass;
	}
	
	// 此类为帐号数据
	static class FundsInfo extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Every amount is kept as a String, and nothing in this class parses or checks it. Callers
		 * must handle null, empty or non-numeric text themselves.
		 */
		public String creditValue;
		public String cashOnHold;
		public String totalValue;
		public String mortgageValue;
		public String accountId;
		public String cashBalance;
		public String t1Balance;
		public String mortgageLimit;
		public String buyCapacity;
		public String t2Balance;
		
		
	}
	
	// 此类为委托订单数据
	static class OrderMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public ArrayList<OrderInfo> orderList;
		
		/**
		 * Returns the orderList field itself, not a copy, so changes made through getChildList
		 * change this object. The list starts empty from the constructor.
		 */
		@Override
		public List getChildList() {
			return orderList;
		}
		
		/**
		 * Positions 0 to 13 follow OrderInfo's field order, except that date and priceType have no
		 * position. For example, HOST_MESSAGE is 13 although hostMessage is OrderInfo's fifteenth
		 * field.
		 */
		public static class OrderIndex{
			public static final int STOCK_NAME = 0;
			public static final int PRICE = 1;
			public static final int ORDER_QTY = 2;	// 委托数量
			public static final int ORDER_STATUS = 3;
			public static final int FILLED_QTY = 4;
			public static final int ORDER_SIDE = 5;
			public static final int AVG_PRICE = 6;
			public static final int ORDER_TYPE = 7;
			public static final int OS_QTY = 8;
			public static final int ORDER_TIME = 9;
			public static final int ORDER_ID = 10;
			public static final int STOCK_CODE	= 11;
			public static final int ACCOUNT_ID = 12;
			public static final int HOST_MESSAGE = 13;
		}
		

		OrderMain(){
			orderList = new ArrayList<OrderInfo>();
		}
	}
	
	/**
	 * Row type of OrderMain. Unlike StockInfo, it does not extend BaseModel, so a row carries no
	 * protocal, state, errMsg or result.
	 */
	static class OrderInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockName;	//股票名称
		public String orderPrice;	//价格
		public String orderQuantity;
		public String orderStatus;
		public String filledQuantity;
		public String orderSide;
		public String averagePrice;
		public String orderType;
		public String osQuantity;
		public String time;
		public String orderId;
		public String stockCode;
		public String accountId;
		public String date;
		public String hostMessage;
		public String priceType;
	}
	
	
	static class OrderResult extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;

		public int flag;
		public String errCode;
		/**
		 * No default is set, so aorl stays null until assigned, unlike the row lists of the
		 * containers.
		 */
		public List<String[]> aorl;
	}
	
	
	// 此类为交易数据， 包含成交数据
	static class TradeMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;

		List<TradeInfo> tradeList;


		/**
		 * This override is package-private, unlike OrderMain's public one. It returns the
		 * tradeList field itself, which the constructor sets to an empty ArrayList.
		 */
		@Override
		List getChildList() {
			return tradeList;
		}
		
		
		/**
		 * These seven positions do not follow TradeInfo's field order. For example, STOCK_NAME is
		 * 0, while stockName is TradeInfo's fifth field.
		 */
		public static class HistoryTradeIndex{
			public static final int STOCK_NAME = 0;
			public static final int ORDER_SIDE = 1;
			public static final int PRICE = 2;
			public static final int FILLED_QTY = 3;
			public static final int TRADE_TIME = 4;
			public static final int ORDER_ID = 5;
			public static final int STOCK_CODE = 6;			
		}		
		
		TradeMain(){
			tradeList = new ArrayList<TradeInfo>();
		}
		
		
	}
	
	static class TradeInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockCode;
		public String orderId;
		public String tradePrice;
		public String filledQuantity;
		public String stockName;
		public String orderSide;	
		public String time;
		public String accountId;
		public String date;
		
	}
	
	// 此类为客户持仓数据
	static class StockMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<StockInfo> stockList;

		/**
		 * Returns stockList directly. Since StockInfo extends BaseModel, each row also carries its
		 * own protocal, state, errMsg and result.
		 */
		@Override
		public List getChildList() {
			return stockList;
		}
		
		
		public static class StockHistoryIndex{
			public static final int STOCK_NAME = 0;
			public static final int DATE = 1;
			public static final int TRADE_DATE = 2;
			public static final int FINISH_DATE = 3;
			public static final int QTY = 4;
			public static final int STOCK_CODE = 5;
		}		
		
		StockMain(){
			stockList = new ArrayList<StockInfo>();
		}
		
	}
	
	// 此类为客户持仓数据
	static class StockInfo extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockName;
		public String tradeDate;
		public String finishDate;		
		public String quantity;
		/**
		 * Unlike the other fields, stockCode has package access, so code outside this package
		 * cannot read it.
		 */
		String stockCode;
		public String date;
	}


	/**
	 * cashList starts empty from the constructor, and getChildList returns that same list, so rows
	 * added through either reference appear in both.
	 */
	static class CashMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CashInfo> cashList;
		
		public static class CashHistoryIndex{
			public static final int DATE = 0;
			public static final int TRADE_DATE = 1;
			public static final int FINISH_DATE = 2;
			public static final int AMOUNT = 3;
		}
		
		CashMain(){
			cashList = new ArrayList<CashInfo>();
		}
		
		@Override
		public List getChildList() {
			return cashList;
		}
	}


	/**
	 * Lets code handle any list-shaped container through getChildList alone. The method returns a
	 * raw List, so element types are unchecked, and each caller must cast rows to the concrete
	 * class such as OrderInfo or CashInfo. Because the abstract method is package-private,
	 * overrides may widen it: OrderMain, StockMain, CashMain and TradeDetailMain make it public.
	 */
	static abstract class MultiStructureModel extends BaseModel {
		private static final long serialVersionUID = 1L;
		abstract List getChildList();
	}

	
	static class CashInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String tradeDate;
		public String finishDate;
		public String date;
		public String diffMoney;		
	}
	

	static class ChargeInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		String tradingFee;
		String stampFee;
		String commissionFee;
		String otherFee;
	}

	/**
	 * Only maxSell, maxBuy and maxBroken are public; the other fields have package access.
	 */
	static class PowerInfo extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		String purchase;
		public String maxSell;
		String maxNumSell;
		String ccyCode;
		String maxNumBuy;
		String creditLimit;
		public String maxBuy;
		String lotSize;
		public String maxBroken;
		String stockName;
	}
	
	static class OrderDetail extends BaseModel{
		private static final long serialVersionUID = 1L;
		String hostMessage;
		String time;
		String stockCode;
		String ccyCode;
		String orderSide;
		String marketCode;
		String orderStatus;
		String notFilledQuantity;
		String orderId;
		String averagePrice;
		String orderPrice;
		String orderNote;
		String orderQuantity;
		String userId;
		
		
		/**
		 * Positions are not declared in numeric order: ORDER_ID is 0, MARKET_NAME is 1 and
		 * ORDER_SIDE is 2, so read each value rather than the line order. These static fields are
		 * allowed in an inner class because they are compile-time constants.
		 */
		class OrderDetailIndex{
			static final int MARKET_NAME = 1;
			static final int STOCK_CODE = 3;
			static final int CCY_CODE = 4;
			static final int ORDER_SIDE= 2;
			static final int ORDER_QTY =5;
			static final int ORDER_PRICE =6;
			static final int ORDER_STATUS =7;
			static final int FILLED_QTY =8;
			static final int FILLED_PRICE =9;
			static final int ORDER_TIME=10;
			static final int ORDER_ID=0;
			static final int ORDER_NOTE=11;			
			static final int HOST_MSG=12;			
		}
	}
	
	/**
	 * The six column positions, 0 to 5, sit directly on this container rather than in a nested
	 * index class.
	 */
	static class HistoryMoneyMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		
		static final int DATE = 0;
		static final int NUMBER = 1;
		static final int MARKET_CODE = 2;
		static final int CURRENCY_CODE = 3;
		static final int AMOUNT = 4;
		static final int NOTE = 5;		
		
		List<HistoryMoney> historyMoneyList;
		@Override
		List getChildList() {
			return historyMoneyList;
		}
		
		HistoryMoneyMain(){
			historyMoneyList = new ArrayList<HistoryMoney>();
		}
	}
	
	/**
	 * This class names its field market_code, while HistoryStock uses marketCode, so code that
	 * copies between the two must map the names by hand.
	 */
	static class HistoryMoney implements Serializable{
		private static final long serialVersionUID = 1L;

		String date;
		String number;
		String amount;
		String ccyCode;
		String market_code;
		String note;
		
	}
	
	/**
	 * Eight positions, 0 to 7. DATE, NUMBER and MARKET_CODE share the values 0, 1 and 2 with
	 * HistoryMoneyMain.
	 */
	static class HistoryStockMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		
		static final int DATE = 0;
		static final int NUMBER = 1;
		static final int MARKET_CODE = 2;
		static final int STOCK_CODE = 3;
		static final int STOCK_NAME = 4;
		static final int AMOUNT = 5;	
		static final int STATUS = 6;
		static final int NOTE = 7;			
		
		List<HistoryStock> historyStockList;
		@Override
		List getChildList() {
			return historyStockList;
		}
		
		HistoryStockMain(){
			historyStockList = new ArrayList<HistoryStock>();
		}
	}
	
	static class HistoryStock implements Serializable{
		private static final long serialVersionUID = 1L;

		String date;
		String number;
		String amount;
		String ccyCode;
		String marketCode;
		String note;
		String status;
		String stockCode;
		String stockName;
		
	}
	
	
	/**
	 * Positions 0 to 13 for TradeDetailInfo rows sit directly on the container and do not follow
	 * the row's field order. For example, STOCK_NAME is 0, while stockName is TradeDetailInfo's
	 * tenth field.
	 */
	static class TradeDetailMain extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public List<TradeDetailInfo> tradeList;

		public static final int STOCK_NAME = 0;
		public static final int SERIAL_ID = 1;
		public static final int FILLED_QTY = 2;
		public static final int LOG_STATUS = 3;
		public static final int TIME = 4;
		public static final int ORDER_SIDE = 5;
		public static final int PRICE = 6;
		public static final int ORDER_QTY = 7;
		public static final int OS_QTY = 8;
		public static final int ACCOUNT_ID = 9;
		public static final int ORDER_ID = 10;
		public static final int HOST_MESSAGE = 11;
		public static final int SEAT_NO = 12;
		public static final int STOCK_CODE = 13;

		
		@Override
		public List getChildList() {
			return tradeList;
		}
		
		TradeDetailMain(){
			tradeList = new ArrayList<TradeDetailInfo>();
		}
		
	}	
	
	static class TradeDetailInfo extends BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public String accountId;
		public String date;
		public String filledQuantity;
		public String orderId;
		public String othersId;
		public String orderQuantity;
		public String orderStatus;
		public String osQuantity;
		public String orderSide;
		public String stockName;
		public String time;
		public String sequence;
		public String message;
		public String stockCode;
		public String orderPrice;	

		
	}
	
	/**
	 * Besides the row list, this container carries one accountId for the whole set, and its
	 * getChildList returns tradeStockList itself.
	 */
	static class TradeStock extends MultiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String accountId;
		
		List<TradeStockInfo> tradeStockList;
		@Override
		List getChildList() {
			return tradeStockList;
		}
		
		TradeStock(){
			tradeStockList = new ArrayList<TradeStockInfo>();
		}
		
	}
	
	
	/**
	 * Positions 0 to 13 follow the field order from stockName to stock_code. discount_value,
	 * discount_rate and max_sellable_quantity have no position.
	 */
	static class TradeStockInfo implements Serializable{
		private static final long serialVersionUID = 1L;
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
		public static final int HISTORY_HOLDING = 12;	// 历史持仓
		public static final int STOCK_CODE = 13;

		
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
		public String stock_code;
		public String discount_value;
		public String discount_rate;

		public String max_sellable_quantity;
		           
		public TradeStockInfo(){
		}
		
		/**
		 * Adds qty_on_hold and max_sellable_quantity as whole numbers, treating null or an empty
		 * string as 0. For example, "300" and "200" give 500, and null with "200" gives 200.
		 */
		public long getHoldingQty(){
			long qty = 0;
			// qty is assigned only after both parses succeed. If either value is not a plain
			// integer, such as "1,000", "12.5" or text with spaces, the caught exception leaves
			// the result at 0 rather than counting the part that did parse.
			try {
				long qty_on_hold_long = Long
						.parseLong((qty_on_hold == null || "".equals(qty_on_hold)) ? "0"
								: qty_on_hold);
				long max_sellable_quantity_long = Long
						.parseLong((max_sellable_quantity == null || "".equals(max_sellable_quantity)) ? "0":max_sellable_quantity);
				qty = qty_on_hold_long + max_sellable_quantity_long;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return qty;
		}
		
	}	
	
	
	
	
	static class StockCost implements Serializable{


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
			String localeName;
			switch (SMXTrader.getLanguage()) {
			case Lang_chs:
				break;
			case Lang_cht:
				break;
			}
			
			// Returns stockName whenever it is non-null, even if it is empty. Otherwise it falls
			// back to stockEnglishName, which may itself be null.
			if (stockName == null){
				localeName = stockEnglishName;
			}else{
				localeName = stockName;
			}
			return localeName;
		}
		
	}

	/**
	 * Nine positions, 0 to 8. PROFIT_INDEX and PROFIT_RATIO_INDEX have no StockCost field named
	 * after them, while StockCost's stockEnglishName has no position.
	 */
	static class StockCostMain  extends MultiStructureModel implements Serializable{

		private static final long serialVersionUID = 1L;

		static final int STOCK_NAME_INDEX = 0;
		static final int STOCK_CODE_INDEX = 1;
		static final int MARKET_CODE_INDEX = 2;
		static final int QUANTITY_INDEX = 3;
		static final int PROFIT_PRICE_INDEX = 4;
		static final int PRICE_INDEX = 5;
		static final int PROFIT_INDEX = 6;
		static final int PROFIT_RATIO_INDEX = 7;
		static final int AVERAGE_PRICE_INDEX = 8;
		
		List<StockCost> stockCostList;

		/**
		 * Returns stockCostList itself, which is empty after construction, so callers see later
		 * additions without asking again.
		 */
		@Override
		List getChildList() {
			return stockCostList;
		}
		
		StockCostMain(){
			stockCostList = new ArrayList<StockCost>();
		}
		
	}
	
}
