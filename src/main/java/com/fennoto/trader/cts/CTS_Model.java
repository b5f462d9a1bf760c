/*
 * Plain data holders for the responses of a trading service: accounts, the user, stock positions,
 * history, orders, trades, funds per currency, quotes, charges and exchange rates. Every container
 * type extends MultiStructureModel and returns its row list from getChildList, so shared code can
 * walk any of them the same way, while the row types keep the server's values as strings. Numbered
 * index constants inside several types give a fixed position to each field of a row. Derived
 * values such as market value, profit and loss, formatted date-times and locale names are worked
 * out on each call from those strings, and a bad value yields zero, null or an empty string rather
 * than an exception. The locale getters read the static TraderUtil.language each time they are
 * called.
 */
package com.fennoto.trader.cts;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw types are used because getChildList returns a plain List, so each subclass can hand back its
 * own typed list through one signature.
 */
@SuppressWarnings({ "rawtypes" })
public class CTS_Model {
	
	// Container of accounts. getChildList returns the accountList field itself, not a copy, so
	// anything added to the returned list goes into the account data.
	static class AccountMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<AccountInfo> accountList = new ArrayList<AccountInfo>();
		@Override
		public List getChildList() {
			return accountList;
		}
	}
	
	static class AccountInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String accountId;
		public String accountNote;
		public String iscalProfitRate;
		public String totalChargerMount;
		public String startDate;
		public String endDate;
		public String market;

		public AccountInfo() {
		}
	}
	

	// Shared response status fields. They have package access, and every type that extends this
	// class is Serializable through it.
	static class BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		String result;
		String errMsg;
	}

	// Fee and rate breakdown for a trade. Its public result and errMsg fields hide the inherited
	// ones, so a reference typed as BaseModel reads the inherited fields and not these.
	public static class ChargeInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String commissionFee;
		public String commission_rate;
		public String errMsg;
		public String levy_rate;
		public String min_commision;
		public String otherFee;
		public String result;
		public String stampFee;
		public String stamp_rate;
		public String totalFee;
		public String tradingFee;

		@Override
		public String toString() {
			// Prints only the four rate settings, not the computed fee amounts.
			return "ChargeInfo [commission_rate=" + commission_rate + ", min_commision=" + min_commision
					+ ", stamp_rate=" + stamp_rate + ", levy_rate=" + levy_rate + "]";
		}
	}
	
	// Logged-in user with their shareholder entries as children. loginPwd is volatile, so a write
	// from one thread is seen by reads on other threads.
	public static class UserInfo extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public String loginId;
		public volatile String loginPwd;
		public String userName;
		public List<UserShareholderInfo> shareholderList = new ArrayList<UserShareholderInfo>();
		/**
		 * Kept at package access, which is enough to implement the package-private abstract
		 * method.
		 */
		List getChildList() {
			return shareholderList;
		}
	}

	static class UserShareholderInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		String partnerCode;
		String marketCode;
	}
	
	// Container of stock positions. Its index constants order a position as code, name, usable
	// quantity, price, sellable quantity, market value, cost price, profit rate, profit amount,
	// holding and today's buys.
	public static class TradeStock extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
		
		@Override
		public List getChildList() {
			return stockList;
		}
		
		//分别为股票代码,股票名称,可用数量,价格,可卖数量,市场价值,成本价,盈亏比,盈亏金额,持仓,今日买入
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
	
	// One held stock. Quantities and prices are strings from the server, and the getters below
	// parse them again on every call, with no caching.
	static class TradeStockInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String stock_code;

		public String qty;
		public String qty_on_hold;
		public String qty_t_1;
		public String qty_t_2;
		public String avg_price;
		public String nominalPrice; //最新股价 使用 此值 计算 盈亏
		public String prevClose;
		public String stockName;

		//分别为股票名称,股票代码,价格,市场价值,数量,可用数量,货币,市场
		public static final int STOCK_NAME_INDEX    =0;
		/**
		 * This order differs from TradeStock's, where code is 0 and name is 1, so use the
		 * constants of the class that matches the row.
		 */
		public static final int STOCK_CODE_INDEX    =1;
		public static final int PRICE_INDEX         =2;
		public static final int MARKET_VALUE_INDEX  =3;
		public static final int QTY_INDEX           =4;
		public static final int QTY_USE_INDEX       =5;
		public static final int CCY_CODE_INDEX      =6;
		public static final int MARKET_CODE_INDEX   =7;
		

		public TradeStockInfo() {
		}

		//股市价值
		public double getMarketValue() {
			// Market value is total quantity times nominalPrice, for example qty "2000" and price
			// "3.5" give 7000.0. A bad qty already makes getTotalQty return 0. A null or
			// unparsable nominalPrice throws inside the try, and the failure is swallowed, so 0.0
			// comes back with nothing logged.
			double d_marketValue = 0.0;
			try {
				long i_qty = getTotalQty();
				double d_nominalPrice = Double.parseDouble(nominalPrice);
				d_marketValue = i_qty * d_nominalPrice;
			} catch (Exception e) {
			}
			return d_marketValue;
		}

		//浮动盈亏值
		public double getProfitLoss() {
			// Unlike the other getters, qty is parsed as an int here, so a quantity outside int
			// range throws and yields 0.0. A price at or below zero also returns 0.0. Example: qty
			// 1000, nominal 12.5, avg 10 gives 1000 × 2.5 = 2500.0, and the result is negative
			// when the price is below cost.
			double d_profitLoss = 0.0;
			try {
				int i_qty = Integer.parseInt(qty);
				double  d_nominalPrice = Double.parseDouble(nominalPrice);
				double d_avg_price = Double.parseDouble(avg_price);
				if(d_nominalPrice <=0 || d_avg_price <= 0){
					return 0.0;
				}
				d_profitLoss = i_qty * (d_nominalPrice - d_avg_price);
			} catch (Exception e) {
			}
			return d_profitLoss;
		}
		//浮动盈亏百分率  保留len位小数
		public String getProfitLossPercentage(int len) {
			// The rate is (nominal − avg) / avg × 100, formatted by NumberUtil.decimalFormat to
			// len decimals. For example 12.5 against 10 gives 25.0. The avg > 0 check rules out a
			// division by zero. Callers must handle null, which comes back for a non-positive
			// price or for any parse failure.
			String s_profitLossPercentage = null;
			try {
				double  d_nominalPrice = Double.parseDouble(nominalPrice);
				double d_avg_price = Double.parseDouble(avg_price);
				if(d_nominalPrice <=0 || d_avg_price <= 0){
					return null;
				}
				double d_profitLoss=0.0;
				d_profitLoss = (d_nominalPrice - d_avg_price)/d_avg_price * 100;
				
				s_profitLossPercentage = NumberUtil.decimalFormat(d_profitLoss, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s_profitLossPercentage;
		}
		
		//可卖数量
		public long getAvailableQty() {
			// Sellable quantity is qty minus qty_on_hold, for example 1000 − 300 = 700. The result
			// is not clamped, so a hold larger than qty gives a negative number. If either string
			// fails to parse, the stack trace is printed and 0 is returned.
			long i_qty = 0;
			try {
				long i_currentQty = Long.parseLong(qty);
				long i_qty_on_hold = Long.parseLong(qty_on_hold);
				i_qty = i_currentQty - i_qty_on_hold;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return i_qty;
		}

		//总计数量
		public long getTotalQty(){
			// Parses qty as a long and returns 0, after printing the trace, when it is null or not
			// a number. getMarketValue relies on this method.
			long i_qty = 0;
			try {
				i_qty=Long.parseLong(qty);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i_qty;
		}
		
	}
	
	
	
	// Container of historical stock movements, indexed as name, code, trade date, value date and
	// quantity.
	public static class HistoryStockMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<HistoryStock> historyStockList = new ArrayList<HistoryStock>();
		
		@Override
		public List getChildList() {
			return historyStockList;
		}
		
		//分别为股票名称,股票代码,交易日期,起息日,交易数量
		public static final int STOCK_NAME = 0;
		public static final int STOCK_CODE = 1;
		public static final int TRADE_DATE = 2;
		public static final int VALUE_DATE = 3;
		public static final int QTY        = 4;
	}
	
	static class HistoryStock implements Serializable {
		private static final long serialVersionUID = 1L;
		public String stock_code;
		public String stock_name;
		public String trade_date;
		public String value_date;
		public String qty;
		public String date;
	}
	
	// Container of historical cash movements, indexed as trade date, value date and amount.
	public static class HistoryMoneyMain extends MultiStructureModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<HistoryMoney> historyMoneyList = new ArrayList<HistoryMoney>();
        
        @Override
        public List getChildList() {
            return historyMoneyList;
        }
        
        //分别为交易日期   起息日,金额
        public static final int TRADE_DATE  = 0;
        public static final int VALUE_DATE  = 1;
        public static final int AMOUNT      = 2;
    }
	
	//查询历史资金信息
	static class HistoryMoney implements Serializable {
        private static final long serialVersionUID = 1L;
        public String trade_date;
        public String value_date;
        public String amount;
        public String currency;
        public String date;
    }
	
	// Container of trades with two index sets. Code sits at 1 in both, but price is at 2 for
	// today's trades and at 3 for history, so pick the set that matches the query.
	public static class TradeMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
		
		@Override
		public List getChildList() {
			return tradeList;
		}
		
		public static class TodayTrade {
	        public static final int ORDER_ID   = 0;
	        public static final int STOCK_CODE = 1;
	        public static final int TRADE_PRICE= 2;
	        public static final int FILLED_QTY = 3;
	        public static final int TRADE_TIME = 4;
	    }
		//分别为股票名称,股票代码,买卖方向,成交价格,成交数量,成交时间,成交编号
		public static class HistoryTrade {
			public static final int STOCK_NAME  = 0;
			public static final int STOCK_CODE  = 1;
			public static final int ORDER_SIDE  = 2;
			public static final int TRADE_PRICE = 3;
			public static final int FILLED_QTY  = 4;
			public static final int TRADE_DATE  = 5;
			public static final int TRADE_ID    = 6;
		}
	}
	
	// Buying power for a stock, with lot size and the largest buy and sell quantities. Status
	// comes from the inherited result and errMsg.
	static class PowerInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String creditLimit;      //借款限额
		public String purchase;         //可买价值
		public String ccyCode;
		public String lotSize;
		public String stockName;
		public String maxNumBuy;
		public String maxNumSell;
		
	}
	
	// Balances and limits for one currency, identified by ccy_code.
	static class FundsCurrencyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String balance;        		//余额
		public String purchase;             //可买价值
		public String ccy_code;
		public String creditLimit;    		//可用贷款额
		public String maxExplosure;
		public String loanValue;			//可提现
		public String cashOnHold;   		//已冻结
		public String dueTomorrow;
		public String dueToday;
		public String typeIndicator;
		public String todayBuy;
		public String todaySell;
		public String marginValue;      	//股票价值,market_value
		public String commissionValue;
		public String use_cash_only;
		public String ordertypeAllowed;
	}
	
	// Funds split by currency. Nothing in this class sets ccyAmount from currencyList, so the two
	// can differ.
	public static class FundsInfo extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public static final String HKD = "HKD";
		public static final String AUD = "AUD";
		public static final String CAN = "CAN";
		public static final String USD = "USD";
		public static final String EUR = "EUR";
		public static final String TWD = "TWD";
		public static final String SGD = "SGD";
		public static final String CNY = "CNY";
		public static final String YEN = "YEN";
		public static final String GBP = "GBP";
		public static final String CAD = "CAD";
		public static final String KRW = "KRW";
		
		public int ccyAmount;
		public List<FundsCurrencyInfo> currencyList = new ArrayList<FundsCurrencyInfo>();
		
		public FundsCurrencyInfo getDefaultCurrencyInfo(){
			// Returns null for a null or empty list. The loop does not break, so with several HKD
			// entries the last one wins. With no HKD entry the first entry is used: [USD, HKD]
			// gives HKD, and [USD, CNY] gives USD.
			FundsCurrencyInfo currencyInfo = null;
			if(currencyList==null || currencyList.size()<=0)
				return currencyInfo;
			
			//先获得默认货币信息
			for(int i=0;i<currencyList.size();i++){
				if(HKD.equals(currencyList.get(i).ccy_code)){
					currencyInfo = currencyList.get(i);
				}
			}
			//如果默认货币信息不存在，则获取第一个货币信息
			if(currencyInfo==null){
				currencyInfo = currencyList.get(0);
			}
			
			return currencyInfo;
		}

		public FundsCurrencyInfo getCurrencyInfo(String ccy_code) {
			FundsCurrencyInfo ccyInfo = null;
			// Returns the first entry whose code matches. The == test lets a null code match an
			// entry with a null ccy_code. currencyList must be non-null here, because it is read
			// before any check.
			for(int i=0;i<currencyList.size();i++){
				FundsCurrencyInfo item = currencyList.get(i);
				if(ccy_code==item.ccy_code || (ccy_code!=null && ccy_code.equals(item.ccy_code))){
					ccyInfo = item;
					break;
				}
			}
			// With no match, the default currency is returned instead of null, so callers should
			// compare the returned ccy_code with the one they asked for.
			if(ccyInfo==null)
				ccyInfo = getDefaultCurrencyInfo();
			return ccyInfo;
		}
		
		@Override
		public List getChildList() {
			return currencyList;
		}
	}
	
	// Container of orders. TodayOrderIndex and HistoryOrderIndex place the same fields at
	// different positions, for example stock code at 1 against 4.
	static class OrderMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<OrderInfo> orderList = new ArrayList<OrderInfo>();
		@Override
		public 
		List getChildList() {
			return orderList;
		}
		
		public static class TodayOrderIndex  {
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
	
		public static class HistoryOrderIndex  {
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
	
	// One order, with all values as strings. The int codes in OrderStatus need converting before
	// they can be compared with orderStatus.
	static class OrderInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String userId;
		public String orderId;
		public String marketCode;
		public String stockCode;
		public String orderSide;
		public String orderPrice;
		public String orderStatus;
		public String changeQuantity;
		public String orderQuantity;
		public String filledQuantity;
		public String orderType;
		public String priceType;
		public String osQuantity;
		public String allCancel;
		public String agent;
		public String hostMsg;
		public String mtssOrderID;
		public String factor;
		public String triggerPrice;
		public String last_modified_date;
		public String last_modified_time;

		public String stockName;
		public String stockEnglishName;
		
		public String date;
		public String time;

		public static class OrderStatus{
			/** 下达委托(submit progress) */
			public static final int RES = 0;
			/** 新建委托(订单确认 order confirmed) */
			public static final int NEW = 1;
			/** 排队(pending queue) */
			public static final int QUEUED = 2;
			/** 拒绝(reject) */
			public static final int REJ = 3;
			/** 部分成交(part executed) */
			public static final int PEX = 4;
			/**
			 * 完全成交(fully executed)
			 * 成交部分或全部成交的委托都记录为此状态的标记
			 */
			public static final int FEX = 5;
			/** 已取消(cancelled) */
			public static final int CRD = 6;
			/** 已删除(deleted) */
			public static final int DEL = 7;

		}
		
		/**
		 * Language 0 prefers the English name and falls back to stockName. Languages 1 and 2
		 * prefer stockName and fall back to the English name. Any other value returns null.
		 */
		public String getLocaleStockName(){
			String stockname = null;
			switch(TraderUtil.language){
			case 0:
				stockname = stockEnglishName==null?stockName:stockEnglishName;
				break;
			case 1:
			case 2:
				stockname = stockName==null?stockEnglishName:stockName;
				break;
			}
			return stockname;
		}
		
		/**
		 * Writes only the field for the current language and leaves the other untouched. With any
		 * other language value, nothing is stored.
		 */
		public void setLocaleStockName(String stockname){
			switch(TraderUtil.language){
			case 0:
				stockEnglishName = stockname;
				break;
			case 1:
			case 2:
				stockName = stockname;
				break;
			}
		}
		
		/**
		 * Turns an 8-character date into yyyy-MM-dd and a 6-character time into HH:mm:ss, for
		 * example time "093015" becomes "09:30:15". Extra characters are ignored, a part that is
		 * null or too short is left out, a time alone keeps its leading space, and with neither
		 * part the result is "".
		 */
		public String getLastModifiedDateTime() {
			String date = "";
			if (last_modified_date != null && last_modified_date.length() >= 8) {
				date += last_modified_date.substring(0, 4) + "-"
						+ last_modified_date.substring(4, 6) + "-"
						+ last_modified_date.substring(6, 8);
			}
			if (last_modified_time != null && last_modified_time.length() >= 6) {
				date += " " + last_modified_time.substring(0, 2) + ":"
						+ last_modified_time.substring(2, 4) + ":"
						+ last_modified_time.substring(4, 6);
			}

			return date;
		}
		// 格式化定单日期 时间
		public String getOrderDateTime() {
			// The local variable date hides the field, which is why the field is read as
			// this.date. Formatting follows the same rules as getLastModifiedDateTime.
			String date = "";
			if (this.date != null && this.date.length() >= 8) {
				date += this.date.substring(0, 4) + "-"
						+ this.date.substring(4, 6) + "-"
						+ this.date.substring(6, 8);
			}
			if (time != null && time.length() >= 6) {
				date += " " + time.substring(0, 2) + ":"
						+ time.substring(2, 4) + ":"
						+ time.substring(4, 6);
			}
			return date;
		}
		
	}
	
    // Full detail of one order. The constants in OrderDetailIndex give the position of each field.
    static class OrderDetail extends BaseModel {
        private static final long serialVersionUID = 1L;
        
        public String userId;
        public String orderNote;
        public String marketCode;
        public String stockCode;
        public String ccyCode;
        public String orderQuantity;
        public String orderPrice;
        public String notFilledQuantity;
        public String averagePrice;
        public String orderSide;
        public String orderStatus;
        public String orderId;
        public String hostMessage;
        public String time;
        
        public class OrderDetailIndex {
            public static final int ORDER_ID = 0;
            public static final int MARKET_NAME = 1;
            public static final int ORDER_SIDE = 2;
            public static final int STOCK_CODE = 3;
            public static final int CCY_CODE = 4;
            public static final int ORDER_QTY = 5;
            public static final int ORDER_PRICE = 6;
            public static final int ORDER_STATUS = 7;
            public static final int FILLED_QTY = 8;
            public static final int FILLED_PRICE = 9;
            public static final int ORDER_TIME = 10;
            public static final int ORDER_NOTE = 11;
            public static final int HOST_MSG = 12;
        }
    }
	
	// One trade fill, with all values kept as strings.
	static class TradeInfo extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String userId;
		public String orderId;
		public String stockName;
		public String stockCode;
		public String orderSide;//买卖标志
		public String tradePrice;//成交价
		public String filledQty;//成交数量
		public String tradeDate;//成交日期
		public String tradeTime;//成交时间
		public String last_modified_date;//最后修改日期
		public String last_modified_time;//最后修改时间
		public String orderStatus;
		
		/**
		 * Formats tradeDate and tradeTime with the same 4-2-2 and 2-2-2 slicing as the other
		 * date-time getters, leaving out any part that is missing or too short.
		 */
		public String getTradeDateTime() {
			// 格式化成交日期 时间
			String date = "";
			if (tradeDate != null && tradeDate.length() >= 8) {
				date += tradeDate.substring(0, 4) + "-"
						+ tradeDate.substring(4, 6) + "-"
						+ tradeDate.substring(6, 8);
			}
			if (tradeTime != null && tradeTime.length() >= 6) {
				date += " " + tradeTime.substring(0, 2) + ":"
						+ tradeTime.substring(2, 4) + ":"
						+ tradeTime.substring(4, 6);
			}
			return date;
		}

		public String getLastModifiedDateTime() {
			String date = "";
			if (last_modified_date != null && last_modified_date.length() >= 8) {
				date += last_modified_date.substring(0, 4) + "-"
						+ last_modified_date.substring(4, 6) + "-"
						+ last_modified_date.substring(6, 8);
			}
			if (last_modified_time != null && last_modified_time.length() >= 6) {
				date += " " + last_modified_time.substring(0, 2) + ":"
						+ last_modified_time.substring(2, 4) + ":"
						+ last_modified_time.substring(4, 6);
			}

			return date;
		}
	}
    
	// Reply to an order submission, holding the new order id next to the inherited status.
	static class OrderResult extends BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String orderId;
	}
	
	// Container of cost rows. The profit, profit-ratio and average-price indexes have no matching
	// StockCost field, so those values must be derived elsewhere.
	static class StockCostMain extends MultiStructureModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<StockCost> stockCostList = new ArrayList<StockCost>();
		
		@Override
		public List getChildList() {
			return stockCostList;
		}
		
		public static final int STOCK_NAME_INDEX       = 0;
		public static final int STOCK_CODE_INDEX       = 1;
		public static final int MARKET_CODE_INDEX      = 2;
		public static final int QUANTITY_INDEX         = 3;//数量
		public static final int PROFIT_PRICE_INDEX     = 4;  //盈亏平衡价
		public static final int PRICE_INDEX            = 5;//最新价
		
		public static final int PROFIT_INDEX           = 6;//浮动盈亏
		public static final int PROFIT_RATIO_INDEX     = 7;//浮动盈亏率
		public static final int AVERAGE_PRICE_INDEX    = 8;//成本价
	}

	static class StockCost implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String marketCode;
        public String stockCode;
        public String stockName;
        public String stockEnglishName;
        public String quantity;	//持仓 
        public String profitPrice;   // 盈亏平衡 
        public String averagePrice; //成本价
        public String price;	//最新价
		/**
		 * Chooses a name the same way as OrderInfo.getLocaleStockName, one name first and the
		 * other as fallback, and returns null for an unknown language value.
		 */
		public String getLocaleName() {
			String name = null;
			switch(TraderUtil.language){
			case 0:
				name = this.stockEnglishName;
				if(name==null)
					name =this.stockName;
				
				break;
			case 1:
			case 2:
				name = this.stockName;
				if(name==null)
					name =this.stockEnglishName;
				break;
			}
			return name;
		}
	}
	
	 /**
     注解: 用于获取股票信息
     */
    static class StockInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String result;
        public String errMsg;
        
        public String prevClosePrice;   //昨日收盘价
        /**
         * Depth quantities start as "0", so a level the server leaves out still parses as zero,
         * while the matching prices start as null.
         */
        public String buyAmount = "0";  //委买数量-1
        public String buyPrice;         //委买价-1
        public String sellAmount = "0"; //委卖数量-1
        public String sellPrice;        //委卖价-1
        public String buy2Amount = "0"; //委买数量-2
        public String buy2Price;        //委买价-2
        public String buy3Amount = "0"; //委买数量-3
        public String buy3Price;        //委买价-3
        public String buy4Amount = "0"; //委买数量-4
        public String buy4Price;        //委买价-4
        public String buy5Amount = "0"; //委买数量-5
        public String buy5Price;        //委买价-5
        public String sell2Amount = "0";//委卖数量-2
        public String sell2Price;       //委卖价-2
        public String sell3Amount = "0";//委卖数量-3
        public String sell3Price;       //委卖价-3
        public String sell4Amount = "0";//委卖数量-4
        public String sell4Price;       //委卖价-4
        public String sell5Amount = "0";//委卖数量-5
        public String sell5Price;       //委卖价-5
        public String openPrice;        //今日开盘价
        public String filledAmount;     //成交额
        public String recentFilled;     //最新成交价格与成交量
        public String highPrice;        //最高价
        public String lowPrice;         //最低价
        public String week52High;       //年度最高价
        public String week52Low;        //年度最低价
        public String stockCode;
        public String stockAbbrName;    //股票名称
        
        public String eps;              //每股帐面盈利
        public String chg;          	//涨跌额
        public String chgper;  			//涨跌幅         
        public String pe;				//市盈率
        
        /**
         * Marks a quote as delayed rather than real-time, per the original comment.
         */
        public boolean isBoolDelay;  //是否是延时行情
    }
    
	// Container of exchange rates between a base currency and the other currencies.
	static class ExchangeRateMain extends MultiStructureModel {
		private static final long serialVersionUID = 1L;
		public List<ExchangeRate> rateList = new ArrayList<ExchangeRate>();
		@Override
		public List getChildList() {
			return rateList;
		}
		
	}
	
	/**
	 * 注解: 基准货币与其他不同货币兑换价
	 */
	static class ExchangeRate extends BaseModel {
        private static final long serialVersionUID = 1L;
        
        /**
         * These fields start as fixed uppercase words, not null, so a field the server leaves
         * unset keeps that text, and parsing it as a number throws.
         */
        public String base_ccy = "BASECCY";    //基准货币
        public String currency = "CCY";        //货币
        public String rate     = "RATE";
        public String bid_rate = "BIDRATE";    //买入价
        public String ask_rate = "ASKRATE";    //卖出价
    }

	/***************************************************************
	 *                          Util
	 ***************************************************************/
	
	abstract static class MultiStructureModel  extends BaseModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Has package access, and subclasses may widen it to public. It returns the list of rows
		 * held by the container.
		 */
		abstract List getChildList();
	}
	
}
