/*
 * Plain data models for a trading account: user and account details, per-currency funds, cash,
 * trade and stock history, holdings, orders, order results and buying power. Each list-shaped
 * response is a container extending MutiStructureModel, which exposes its row list through
 * getChildList so callers can fill or read any of them the same way. Most rows extend
 * TraderUtil.BaseModel, whose result and errMsg fields UserInfo.toString reads. Row values are
 * public Strings set directly by callers, and several rows turn compact date and time strings into
 * display form. The nested Index classes and int constants give column positions counted from 0.
 */
package com.fennoto.trader.gks;

import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * GKS_Model holds no state of its own; it only groups the nested model classes.
 */
public class GKS_Model {
	
	/**
	 * 用户信息
	 *
	 */
	public static class UserInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;

		/** The default acount. */
		public String defaultAccount;

		/** The client name. */
		public String clientName;

		/** The client rights. */
		public String clientRights;

		/** The last login. */
		public String lastLogin;

		/** The station id. */
		public String stationId;
		
		public String branchNO;
		
		public String accountType;

		/**
		 * Appends the inherited result and errMsg, so a logged UserInfo shows both the user data
		 * and the outcome stored on the model.
		 */
		@Override
		public String toString() {
			return "UserInfo [defaultAccount=" + defaultAccount
					+ ", clientName=" + clientName + ", clientRights="
					+ clientRights + ", lastLogin=" + lastLogin
					+ ", stationId=" + stationId + ", branchNO=" + branchNO
					+ ", accountType=" + accountType + ", result=" + super.result
					+ ", errMsg=" + super.errMsg + "]";
		}
		
	}
	
	/**
	 * Base for responses whose payload is a list of rows; each subclass keeps one list field and
	 * hands it out through getChildList.
	 */
	static abstract class MutiStructureModel  extends TraderUtil.BaseModel{
	
		private static final long serialVersionUID = 1L;
		
		/**
		 * Returns a raw List; every implementation here returns its own list field itself, so
		 * adding to the returned list adds rows to the model.
		 */
		public abstract List getChildList();
	}
	
	/**
	 * 账户基本信息列表
	 *
	 */
	static class AccountMain extends MutiStructureModel implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * AccountList
		 */
		public List<AccountInfo>  accountList = new ArrayList<AccountInfo>();

		@Override
		public List getChildList() {
			return accountList;
		}
	}
	
	
	/**
	 * @see AccountMain#accountList
	 *
	 */
	static class AccountInfo extends TraderUtil.BaseModel {
		
		private static final long serialVersionUID = 6934832784651493492L;
		
		public String  accountId;
		public String  branch_no;
		public String  client_rights;
		public String  account_type;
		public String  restriction;
	}
	
	/**
	 * 账户资金信息列表
	 *
	 */
	static class FundsInfo extends MutiStructureModel{
		/**
		 * Currency code constants; no method in this class reads them.
		 */
		public static final String CCY_CODE_AUD = "AUD";
		public static final String CCY_CODE_HKD = "HKD";
		public static final String CCY_CODE_KRW = "KRW";
		public static final String CCY_CODE_GBP = "GBP";
		public static final String CCY_CODE_YEN = "YEN";
		public static final String CCY_CODE_EUR = "EUR";
		public static final String CCY_CODE_SGD = "SGD";
		public static final String CCY_CODE_CNY = "CNY";
		public static final String CCY_CODE_USD = "USD";
		public static final String CCY_CODE_CAD = "CAD";
		public static final String CCY_CODE_TWD = "TWD";
		public static final String CCY_CODE_CAN = "CAN";

		private static final long serialVersionUID = 1L;

		/** The funds list. */
		public List<FundsCurrencyInfo>  fundsList = new ArrayList<FundsCurrencyInfo>();

		@Override
		public List getChildList() {
			return fundsList;
		}
	}
	
	/**
	 * Holds only string fields; unlike the row classes it extends no base model and is not
	 * Serializable.
	 */
	static class MoreCurrency {
		public String CC;
		public String AB;
		public String CM;
		public String ER;
		public String TB;
		public String TS;
		public String LB;
		public String T1B;
		public String T1S;
		public String OB;
		public String COH;
	}
	
	/**
	 * @see FundsInfo#fundsList
	 *
	 */
	static class FundsCurrencyInfo extends TraderUtil.BaseModel {

		private static final long serialVersionUID = 1L;
		
		public String ccyCode;//CCY_CODE
		public String  purchase;//PURCHASE,购买力,可用现金
		public String balance;//BALANCE,总现金,当前余额
		public String  cashOnHold;//货币锁定现金	COH
		public String creditValue;//CREDIT_VALUE, 总信贷值
		public String  marginValue;//MARGIN_VALUE	保证金
		public String  marketValue;//MARKET_VALUE,股票市值
		public String transferBalance;//TRANSFERRABLE_BALANCE,可以转账的余额,CAB
		public String t1Balance;//T+1即刻可用的余额
		public String realBuyBalance;//RBB	实际买入
		public String realSellBalance;//RSB	实际卖出
		public String fetchBalance;//T0 待取金额
		public String fetchBalance_t1;//t1 待取金额
		public String fetchBalance_t2;//t2 待取金额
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
	
	/**
	 * 现金历史记录列表
	 *
	 */
	static class CashMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		/** The cash list. */
		public List<CashInfo>  cashList = new ArrayList<CashInfo>();
		
		/**
		 * Column positions 0 to 3 for a cash history row.
		 */
		public static class CashHistoryIndex{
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
	 * @see CashMain#cashList
	 *
	 */
	static class CashInfo extends TraderUtil.BaseModel {

		private static final long serialVersionUID = 1L;
		
		public String serial_no;//SERIAL_NO
		public String  business_date;
		public String pos_str;
		public String business_name;
		public String occur_balance;
		public String business_flag;
		public String occur_amount;
		public String stock_code;
		public String business_price;
		public String ccy_code;//CCY_CODE
		
		/**
		 * Returns "" for null or empty, today's date as yyyy-MM-dd for "0", dashes inserted after
		 * the 4th and 6th characters when longer than 6, and the value unchanged otherwise.
		 * Example: "12345678" gives "1234-56-78", while "123456" is returned as is.
		 */
		public String getFormattedDate(){
			String data = "";
			if(this.business_date == null || "".equals(this.business_date)){
				return data;
			}
			data = this.business_date;
			if("0".equals(this.business_date) ){
				// Formats with the default time zone at the moment of the call, so the same record
				// can show a different date on a later day.
				data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}else if(this.business_date.length() > 6){
				// Everything from index 6 on goes into the last part, so "123456789" gives
				// "1234-56-789"; a 7-character value gives a one-character last part.
				data = this.business_date.substring(0, 4)+"-" +this.business_date.substring(4, 6) +"-"+this.business_date.substring(6);
			}
			return data;
		}
	}
	
	/**
	 * 历史交易记录列表
	 *
	 */
	static class TradeMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		/** The trade list. */
		public List<TradeInfo>  tradeList = new ArrayList<TradeInfo>();
		
		/**
		 * Column positions for past trades; STOCK_CODE sits at 5.
		 */
		public static class HistoryTradeIndex{
		   public static final int STOCK_NAME = 0;
		   public static final int ORDER_SIDE	= 1;
		   public static final int PRICE		= 2;
		   public static final int FILLED_QTY	= 3;
		   public static final int TRADE_TIME	= 4;
		   public static final int STOCK_CODE	= 5;
		}
		
		/**
		 * Same first five positions as HistoryTradeIndex, but ORDER_ID takes 5 and STOCK_CODE
		 * moves to 6, so the two index sets are not interchangeable.
		 */
		public static class TodayTradeIndex{
		   public static final int STOCK_NAME = 0;
		   public static final int ORDER_SIDE	= 1;
		   public static final int PRICE		= 2;
		   public static final int FILLED_QTY	= 3;
		   public static final int TRADE_TIME	= 4;
		   public static final int ORDER_ID		= 5;
		   public static final int STOCK_CODE	= 6;
		}

		@Override
		public List getChildList() {
			return tradeList;
		}
	}
	
	/**
	 * @see TradeMain#tradeList
	 *
	 */
	static class TradeInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;

		
		public String accountId;//ACCOUNT_ID
		public String date;
		public String orderId;//ORDER_ID
		public String stockCode;//STOCK_CODE
		public String stockName;//STOCK_NAME
		public String orderSide;//ORDER_SIDE
		public String tradePrice;//TRADE_PRICE
		public String filledQuantity;//FILLED_QUANTITY
		public String time;
		
		/**
		 * Same rules as CashInfo.getFormattedDate, applied to date: "" for null or empty, today
		 * for "0", dashes when longer than 6, otherwise unchanged.
		 */
		public String getFormattedDate(){
			String data = "";
			if(this.date == null || "".equals(this.date)){
				return data;
			}
			data = this.date;
			if("0".equals(this.date) ){
				data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}else if(this.date.length() > 6){
				data = this.date.substring(0, 4)+"-" +this.date.substring(4, 6) +"-"+this.date.substring(6);
			}
			return data;
		}
		
		/**
		 * Length 5 is padded with a leading zero, length 6 or more gets colons after the 2nd and
		 * 4th characters, and lengths 1 to 4 come back unchanged. Examples: "93015" gives
		 * "09:30:15" and "143005" gives "14:30:05".
		 */
		public String getFormattedTime(){
			String data = "";
			if(this.time == null || "".equals(this.time)){
				return data;
			}
			data = this.time;
			if(this.time.length() == 5  ){
				// HMMSS -> 0H:MM:SS
				StringBuilder sb = new StringBuilder(data);
				sb.insert(0, "0");
				// Insert positions count the characters already added: after the "0" at 0, index 2
				// falls after the hour, and index 5 falls after the minutes because the first
				// colon shifted them by one.
				sb.insert(2, ":");
				sb.insert(5, ":");
				data = sb.toString();
			}else if(this.time.length() >= 6){
				// HHMMSS -> HH:MM:SS
				StringBuilder sb = new StringBuilder(data);
				// With no padding, index 2 is after the hour and index 5 is after the minutes plus
				// the inserted colon; anything past six characters stays in the seconds part.
				sb.insert(2, ":");
				sb.insert(5, ":");
				data = sb.toString();
			}
			return data;
		}

	}
	
	/**
	 * 股票历史列表
	 *
	 */
	static class StockMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		/** The stock list. */
		public List<StockInfo>  stockList = new ArrayList<StockInfo>();
		
		
		/**
		 * Column positions 0 to 6 for a stock history row.
		 */
		public static class StockHistoryIndex{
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
	
	/**
	 * @see StockMain#stockList
	 *
	 */
	static class StockInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;
		
		public String date;
		public String stockCode;
		public String stockName;
		public String quantity;
		
		public String tradeDate;
		public String finishDate;

	}
	
	/**
	 * 账户股票列表
	 *
	 */
	static class TradeStock extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		/** The account id. */
		public String accountId;
		
		/** The stock list. */
		public List<TradeStockInfo>  stockList = new ArrayList<TradeStockInfo>();

		@Override
		public List getChildList() {
			return stockList;
		}
	}
	
	/**
	 * Carries its own column constants 0 to 9 and implements Serializable directly instead of
	 * extending the base model, so it has no result or errMsg.
	 */
	static class TradeStockInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public static final int STOCK_NAME = 0;
		public static final int QUANTITY = 1;
		public static final int NOMINAL_PRICE		= 2;
		public static final int AVAILABLE_QUANTITY = 3;
		public static final int MARKET_VALUE = 4;
		
		public static final int AVG_PRICE = 5;
		
		public static final int PROFIT_RATE = 6;
		public static final int PROFIT_VALUE = 7;
		public static final int TODAY_BUY = 8;
		
		public static final int STOCK_CODE = 9;
		
		public String stockName;
		public String qty;
		public String nominalPrice;
		public String profitLossRate;
		public String profitLoss;
		public String avg_price;
		public String availableQty;
		public String market_value;
		public String pos_str;
		public String stock_code;
		
		
		public String real_sell_amount;
		public String correct_amount;
		public String real_buy_amount;
		public String sum_buy_amount;
		public String sum_sell_amount;
		
		public String qty_on_hold;

		public TradeStockInfo() {}
		
	}
	
	
	/** 历史交易列表
	 *
	 */
	static class TradeDetailMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		public List<TradeDetailInfo>  tradeList = new ArrayList<TradeDetailInfo>();

		@Override
		public List getChildList() {
			return tradeList;
		}
	}
	
	/**
	 * @see TradeDetailMain#tradeList
	 *
	 */
	static class TradeDetailInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;
		
		public String accountId;
		public String date;
		public String time;
		public String stockCode;
		public String orderId;
		public String orderSide;
		public String stockName;
		public String orderQuantity;
		public String filledQuantity;
		public String osQuantity;
		public String othersId;
		public String orderPrice;
		public String orderStatus;
		public String sequence;
		public String message;
	}
	
	
	/**
	 *当日交易单列表
	 *
	 */
	static class OrderDetailMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		public List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
		
		/**
		 * Column positions 0 to 11 for today's order rows, declared on the container rather than
		 * in a nested Index class.
		 */
		public static final int STOCK_NAME = 0;
		public static final int FILLED_QTY = 1;
		public static final int LOG_STATUS	 = 2;
		public static final int TIME		 	= 3;
		public static final int ORDER_SIDE	 = 4;
		public static final int PRICE			 = 5;
		public static final int ORDER_QTY	 = 6;
		public static final int OS_QTY	 = 7;
		public static final int ACCOUNT_ID = 8;
		public static final int ORDER_ID		 = 9;
		public static final int SEAT_NO	 = 10;
		public static final int STOCK_CODE	 = 11;
		
		
		
		@Override
		public List getChildList() {
			return orderDetails;
		}
	}
	
	/**
	 * @see OrderDetailMain#orderDetails
	 *
	 */
	static class OrderDetail implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String orderId;
		public String time;
		public String orderSide;
		public String stockName;
		public String priceType;;
		public String orderPrice;
		
		public String seat_no;
		public String stockCode;
		public String log_status;
		
		
		public String orderQuantity;
		public String filledQuantity;
		public String averagePrice;
		
		/**
		 * Parses both quantities as doubles and truncates each to int before subtracting. Example:
		 * order "100.0" and filled "30.5" give 100 - 30 = 70. If either value is null or not
		 * numeric the exception is swallowed and 0 is returned; the result is negative when filled
		 * exceeds ordered.
		 */
		public int getOsQuantity(){
			int osQty = 0;
			try{
				double filledQty = Double.parseDouble(this.filledQuantity);
				double orderQty = Double.parseDouble(this.orderQuantity);
				osQty = (int) orderQty - (int) filledQty;
			}catch(Exception e){
				
			}
			
			return osQty;
		}
		
		/**
		 * Gives the same output as TradeInfo.getFormattedTime using substrings: "93015" becomes
		 * "0" + "9" + ":" + "30" + ":" + "15" = "09:30:15". For lengths above 6, everything from
		 * index 4 on forms the seconds part; lengths 1 to 4 are returned unchanged.
		 */
		public String getFormattedTime(){
			String data = "";
			if(this.time == null || "".equals(this.time)){
				return data;
			}
			data = this.time;
			if(this.time.length() == 5  ){
				data = "0"+this.time.substring(0, 1) +":"+this.time.substring(1, 3) +":"+this.time.substring(3);
			}else if(this.time.length() >= 6){
				data = this.time.substring(0, 2) +":"+this.time.substring(2, 4) +":"+this.time.substring(4);
			}
			return data;
		}
		
	}
	
	
	/**
	 * 交易信息
	 *
	 */
	static class OrderMain extends MutiStructureModel{

		private static final long serialVersionUID = 1L;
		
		/** The order list. */
		public ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
		
		/**
		 * Column positions 0 to 12 for an order row; OS_QTY matches the value computed by
		 * OrderInfo.getOsQuantity.
		 */
		public static class OrderIndex{
			
			public static final int STOCK_NAME = 0;
			public static final int PRICE = 1;
			public static final int ORDER_QTY	= 2;
			public static final int ORDER_STATUS	= 3;
			public static final int FILLED_QTY	= 4;
			public static final int ORDER_SIDE	= 5;
			public static final int AVG_PRICE	= 6;
			public static final int ORDER_TYPE	= 7;
			public static final int OS_QTY	= 8;
			public static final int ORDER_TIME	= 9;
			public static final int ORDER_ID	= 10;
			public static final int ACCOUNT_ID	= 11;
			public static final int STOCK_CODE = 12;
		}

		@Override
		public List getChildList() {
			return orderList;
		}
	}
	
	
	/**
	 * @see OrderMain#orderList
	 *
	 */
	static class OrderInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;
		
		public String stockCode;
		public String stockName;
		public String orderSide;
		public String date;
		public String time;
		public String seat_no;
		public String orderQuantity;
		public String orderPrice;
		public String orderId;
		public String filledQuantity;
		public String orderStatus;
		public String tradeType;
		public String averagePrice;
		
		
		public String pos_str;
		
		/**
		 * Same as OrderDetail.getOsQuantity: each quantity is truncated to int before subtracting,
		 * and any parse failure yields 0.
		 */
		public int getOsQuantity(){
			int osQty = 0;
			try{
				double filledQty = Double.parseDouble(this.filledQuantity);
				double orderQty = Double.parseDouble(this.orderQuantity);
				osQty = (int) orderQty - (int) filledQty;
			}catch(Exception e){
				
			}
			return osQty;
		}
		
		/**
		 * Same rules as TradeInfo.getFormattedDate: "" for null or empty, today's date for "0",
		 * dashes after the 4th and 6th characters when longer than 6.
		 */
		public String getFormattedDate(){
			String data = "";
			if(this.date == null || "".equals(this.date)){
				return data;
			}
			data = this.date;
			if("0".equals(this.date) ){
				data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}else if(this.date.length() > 6){
				data = this.date.substring(0, 4)+"-" +this.date.substring(4, 6) +"-"+this.date.substring(6);
			}
			return data;
		}
		
		/**
		 * Same rules as OrderDetail.getFormattedTime: a 5-character time is zero-padded, 6 or more
		 * characters get colons after the 2nd and 4th, and shorter values pass through.
		 */
		public String getFormattedTime(){
			String data = "";
			if(this.time == null || "".equals(this.time)){
				return data;
			}
			data = this.time;
			if(this.time.length() == 5  ){
				data = "0"+this.time.substring(0, 1) +":"+this.time.substring(1, 3) +":"+this.time.substring(3);
			}else if(this.time.length() >= 6){
				data = this.time.substring(0, 2) +":"+this.time.substring(2, 4) +":"+this.time.substring(4);
			}
			return data;
		}
	}
	
	
	/**
	 * 下单信息
	 *
	 */
	static class OrderResult extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;
		
		/** The order id. */
		public String orderId;
	}
	
	/**
	 * 购买力和最大可操作量
	 *
	 */
	static class PowerInfo extends TraderUtil.BaseModel{

		private static final long serialVersionUID = 1L;
		
		/** The max buy. */
		public String maxBuy;//MAX_BUY
		
		/** The max sell. */
		public String maxSell;//MAX_SELL
		
		/** The max broken. */
		public String maxBroken;//MAX_BROKEN

		/**
		 * Declares a field named result, which hides the result inherited from
		 * TraderUtil.BaseModel. Code that holds a PowerInfo reference reads this field, while code
		 * typed as the base model reads the inherited one, so the two values can differ.
		 */
		public String result;
	}
	
}
