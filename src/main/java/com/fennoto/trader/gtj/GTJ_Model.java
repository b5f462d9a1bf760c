/*
 * Groups the serializable data holders for trading data: user login details, quotes with ten bid
 * and ask levels, accounts, per-currency funds, orders, trades, holdings and cash or stock
 * history. Single-record responses extend BaseModel for its result and errMsg strings. List
 * responses extend MultiStructureModel, whose getChildList hands back the row list so callers can
 * treat every list response the same way. Nested classes of int constants give column positions
 * for table views of those rows. Name getters consult SMXTrader.getLanguage(), but each branch
 * returns the Chinese name and falls back to the English one.
 */
package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXTrader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/************************
 * GTJ 数据模型集合。
 ***********************/
public class GTJ_Model {
	
    /**
     * Base of the response models here; its result and errMsg strings are inherited by every
     * subclass, so a caller can read them from any of them.
     */
    static class BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        String result;
        String errMsg;
    }

    //多结构模型，高度抽象
    abstract static class MultiStructureModel extends BaseModel{
        private static final long serialVersionUID = 1L;
        /**
         * Returns the subclass's row list as a raw List. Each subclass here returns a list field
         * that starts as an empty ArrayList, so the result is non-null unless that field is
         * reassigned.
         */
        abstract List getChildList();
    }
    
    static class UserShareholderInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        String marketCode;
        String partnerCode;
    } 
    
    /**
     * Holds the logged-in user's details; its child rows are the shareholder entries.
     */
    public static class UserInfo extends MultiStructureModel{

        private static final long serialVersionUID = 1L;

        static final String CASH = "CASH";
        static final String MRGN = "MRGN";
        static final String CUST = "CUST";

        String sessionId;               //session_id
        public String loginId;                //login_id 

        /**
         * Volatile, so a write from one thread is seen by the next read on another without
         * locking. toString leaves this field out.
         */
        volatile String loginPwd;

        public String accountType;          //realworld login type, CASH type or MARGIN type
        String engName;
        String chsName;
        String brokerCode;              //user_type:Client, broker_code
        int messageCount;           //allow_msg_count: total count of message related tables
        String tradePermission;         //trade_permission:Rights to perform online / real simulation options.Y or N
        String point;                   //max power: (Y/N)chase_trade_permission, quot_only_permission:quotation authority only option; chinext_permission: ChiNext option
        int marketAmount;           //total accounts
        /**
         * Filled by code that builds the model; getChildList returns this same list object, so
         * changes made through either are shared.
         */
        List<UserShareholderInfo> shareholderList = new ArrayList<UserShareholderInfo>();       //shareholder array. {market_code: market, partner_code:partner } id array.

        /**
         * Flips a Y/N flag: "Y" gives "N", and any other value, including "N", "y" or "", gives
         * "Y". A null argument throws NullPointerException because equals is called on it.
         */
        String reverse(String t) {
            return t.equals("Y")? "N": "Y";
        }

        List getChildList() {
            return shareholderList;
        }

        //各语言均优先使用中文名
        String getLocaleName() {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    return chsName==null?engName:chsName;
            }
        }
        @Override
        public String toString() {
            return "UserInfo [sessionId=" + sessionId + ", loginId=" + loginId
                    + ", accountType=" + accountType + ", engName=" + engName + ", chsName=" + chsName + ", brokerCode="
                    + brokerCode + ", messageCount=" + messageCount + ", tradePermission=" + tradePermission + ", point="
                    + point + ", marketAmount=" + marketAmount + ", shareholderList=" + shareholderList + "]";
        }

    }
    
    /**
     * One quote snapshot with ten price levels on each side. Each level's quantity starts as "0"
     * while its price starts as null, so an unfilled level reads quantity "0" and price null.
     */
    static class StockInfo extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;

        String stockCode;                 //stocke_id
        String stockAbbrName;
        boolean isBoolDelay;
        String buyAmount = "0";     //buy_price1_qty
        String buyPrice;         //buy_price1
        String buy2Amount = "0";        //buy_price2_qty
        String buy2Price;                //buy_price2;
        String buy3Amount = "0";        //buy_price3_qty
        String buy3Price;                //buy_price3;
        String buy4Amount = "0";        //buy_price4_qty
        String buy4Price;                //buy_price4;
        String buy5Amount = "0";        //buy_price5_qty
        String buy5Price;                //buy_price5;
        String buy6Amount = "0";        //buy_price6_qty
        String buy6Price;                //buy_price6;
        String buy7Amount = "0";        //buy_price7_qty
        String buy7Price;                //buy_price7;
        String buy8Amount = "0";        //buy_price8_qty
        String buy8Price;                //buy_price8;
        String buy9Amount = "0";        //buy_price9_qty
        String buy9Price;                //buy_price9;
        String buy10Amount = "0";       //buy_price10_qty
        String buy10Price;               //buy_price10;
        String sellAmount = "0";                  //sell_price1_qty;
        String sellPrice;                 //sell_price1;
        String sell2Amount = "0";           //sell_price2_qty;
        String sell2Price;               //sell_price2;
        String sell3Amount = "0";           //sell_price3_qty;
        String sell3Price;               //sell_price3;
        String sell4Amount = "0";           //sell_price4_qty;
        String sell4Price;               //sell_price4;
        String sell5Amount = "0";           //sell_price5_qty;
        String sell5Price;               //sell_price5;
        String sell6Amount = "0";           //sell_price6_qty;
        String sell6Price;               //sell_price6;
        String sell7Amount = "0";           //sell_price7_qty;
        String sell7Price;               //sell_price7;
        String sell8Amount = "0";           //sell_price8_qty;
        String sell8Price;               //sell_price8;
        String sell9Amount = "0";           //sell_price9_qty;
        String sell9Price;               //sell_price9;
        String sell10Amount = "0";          //sell_price10_qty;
        String sell10Price;              //sell_price10;
        String openPrice;                 //open_price;
        String highPrice;                //high_price;
        String lowPrice;                 //low_price;
        String prevClosePrice;                //prev_close_price
        String recentFilled;
        String filledAmount;              //total_amount; total trading volume
        String chg;                       //price change (latest price - previous close price);
        String chgper;                    //price change rate (%);
        String week52High;               //52-week high price
        /**
         * Three fields declared on one line, all String and all null until set.
         */
        String week52Low, pe, eps;
    }

    /**
     * Account row held in AccountMain.accountList. It declares no serialVersionUID, so the runtime
     * derives one from the class shape, and adding or removing members changes it.
     */
    static class AccountInfo implements Serializable{
        public String accountId;                                //account id
        public String market;                                                                           //market code: HK/US
        public String iscalProfitRate;                      //total profit rate: total_assetes/initial_assetes
        public String totalChargerMount;                //total charged
        public String startDate;
        public String endDate;
        public String accountNote;

        public AccountInfo() {
        }
    }

    /**
     * List response for accounts; its rows are AccountInfo objects.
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
     * One cash history row, with every value kept as a String.
     */
    static class HistoryMoney implements Serializable{
        private static final long serialVersionUID = 1L;

        String date;
        String number;
        String market_code;
        String ccyCode;
        String amount;
        String note;
    }
    /**
     * List response for cash history; the constants are positions 0 to 5 and follow the field
     * order of HistoryMoney.
     */
    static class HistoryMoneyMain extends MultiStructureModel implements Serializable{
        static final int DATE = 0;
        static final int NUMBER = 1;
        static final int MARKET_CODE = 2;
        static final int CURRENCY_CODE = 3;
        static final int AMOUNT = 4;
        static final int NOTE = 5;
        private static final long serialVersionUID = 1L;
        List<HistoryMoney> historyMoneyList = new ArrayList<HistoryMoney>();
        @Override
        List getChildList() {
            return historyMoneyList;
        }
    }
    /**
     * One stock history row, with every value kept as a String.
     */
    static class HistoryStock implements Serializable{
        private static final long serialVersionUID = 1L;
        String date;
        String number;
        String marketCode;
        String stockCode;
        String stockName;
        String amount;
        String status;
        String ccyCode;
        String note;
    }
    /**
     * List response for stock history. The positions 0 to 7 follow HistoryStock's field order but
     * skip ccyCode, so NOTE is 7 right after STATUS at 6.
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
        List<HistoryStock> historyStockList = new ArrayList<HistoryStock>();
        @Override
        List getChildList() {
            return historyStockList;
        }
    }
    /**
     * Single-record response that adds five fee strings to BaseModel's result and errMsg.
     */
    static class ChargeInfo extends BaseModel{
        private static final long serialVersionUID = 1L;
        String totalFee;
        String tradingFee;
        String stampFee;
        String commissionFee;
        String otherFee;
    }
    /**
     * One filled trade row, shared by the history and today views in TradeMain.
     */
    static class TradeInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        String marketCode;
        String tradeDate;
        String orderId;
        String tradeId;
        String stockCode;
        String stockName;
        String tradePrice;
        String filledQty ;
        String orderSide;
        String tradeTime;
        String currencyCode;
        String value;
        String userId;
    }
    /**
     * List response for trades, with one index set per view.
     */
    static class TradeMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Positions for the history trade view, 0 to 8.
         */
        static class HistoryTrade{
            static final int TRADE_DATE = 0;
            static final int MARKET_NAME = 1;
            static final int STOCK_NAME = 2;
            static final int STOCK_CODE = 3;
            static final int CURRENCY_CODE = 4;
            static final int FILLED_QTY = 5;
            static final int TRADE_PRICE = 6;
            static final int ORDER_SIDE = 7;
            static final int VALUE = 8;
        }
        /**
         * Positions for the today trade view, 0 to 4. The same names hold other values than in
         * HistoryTrade, e.g. STOCK_CODE is 1 here and 3 there, so read with the set that matches
         * the view.
         */
        static class TodayTrade{
            static final int ORDER_ID = 0;
            static final int STOCK_CODE = 1;
            static final int TRADE_PRICE = 2;
            static final int FILLED_QTY = 3;
            static final int TRADE_TIME = 4;
        }
        List<TradeInfo> tradeList = new ArrayList<TradeInfo>();
        @Override
        List getChildList() {
            return tradeList;
        }
    }
    /**
     * Single-record order detail extending BaseModel.
     */
    static class OrderDetail extends BaseModel{
        private static final long serialVersionUID = 1L;
        /**
         * An inner, non-static class, yet its int constants are compile-time constants, so they
         * can be read as OrderDetail.OrderDetailIndex.ORDER_ID with no instance. They run 0 to 12.
         */
        class OrderDetailIndex{
            static final int ORDER_ID = 0;
            static final int MARKET_NAME = 1;
            static final int ORDER_SIDE = 2;
            static final int STOCK_CODE = 3;
            static final int CCY_CODE = 4;
            static final int ORDER_QTY = 5;
            static final int ORDER_PRICE = 6;
            static final int ORDER_STATUS = 7;
            static final int FILLED_QTY = 8;
            static final int FILLED_PRICE = 9;
            static final int ORDER_TIME = 10;
            static final int ORDER_NOTE = 11;
            static final int HOST_MSG = 12;
        }
        String orderId;
        String orderSide;
        String marketCode;
        String stockCode;
        String ccyCode;
        String orderQuantity;
        String orderPrice;
        String orderStatus;
        String notFilledQuantity;
        String averagePrice;
        String userId;
        String time;
        String orderNote;
        String hostMessage;
    }
    /**
     * One order row held in OrderMain.orderList; names live in stockName and stockEnglishName.
     */
    static class OrderInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        String orderId;
        String stockName;
        String stockEnglishName;
        String stockCode;
        String marketCode;
        String orderSide;
        String orderType;
        String priceType;
        String orderQuantity;
        String orderPrice;
        String triggerPrice;
        String orderStatus;
        String changeQuantity;
        String filledQuantity;
        String allCancel;
        String date;
        String time;
        String osQuantity;
        String factor;
        String userId;
        String agent;
        String mtssOrderID;

        /**
         * Order status codes 0 to 7.
         */
        static class OrderStatus{
            static final int RES = 0;
            static final int NEW = 1;
            static final int QUEUED = 2;
            static final int REJ = 3;
            static final int PEX = 4;
            static final int FEX = 5;
            static final int CRD = 6;
            static final int DEL = 7;
        }

        /**
         * Every language branch falls to default and returns stockName, or stockEnglishName when
         * stockName is null.
         */
        String getLocaleName() {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    return stockName==null?stockEnglishName:stockName;
            }
        }
        /**
         * Always writes stockName, whatever the language, and leaves stockEnglishName as it is.
         * After setLocaleName(null), getLocaleName returns the English name.
         */
        void setLocaleName(String name) {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    this.stockName = name;
            }
        }

    }
    /**
     * List response for orders, with separate index sets for the today and history views.
     */
    static class OrderMain extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Today view positions 0 to 9. ORDER_ID is last here, but first in HistoryOrderIndex.
         */
        static class TodayOrderIndex{
            static final int STOCK_NAME = 0;
            static final int STOCK_CODE = 1;
            static final int ORDER_PRICE = 2;
            static final int ORDER_QUANTITY = 3;
            static final int ORDER_STATUS = 4;
            static final int FILLED_QUANTITY = 5;
            static final int MARKET_NAME = 6;
            static final int ORDER_SIDE = 7;
            static final int ORDER_TIME = 8;
            static final int ORDER_ID = 9;
        }
        /**
         * History view positions 0 to 10. STOCK_CODE is 4 here against 1 in TodayOrderIndex.
         */
        static class HistoryOrderIndex{
            static final int ORDER_ID = 0;
            static final int ORDER_DATE = 1;
            static final int MARKET_NAME = 2;
            static final int STOCK_NAME = 3;
            static final int STOCK_CODE = 4;
            static final int ORDER_SIDE = 5;
            static final int ORDER_PRICE = 6;
            static final int ORDER_QUANTITY = 7;
            static final int ORDER_STATUS = 8;
            static final int FILLED_QUANTITY = 9;
            static final int ORDER_TIME = 10;

        }
        List<OrderInfo> orderList = new ArrayList<OrderInfo>();
        @Override
        List getChildList() {
            return orderList;
        }
    }
    /**
     * Funds for one currency; ccy_code is the key that FundsInfo matches on.
     */
    static class FundsCurrencyInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        String ccy_code;                    //Currency Code
        String marginLimit;                    //Margin Limit
        String callMargin;                  //Call Margin
        String withdraw, purchase;                     //buy-Based Purchase Power
        String totalValue;                    //Total Asset Value
        String marketValue;                    //Market Value
        String balance;                     //Residual Balance

    }
    /**
     * Per-currency funds response. ccyAmount is set separately, and nothing here keeps it equal to
     * currencyList.size().
     */
    static class FundsInfo extends MultiStructureModel implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Codes compared with FundsCurrencyInfo.ccy_code; only HKD is used inside this class, as
         * the default.
         */
        final static String HKD = "HKD";
        final static String USD = "USD";
        final static String CNY = "CNY";
        final static String SGD = "SGD";
        final static String GBP = "GBP";
        final static String CAD = "CAD";
        final static String KRW = "KRW";
        final static String YEN = "YEN";
        final static String AUD = "AUD";
        final static String EUR = "EUR";
        final static String TWD = "TWD";
        final static String CAN = "CAN";

        int ccyAmount;
        List<FundsCurrencyInfo> currencyList = new ArrayList<FundsCurrencyInfo>();
        List getChildList() {
            return currencyList;
        }

        /**
         * Picks the HKD row, or else the first row. The loop does not break, so if two rows hold
         * HKD the later one wins. With [USD, HKD, CNY] it returns the HKD row; with [USD, CNY] it
         * returns USD. It returns null when the list is null or empty.
         */
        FundsCurrencyInfo getDefaultCurrencyInfo() {
            FundsCurrencyInfo fundsCurrencyInfo = null;
            if (currencyList!=null && currencyList.size()>0){
                for (int i=0;i<currencyList.size();i++){
                    if (HKD.equals(currencyList.get(i).ccy_code)){
                        fundsCurrencyInfo = currencyList.get(i);
                    }
                }
                if (fundsCurrencyInfo==null){
                    fundsCurrencyInfo = currencyList.get(0);
                }
            }
            return fundsCurrencyInfo;
        }

        /**
         * Returns the first row whose ccy_code equals the argument, else the default row.
         * Objects.equals lets a null argument match a row whose ccy_code is null. Unlike
         * getDefaultCurrencyInfo, it reads currencyList.size() with no null check, so currencyList
         * must be non-null.
         */
        FundsCurrencyInfo getCurrencyInfo(String ccy_code_) {
            FundsCurrencyInfo fundsCurrencyInfo = null;
            for (int i=0;i<currencyList.size();i++){
                if (Objects.equals(ccy_code_, currencyList.get(i).ccy_code)){
                    fundsCurrencyInfo = currencyList.get(i);
                    break;
                }
            }
            // No match, as with "USD" against [HKD, CNY], falls back to the HKD row. An empty list
            // makes both steps find nothing, so the method returns null.
            if (fundsCurrencyInfo==null){
                fundsCurrencyInfo = getDefaultCurrencyInfo();
            }
            return fundsCurrencyInfo;
        }
    }
    /**
     * One holding row in TradeStock.stockList; stock_name and english_name feed the locale name.
     */
    static class TradeStockInfo implements Serializable{
        /**
         * Positions for a holding view. TradeStock declares the same names with other values, e.g.
         * STOCK_NAME_INDEX is 0 here and 2 there, so the owning class has to be named when they
         * are used.
         */
        static final int STOCK_NAME_INDEX = 0;
        static final int STOCK_CODE_INDEX = 1;
        static final int PRICE_INDEX = 2;
        static final int MARKET_VALUE_INDEX = 3;
        static final int QTY_INDEX = 4;
        static final int QTY_USE_INDEX = 5;
        static final int CCY_CODE_INDEX = 6;
        static final int MARKET_CODE_INDEX = 7;
        private static final long serialVersionUID = 1L;
        String stock_code;
        String stock_name;
        String yesterday_close_price;
        String share_balance;
        String market_value;
        String avg_price;
        String currency_code;
        String market_code;
        String rate_margin;
        String available_qty;
        String acceptable_value;
        String price;

        String english_name;
        String accountId;


        /**
         * Returns stock_name for every language, or english_name when stock_name is null.
         */
        String getLocaleName() {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    return stock_name==null?english_name:stock_name;
            }
        }

        /**
         * Always writes stock_name, whatever the language; english_name is left as it is.
         */
        void setLocaleName(String name) {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    this.stock_name = name;
            }
        }

    }

    /**
     * List response for holdings. Its index constants order the columns as market, code, name,
     * usable quantity, price, market value, quantity and currency.
     */
    static class TradeStock extends MultiStructureModel implements Serializable{
        static final int MARKET_CODE_INDEX = 0;
        static final int STOCK_CODE_INDEX = 1;
        static final int STOCK_NAME_INDEX = 2;
        static final int QTY_USE_INDEX = 3;
        static final int PRICE_INDEX = 4;
        static final int MARKET_VALUE_INDEX = 5;
        static final int QTY_INDEX = 6;
        static final int CCY_CODE_INDEX = 7;
        private static final long serialVersionUID = 1L;
        List<TradeStockInfo> stockList = new ArrayList<TradeStockInfo>();
        @Override
        List getChildList() {
            return stockList;
        }
    }

    /**
     * Single-record response with purchase and quantity limits, kept as Strings, next to
     * BaseModel's result and errMsg.
     */
    public static class PowerInfo extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        String purchase;
        String creditLimit;
        String maxNumSell;
        String ccyCode;
        String stockName;
        String maxNumBuy;
        String lotSize;
    }
    
    /**
     * Order submission response; orderId sits beside the inherited result and errMsg.
     */
    static class OrderResult extends BaseModel implements Serializable{
        private static final long serialVersionUID = 1L;
        String orderId;
    }

    /**
     * One cost row held in StockCostMain.stockCostList.
     */
    static class StockCost implements Serializable{
        private static final long serialVersionUID = 1L;
        String stockCode;
        String stockName;
        String stockEnglishName;
        String marketCode;
        String quantity;
        String price;
        String profitPrice;
        String averagePrice;
        String available_qty;
        String acceptable_value;
        String rate_margin;

        /**
         * Returns stockName for every language, falling back to stockEnglishName when stockName is
         * null.
         */
        String getLocaleName() {
            switch (SMXTrader.getLanguage()){
                case Lang_chs:
                case Lang_cht:
                default:
                    return stockName==null?stockEnglishName:stockName;
            }
        }
    }
    /**
     * List response for cost rows; its positions run 0 to 9, from stock name through average
     * price.
     */
    static class StockCostMain extends MultiStructureModel implements Serializable{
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
        List<StockCost> stockCostList = new ArrayList<StockCost>();
        @Override
        List getChildList() {
            return stockCostList;
        }
    }

}
