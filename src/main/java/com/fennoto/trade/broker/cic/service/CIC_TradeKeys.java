/*
 * Gathers the string keys used to build trade requests and read trade responses, grouped by
 * message type into nested classes. Request classes end in Param and response classes end in
 * Response. The same short key can mean different things in different messages, so a key is only
 * unique within its own group.
 */
package com.fennoto.trade.broker.cic.service;

/**
 * 请求的常量
 */
public class CIC_TradeKeys {

    /**
     * Keys for the login request, which carries the user id and password.
     */
    public static class UserLoginParam {

        public static final String USER_ID = "userID";

        public static final String USER_PWD = "userPWD";

    }

    /**
     * Account responses use "TS" for trading status, while trader responses use "UDPI" for a field
     * with the same name.
     */
    public static class AccountResponse {

        public static final String TRADING_STATUS = "TS";

    }

    public static class TraderResponse {

        public static final String USER_NAME = "UN";

        public static final String ALLOWED_TO_TRADE = "ATT";

        public static final String TRADING_STATUS = "UDPI";

        public static final String COMMISSION_RATE = "CR";

        public static final String MIN_COMMISSION = "MC";

    }

    /**
     * "CR" and "MC" are the same keys that TraderResponse uses for commission rate and minimum
     * commission.
     */
    public static class CommissionParamResponse {

        public static final String COMMISSIONRATE = "CR";		//佣金百分比

        public static final String MINCOMMISION = "MC";			//最低佣金

        public static final String STAMPRATE = "SR";			//印花税比例

        public static final String LEVYRATE = "LR";				//征收费比例

    }


    /**
     * Keys for an order request, which carries the account, action type, trading password, order
     * id, market, stock, quantity, price, type and side.
     */
    public static class HandleOrderParam {

        public static final String ACCOUNT_ID = "AID";

        public static final String ORDER_ACTION_TYPE = "OAT";

        public static final String TRADING_PWD = "TPW";

        public static final String ORDER_ID = "OID";

        public static final String ORDER_MARKETCODE = "EC";

        public static final String STOCK_CODE = "SC";

        public static final String ORDER_REQUESTTYPE = "OVD";

        public static final String OREDR_VALIDTIME = "OED";

        public static final String ORDER_QUANTITY = "OQ";

        public static final String ORDER_PRICE = "OP";

        public static final String ORDER_TYPE = "OTP";

        public static final String ORDER_SIDE = "OS";

    }

    /**
     * The order list arrives under "TO", and each entry is read with the other keys here; the
     * market key is "EXC" here but "EC" in order requests.
     */
    public static class OrderInfoResponse {

        public static final String ACCOUNT_ID = "AID";

        public static final String ORDER_DATA_LIST = "TO";

        public static final String ORDER_ID = "OID";

        public static final String ORDER_STATUS = "OSS";

        public static final String MARKET_CODE = "EXC";

        public static final String STOCK_CODE = "SC";

        public static final String ORDER_SIDE = "OS";

        public static final String ORDER_PRICE = "OP";

        public static final String ORDER_QUANTITY = "OQ";

        public static final String FILLED_QUANTITY = "FQ";

        public static final String OUTSTANDING_QUANTITY = "OSQ";

        public static final String LAST_MODIFIED_DATE = "UD";

        public static final String LAST_MODIFIED_TIME = "UT";

        public static final String OREDR_VALIDTIME = "OED";

        public static final String ORDER_DATE = "DT";

        public static final String ORDER_TIME = "TM";

        public static final String HOST_MESSAGE = "HT";

        public static final String ORDER_TYPE = "HKE";
    }

    /**
     * Trade records arrive as a list under "TH"; the date and price keys match OrderInfoResponse,
     * but status uses the longer "ORDERSTATUS".
     */
    public static class TradeInfoResponse {

        public static final String TRADE_DATA_LIST = "TH";

        public static final String MARKET_CODE = "EXC";

        public static final String ACCOUNT_ID = "AID";

        public static final String STOCK_CODE = "SC";

        public static final String ORDER_ID = "OID";

        public static final String ORDER_TIME = "TM";

        public static final String ORDER_STATUS = "ORDERSTATUS";

        public static final String TD = "TD";

        public static final String TT = "TT";

        public static final String ORDER_PRICE = "OP";

        public static final String ORDER_SIDE = "OS";

        public static final String ORDER_DATE = "DT";

        public static final String LAST_MODIFIED_TIME = "UT";

        public static final String LAST_MODIFIED_DATE = "UD";

        public static final String FILLED_QUANTITY = "FQ";

    }

    /**
     * The account key here is "accoundid", not the "AID" used by other requests, so a history
     * query must use this constant.
     */
    public static class HistoryOrderParam {

