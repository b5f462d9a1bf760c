/*
 * Holds the string keys used to name trade request parameters and response fields, grouped into
 * nested classes by request or response kind. The classes hold only constants and no logic, so
 * changing a value changes the field name wherever that constant is used. Response groups that
 * extend BaseModel inherit its result and errmsg keys alongside their own; the parameter groups
 * and SystemReportResponse do not. Several keys repeat the same string across groups, so the group
 * mainly gives context rather than a distinct field.
 */
package com.fennoto.trade.broker.dhi.service;

public class DHI_TradeKeys {

    /**
     * This is a value rather than a field name, declared outside the nested groups, so it is
     * reached as DHI_TradeKeys.REQUEST_RESULT_SUCCESS.
     */
    public static final String REQUEST_RESULT_SUCCESS = "1";

    public static class ExchangeRateResponse {
        /**
         * CURRENCY here and in HoldingStockResponse uses CCY. FundsInfoResponse uses CR for its
         * currency, which is the same string TraderResponse uses for COMMISSION_RATE.
         */
        public static final String CURRENCY = "CCY";
        public static final String BASE_CCY = "BASECCY";

        public static final String CURRENCY_RATE_LIST = "CCYRATE";
        public static final String RATE = "RATE";
        public static final String ASK_RATE = "ASKRATE";
        public static final String BID_RATE = "BIDRATE";
    }

    public static class TraderResponse {
        public static final String USER_NAME = "UN";
        public static final String COMMISSION_RATE = "CR";

        public static final String MIN_COMMISSION = "MC";
        public static final String TRADING_STATUS = "UDPI";
        public static final String ALLOWED_TO_TRADE = "ATT";
    }

    /**
     * Adds nothing to BaseModel, so it exposes only the inherited RESULT and ERRMSG keys.
     */
    public static class OneResultResponse extends BaseModel {
    }

    public static class HoldingStockResponse extends BaseModel {
        public static final String CURRENCY = "CCY";
        /**
         * Key of the holding list; the other keys in this group name the fields of each entry.
         */
        public static final String HOLDINGSTOCK_DATA_LIST = "SR";

        public static final String STOCK_CODE = "SC";
        public static final String STOCK_NAME = "SN";
        public static final String COST_PRICE = "COST_PRICE";

        public static final String QTY = "QTY";
        public static final String AVG_PRICE = "AP";
        // 数量冻结
        public static final String QTY_ON_HOLD = "QOH";

        public static final String AVAILABLEQTY = "AVAILABLEQTY";
        public static final String PREVCLOSE = "PC";
        /**
         * Market code is EC here and in the order parameter groups, but EXC in TradeInfoResponse
         * and OrderInfoResponse.
         */
        public static final String MARKET_CODE = "EC";
        public static final String SELLFILLEDPRICE = "SELLFILLEDPRICE";
        public static final String QTYBOD = "QTYBOD";

        public static final String QTYTODAYSELL = "QTYTODAYSELL";
        public static final String COSTPRICEBOD = "COSTPRICEBOD";
        public static final String AMOUNTTODAYSELL = "AMOUNTTODAYSELL";
        public static final String AMOUNTTODAYBUY = "AMOUNTTODAYBUY";

        public static final String QTYTOTALSELL = "QTYTOTALSELL";
        public static final String QTYTODAYBUY = "QTYTODAYBUY";
    }

    public static class HistoryOrderParam {
        public static final String BEGIN_DATE = "BD";
        public static final String END_DATE = "ED";

        /**
         * Unlike the AID account key used by the order and password groups, this parameter uses
         * the lowercase accoundid string as it stands.
         */
        public static final String ACCOUNT_ID = "accoundid";
    }

    public static class TradeInfoResponse extends BaseModel {
        public static final String STOCK_CODE = "SC";
        public static final String MARKET_CODE = "EXC";

        public static final String ORDER_ID = "OID";
        /**
         * Order status is ORDERSTATUS in trade records but OSS in OrderInfoResponse, so code
         * reading both must use the key from the matching group.
         */
        public static final String ORDER_STATUS = "ORDERSTATUS";
        public static final String ORDER_SIDE = "OS";
        public static final String ORDER_PRICE = "OP";

        public static final String ACCOUNT_ID = "AID";

        public static final String ORDER_DATE = "DT";
        public static final String ORDER_TIME = "TM";
        public static final String FILLED_QUANTITY = "FQ";
        public static final String FILLED_PRICE = "FP";

        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String LAST_MODIFIED_TIME = "UT";

        /**
         * Key of the list of trade entries; the other keys in this group name the fields of each
         * entry.
         */
        public static final String TRADE_DATA_LIST = "TH";
        public static final String TD = "TD";
        public static final String TT = "TT";
    }

    public static class OrderInfoResponse extends BaseModel {
        public static final String STOCK_CODE = "SC";
        public static final String MARKET_CODE = "EXC";
        public static final String ORDER_TYPE = "HKE";

        public static final String ORDER_ID = "OID";
        public static final String QUEUEQTY = "QUEUEQTY";
        public static final String ORDER_STATUS = "OSS";
        public static final String ORDER_SIDE = "OS";
        public static final String ORDER_PRICE = "OP";

        public static final String ACCOUNT_ID = "AID";

        public static final String ORDER_DATE = "DT";
        public static final String ORDER_TIME = "TM";

        public static final String OUTSTANDING_QUANTITY = "OSQ";

        public static final String FILLED_QUANTITY = "FQ";
        public static final String FILLED_PRICE = "FP";
        public static final String ORDER_QUANTITY = "OQ";

        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String LAST_MODIFIED_TIME = "UT";

        public static final String FILLORKILL = "FILLORKILL";
        public static final String CREATSTIME = "CREATSTIME";

