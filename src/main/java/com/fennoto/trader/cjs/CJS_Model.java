/*
 * Groups the serializable data holders that trade-interface replies are filled into. Most extend
 * BaseModel, which carries a result string and an error message. List-type replies extend
 * MutiStructureModel and give their rows back through getChildList, so the list of any reply can
 * be reached without knowing its concrete type. Several list classes define int constants that
 * number a row's fields by position. TradeStockInfo can also sum its held and sellable quantities
 * into one count.
 */
package com.fennoto.trader.cjs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CJS交易接口返回参数实体类
 */
class CJS_Model {
    /**
     * Each subclass returns its own row list field from getChildList. The list is raw, so callers
     * must cast each element to the row type that the subclass stores.
     */
    abstract static class MutiStructureModel extends BaseModel {
        private static final long serialVersionUID = 1L;
        public abstract List getChildList();
    }
    
    /**
     * Shared reply status. Both fields are public and start as null until filled in.
     */
    static class BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String result;
        public String errMsg;
    }
    /**
     * 用户信息
     */
    static class UserInfo extends BaseModel {
        /**
         * This class pins an explicit serial number. Changing it stops earlier serialized UserInfo
         * objects from being read back.
         */
        private static final long serialVersionUID = -7823579778200329421L;
        public int mdf_type;// 修改类型
        public String mdfUserName;// 修改后的用户名
        public String mdfUserPass;// 修改后的密码
    }
    /**
     * 存入资金记录
     */
    static class CashInfo extends BaseModel {
        private static final long serialVersionUID = 1L;
        public String date;              //单据日期
        public String tradeDate;         //交易日
        public String finishDate;        //交收日
        public String diffMoney;         //发生金额
    }
    /** 
     * 存入资金记录列表
     */
    static class CashMain extends MutiStructureModel {
        private static final long serialVersionUID = 1L;
        /**
         * Fixed positions 0 to 3 for the four fields of a cash row, in the same order as the
         * CashInfo fields.
         */
        public static class CashHistoryIndex {
            public static final int DATE        = 0;
            public static final int TRADE_DATE  = 1;
            public static final int FINISH_DATE = 2;
            public static final int AMOUNT      = 3;
        }
        
        /**
         * Starts as an empty list, not null, so getChildList never returns null unless the field
         * is reassigned.
         */
        public List<CashInfo> cashList = new ArrayList<CashInfo>();
        
        @Override
        public List getChildList() {
            return cashList;
        }
    }
    /**
     * 转入转出输入信息
     */
    static class StockInfo extends BaseModel {
        private static final long serialVersionUID = 1L;
        public String stockCode;
        public String stockName;
        public String date;
        public String tradeDate;
        public String finishDate;
        public String quantity;
    }
    /**
     * 转入转出信息记录列表
     */
    static class StockMain extends MutiStructureModel {
        private static final long serialVersionUID = 1L;
        /**
         * These positions do not follow StockInfo's field order: name is 0 and code comes last at
         * 5, so a field's index cannot be inferred from its place in StockInfo.
         */
        public static class StockHistoryIndex {
            public static final int STOCK_NAME  = 0;
            public static final int DATE        = 1;
            public static final int TRADE_DATE  = 2;
            public static final int FINISH_DATE = 3;
            public static final int QTY         = 4;
            public static final int STOCK_CODE  = 5;
        }
        
        public List<StockInfo> stockList = new ArrayList<StockInfo>();

        @Override
        public List getChildList() {
            return stockList;
        }
    }
    /**
     * 账户基本信息
     *
     */
    static class AccountInfo extends BaseModel {
        private static final long serialVersionUID = 1L;
        public String totalChargerMount;  // 总入金
        public String iscalProfitRate;    // 利润
        public String accountId;          // 账户ID
        public String accountNote;        // 账户备注
        public String startDate;          // 开户日期
        public String endDate;            // 结束日期
        public String market;             // 开户市场
    }
    /**
     * 账户基本信息列表
     *
     */
    static class AccountMain extends MutiStructureModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<AccountInfo> accountList = new ArrayList<AccountInfo>();
        @Override
        public List getChildList() {
            return accountList;
        }
    }
    /**
     * 查询最大股数和最大金额接口
     */
    static class PowerInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String maxBuy;             //最大可买数量
        public String maxSell;            //最大可卖数量
        public String maxBroken;          //最大可融数量
        /**
         * Redeclaring result hides BaseModel.result. Code that sees the object as a BaseModel
         * reads and writes the other field, so both must be set, or always accessed through the
         * PowerInfo type.
         */
        public String result;             //返回结果
    }
    /**
     * 账户资金信息接口
     *
     */
    static class FundsInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String totalValue;         //总市场价值
        public String buyCapacity;        //购买力
        public String cashBalance;        //现金余额
        public String cashOnHold;         //冻结金额
        public String mortgageLimit;      //融资比例
        public String mortgageValue;      //融资价值
        public String t1Balance;          //T+1金额
        public String t2Balance;          //T+2金额
        public String creditValue;        //信用价值
        public String accountId;          //账户id
        /**
         * Also hides BaseModel.result, in the same way as in PowerInfo. Per its comment, "0" means
         * success and "1" means failure.
         */
        public String result;             //结果（0为成功，1为失败）
    }
    /**
     * 历史订单列表
     */
    static class OrderInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String stockName;          //股票名称
        public String stockCode;          //股票代码
        public String accountId;          //账户ID
        public String orderSide;          //买卖方向
        public String priceType;          //订单价格类型
        public String filledQuantity;     //成交数量
        public String orderPrice;         //订单价格
        public String orderId;            //订单id
        public String osQuantity;         //剩余数量
        public String averagePrice;       //成交平均价格
        public String orderStatus;        //订单状态
        public String date;               //订单日期
        public String time;               //订单时间
        public String orderQuantity;      //订单数量
        public String hostMessage;        //主机错误信息
        public String orderType;          //订单类型 
    }
    /**
     * 历史订单数据列表
     *
     */
    static class OrderMain extends MutiStructureModel {
        private static final long serialVersionUID = 1L;
        /**
         * Fourteen positions, 0 to 13, for an order row. Time is 9 and the order ID is 10, an
         * order unlike the OrderInfo fields.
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
            public static final int STOCK_CODE = 11;
            public static final int ACCOUNT_ID = 12;
            public static final int HOST_MESSAGE = 13;
        }
        
        /**
         * Declared as ArrayList, unlike the List-typed fields of the other list replies, so
         * replacing it needs an ArrayList instance.
         */
        public ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();

        @Override
        public List getChildList() {
            return orderList;
        }
    }
    
    /**
     * 交易记录基本信息
     */
    static class TradeInfo extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String stockCode;
        public String stockName;
        public String orderId;
        public String date;
        public String time;
        public String filledQuantity;
        public String tradePrice;
        public String accountId;
        public String orderSide;
    }
    /**
     * 交易记录数据列表
     *
     */
    static class TradeMain extends MutiStructureModel implements Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * Seven positions, 0 to 6, covering only some TradeInfo fields; date and accountId have
         * none.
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
        
        public List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
        
        @Override
        public List getChildList() {
            return tradeList;
        }
    }

    /**
     * 下单结果列表
     */
    static class OrderResult extends BaseModel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * errCode carries the order's own error code, separate from the inherited result and
         * errMsg. Each entry in aorl is an array of strings.
         */
        public String errCode;         // 订单的错误码
        public int flag;               // 请求标志
        public List<String[]> aorl;    // 请求的结果
    }
    
    /**
     * 当日交易信息
     */
    static class TradeDetailInfo extends BaseModel {
        private static final long serialVersionUID = 1L;
        public String sequence;      //序列号
        public String accountId;     //帐户代码
        public String stockCode;     //证券代码
        public String stockName;     //证券名称
        public String date;          //日期
        public String time;          //时间
        public String message;       //状态量
        public String orderSide;     //买卖方向
        public String orderQuantity; //委托数量
        public String orderPrice;    //委托价格
        public String filledQuantity;//成交数量
        public String osQuantity;    //撤销数量
        public String orderId;       //委托号
        public String othersId;      //主机报文
        public String orderStatus;   //订单状态
    }
    /**
     * 当日交易信息列表
     */
    static class TradeDetailMain extends MutiStructureModel{
        private static final long serialVersionUID = 1L;
        
        /**
         * Unlike the other list classes, these positions sit directly on the class and not in a
         * nested index class. They run from 0 to 13, and SEAT_NO has no matching field in
         * TradeDetailInfo.
         */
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
        
        public List<TradeDetailInfo> tradeList = new ArrayList<TradeDetailInfo>();
        
        @Override
        public List getChildList() {
            return tradeList;
        }
    }
    /**
     * 账户持股信息
     */
    static class TradeStock extends MutiStructureModel{
        private static final long serialVersionUID = 1L;

        /**
         * A single account ID that applies to every holding in stockList.
         */
        public String accountId;
        
        public List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
        
        @Override
        public List getChildList() {
            return stockList;
        }
    }
    /**
     * 账户持股信息列表
     */
    static class TradeStockInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * This row type does not extend BaseModel, so it has no result or errMsg. Its positions 0
         * to 13 number a holding's fields, with the stock code last.
         */
        public static final int STOCK_NAME = 0;
        public static final int NOMINAL_PRICE =1;
        public static final int AVAILABLE_QUANTITY = 2;
        public static final int QUANTITY = 3;
        public static final int MARKET_VALUE = 4;
        public static final int AVG_PRICE =5;
        public static final int PROFIT_RATE = 6;
        public static final int PROFIT_VALUE = 7;
        public static final int QUANTITY_ON_HOLD = 8;
        public static final int TODAY_BUY = 9;
        public static final int T_1 = 10;
        public static final int T_2 = 11;
        public static final int HISTORY_HOLDING = 12;
        public static final int STOCK_CODE = 13;
        
        
        /**
         * Quantities and amounts are kept as strings, so any arithmetic on them must parse them
         * first, as getHoldingQty does.
         */
        public String stock_code; //股票代码
        public String stockName;   //股票名称
        public String nominalPrice;   //市场价格
        public String availableQty;  //可用数量
        public String market_value;  //市场价值
        public String avg_price;  //平均价格
        public String profitLossRate;    //盈亏比率
        public String profitLoss;    //盈亏
        public String qty_on_hold;  //持有数量
        public String max_sellable_quantity;
        public String today_trade;
        public String qty_t_1;
        public String qty_t_2;
        public String history_holding;
        public String qty;
        public String discount_rate;
        public String discount_value;
        
        
        /**
         * 获取可用总数（股数）
         */
        public long getHoldingQty() {
            // Stays 0 unless both parses succeed, because it is only assigned after the second
            // parse.
            long qtyHolding = 0;
            try {
                // A null or empty string counts as "0", so a missing quantity adds nothing. Text
                // that is not a plain integer, such as "100.5", throws and ends in the catch.
                long qtyOnHold = Long.parseLong(qty_on_hold != null && !"".equals(qty_on_hold) ? qty_on_hold : "0");
                long qtySellable = Long.parseLong(max_sellable_quantity != null && !"".equals(max_sellable_quantity) ? max_sellable_quantity : "0");
                // Adds held and maximum sellable quantities, for example "300" and "200" give 500.
                // The sum of two long values wraps around silently if it overflows.
                qtyHolding = qtyOnHold + qtySellable;
            } catch (Exception e) {
                // On a parse failure the stack trace is printed and 0 is returned, even when one
                // of the two values was valid.
                e.printStackTrace();
            }
            return qtyHolding;
        }

        public TradeStockInfo() {}
    }
}
