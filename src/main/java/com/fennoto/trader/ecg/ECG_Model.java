/*
 * Plain data holders for trading responses: funds, buying power, charges, stock positions,
 * accounts, and the day's orders and trades. Most of them carry a result string inherited from
 * BaseModel. The list containers extend MutiStructureModel, so callers can reach their rows
 * through one getChildList method without knowing the concrete type. Fields are public and mostly
 * strings, and other code fills and reads them directly. The nested index classes hold fixed
 * integer column positions.
 */
package com.fennoto.trader.ecg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ECG_Model {  
    
    /**
     * Root of most models; result is the only shared field, and every subclass inherits both it
     * and the Serializable marker.
     */
    static class BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public String result;
    }
    
    /**
     * These values are kept as strings, so any numeric check or arithmetic needs parsing by the
     * caller.
     */
    static class PowerInfo extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        public String maxBroken;
        public String maxBuy;
        public String maxSell;
    }
    
    static class ChargeInfo extends BaseModel {

        private static final long serialVersionUID = 1L;
        public String commission; //手续费
        public String stampTax; //印花税
        public String tradeCharge;  //交易征费
        public String settleCharge; //交收费
        public String totalCharge; //总费用
        public String tradeMoney;
    }
    
    /**
     * flag is the only int field here; errCode is a string, which is the key type
     * ECG_ErrorMap.getErrorMsg takes.
     */
    static class OrderResult extends BaseModel implements Serializable{

        private static final long serialVersionUID = 1L;
        
        public int flag;
        public String errCode;
        /**
         * Rows of string arrays; how many entries each array holds is set by whatever code fills
         * it, not by this class.
         */
        public List<String[]> aorl;
    }
    
    static class FundsInfo extends BaseModel implements Serializable{

        private static final long serialVersionUID = 1L;
                
        public String accountId;  //资金账户
        public String totalAmount;  //初始资金
        public String cashOnhold;  //现金冻结
        public String interest;  //利息
        public String apprPrice;  //评估价格
        public String marketValue;  //市值
        public String currencyType;  //币种
        public String purchasingPower;  //购买力
        public String unAmount;  //未交收金额
        public String buyCapacity;  //可买股票数量
    }
     
    static class UserInfo extends BaseModel {
        /**
         * Uses its own serialVersionUID instead of 1L, so only streams written with that value
         * deserialize into this class.
         */
        private static final long serialVersionUID = -7823579778200329421L;
    }
    
    static class AccountInfo extends BaseModel {

        private static final long serialVersionUID = 1L;
        public String totalChargerMount;
        public String iscalProfitRate;
        public String accountNote;
        public String market;
        public String startDate;
        public String endDate;
        public String accountId;        
    }
    
    static class AccountMain extends MutiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * Starts as an empty list, so getChildList does not return null unless this field is
         * reassigned.
         */
        public List<AccountInfo> accountList = new ArrayList<AccountInfo>();

        @Override
        public List getChildList() {
            // Returns the live field, not a copy, so adding to the returned list changes this
            // model.
            return this.accountList;
        }
    }
    
    /**
     * Does not extend BaseModel, so it has no result field; instances serve as rows in
     * TradeStock.stockList.
     */
    static class TradeStockInfo implements Serializable{
        
        private static final long serialVersionUID = 1L;
        
        /**
         * Fixed column positions 0 to 5; they are separate from the fields below and are not read
         * anywhere in this class.
         */
        public final static int STOCK_CODE_INDEX          = 0;  //股票代码索引
        public final static int STOCK_NAME_INDEX          = 1;  //股票名称索引
        public final static int STOCK_PRICE_INDEX         = 2;  //成本价索引
        public final static int AVAILABLE_QUANTITY_INDEX  = 3;  //可用数量索引
        public final static int TOTAL_QUANTITY_INDEX      = 4;  //总数量索引
        public final static int MARKET_VALUE_INDEX        = 5;  //市值索引
            
        public String stockName;                  //股票名称
        public String HQ;                         //持有数量
        public String AQ;                         //可用数量
        public String marketValue;                //市值
        /**
         * Stays at 3 decimal places unless the code filling this object sets another value.
         */
        public int accuracy = 3;                  //此处为价格精度
        /**
         * price is a float while the other figures are strings, so it defaults to 0.0 rather than
         * null.
         */
        public float price;                       //市价
        public String PP;                         //最新价
        public String AP;                         //可用仓位
        public String PL;                         //盈亏%
        public String BT; // 金额
        public String IC; //总成本价
    }
    
    /**
     * Common parent of the list containers. getChildList returns a raw List, so one caller can
     * walk the rows of AccountMain, TradeStock, OrderMain or TradeMain alike, casting each element
     * itself.
     */
    static abstract class MutiStructureModel extends BaseModel{
        private static final long serialVersionUID = 1L;

        public abstract List getChildList();
    }
    
    static class TradeStock  extends MutiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String accountId;
        /**
         * Starts empty for the same reason as accountList, so getChildList has a list to return.
         */
        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();

        @Override
        public List getChildList() {
            return this.stockList;
        }
    }
    
    /**
     * 当日委托信息
     */
    static class OrderInfo extends BaseModel implements Serializable{
        
        private static final long serialVersionUID = 1L;
        public String date;
        public String orderId;            //委托号(String型)
        public String stockCode;          //证券代码
        public String stockName;          //证券名称
        public String orderPrice;         //委托价格
        public String orderQuantity;      //委托数量
        public String filledQuantity;     //成交数量
        public String osQuantity;
        public String time;               //委托时间
        public String hostMessage;        //委托信息
        public String accountId;
        public String orderSide;          //买卖方向,如买入,卖出
        public String orderStatus;        //委托状态,如报单已全部成交
        public String orderType;          //交易类型,如深港通证券
        public String priceType;
    }

    /**
     * 当日委托信息列表集合
     * 
     */
    static class OrderMain extends MutiStructureModel implements Serializable{

        private static final long serialVersionUID = 1L;
        
        public List<OrderInfo> orderList = new ArrayList<OrderInfo>();

        @Override
        public List getChildList() {
            return orderList;
        }

        /**
         * Column positions 0 to 9 for a today-order row; their order differs from the field order
         * of OrderInfo, for example STOCK_NAME is 0 while STOCK_CODE is 9.
         */
        public static class TodayOrderIndex{
            
            public final static int STOCK_NAME        = 0;  //证券名称
            public final static int ORDER_PRICE       = 1;  //委托价格
            public final static int ORDER_QUANTITY    = 2;  //委托数量
            public final static int TRADE_STATUS      = 3;  //交易状态
            public final static int ORDER_SIDE        = 4;  //买卖方向
            public final static int FILLED_QUANTITY   = 5;  //成交数量
            public final static int TRADE_TYPE        = 6;  //交易类型
            public final static int VALID_DATE        = 7;  //有效日期
            public final static int ORDER_ID          = 8;  //委托号
            public final static int STOCK_CODE        = 9;  //证券代码
        }
    }

    
    
    /**
     * 当日成交信息
     */
    static class TradeInfo extends BaseModel implements Serializable{
        
        private static final long serialVersionUID = 1L;
                        
        public String date;
        public String stockCode;          //证券代码
        public String stockName;          //证券名称
        public String tradePrice;         //成交价格
        public String tradeNum;           //成交编号
        public String filledQuantity;     //成交数量
        public String time;               //成交时间
        public String orderId;            //委托号
        public String orderSide;          //买卖标志
        public String orderQuantity;      //委托数量
    }

    /**
     * 当日成交信息列表集合
     */
    static class TradeMain extends MutiStructureModel implements Serializable{

        private static final long serialVersionUID = 1L;
        
        public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();

        @Override
        public List getChildList() {
            return tradeList;
        }
        
        /**
         * Column positions 0 to 8 for a trade row; ORDER_SIDE is 1 here but 4 in TodayOrderIndex,
         * so the two sets of positions are not interchangeable.
         */
        public static class HistoryTrade{
            public final static int STOCK_NAME          = 0 ;
            public final static int ORDER_SIDE          = 1 ;
            public final static int ORDER_QUANTITY      = 2 ;            
            public final static int FILLED_QTY          = 3 ;
            public final static int TRADE_PRICE         = 4 ;
            public final static int TRADE_TIMES         = 5 ;
            public final static int TRADE_DATE          = 6 ;
            public final static int ORDER_ID            = 7 ;
            public final static int STOCK_CODE          = 8 ;            
        }
    }
}