        public static final String HOST_MESSAGE = "HT";
        /**
         * Key of the list of order entries, whose fields are named by the other keys in this
         * group.
         */
        public static final String ORDER_DATA_LIST = "TO";

        public static final String ERRCODE = "ERRCODE";
        public static final String SEAT_NO = "SEAT_NO";
    }

    public static class PowerInfoResponse extends BaseModel {
        public static final String MAXBUY = "MAXBUY";
    }

    public static class AccountInfoResponse extends BaseModel {

        public static final String FUND_ACCOUNT = "FUND_ACCOUNT";
        public static final String BRANCH_NO = "BRANCH_NO";
        public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
        public static final String RESTRICTION = "RESTRICTION";
        public static final String ACCOUNT_DATA = "ACCOUNT_DATA";
        public static final String CLIENT_RIGHTS = "CLIENT_RIGHTS";
    }

    public static class OrderResultResponse extends BaseModel {
        public static final String ORDERID = "ORDERID";
    }

    public static class FundsInfoResponse extends BaseModel {
        /**
         * Key of the funds list; each entry carries the balance, value and purchasing power keys
         * below.
         */
        public static final String FUNDS_DATA_LIST = "CB";

        public static final String AVAILABLE_BALANCE = "AB";
        public static final String CREDIT_VALUE = "CV";
        public static final String MARGIN_VALUE = "MV";

        public static final String BALANCE = "BALANCE";
        public static final String CURRENCY = "CR";
        public static final String RATE = "RATE";
        public static final String BOD_TRADE_LIMIT = "BOD_TRADE_LIMIT";
        public static final String PURCHASING_POWER = "PP";
        public static final String BOD_CASH_BALANCE = "BOD_CASH_BALANCE";
    }

    public static class CommissionParamResponse extends BaseModel {
        /**
         * Key of the commission list, whose entries carry trade value, levy, stamp duty,
         * commission, CS and total fee.
         */
        public static final String COMMISSION_DATA_LIST = "CO";
        public static final String TRADE_VALUE = "TV";
        public static final String LEVY = "LV";
        public static final String STAMP_DUTY = "SD";
        public static final String COMMISSION = "CM";
        public static final String CCASS = "CS";
        public static final String TOATL_FEE = "TF";
    }


    /**
     * This parameter group does not extend BaseModel, while its response group does.
     */
    public static class queryMarginRatioParam{
        public static final String ACCOUNT_TYPE = "AT";
        public static final String STOCK_CODE = "SC";
    }

    public static class marginRatioParamResponse extends BaseModel {

        public static final String MARGIN_RATIO = "MA";
        /**
         * SC is the stock code key in every group that has one.
         */
        public static final String STOCK_CODE = "SC";
    }

    /**
     * UserLoginParam and UserInfo use camelCase and lowercase keys, unlike the short uppercase
     * keys of the other groups. Both inherit result and errmsg from BaseModel.
     */
    public static class UserLoginParam extends BaseModel {
        public static final String USER_ID = "userID";
        public static final String USER_PWD = "userPWD";
    }

    public static class UserInfo extends BaseModel {
        public static final String LOGINID = "loginid";
        public static final String LOGINPWD = "loginpwd";
        public static final String DEFAULTACCOUNT = "defaultAccount";
        public static final String ACCOUNTTYPE = "accountType";
        public static final String MARKETACCOUNT = "marketAccount";

        public static final String LASTLOGIN = "lastLogin";
    }

    public static class HandleOrderParam {

        public static final String STOCK_CODE = "SC";
        public static final String ORDER_ID = "OID";

        public static final String ACCOUNT_ID = "AID";

        public static final String ORDER_PRICE = "OP";
        public static final String ORDER_QUANTITY = "OQ";
        public static final String ORDER_SIDE = "OS";
        public static final String ORDER_TYPE = "OTP";

        public static final String ORDER_ACTION_TYPE = "OAT";
        public static final String ORDER_MARKETCODE = "EC";

        /**
         * The new price and quantity for an order change reuse OP and OQ, the same strings as
         * ORDER_PRICE and ORDER_QUANTITY, so a request holds only one price and one quantity under
         * those keys.
         */
        public static final String ORDER_PRICE_NEW = "OP";
        public static final String ORDER_QUANTITY_NEW = "OQ";

        public static final String TRADING_PWD = "TPW";

    }

    public static class OrderCommissionParam {
        public static final String MARKET_CODE = "EC";
        public static final String CCY_CODE = "CC";

        public static final String STOCK_CODE = "SC";
        public static final String ORDER_SIDE = "OS";

        public static final String ORDER_PRICE = "OP";
        public static final String ORDER_QTY = "OQ";
    }

    public static class ChangePasswordParam {

        public static final String ACCOUNT_ID = "AID";

        public static final String LOGIN_TYPE = "LT";
		
        /**
         * Trade and login passwords each have their own old/new key pair, and LOGIN_TYPE travels
         * with them.
         */
        public static final String OLD_TRADE_PWD = "OTPW";
        public static final String NEW_TRADE_PWD = "NTPW";

        public static final String OLD_LOGIN_PWD = "OLPW";
        public static final String NEW_LOGIN_PWD = "NLPW";

    }

    /**
     * Declared last but usable above, since the order of nested classes does not matter in Java.
     * Each subclass sees RESULT and ERRMSG through inheritance.
     */
    public static class BaseModel {
        public static final String RESULT = "result";
        public static final String ERRMSG = "errmsg";
    }


    /**
     * Does not extend BaseModel. It has its own system_result and system_errInfo keys, distinct
     * from result and errmsg.
     */
    public static class SystemReportResponse {
        public static final String RESULT = "system_result";
        public static final String ERRMSG = "system_errInfo";
    }
}
