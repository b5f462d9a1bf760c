/*
 * Defines the string keys used in trade requests and responses, grouped into nested classes by
 * message kind. Each constant is a bare literal, and the same literal often carries a different
 * meaning in different groups. For example, "CR" is the commission rate in CommissionParamResponse
 * and TraderResponse but the currency in FundsInfoResponse. A key must therefore be taken from the
 * group that matches the message being built or read, not looked up by its literal alone.
 */
package com.fennoto.trade.broker.cts.service;

public class CTS_TradeKeys {
    /**
     * Unlike most groups, the login keys use readable literals ("userID", "userPWD", "MAC") rather
     * than short codes.
     */
    public static class UserLoginParam {
        public static final String USER_ID = "userID";
        public static final String USER_PWD = "userPWD";
        public static final String NET_MAC = "MAC";
    }

    public static class FundsHoldingStockParam {
        public static final String ACCOUNT_CODE = "PDA";
    }

    public static class ExchangeRateParam {

    }

    /**
     * TRADING_STATUS is "TS" here but "UDPI" in TraderResponse, and FundsInfoResponse uses "TS"
     * for TODAY_SELL.
     */
    public static class AccountResponse {
        public static final String TRADING_STATUS = "TS";
    }

    /**
     * "CR" and "MC" match TraderResponse.COMMISSION_RATE and MIN_COMMISSION. "SR" is the stamp
     * rate here, while HoldingStockResponse uses "SR" as its list key.
     */
    public static class CommissionParamResponse {
        public static final String COMMISSIONRATE = "CR";
        public static final String STAMPRATE = "SR";
        public static final String LEVYRATE = "LR";
        public static final String MINCOMMISION = "MC";
    }

    /**
     * These two keys are long prefixed names rather than short codes, so they cannot clash with
     * the short codes used in the other groups.
     */
    public static class SystemReportResponse {
        public static final String RESULT = "system_result";
        public static final String ERRMSG = "system_errInfo";
    }

    public static class TraderResponse {
        public static final String USER_NAME = "UN";
        public static final String TRADING_STATUS = "UDPI";
        public static final String COMMISSION_RATE = "CR";
        public static final String MIN_COMMISSION = "MC";
        public static final String ALLOWED_TO_TRADE = "ATT";
    }

    /**
     * QTY, QTY_T_1 and QTY_T_2 are three separate quantity keys. The plain quantity literal is
     * "QTY" here but "QT" in HistoryStockResponse.
     */
    public static class HoldingStockResponse {
        public static final String STOCK_CODE = "SC";
        public static final String STOCK_NAME = "SN";
        public static final String PREVCLOSE = "PC";
        public static final String MARKET_CODE = "EC";
        public static final String QTY = "QTY";
        public static final String QTY_T_1 = "QTY_T_1";
        public static final String QTY_T_2 = "QTY_T_2";
        public static final String QTY_ON_HOLD = "QOH";// 冻结数量
        public static final String AVG_PRICE = "AP";
        public static final String CURRENCY = "CCY";
        public static final String HOLDINGSTOCK_DATA_LIST = "SR";//结果集合
    }

    /**
     * Shares OID, AID, EXC, DT, TM, SC, OS, OP, FQ, UD and UT with OrderInfoResponse, but the
     * status key differs: "ORDERSTATUS" here versus "OSS" there. "TT" here has no relation to
     * HandleOrderParam.TERMINAL_TYPE beyond sharing its literal.
     */
    public static class TradeInfoResponse {
        public static final String ORDER_ID = "OID";// 订单ID
        public static final String ACCOUNT_ID = "AID";// 帐号ID
        public static final String MARKET_CODE = "EXC";
        public static final String ORDER_DATE = "DT";
        public static final String ORDER_TIME = "TM";
        public static final String STOCK_CODE = "SC";// 股票代码
        public static final String ORDER_SIDE = "OS";// 买卖方向
        public static final String FILLED_QUANTITY = "FQ";// 已成交股数
        public static final String ORDER_PRICE = "OP";// 成交价格
        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String LAST_MODIFIED_TIME = "UT";
        public static final String ORDER_STATUS = "ORDERSTATUS";// 订单状态
        public static final String TRADE_DATA_LIST = "TH";//查询到的集合
        public static final String TD = "TD";
        public static final String TT = "TT";
    }

    /**
     * ORDER_TYPE is "HKE" here, while HandleOrderParam sends "OTP". The market code is "EXC" here
     * but "EC" in HandleOrderParam and HoldingStockResponse.
     */
    public static class OrderInfoResponse {
        public static final String ORDER_ID = "OID";// 订单ID
        public static final String ACCOUNT_ID = "AID";// 帐号ID
        public static final String MARKET_CODE = "EXC";
        public static final String ORDER_DATE = "DT";
        public static final String ORDER_TIME = "TM";
        public static final String STOCK_CODE = "SC";// 股票代码
        public static final String ORDER_SIDE = "OS";// 买卖方向
        public static final String ORDER_PRICE = "OP";// 委托价格
        public static final String ORDER_QUANTITY = "OQ";// 订单数量
        public static final String LAST_MODIFIED_DATE = "UD";
        public static final String LAST_MODIFIED_TIME = "UT";
        public static final String ORDER_STATUS = "OSS";// 订单状态
        public static final String FILLED_QUANTITY = "FQ";// 已成交数量
        public static final String OUTSTANDING_QUANTITY = "OSQ";// 未完成数量
        public static final String HOST_MESSAGE = "HT";
        public static final String ORDER_TYPE = "HKE";
        public static final String ORDER_DATA_LIST = "TO";//订单结果集合
    }

