/*
 * Plain data holders for account, user, funds, buying-power, order, trade, holding, charge and
 * fill records, almost all as public String fields with no parsing. OrderMain, TradeMain and
 * TradeStock extend MutiStructureModel so generic code can reach their row lists through
 * getChildList, and each also carries int index constants, one per field. Only OrderInfo and
 * TradeStockInfo contain logic: one turns the ORRM text into a one-character marker, the other
 * sums two quantity strings into a long.
 */
package com.fennoto.trader.tfs;

import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TFS_Model {
	
	/**
	 * Amounts, rates and dates are all kept as raw strings, so callers must parse them before
	 * comparing or computing.
	 */
	static class AccountInfo extends TraderUtil.BaseModel{
		private static final long serialVersionUID = 6934832784651493492L;
		public String accountId;
		public String accountNote;
		public String market;
		public String totalChargerMount;
		public String iscalProfitRate;
		public String startDate;
		public String endDate;
	}
	
	
	public static class UserInfo extends TraderUtil.BaseModel{
		private static final long serialVersionUID = 1L;
		public String name;
		public String loginId;
		public String loginPwd;
		public String cucd;
		public String nssc;
		public String trac;
		public String trpo;
		public String altf;
		public String jsid;
		public String msid;
	}
	
	
	public static class AccountMain implements Serializable{
		private static final long serialVersionUID = 1L;
		public String result;
		/**
		 * Starts as an empty ArrayList, so an instance with no accounts can be iterated without a
		 * null check.
		 */
		public List<AccountInfo> accountList = new ArrayList<AccountInfo>();
	}
	
	
	/**
	 * Every money figure is a String; any sum or comparison needs the caller to parse it first.
	 */
	static class FundsInfo extends TraderUtil.BaseModel implements Serializable{
		
		private static final long serialVersionUID = 1L;
		/**  冻结资金*/
		public String cashOnhold;
		/**  今日结算*/
		public String cashSettlement;
		/**  可用余额*/
		public String availableBalance;
		/**  明日结算*/
		public String tomorrowSettlement;
		/** 现金余额*/
		public String cashBalance;
		/** 最新资产 */
		public String accountBalance;
		/**  检查结算*/
		public String checkSettlement1;
		/**  检查结算*/
		public String checkSettlement2;
		/**  检查结算*/
		public String afterSettlement;
		/** MonitorLimit */
		public String monitorLimit;
		/** 市值 */
		public String marketValue;
		/** SCDelivery*/
		public String stockHolding;
		/** SC */
		public String scBuy;
		public String result;
	}
	
	
	/**
	 * Unlike most models here it does not extend TraderUtil.BaseModel.
	 */
	static class PowerInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String maxBuy;
		public String maxSell;
		public String maxBroken;
		public String overNight;
		public String totalNumber;
		public String currency;
		public String result;
	}
	static class OrderMain extends MutiStructureModel implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public List<OrderInfo> orderList = new ArrayList<OrderInfo>();

		/**
		 * Returns orderList itself rather than a copy, so rows added through either reference are
		 * shared.
		 */
		@Override
		public List getChildList() {
			return orderList;
		}
		/**
		 * Indices run consecutively from 0 to 17, one per order field; any new field needs a new
		 * index so existing positions keep their meaning.
		 */
		public static final class TodayOrderIndex {
			public static final int STOCK_NAME = 0;
			public static final int STOCK_CODE = 1;
			public static final int TRADE_ID = 2;
			public static final int CURRENCY = 3;
			public static final int ORDER_PRICE = 4;
			public static final int ORDER_QUANTITY = 5;
			public static final int ORDER_STATUS = 6;
			public static final int CONDITION = 7;
			public static final int CHANGED_QUANTITY = 8;
			public static final int FILLED_QUANTITY = 9;
			public static final int OUTSTANDING_QUANTITY = 10;
			public static final int ORDER_SIDE = 11;
			public static final int ORDER_TYPE = 12;
			public static final int VALID_DATE = 13;
			public static final int FULL_OR_CANCEL = 14;
			public static final int CHANNEL_TYPE = 15;
			public static final int ACCOUNT_ID = 16;
			public static final int REFUSAL_REASON = 17;
		}

	}
	
	/**
	 * Has the same fields as TradeInfo, except that it holds orderPrice where TradeInfo holds
	 * tradePrice, averagePrice and todayQuantity.
	 */
	static class OrderInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockCode;
		public String accountId;
		public String agent;
		public String RRES;
		public String time;
		public String stockName;
		public String date;
		public String orderSide;
		public String orderId;
		public String orderPrice;
		public String currency;
		public String orderQuantity;
		public String filledQuantity;
		public String changeQuantity;
		public String allCancel;
		public String ORRM;
		public String orderStatus;
		public String priceType;
		public String osQuantity;
		public String mtssOrderID;
		public String factor;
		public String triggerPrice;
		
		/**
		 * Maps ORRM to a marker by substring search: null gives "", text containing "rogress"
		 * gives "@", "ailed" gives "#", "uccess" gives "*", and anything else gives "". The
		 * fragments leave out the first letter, so the first letter's case does not affect the
		 * match, but the rest is case-sensitive.
		 */
		public String getOrderChangeState(){
			if(ORRM == null){
				return "";
			}
			// Checks run in this order and the first hit wins, so text containing both "rogress"
			// and "ailed" yields "@".
			if(ORRM.indexOf("rogress") != -1){
				return "@";
			}else if(ORRM.indexOf("ailed") != -1){
				return "#";
			}else if(ORRM.indexOf("uccess") != -1){
				return "*";
			}
			return "";
		}
	}
	
	/**
	 * Neither Serializable nor a BaseModel, unlike most models in this class.
	 */
	static class ChargeInfo{
		public String tradeMoney;
		public String currency;
		public String settleCharge;
		public String stampTax;
		public String commission;
		public String tradeCharge;
		public String totalCharge;
		public String totalCharge_HKD;
		public String result;
	}
	static class TradeStock extends MutiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public String accountId;
		public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
		/**
		 * Returns stockList itself, not a copy.
		 */
		@Override
		public List getChildList() {
			return stockList;
		}
		/**
		 * Index constants 0 to 10, one per holding field; STOCK_CODE_INDEX is last at 10 even
		 * though the code is stored next to the name.
		 */
		public static final int STOCK_NAME_INDEX = 0;
		/**
		 * 现价
		 */
		public static final int PRICE_INDEX = 1;
		/**
		 * 持仓量可卖
		 */
		public static final int AVAILABLE_QTY_INDEX = 2;
		/**
		 * 持仓量
		 */
		public static final int HOLDING_QTY_INDEX = 3;
		/**
		 * 币种
		 */
		public static final int CURRRENCY = 4;
		/**
		 * 市值
		 */
		public static final int MARKET_VALUE_INDEX = 5;
		/**
		 * 摊薄成本价
		 */
		public static final int AVG_PRICE_INDEX = 6;
		
		/**
		 * 今日买卖
		 */
		public static final int TODAY_TRADE_INDEX = 7;
		
		/**
		 * 浮动盈亏比例
		 */
		public static final int DISCOUNT_RATE_INDEX = 8;
		
		/**
		 * 浮动盈亏
		 */
		public static final int DISCOUNT_VALUE_INDEX = 9;
		/**
		 * 股票代码
		 */
		public static final int STOCK_CODE_INDEX = 10;
	}
	
	static class TradeStockInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public TradeStockInfo(){
			
		}
		public String today_trade;
		public String stockName;
		public String max_sellable_quantity;
		public String qty_on_hold;
		public String currency;
		public String market_value;
		public String avg_price;
		public String discount_rate;
		public String discount_value;
		public String stock_code;
		public String nominalPrice;
		/**
		 * Adds qty_on_hold and max_sellable_quantity; for example "300" and "200" give 500.
		 */
		public long getHoldingQty(){
			long holdingQty = 0;
			try {
				String p1 = qty_on_hold;
				// A null or empty string counts as 0, so a missing field adds nothing instead of
				// throwing.
				if(p1 == null || "".equals(p1))
					p1 = "0";
				long holdingQty1 = Long.parseLong(p1);
				
				String p2 = max_sellable_quantity;
				if(p2 == null || "".equals(p2))
					p2 = "0";
				
				long holdingQty2 = Long.parseLong(p2);
				holdingQty = holdingQty1 + holdingQty2;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return holdingQty;
		}
	}
	
	static class OrderResult extends TraderUtil.BaseModel implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Has no initializer, so it stays null until assigned, unlike the list fields of the other
		 * models.
		 */
		public List<String[]> aorl;
		public int flag;
		public String errCode;
	}
	
	
	static class TradeMain extends MutiStructureModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
		/**
		 * Returns tradeList itself, not a copy.
		 */
		@Override
		public List getChildList() {
			return tradeList;
		}
	/**
	 * Uses 19 indices, 0 to 18. Positions 12 to 14 are declared out of order (AVG_PRICE 12,
	 * TODAY_ASK_BID 13, ORDER_TYPE 14), and ORDER_TYPE is 14 here but 12 in TodayOrderIndex, so
	 * the two tables agree only up to index 11.
	 */
	public static final class TodayTradeIndex {
		public static final int STOCK_NAME = 0;
		public static final int STOCK_CODE = 1;
		public static final int TRADE_ID = 2;
		public static final int CURRENCY = 3;
		public static final int ORDER_PRICE = 4;
		public static final int ORDER_QUANTITY = 5;
		public static final int ORDER_STATUS = 6;
		public static final int CONDITION = 7;
		public static final int CHANGED_QUANTITY = 8;
		public static final int FILLED_QUANTITY = 9;
		public static final int OUTSTANDING_QUANTITY = 10;
		public static final int ORDER_SIDE = 11;
		public static final int ORDER_TYPE = 14;
		public static final int TODAY_ASK_BID = 13;
		public static final int AVG_PRICE = 12;
		public static final int VALID_DATE = 15;
		public static final int FULL_OR_CANCEL = 16;
		public static final int CHANNEL_TYPE = 17;
		public static final int ACCOUNT_ID = 18;
	}

	}
	
	static class TradeInfo  implements Serializable{
		private static final long serialVersionUID = 1L;
		public String stockCode;
		public String accountId;
		public String agent;
		public String RRES;
		public String time;
		public String stockName;
		public String date;
		public String orderSide;
		public String orderId;
		public String tradePrice;
		public String currency;
		public String orderQuantity;
		public String filledQuantity;
		public String changeQuantity;
		public String allCancel;
		public String ORRM;
		public String orderStatus;
		public String priceType;
		public String osQuantity;
		public String mtssOrderID;
		public String factor;
		public String averagePrice;
		public String triggerPrice;
		public String todayQuantity;
	}
	
	
	
	static class OrderDetail{
		public String tradePrice;
		public String tradeQuantity;
		public String sellerBrokerNumber;
	}
	/**
	 * orderDetailLists starts empty, so iteration works before any fill is added.
	 */
	static class OrderDetailMain{
		public String result;
		public List<OrderDetail> orderDetailLists  = new ArrayList<OrderDetail>();
	}
	
	/**
	 * getChildList returns a raw List, so callers must cast its elements to the row type of the
	 * concrete subclass.
	 */
	static abstract class MutiStructureModel extends TraderUtil.BaseModel{
		private static final long serialVersionUID = 1L;
		public abstract List getChildList();
	}
	
	
}
