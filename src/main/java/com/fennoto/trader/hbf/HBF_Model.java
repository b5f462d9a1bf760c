/*
 * Holds the trading interface's responses as plain serializable objects whose values are mostly
 * strings, converted only when a getter needs a number or a display form. Container classes extend
 * MultiStructureModel and return their row list from getChildList. Row classes such as
 * TradeStockInfo, TradeInfo, OrderInfo and FundsInfo add derived values: market value, profit and
 * loss, formatted date-times, default currency choice and a stock name picked by the static
 * TraderUtil.language. Those getters swallow or print parse errors and fall back to 0, null or an
 * empty string rather than throwing. Groups of int constants, named after columns, give fixed
 * positions that other code can index by.
 */
package com.fennoto.trader.hbf;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.TraderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型数据
 * @desc 交易接口返回的信息实体产生的对象
 */
public class HBF_Model {
    /***
     * 多层结构
     */
    static abstract class MultiStructureModel extends BaseModel {
        private static final long serialVersionUID = 1L;
        /**
         * 获取子列表
         * @return
         */
        abstract List getChildList();
    }
    
    /***
     * 基模型
     */
    static class BaseModel implements Serializable{
        /**
         * Every class extending BaseModel inherits the package-private result and errMsg fields
         * declared below. ChargeInfo declares public fields with the same names, which hide these,
         * so code reading through a BaseModel reference sees the inherited pair, not ChargeInfo's.
         */
        private static final long serialVersionUID = 1L;
        /***执行调用接口产生的结果*/
        String result;
        /***执行调用接口产生的错误信息*/
        String errMsg;
    }
    
    /***
     * 用户信息
     */
    public static class UserInfo extends MultiStructureModel{
        private static final long serialVersionUID = 1L;
        /**登录号*/
        public String loginId;
        /**用户名*/
        public String userName;
        /**密码*/
        public volatile String loginPwd;
        /**
         * Starts as an empty list, so getChildList returns a non-null list unless this public
         * field is reassigned.
         */
        public List<UserShareholderInfo> shareholderList= new ArrayList<UserShareholderInfo>();
        
        @Override
        List getChildList() {
            // Returns the live list, not a copy, so rows a caller adds through getChildList land
            // in shareholderList.
            return shareholderList;
        }
    }
    /***
     * 客户股东信息
     */
    static class UserShareholderInfo implements Serializable{
        /**
         * Package-private fields, readable only from classes in this package.
         */
        private static final long serialVersionUID = 1L;
        String marketCode;
        String partnerCode;
    }
    
    /**
     * One holding row from a cost or position reply. Every value, including quantity and prices,
     * is kept as a string and is not parsed here.
     */
    static class StockCost implements Serializable{
        private static final long serialVersionUID = 1L;
        public String marketCode;
        public String stockCode;
        public String stockName;
        public String stockEnglishName;
        public String quantity;
        public String profitPrice;
        public String price;
        public String averagePrice;
        
        /**
         * 获取股票当前语言下的名称
         * @return
         */
        public String getLocaleName() {
            // Picks the name by TraderUtil.language. Language 0 prefers the English name and falls
            // back to stockName. Languages 1 and 2 do the reverse. Any other value returns null.
            // Example: language 1 with stockName null and stockEnglishName "ABC" returns "ABC".
            String strName = null;
            switch (TraderUtil.language) {
            case 0:
                strName = stockEnglishName;
                // The fallback triggers only on null, so an empty English name is returned as it
                // is.
                if(null == strName){
                    strName = stockName;
                }
                break;
            case 1:
            case 2:
                strName = stockName;
                if(null == strName){
                    strName = stockEnglishName;
                }
                break;
            // Unknown language codes leave strName null, even when both names are set.
            default:
                break;
            }
            return strName;
        }

    }
    /**
     * Container for StockCost rows. Its index constants do not follow declaration order: the name
     * is at 0 and the code at 1, while TradeStock below puts the code at 0.
     */
    static class StockCostMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**股票代码索引*/
        public static final int STOCK_CODE_INDEX = 1;
        /**股票名称索引*/
        public static final int STOCK_NAME_INDEX = 0;
        /**市场代码索引*/
        public static final int MARKET_CODE_INDEX = 2;
        /**数量索引*/
        public static final int QUANTITY_INDEX = 3;
        /**盈亏索引*/
        public static final int PROFIT_PRICE_INDEX = 4;
        /**参考价索引*/
        public static final int PRICE_INDEX = 5;
        /**市值索引*/
        public static final int PROFIT_INDEX = 6;
        /**盈亏%索引*/
        public static final int PROFIT_RATIO_INDEX = 7;
        /**平均价索引*/
        public static final int AVERAGE_PRICE_INDEX = 8;
        /**
         * Child list exposed by getChildList. It is the same object, so changes through either are
         * shared.
         */
        public List<StockCost> stockCostList = new ArrayList<StockCost>();
        
