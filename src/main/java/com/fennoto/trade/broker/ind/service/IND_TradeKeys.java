/*
 * Collects the short string keys used to build trade request parameters and to read response
 * fields, with one nested class per message type. The same key string can name different fields in
 * different groups: "CR" is the commission rate in TraderResponse and CommissionParamResponse but
 * the currency in FundsInfoResponse, and "TS" is the trading status in AccountResponse but today's
 * sell amount in FundsInfoResponse. Lookups must therefore use the constant from the group that
 * matches the message being handled. ExchangeRateParam and FundsHoldingStockParam declare no keys.
 */
package com.fennoto.trade.broker.ind.service;

public class IND_TradeKeys {

    public static class AccountResponse {
        public static final String TRADING_STATUS = "TS";
        
    }
    
    public static class UserLoginParam{
        public static final String USER_ID = "userID";
        public static final String USER_PWD = "userPWD";
    }

    public static class SystemReportResponse {
        /**
         * These result and error keys use longer names than the abbreviated field keys in the
         * other groups.
         */
        public static final String RESULT   = "system_result";
        public static final String ERRMSG   = "system_errInfo";

    }
    
    public static class ChangePasswordParam {
        /**
         * The login and trade passwords are sent as separate old/new pairs, each under its own
         * key.
         */
        public static final String LOGIN_TYPE = "LT";
        public static final String ACCOUNT_ID = "AID";
        public static final String OLD_LOGIN_PWD = "OLPW";
        public static final String NEW_LOGIN_PWD = "NLPW";
        public static final String OLD_TRADE_PWD = "OTPW";
        public static final String NEW_TRADE_PWD = "NTPW";
    }
    
    public static class HandleOrderParam {
        public static final String ACCOUNT_ID = "AID";
        public static final String ORDER_SIDE = "OS";
        public static final String STOCK_CODE = "SC";
        public static final String ORDER_QUANTITY = "OQ";
        public static final String ORDER_PRICE = "OP";
        public static final String ORDER_ID = "OID";
        public static final String TRADING_PWD = "TPW";
        
        /**
         * The order type is sent as "OTP" here but read back as "HKE" in OrderInfoResponse.
         */
        public static final String ORDER_TYPE = "OTP";
        public static final String ORDER_MARKETCODE = "EC";
        public static final String ORDER_ACTION_TYPE = "OAT";
    }
    
    public static class TraderResponse {
        public static final String USER_NAME = "UN";
        public static final String COMMISSION_RATE = "CR";
        public static final String MIN_COMMISSION = "MC";
        /**
         * The trading status of a trader is read from "UDPI", not from the "TS" key used in
         * AccountResponse.
         */
        public static final String TRADING_STATUS = "UDPI";
        public static final String ALLOWED_TO_TRADE = "ATT";

    }
    
    public static class CommissionParamResponse {
        
        public static final String COMMISSIONRATE = "CR";
        public static final String LEVYRATE = "LR";
        public static final String STAMPRATE = "SR";
        public static final String MINCOMMISION = "MC";

    }
    
    public static class FundsInfoResponse {
        /**
         * "CR" means the currency here, even though the same string means the commission rate in
         * the two groups above.
         */
        public static final String CURRENCY = "CR";
        public static final String CASHBALANCE = "CSB";
        public static final String T1BALANCE = "TBL";
        /**
         * Both this constant and CASH_ON_HOLD below describe cash on hold but map to different
         * keys, "HM" and "COH"; use whichever key the response actually carries.
         */
        public static final String CASHONHOLD = "HM";
        public static final String AVAILABLE_BALANCE = "AB";
        public static final String COMMISSION_VALUE = "CV";
        public static final String DRINTEREST = "DIT";
        public static final String DUE_TODAY = "DT";
        public static final String DUE_TOMORROW = "DTM";
        public static final String PURCHASE_VALUE = "PV";
        public static final String LOAN_VALUE = "LV";
        public static final String MAX_EXPLOSURE = "ME";

        /**
         * Key of the list of funds entries; the other constants in this group name fields inside
         * those entries or the summary.
         */
        public static final String FUNDS_DATA_LIST = "CB";
        public static final String INTEREST = "ITT";
        public static final String ORDERTYPE_ALLOWED = "OTA";
        public static final String TRADINGLIMIT = "TL";
        public static final String TODAY_SELL = "TS";
        public static final String CREDIT_LIMIT = "CL";
        public static final String MARGIN_VALUE = "MV";
        public static final String CASH_ON_HOLD = "COH";
        public static final String PURCHASING_POWER = "PP";
        public static final String TODAY_BUY = "TB";
        public static final String USE_CASH_ONLY = "CO";
        public static final String TYPE_INDICATOR = "TI";
        
    }