        public static final String ACCOUNT_ID = "accoundid";

        public static final String BEGIN_DATE = "BD";

        public static final String END_DATE = "ED";


    }

    /**
     * LOGIN_TYPE travels with the old and new login and trading passwords, and ACCOUNT_ID names
     * the account the change applies to.
     */
    public static class ChangePasswordParam {

        public static final String LOGIN_TYPE = "LT";

        public static final String OLD_LOGIN_PWD = "OLPW";

        public static final String NEW_LOGIN_PWD = "NLPW";

        public static final String OLD_TRADE_PWD = "OTPW";

        public static final String NEW_TRADE_PWD = "NTPW";

        public static final String ACCOUNT_ID = "AID";

    }

    /**
     * Fund rows arrive under "CB"; here "DT" means due today and "CR" means currency, though other
     * groups use these keys for date and commission rate.
     */
    public static class FundsInfoResponse {

        public static final String FUNDS_DATA_LIST = "CB";

        public static final String AVAILABLE_BALANCE = "AB";

        public static final String PURCHASING_POWER = "PP";

        public static final String PURCHASE_VALUE = "PV";

        public static final String MARGIN_VALUE = "MV";

        public static final String USE_CASH_ONLY = "CO";

        public static final String LOAN_LIMIT = "LEV";

        public static final String LOAN_VALUE = "LV";

        public static final String CREDIT_LIMIT = "CL";

        public static final String ORDERTYPE_ALLOWED = "OTA";

        public static final String TODAY_SELL = "TS"; // 卖出T+1

        public static final String TODAY_BUY = "TB";

        public static final String COMMISSION_VALUE = "CV";

        public static final String CASH_ON_HOLD = "COH";

        public static final String MAX_EXPLOSURE = "ME";

        public static final String TYPE_INDICATOR = "TI"; // 港币HKD或者美金USD

        public static final String DUE_TOMORROW  = "DTM";

        public static final String DUE_TODAY  = "DT";

        public static final String CURRENCY    = "CR";

    }

    public static class FundsHoldingStockParam {

        public static final String ACCOUNT_CODE = "PDA";

    }

    /**
     * Holdings arrive under "SR", the same string CommissionParamResponse uses for stamp rate, so
     * the two must be read from different messages.
     */
    public static class HoldingStockResponse {

        public static final String HOLDINGSTOCK_DATA_LIST = "SR";

        public static final String MARKET_CODE = "EC";

        public static final String STOCK_CODE = "SC";

        public static final String STOCK_NAME = "SN";

        public static final String QTY = "QTY";

        public static final String QTY_T_1 = "QTY_T_1";

        public static final String QTY_T_2 = "QTY_T_2";

        public static final String QTY_ON_HOLD = "QOH";

        public static final String AVG_PRICE = "AP";

        public static final String CURRENCY = "CCY";

        public static final String PREVCLOSE = "PC";

    }
//RATE    汇率
//BIDRATE 买入
//ASKRATE 卖出
//CCY     币种
//BASECCY 基本货币代码
    public static class ExchangeRateParam {

    }


    /**
     * Rates arrive as a list under "CCYRATE", and each entry gives a rate, bid, ask, currency and
     * base currency.
     */
    public static class ExchangeRateResponse {

        public static final String CURRENCY_RATE_LIST = "CCYRATE";

        public static final String RATE = "RATE";

        public static final String BID_RATE = "BIDRATE";

        public static final String ASK_RATE = "ASKRATE";

        public static final String CURRENCY = "CCY";

        public static final String BASE_CCY = "BASECCY";

    }

    /**
     * Quantity is "QT" here but "QTY" in HoldingStockResponse.
     */
    public static class HistoryStockResponse {

        public static final String STOCK_MOVEMENT_LIST = "SM";

        public static final String MARKET_CODE = "EC";

        public static final String STOCK_CODE = "SC";

        public static final String QTY = "QT";

        public static final String VALUE_DATE = "VD";

        public static final String TRADE_DATE = "TD";

        public static final String DATE = "DT";

    }

    /**
     * Currency is "CC" here, unlike "CCY" and "CR" in the other groups.
     */
    public static class HistoryFundsResponse {

        public static final String CASH_MOVEMENT_LIST = "CM";

        public static final String DATE = "DT";

        public static final String AMOUNT = "AT";

        public static final String VALUE_DATE = "VD";

        public static final String TRADE_DATE = "TD";

        public static final String CURRENCY = "CC";

    }
    public static class SystemReportResponse {
        /**
         * 操作返回的系统错误码
         */
        public static final String RESULT = "system_result";    //共享的error

        /**
         * 操作返回的错误信息
         */
        public static final String ERRMSG = "system_errInfo"; //错误信息

    }
}