    /**
     * "DT" means DUE_TODAY here, but order date in the trade and order groups and date in the
     * history groups. Currency is "CR" here, "CCY" in HoldingStockResponse and "CC" in
     * HistoryFundsResponse.
     */
    public static class FundsInfoResponse {
        public static final String CURRENCY = "CR";// 币种
        public static final String PURCHASING_POWER = "PP";// 购买力
        public static final String LOAN_LIMIT = "LEV";// 透支额度
        public static final String MARGIN_VALUE = "MV";// 按揭价值
        public static final String LOAN_VALUE = "LV";// 贷款价值
        public static final String CASH_ON_HOLD = "COH";// 冻结金额
        public static final String AVAILABLE_BALANCE = "AB";
        public static final String COMMISSION_VALUE = "CV";
        public static final String PURCHASE_VALUE = "PV";
        public static final String USE_CASH_ONLY = "CO";// 只能用现金买
        public static final String CREDIT_LIMIT = "CL";// 授信额度
        public static final String MAX_EXPLOSURE = "ME";
        public static final String TO_BUY = "OSB";// 未完成采购金额
        public static final String ORDERTYPE_ALLOWED = "OTA";

        /**
         * DT and DTM are separate keys, so code reading the due-today amount must not match on a
         * "DT" prefix.
         */
        public static final String DUE_TODAY = "DT";// 今日到期金额
        public static final String DUE_TOMORROW = "DTM";// 未来一天到期金额
        public static final String TODAY_BUY = "TB";// 待交收买入金额
        public static final String TODAY_SELL = "TS";// 待交收卖出金额
        public static final String TYPE_INDICATOR = "TI";// 类型标识
        public static final String FUNDS_DATA_LIST="CB";//结果集合
    }

    /**
     * ORDER_ACTION_TYPE ("OAT") is a separate key from ORDER_TYPE ("OTP"). STOCK_CODE and
     * ORDER_MARKETCODE reuse the literals "SC" and "EC" from HoldingStockResponse.
     */
    public static class HandleOrderParam {
        public static final String STOCK_CODE = "SC";// 股票代码
        public static final String ORDER_ID = "OID";// 订单ID
        public static final String ACCOUNT_ID = "AID";// 帐号ID
        public static final String ORDER_PRICE = "OP";// 委托价格
        public static final String ORDER_QUANTITY = "OQ";// 订单数量
        public static final String ORDER_TYPE = "OTP";
        public static final String ORDER_MARKETCODE = "EC";// 市场代码
        public static final String ORDER_SIDE = "OS";// 买卖方向
        public static final String ORDER_ACTION_TYPE = "OAT";// 操作类型
        public static final String TRADING_PWD = "TPW";// 交易密码
        public static final String TERMINAL_TYPE = "TT";// 终端类型
    }

    /**
     * A date range is given by BD and ED, and ACCOUNT_ID here is a long literal rather than the
     * "AID" used by the other groups.
     */
    public static class HistoryOrderParam {

        public static final String ACCOUNT_ID = "accoundid";
        public static final String BEGIN_DATE = "BD";
        public static final String END_DATE = "ED";
    }

    /**
     * TRADE_DATE, VALUE_DATE and DATE use the same literals as HistoryStockResponse, and only the
     * list key ("CM" here, "SM" there) separates cash records from stock records.
     */
    public static class HistoryFundsResponse {
        public static final String CURRENCY = "CC";// 币种
        public static final String AMOUNT = "AT";// 金额
        public static final String TRADE_DATE = "TD";// 成交日期
        public static final String VALUE_DATE = "VD";// 生效日期
        public static final String DATE="DT";//日期
        public static final String CASH_MOVEMENT_LIST="CM";//返回的资金流水记录数据
    }

    public static class HistoryStockResponse {
        public static final String STOCK_CODE = "SC";// 股票编码
        public static final String MARKET_CODE = "EC";
        public static final String QTY = "QT";// 数量
        public static final String TRADE_DATE = "TD";// 成交日期
        public static final String VALUE_DATE = "VD";// 生效日期
        public static final String DATE="DT";//日期

        public static final String STOCK_MOVEMENT_LIST="SM";//返回的证券流水记录数据
    }

    /**
     * Carries old and new values for both the trade password and the login password, alongside AID
     * and LT.
     */
    public static class ChangePasswordParam {
        public static final String OLD_TRADE_PWD = "OTPW";// 旧的交易密码
        public static final String NEW_TRADE_PWD = "NTPW";// 新的交易密码
        public static final String OLD_LOGIN_PWD = "OLPW";// 旧的登陆密码
        public static final String NEW_LOGIN_PWD = "NLPW";// 新的登陆密码
        public static final String ACCOUNT_ID = "AID";// 帐号ID
        public static final String LOGIN_TYPE = "LT";
    }

    /**
     * Unlike most groups, these keys are full upper-case words, with BASECCY held apart from the
     * CCYRATE list key.
     */
    public static class ExchangeRateResponse {
        public static final String BASE_CCY = "BASECCY";
        public static final String CURRENCY_RATE_LIST = "CCYRATE";//结果集合
        public static final String CURRENCY = "CCY";
        public static final String RATE = "RATE";
        public static final String BID_RATE = "BIDRATE";
        public static final String ASK_RATE = "ASKRATE";
    }
}