    /**
     * 汇率
     */
    public static class ExchangeRateResponse {
        /**
         * The base currency is paired with a list of per-currency entries, each holding its own
         * currency, ask, bid and rate values.
         */
        public static final String BASE_CCY ="BASECCY"; //基础币种
        public static final String CURRENCY_RATE_LIST ="CCYRATE"; //币种汇率列表
        public static final String CURRENCY ="CCY";//币种
        public static final String ASK_RATE = "ASKRATE";
        public static final String BID_RATE = "BIDRATE";
        public static final String RATE ="RATE";// 汇率
    }

    public static class ExchangeRateParam{

    }

    public static class HoldingStockResponse {
        public static final String HOLDINGSTOCK_DATA_LIST = "SR";
        public static final String AVG_PRICE = "AP";
        public static final String CURRENCY = "CCY";
        /**
         * Holdings and stock history read the market code as "EC", while trade and order responses
         * use "EXC".
         */
        public static final String MARKET_CODE = "EC";
        public static final String STOCK_CODE = "SC";
        public static final String QTY = "QTY";
        public static final String QTY_ON_HOLD = "QOH";
        /**
         * These keys are spelled out in full rather than abbreviated like the rest of the group.
         */
        public static final String QTY_T_1 = "QTY_T_1";
        public static final String QTY_T_2 = "QTY_T_2";
        public static final String PREVCLOSE = "PC";
        public static final String STOCK_NAME = "SN"; //证券名称

    }

    public static class TradeInfoResponse {
        public static final String ACCOUNT_ID = "AID";
        public static final String ORDER_SIDE = "OS";
        public static final String ORDER_ID = "OID";
        public static final String ORDER_DATE = "DT";
        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String ORDER_TIME = "TM";
        public static final String LAST_MODIFIED_TIME = "UT";
        public static final String ORDER_PRICE = "OP";
        public static final String FILLED_QUANTITY = "FQ";
        public static final String STOCK_CODE = "SC";
        public static final String MARKET_CODE = "EXC";
        /**
         * Trades carry their status under "ORDERSTATUS", while orders below use "OSS".
         */
        public static final String ORDER_STATUS = "ORDERSTATUS";
        public static final String TRADE_DATA_LIST = "TH";
    }
    
    public static class OrderInfoResponse {
        public static final String ACCOUNT_ID = "AID";
        public static final String ORDER_SIDE = "OS";
        public static final String ORDER_ID = "OID";
        public static final String ORDER_DATE = "DT";
        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String ORDER_TIME = "TM";
        public static final String LAST_MODIFIED_TIME = "UT";
        public static final String ORDER_PRICE = "OP";
        public static final String ORDER_QUANTITY = "OQ";
        public static final String OUTSTANDING_QUANTITY = "OSQ";
        public static final String FILLED_QUANTITY = "FQ";
        public static final String STOCK_CODE = "SC";
        public static final String MARKET_CODE = "EXC";
        public static final String ORDER_TYPE = "HKE";
        public static final String ORDER_STATUS = "OSS";
        public static final String HOST_MESSAGE = "HT";
        public static final String ORDER_DATA_LIST = "TO";
    }
    
    public static class HistoryOrderParam {
        /**
         * Begin and end dates bound the range of a history query.
         */
        public static final String BEGIN_DATE = "BD";
        public static final String END_DATE = "ED";
    }
    
    public static class HistoryFundsResponse {
        public static final String CASH_MOVEMENT_LIST = "CM";
        
        public static final String TRADE_DATE = "TD";
        public static final String VALUE_DATE = "VD";
        /**
         * Cash movements use "CC" for the currency, unlike the "CCY" used by holdings and exchange
         * rates.
         */
        public static final String CURRENCY = "CC";
        public static final String AMOUNT = "AT";
        public static final String DATE = "DT";
    }
    
    public static class HistoryStockResponse {
        public static final String STOCK_MOVEMENT_LIST = "SM";
        public static final String TRADE_DATE = "TD";
        public static final String VALUE_DATE = "VD";
        public static final String STOCK_CODE = "SC";
        public static final String MARKET_CODE = "EC";
        /**
         * Stock movements read the quantity as "QT", not as the "QTY" used in
         * HoldingStockResponse.
         */
        public static final String QTY = "QT";
        public static final String DATE = "DT";
    }
    
    public static class FundsHoldingStockParam {
    }
    
}