        @Override
        public List getChildList() {
            return stockCostList;
        }
    }
    
    /**
     * 股票行情信息
     */
    static class StockInfo implements Serializable{
        /**
         * Quote snapshot. It does not extend BaseModel, so it carries its own errMsg and result
         * fields.
         */
        private static final long serialVersionUID = 1L;
        public String buy2Price;
        public String buy3Price;
        public String buy4Price;
        public String buy5Price;
        public String buyPrice;
        public String chg;
        public String chgper;
        public String eps;
        public String errMsg;
        public String filledAmount;
        public String highPrice;
        /**
         * A primitive, so it reads false until set.
         */
        public boolean isBoolDelay;
        public String lowPrice;
        public String openPrice;
        public String pe;
        public String prevClosePrice;
        public String recentFilled;
        public String result;
        public String sell2Price;
        public String sell3Price;
        public String sell4Price;
        public String sell5Price;
        public String sellPrice;
        public String stockAbbrName;
        public String stockCode;
        public String week52High;
        public String week52Low;
        /**
         * Unlike the price fields, which start as null, every order-book amount starts as "0", so
         * an amount the reply never fills reads as zero.
         */
        public String buyAmount = "0";
        public String sellAmount = "0";
        public String buy2Amount = "0";
        public String sell2Amount = "0";
        public String buy3Amount = "0";
        public String buy4Amount = "0";
        public String buy5Amount = "0";
        public String sell3Amount = "0";
        public String sell4Amount = "0";
        public String sell5Amount = "0";
    }
    
    /**
     * Container for TradeStockInfo rows, with eleven column positions from 0 to 10. Here the code
     * is at 0 and the name at 1, the reverse of TradeStockInfo's own constants.
     */
    public static class TradeStock extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**股票代码索引*/
        public static final int STOCK_CODE_INDEX = 0;
        /**股票名称索引*/
        public static final int STOCK_NAME_INDEX = 1;
        /**可用量索引*/
        public static final int QTY_USE_INDEX = 2;
        /**现价索引*/
        public static final int PRICE_INDEX = 3;
        /**当日可卖数量*/
        public static final int AVAILABLE_QTY_INDEX = 4;
        /**市值*/
        public static final int MARKET_VALUE_INDEX = 5;
        /**成本索引*/
        public static final int AVG_PRICE_INDEX = 6;
        /**盈亏%索引*/
        public static final int PROFITLOSSRATE_INDEX = 7;
        /**盈亏索引*/
        public static final int PROFITLOSS_INDEX = 8;
        /**当前持仓*/
        public static final int HOLDING_INDEX = 9;
        /**今日买入*/
        public static final int TODAY_BUY_INDEX = 10;
        
        /**
         * Live list returned by getChildList.
         */
        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
        
        @Override
        public List getChildList() {
            return stockList;
        }
    }
    
    
    /**
     * One position row. Quantities and prices stay strings and are parsed each time a getter runs,
     * so a getter's result changes whenever the string fields are reassigned.
     */
    static class TradeStockInfo implements Serializable
    {
    	private static final long serialVersionUID = 1L;
        /** 股票代号  */
        public String stock_code;
        /** 参考当前价  */
        public String nominalPrice;
        /**  昨收价 */
        public String prevClose;
        /** 股票 */
        public String stockName;
        /** T+2 */
        public String qty_t_2;
        /** T+1*/
        public String qty_t_1;
        /**成本  */
        public String avg_price;
        /** 总持仓量  */
		public String qty;
		/**总锁定量  */
		public String qty_on_hold;
        
		/**  股票代码索引*/
		public static final int STOCK_CODE_INDEX = 1;
        /**股票名称索引*/
        public static final int STOCK_NAME_INDEX = 0;
        /**市值*/
        public static final int MARKET_VALUE_INDEX = 3;
        /**现价索引*/
        public static final int PRICE_INDEX = 2;
        /** 当前持仓总量 */
        public static final int QTY_INDEX = 4;
        /**当日可卖数量 */
        public static final int QTY_USE_INDEX = 5;
        /** 币种 */
        public static final int CCY_CODE_INDEX = 6;
        /** 市场代码 */
        public static final int MARKET_CODE_INDEX = 7;

        /**
         * The empty constructor leaves all string fields null. Each getter then returns its
         * fallback (0 or null) until qty, nominalPrice and avg_price are set.
         */
        public TradeStockInfo() {
        }

		/**
		 * @desc 获取市值，即总持仓量 * 参考当前价
		 * @return 返回市值，解析失败时为0
		 */
		public double getMarketValue() {
			// Multiplies getTotalQty by the parsed nominalPrice. Example: qty "1000" and
			// nominalPrice "12.5" give 12500.0. If qty cannot be parsed, getTotalQty prints a
			// trace and returns 0, so the value is 0.0. If nominalPrice is null or not numeric,
			// parseDouble throws, the empty catch swallows it and 0.0 is returned.
			double marketValue = 0.0;
			try {
				long aq = getTotalQty();
				double price = Double.parseDouble(nominalPrice);
				marketValue = price * aq;
			} catch (Exception e) {

			}
			return marketValue;
		}
		/**
		 * @desc   获取浮动盈亏，即总持仓量 * (参考当前价 - 成本)
		 *         价格或成本不大于0时返回0
		 * @return  返回浮亏
		 */
		public double getProfitLoss(){
			// Computes qty * (nominalPrice - avg_price). Example: qty "1000", price 12.5 and cost
			// 10 give 2500.0. A price below cost gives a negative result. qty is parsed as an int
			// here, not a long as in getTotalQty, so a value beyond int range throws and the
			// silent catch returns 0.0.
			double profitLoss = 0.0;
			try {
				int i_qty =  Integer.parseInt(qty);
				double price = Double.parseDouble(nominalPrice);
				double avgPrice = Double.parseDouble(avg_price);
				// Returns 0.0 when either price is zero or negative, so a row without a valid
				// price or cost shows no profit or loss rather than a misleading figure.
				if (price <= 0 || avgPrice <= 0) {
					return profitLoss;
				}
				profitLoss =  (i_qty )* (price - avgPrice);
			} catch (Exception e) {

			}
			return profitLoss;
		}

		/**
		 * 获取盈亏百分比
		 * @param len  返回精度
		 * @return
		 */
		public String getProfitLossPercentage(int len) {
			// Percentage change of nominalPrice over avg_price, passed with len to
			// NumberUtil.decimalFormat. Example: price 12 and cost 10 give (2 / 10) * 100 = 20.0.
			// The result is null when a price is non-positive or unparseable. Callers must
			// therefore handle null, unlike the numeric getters.
			String profitLossPercentage = null;
			try {
				double price = Double.parseDouble(nominalPrice);
				double avgPrice = Double.parseDouble(avg_price);
				// The avgPrice > 0 check also keeps the division below from dividing by zero.
				if (price <= 0 || avgPrice <= 0) {
					return profitLossPercentage;
				}
				double d_profitLoss = (price - avgPrice) / avgPrice * 100.0;
				profitLossPercentage = NumberUtil.decimalFormat(d_profitLoss,
						len);
			} catch (Exception e) {
				// Unlike getMarketValue and getProfitLoss, a parse failure here prints a stack
				// trace before null is returned.
				e.printStackTrace();
			}
			return profitLossPercentage;
		}
		/**
		 * 返回可用数量（总持仓量减去锁定量）
		 * @return
		 */
		public long getAvailableQty() 
		{
		    // Computes qty minus qty_on_hold. Example: "1000" and "200" give 800. If either string
		    // fails to parse, the whole result is 0, even when qty alone is valid. Nothing clamps
		    // the difference, so a hold larger than qty yields a negative value.
		    long availableQty = 0;
		    try
		    {
		        long i_qty =  Long.parseLong(qty);
		        long i_qty_on_hold = Long.parseLong(qty_on_hold);
		        availableQty =  (i_qty - i_qty_on_hold);
		    }
		    catch(Exception e)
		    {
		        e.printStackTrace();
		    }
		    return availableQty;
		}
		/**
		 * 返回总持仓量
		 * @return
		 */
		public long getTotalQty()
		{
		    // Parses qty as a long. A null or non-numeric qty prints a trace and returns 0. The
		    // local is named availableQty but holds the total quantity.
		    long availableQty = 0;
            try
            {
                long i_qty =  Long.parseLong(qty);
                availableQty =  i_qty;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return availableQty;
		}
        
    };
    
    /**
     * Container for TradeInfo rows. Today's trades put the order id at 0, while history trades put
     * the stock name at 0, so a position must be read with the nested class that matches the
     * reply.
     */
    public static class TradeMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
        
        @Override
        public List getChildList() {
            return tradeList;
        }
        /**
         * 当日成交索引
         */
        public static class TodayTrade{
            /**委托编号索引**/
            public final static int ORDER_ID = 0;
            /**股票代码索引**/
            public final static int STOCK_CODE = 1;
            /**成交价索引**/
            public final static int TRADE_PRICE = 2;
            /**成交数量索引*/
            public final static int FILLED_QTY = 3;
            /**成交时间*/
            public final static int TRADE_TIME = 4;
        }
        /**
         * 历史成交索引
         */
        public static class HistoryTrade{
            /**
             * 股票名称
             */
            public final static  int STOCK_NAME = 0;
            /**
             * 股票代码
             */
            public final static int STOCK_CODE = 1;
            /**
             * 买卖方向
             */
            public final static int ORDER_SIDE = 2;
            /**
             * 成交价格
             */
            public final static  int TRADE_PRICE = 3;
            /**
             * 成交数量
             */
            public final static  int FILLED_QTY = 4;
            /***
             * 成交日期
             */
            public final static  int TRADE_DATE = 5;
            /**
             * 成交编号
             */
            public final static  int TRADE_ID = 6;
        }        
    }
    
    /**
     * 成交信息
     */
    static class TradeInfo extends BaseModel implements Serializable{
        /**
         * One fill record. It inherits result and errMsg from BaseModel.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 用户代码
         */
        public String userId;
        /**
        * 最后修改日期
        */
       public String last_modified_date;
       /**
       * 最后修改时间
       */
      public String last_modified_time;
        /**成交ID*/
        public String orderId;
        /**买卖方向*/
        public String orderSide;
        /**成交日期*/
        public String tradeDate;
        /**成交时间*/
        public String tradeTime;
        /**成交价格*/
        public String tradePrice;
        /**成交数量*/
        public String filledQty;
        /**股票代码*/
        public String stockCode;
        /**股票名称*/
        public String stockName;
        /**状态*/
        public String orderStatus;
        /**
         * 获取最后更新日期时间
         * @return
         */
        public String getLastModifiedDateTime() {
            // Expects the date as at least eight digits (year, month, day) and the time as at
            // least six (hours, minutes, seconds). Each part is added only if long enough, and
            // extra characters are ignored. Example: "12345678" and "123456" give "1234-56-78
            // 12:34:56". With only the time present, the result starts with a space. With neither,
            // it is "".
            String dataTime = "";
            if (null != last_modified_date && last_modified_date.length() >= 8) {
                dataTime += last_modified_date.substring(0, 4) + "-"
                        + last_modified_date.substring(4, 6) + "-"
                        + last_modified_date.substring(6, 8);
            }
            if (null != last_modified_time && last_modified_time.length() >= 6) {
                dataTime += " " + last_modified_time.substring(0, 2) + ":"
                        + last_modified_time.substring(2, 4) + ":"
                        + last_modified_time.substring(4, 6);
            }
            return dataTime;
        }
        /**
         * 获取成交日期时间
         * @return
         */
        public String getTradeDateTime(){
            // Same layout rules as getLastModifiedDateTime, applied to tradeDate and tradeTime.
            String dataTime = "";
            if(null != tradeDate && tradeDate.length() >= 8){
                dataTime += tradeDate.substring(0,4)+"-"+tradeDate.substring(4,6)+"-"+tradeDate.substring(6,8);
            }
            if(null != tradeTime && tradeTime.length() >= 6){
                dataTime += " " + tradeTime.substring(0,2)+":"+tradeTime.substring(2,4)+":"+tradeTime.substring(4,6);
            }
            return dataTime;
        }
    }
    
    /**
     * 资金货币信息
     */
    static class FundsCurrencyInfo implements Serializable{
        /**
         * Balance figures for one currency, all kept as unparsed strings.
         */
        private static final long serialVersionUID = 1L;
        /**货币代码*/
        public String ccy_code;
        /**账户余额*/
        public String balance;
        /**今日买入*/
        public String todayBuy;
        /**今日卖出*/
        public String todaySell;
        /**可用资金*/
        public String purchase;
        /**可用抵押*/
        public String marginValue;
        /**最大释放*/
        public String maxExplosure;
        /**佣金*/
        public String commissionValue;
        /**类型标识符*/
        public String typeIndicator;
        /**持有现金*/
        public String cashOnHold;
        /**今到期*/
        public String dueToday;
        /**明天到期*/
        public String dueTomorrow;
        /**信用额度*/
        public String creditLimit;
        public String loanValue;
        /**允许的订单类型*/
        public String ordertypeAllowed;
        /**只使用现金值y/n*/
        public String use_cash_only;
    }
    
    /**
     * Funds reply holding one FundsCurrencyInfo per currency. The string constants are the codes
     * compared against ccy_code.
     */
    public static class FundsInfo extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public final static String HKD = "HKD";
        public final static String CNY = "CNY";
        public final static String USD = "USD";
        public final static String EUR = "EUR";
        public final static String GBP = "GBP";
        public final static String AUD = "AUD";

        public final static String YEN = "YEN";
        public final static String SGD = "SGD";
        public final static String CAD = "CAD";
        public final static String KRW = "KRW";
        public final static String TWD = "TWD";

        public final static String CAN = "CAN";

        /**
         * This class never reads ccyAmount or ties it to currencyList.size().
         */
        public int ccyAmount;
        public List<FundsCurrencyInfo> currencyList = new ArrayList<HBF_Model.FundsCurrencyInfo>();
        
        @Override
        public List getChildList() {
            return currencyList;
        }
        /**
         * 获取默认的货币信息，当前是HKD优先
         * @return
         */
        public FundsCurrencyInfo getDefaultCurrencyInfo(){
            // Chooses the HKD entry if there is one, otherwise the first entry. Example: [USD,
            // HKD] gives HKD, and [USD, CNY] gives USD. The loop has no break, so with several HKD
            // entries the last one wins. A null or empty list returns null.
            FundsCurrencyInfo currencyInfo = null;
            if(null != currencyList && currencyList.size() > 0){
                for (int i = 0; i < currencyList.size(); i++) {
                    if(FundsInfo.HKD.equals(currencyList.get(i).ccy_code)){
                        currencyInfo = currencyList.get(i);
                    }
                }
                //如果没有港币账户，取第一个货币账户
                if(null == currencyInfo){
                    currencyInfo = currencyList.get(0);
                }
                
            }
            return currencyInfo;
        }
        /**
         * 根据货币名称获取资金信息，如果没有则取得默认的账户
         * @param ccy_code
         * @return
         */
        public FundsCurrencyInfo getCurrencyInfo(String ccy_code){
            // Returns the first entry whose ccy_code matches, otherwise the default from
            // getDefaultCurrencyInfo. Example: "USD" against [HKD, CNY] finds no match and returns
            // HKD. The == test lets a null argument match an entry whose ccy_code is null. The
            // loop calls currencyList.size() without a null check, so the list must be non-null.
            FundsCurrencyInfo currencyInfo = null;
            for (int i = 0; i < currencyList.size(); i++) {
                if(ccy_code == currencyList.get(i).ccy_code
                        || (ccy_code != null && ccy_code.equals(currencyList.get(i).ccy_code))){
                    currencyInfo = currencyList.get(i);
                    // Stops at the first match, while getDefaultCurrencyInfo keeps the last HKD
                    // entry.
                    break;
                }
            }
            if(null ==  currencyInfo){
                currencyInfo = getDefaultCurrencyInfo();
            }
            return currencyInfo;
        }
    }
    
    /**
     * 账户信息
     */
    static class AccountInfo implements Serializable{
        public String accountId;
        public String startDate;
        public String endDate;
        public String totalChargerMount;
        public String market;
        public String iscalProfitRate;
        public String accountNote;

        /**
         * The empty constructor leaves every field null.
         */
        public AccountInfo() {
        }
    }
    
    /**
     * Container for AccountInfo rows. getChildList returns the live list.
     */
    static class AccountMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public List<AccountInfo> accountList = new ArrayList<AccountInfo>();
        
        @Override
        public List getChildList() {
            return accountList;
        }
    }
    
    /**
     * Each field starts as a fixed non-null string rather than null, so a field that is never
     * assigned reads as that string.
     */
    static class ExchangeRate extends BaseModel{
        private static final long serialVersionUID = 1L;
        /**货币*/
        public String currency = "CCY";
        /**汇率*/
        public String rate = "RATE";
        /**买价汇率*/
        public String bid_rate = "BIDRATE";
        /**卖价汇率*/
        public String ask_rate = "ASKRATE";
        /**基本货币*/
        public String base_ccy = "BASECCY";
    }
    
    /**
     * Container for ExchangeRate rows. getChildList returns the live list.
     */
    static class ExchangeRateMain extends MultiStructureModel{
        private static final long serialVersionUID = 1L;
        public List<ExchangeRate> rateList = new ArrayList<HBF_Model.ExchangeRate>();
        @Override
        public List getChildList() {
            return rateList;
        }
    }
    /**
     * Container for HistoryMoney rows. TRADE_DATE, VALUE_DATE and AMOUNT are positions 0 to 2.
     */
    public static class HistoryMoneyMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public final static int TRADE_DATE = 0;
        public final static int VALUE_DATE = 1;
        public final static int AMOUNT = 2;
        public List<HistoryMoney> historyMoneyList = new ArrayList<HBF_Model.HistoryMoney>();
        
        @Override
        public List getChildList() {
            return historyMoneyList;
        }
        
    }
    /**
     * Container for OrderInfo rows, with separate column positions for history and for today's
     * orders.
     */
    static class OrderMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public List<OrderInfo> orderList = new ArrayList<HBF_Model.OrderInfo>();
        
        @Override
        public List getChildList() {
            return orderList;
        }
        /**
         * Eleven positions from 0 to 10. The order id is at 0 here but at 10 in TodayOrderIndex,
         * so the two cannot be swapped.
         */
        public static class HistoryOrderIndex{
            /**委托号索引*/
            public final static int ORDER_ID = 0;
            /**委托日期索引*/
            public final static int ORDER_DATE = 1;
            /**交易所索引*/
            public final static int MARKET_NAME = 2;
            /**股票名称索引*/
            public final static int STOCK_NAME = 3;
            /**股票代码索引*/
            public final static int STOCK_CODE = 4;
            /**方向索引*/
            public final static int ORDER_SIDE = 5;
            /**价格索引*/
            public final static int ORDER_PRICE = 6;
            /**数量索引*/
            public final static int ORDER_QUANTITY = 7;
            /**委托状态索引*/
            public final static int ORDER_STATUS = 8;
            /**成交量索引*/
            public final static int FILLED_QUANTITY = 9;
            /**委托时间索引*/
            public final static int ORDER_TIME = 10;
        }
        /**
         * Fourteen positions from 0 to 13. It adds order type, outstanding quantity, last
         * modified, account and host message, which the history layout lacks.
         */
        public static class TodayOrderIndex{
            /**股票名称索引*/
            public final static int STOCK_NAME = 0;
            /**股票代码索引*/
            public final static int STOCK_CODE = 1;
            /**价格索引*/
            public final static int ORDER_PRICE = 2;
            /**数量索引*/
            public final static int ORDER_QUANTITY = 3;
            /**委托状态索引*/
            public final static int ORDER_STATUS = 4;
            /**成交量索引*/
            public final static int FILLED_QUANTITY = 5;
            /**方向索引*/
            public final static int ORDER_SIDE = 6;
            /**委托类型索引*/
            public final static int ORDER_TYPE = 7;
            /**未平仓量*/
            public final static int OUTSTANDING_QUANTITY = 8;
            /**委托时间*/
            public final static int ORDER_TIME = 9;
            /**委托号*/
            public final static int ORDER_ID = 10;
            /**最后修改日期*/
            public final static int LAST_MODIFIED = 11;
            /**交易账户代码*/
            public final static int ACCOUNT_ID = 12;
            /**机器消息*/
            public final static int HOST_MSG = 13;
        }
    }
    /**
     * 订单信息
     */
    /**
     * 订单状态说明：
     *         "NEW" => "New Pending Order",
            "QUEUED" => "In Queue",
            "REJ" => "Rejected",
            "PEX" => "Partial Executed",
            "FEX" => "Fully Executed",
            "CRD" => "Credit Rejected",
            "DEL" => "Deleted"
     */
    static class OrderInfo extends BaseModel implements Serializable{
        /**
         * One order record. It inherits result and errMsg from BaseModel.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Int codes 0 to 7, with RES at 0 ahead of the codes listed in the comment above. The
         * orderStatus field is a String, and this class does not convert between the two.
         */
        public static class OrderStatus
        {
            public static final int RES = 0;
            public static final int NEW = 1;
            public static final int QUEUED = 2;
            public static final int REJ = 3;
            public static final int PEX = 4;
            public static final int FEX = 5;
            public static final int CRD = 6;
            public static final int DEL = 7;
            
        }
        /**
         * 用户代码
         */
        public String userId;
        /**
        * 最后修改日期
        */
       public String last_modified_date;
       /**
       * 最后修改时间
       */
      public String last_modified_time;
        /**委托号*/
        public String orderId;
        /**交易所*/
        public String marketCode;
        /**
         * 股票名称
         */
        public String stockName;
        /**股票英文名称*/
        public String stockEnglishName;
        /**股票代码*/
        public String stockCode;
        /**买卖方向*/
        public String orderSide;
        /**委托价格*/
        public String orderPrice;
        /**委托数量*/
        public String orderQuantity;
        /**成交数量*/
        public String filledQuantity;
        /**委托状态*/
        public String orderStatus;
        /**委托日期*/
        public String date;
        /**委托时间*/
        public String time;
        /** 机构消息 */
        public String hostMsg;
        public String agent;
        public String allCancel;
        public String changeQuantity;
        public String factor;
        public String mtssOrderID;
        public String orderType;
        public String priceType;
        public String triggerPrice;
        public String osQuantity;
        /**
         * 获取最近修改日期和时间
         * @return
         */
        public String getLastModifiedDateTime(){
            // Same formatting rules as TradeInfo.getLastModifiedDateTime: eight date characters
            // and six time characters, each part optional.
            String dataTime = "";
            if(null != last_modified_date && last_modified_date.length() >= 8){
                dataTime += last_modified_date.substring(0,4)+"-"+last_modified_date.substring(4,6)+"-"+last_modified_date.substring(6,8);
            }
            if(null != last_modified_time && last_modified_time.length() >= 6){
                dataTime += " " + last_modified_time.substring(0,2)+":"+last_modified_time.substring(2,4)+":"+last_modified_time.substring(4,6);
            }
            return dataTime;
        }
        /**
         * Formats date and time in the same way. Example: date "12345678" with time null gives
         * "1234-56-78" and no trailing space.
         */
        public String getOrderDateTime(){
            String dataTime = "";
            if(null != date && date.length() >= 8){
                dataTime += date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
            }
            if(null != time && time.length() >= 6){
                dataTime += " " + time.substring(0,2)+":"+time.substring(2,4)+":"+time.substring(4,6);
            }
            return dataTime;
        }
        /**
         * 获取本地化的股票名称
         * @return
         */
        public String getLocaleStockName(){
            // Same language rule as StockCost.getLocaleName. Language 0 prefers the English name,
            // 1 and 2 prefer stockName, each falling back to the other on null, and any other
            // language returns null.
            String strName = null;
            switch (TraderUtil.language) {
            case 0:
                strName = stockEnglishName;
                if(null == strName){
                    strName = stockName;
                }
                break;
            case 1:
            case 2:
                strName = stockName;
                if(null == strName){
                    strName = stockEnglishName;
                }
                break;
            default:
                break;
            }
            return strName;
        }
        /**
         * 设置当前语言的名称，便于修改
         * @param newName
         */
        public void setLocaleStockName(String newName){
            // Writes only the field that getLocaleStockName prefers for the current language, so a
            // later read returns newName. The exception is a null newName, where the getter falls
            // back to the other name. For any other language value, both fields stay unchanged.
            switch (TraderUtil.language) {
            case 0:
                stockEnglishName = newName;
                break;
            case 1:
            case 2:
                stockName = newName;
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * 账户资金
     */
    static class HistoryMoney implements Serializable{
        /**
         * One cash movement row. Amount and currency are kept as unparsed strings.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 交易日期
         */
        public String trade_date;
        /**
         * 价值日期
         */
        public String value_date;
        /**
         * 发生日期
         */
        public String date;
        /**
         * 币种
         */
        public String currency;
        /**
         * 金额
         */
        public String amount;
    }
    /**
     * One stock movement row, with the quantity kept as an unparsed string.
     */
    static class HistoryStock implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * 交易日期
         */
        public String trade_date;
        /**
         * 价值日期
         */
        public String value_date;
        /**
         * 发生日期
         */
        public String date;
        /**
         * 股票代码
         */
        public String stock_code;
        /**
         * 股票名称
         */
        public String stock_name;
        /**
         * 总量
         */
        public String qty;
        
    }
    /**
     * 历史股票信息
     *
     */
    public static class HistoryStockMain extends MultiStructureModel implements Serializable{
        /**
         * Five positions from 0 to 4 for a stock history row. The name comes before the code, as
         * in HistoryTrade.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 股票名称
         */
        public final static int STOCK_NAME = 0;
        /**
         * 股票代码
         */
        public final static int STOCK_CODE = 1;
        /**
         * 交易日期
         */
        public final static int TRADE_DATE = 2;
        /**
         * 价值日期
         */
        public final static int VALUE_DATE = 3;
        /**
         * 总量
         */
        public final static int QTY = 4;
        /**
         * Live list returned by getChildList.
         */
        public List<HistoryStock> historyStockList = new ArrayList<HBF_Model.HistoryStock>();
        @Override
        public List getChildList() {
            return historyStockList;
        }
        
    }
    /**
     * Fee estimate. The five fee fields are amounts and the four rate fields are rates, all
     * unparsed strings.
     */
    public static class ChargeInfo extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /*** 佣金*/
        public String commissionFee;
        /*** 交易费*/
        public String tradingFee;
        /*** 印花税*/
        public String stampFee;
        /*** 其他税率*/
        public String otherFee;
        /*** 合计费用*/
        public String totalFee;
        
        /*佣金率*/
        public String commission_rate;
        /*最小费*/
        public String min_commision;
        /*印花税*/
        public String stamp_rate;
        /*证监会征费*/
        public String levy_rate;
        /**
         * These public fields hide the package-private errMsg and result inherited from BaseModel.
         * Which pair is read depends on the static type of the reference.
         */
        public String errMsg;
        public String result;

        /**
         * Prints only the four rate fields. The fee amounts, errMsg and result are left out.
         */
        @Override
        public String toString() {
            return "ChargeInfo [commission_rate=" + commission_rate
                    + ", min_commision=" + min_commision + ", stamp_rate="
                    + stamp_rate + ", levy_rate=" + levy_rate + "]";
        }
        
    }
    
    /**
     * Buying and selling limits for one stock and currency, all kept as strings.
     */
    static class PowerInfo extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**货币代码*/
        public String ccyCode;
        /**股票名称*/
        public String stockName;
        /**最大购买*/
        public String maxNumBuy;
        /**最大卖出*/
        public String maxNumSell;
        /**批量大小*/
        public String lotSize;
        public String purchase;
        public String creditLimit;
        
    }
    
    /**
     * Reply to placing an order, carrying only the order id besides the inherited result and
     * errMsg.
     */
    static class OrderResult extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**委托号**/
        public String orderId;
    }
    
    /**
     * Full detail of one order. The nested OrderDetailIndex gives thirteen positions from 0 to 12
     * for displaying these values.
     */
    static class OrderDetail extends BaseModel{
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String stockCode;
        public String orderPrice;
        public String orderQuantity;
        public String notFilledQuantity;
        public String averagePrice;
        public String orderStatus;
        public String marketCode;
        public String orderSide;
        public String ccyCode;
        public String time;
        public String orderNote;
        public String hostMessage;
        public String userId;
        /**
         * 订单详情索引
         */
        public class OrderDetailIndex{
            /**委托编号**/
            public final static int ORDER_ID = 0;
            /**交易所**/
            public final static int MARKET_NAME = 1;
            /**买卖类型**/
            public final static int ORDER_SIDE = 2;
            /**股票代码**/
            public final static int STOCK_CODE = 3;
            /**名义货币**/
            public final static int CCY_CODE = 4;
            /**委托数量**/
            public final static int ORDER_QTY = 5;
            /**委托价格**/
            public final static int ORDER_PRICE = 6;
            /**委托状态**/
            public final static int ORDER_STATUS = 7;
            /**成交数量**/
            public final static int FILLED_QTY = 8;
            /**成交价格**/
            public final static int FILLED_PRICE = 9;
            /**委托时间**/
            public final static int ORDER_TIME = 10;
            /**订单备注**/
            public final static int ORDER_NOTE = 11;
            /**委托状态记录**/
            public final static int HOST_MSG = 12;
        }
    }
}
