/*
 * Gathers the string keys used to build trade requests and read trade responses, grouped in nested
 * classes by message kind. A key's meaning holds only inside its own group: one string can name
 * different fields in different groups, and the same field can use different strings in a request
 * and a response. Code must therefore take keys from the class that matches the message it builds
 * or parses.
 */
package com.fennoto.trade.broker.str.service;

/**
 * @Description :交易上下行字段KEY
 */
public class STR_TradeKeys {
    //用户登录请求信息
    public static class UserLoginParam {
        public static final String USER_ID = "userID";
        public static final String USER_PWD = "userPWD";
    }

    //系统错误响应信息
    public static class SystemReportResponse {
        public static final String RESULT = "system_result"; //结果
        public static final String ERRMSG = "system_errInfo";//错误信息
    }

    //交易员响应信息
    public static class TraderResponse {
        /**
         * Trading status is UDPI in this response but TS in AccountResponse, so the two responses
         * are read with different keys for a field of the same name.
         */
        public static final String USER_NAME = "UN";//用户名
        public static final String TRADING_STATUS = "UDPI";//交易状态
        /**
         * CR also names CURRENCY in FundsInfoResponse and COMMISSIONRATE in
         * CommissionParamResponse, so its meaning depends on the response being read.
         */
        public static final String COMMISSION_RATE = "CR";//佣金费率
        public static final String MIN_COMMISSION = "MC";//最低佣金
        public static final String ALLOWED_TO_TRADE = "ATT";//能否交易
    }

    //修改交易密码提交参数
    public static class ChangePasswordParam {
        /**
         * AID is the account key shared with OrderInfoResponse, TradeInfoResponse and
         * HandleOrderParam.
         */
        public static final String ACCOUNT_ID = "AID";//用户ID
        public static final String OLD_LOGIN_PWD = "OLPW";//旧登录密码
        public static final String OLD_TRADE_PWD = "OTPW";//旧交易密码
        public static final String NEW_LOGIN_PWD = "NLPW";//新登录密码
        public static final String NEW_TRADE_PWD = "NTPW";//新交易密码
        public static final String LOGIN_TYPE = "LT";//登录类型
    }

    //账户信息响应参数
    public static class AccountResponse{
        /**
         * TS here is the trading status, while FundsInfoResponse uses the same TS for today's sell
         * cash.
         */
        public static final String TRADING_STATUS = "TS";
    }
    //资金持股提交参数
    public static class FundsHoldingStockParam {
        public static final String ACCOUNT_CODE = "PDA";
    }

    //汇率提交参数
    public static class ExchangeRateParam {

    }

    // 资金信息响应参数
    public static class FundsInfoResponse {
        public static final String FUNDS_DATA_LIST = "CB";    //资金数据列表
        public static final String AVAILABLE_BALANCE = "AB";  //可用余额
        /**
         * DT means due today in this group, but it is the order date in order and trade responses
         * and the date in the history groups.
         */
        public static final String DUE_TODAY = "DT";           //今日到账
        public static final String DUE_TOMORROW = "DTM";        //明日到账
        public static final String USE_CASH_ONLY = "CO";        //仅使用现金
        public static final String CREDIT_LIMIT = "CL";         //信贷额度
        public static final String MAX_EXPLOSURE = "ME";        //最大信贷已使用
        public static final String LOAN_LIMIT = "LEV";         //借贷额度
        public static final String ORDERTYPE_ALLOWED = "OTA";    //允许的订单类型
        public static final String PURCHASING_POWER = "PP";     //购买力
        /**
         * Same string as AccountResponse.TRADING_STATUS; only the group tells them apart.
         */
        public static final String TODAY_SELL = "TS";           //今日卖出现金
        public static final String CASH_ON_HOLD= "COH";          //冻结现金
        public static final String TODAY_BUY = "TB";             //今日买入现金
        public static final String MARGIN_VALUE = "MV";            //融资市值
        public static final String PURCHASE_VALUE = "PV";        //购买总值
        public static final String LOAN_VALUE = "LV";            //借贷市值
        public static final String COMMISSION_VALUE = "CV";    //总佣金价值
        /**
         * Each group spells currency its own way: CR here, CCY in HoldingStockResponse and
         * ExchangeRateResponse, CC in HistoryFundsResponse.
         */
        public static final String CURRENCY = "CR";                //货币类型
        public static final String TYPE_INDICATOR = "TI";        //类型标识
    }

    // 持有股票响应参数
    public static class HoldingStockResponse {
        /**
         * SR names the holding list here but the stamp rate in CommissionParamResponse.
         */
        public static final String HOLDINGSTOCK_DATA_LIST = "SR";//持有列表
        /**
         * EC is the exchange code key here and in HistoryStockResponse and HandleOrderParam, while
         * order and trade responses use EXC.
         */
        public static final String MARKET_CODE = "EC";            //交易所代码
        public static final String STOCK_CODE = "SC";            //股票代码
        public static final String STOCK_NAME = "SN";             //股票名称
        /**
         * Total quantity is QTY here, but HistoryStockResponse spells quantity QT.
         */
        public static final String QTY = "QTY";                  //总数量
        public static final String AVG_PRICE = "AP";            //平均价格
        public static final String QTY_T_1 = "QTY_T_1";          //T+1日数量
        public static final String QTY_T_2 = "QTY_T_2";          //T+2日数量
        public static final String QTY_ON_HOLD = "QOH";          //被锁数量
        public static final String CURRENCY = "CCY";             //货币符号
        public static final String PREVCLOSE = "PC";             //昨天收盘
    }


    // 订单信息响应参数
    public static class OrderInfoResponse {
        /**
         * TO names the order list, and the keys below it are the per-order fields described by
         * their comments.
         */
        public static final String ORDER_DATA_LIST = "TO";  //订单数据列表
        public static final String ORDER_ID = "OID";        //订单id
        public static final String ORDER_SIDE = "OS";       //交易方向 买，卖
        public static final String STOCK_CODE = "SC";       //股票代码
        public static final String MARKET_CODE = "EXC";       //交易市场
        public static final String ORDER_PRICE = "OP";      //订单交易价格
        public static final String ORDER_QUANTITY = "OQ";   //订单数量
        public static final String FILLED_QUANTITY = "FQ";  //已完成的交易数量
        public static final String OUTSTANDING_QUANTITY = "OSQ";      //未完成的数量
        /**
         * Order status is OSS in this group but ORDERSTATUS in TradeInfoResponse.
         */
        public static final String ORDER_STATUS = "OSS";    //交易状态，已取消，挂单，取消中，已完成
        public static final String HOST_MESSAGE = "HT";       //交易所描述
        /**
         * Responses carry the order type under HKE, whereas HandleOrderParam sends it under OTP.
         */
        public static final String ORDER_TYPE = "HKE";       //订单类型
        public static final String ORDER_TIME = "TM";       //交易时间
        public static final String ORDER_DATE = "DT";       //交易日期
        public static final String LAST_MODIFIED_DATE = "UD";       //最后一次更新的日期
        public static final String LAST_MODIFIED_TIME = "UT";       //最后一次更新的时间
        public static final String ACCOUNT_ID = "AID";       //帐号id

    }

    //历史订单提交参数
    public static class HistoryOrderParam {
        /**
         * This request sends the account under its own key string rather than the AID used by
         * other groups.
         */
        public static final String ACCOUNT_ID = "accoundid";       //帐号id
        public static final String BEGIN_DATE = "BD";
        public static final String END_DATE = "ED";
    }


    // 历史资金响应参数
    public static class HistoryFundsResponse {
        public static final String CASH_MOVEMENT_LIST = "CM"; //现金走势列表
        public static final String TRADE_DATE = "TD";      //交易日期
        public static final String VALUE_DATE = "VD";      //价值日期
        public static final String AMOUNT = "AT";         //金额
        public static final String CURRENCY = "CC";         //币种
        public static final String DATE = "DT";         //日期
    }

    // 交易信息响应参数
    public static class TradeInfoResponse {
        /**
         * Apart from ORDER_STATUS and the extra TD and TT, the keys below use the same strings as
         * the matching fields of OrderInfoResponse.
         */
        public static final String TRADE_DATA_LIST = "TH";  //交易数据列表
        public static final String ORDER_ID = "OID";        //订单id
        public static final String ORDER_SIDE = "OS";       //交易方向 买，卖
        public static final String STOCK_CODE = "SC";       //股票代码
        public static final String MARKET_CODE = "EXC";       //交易市场
        public static final String ORDER_PRICE = "OP";      //订单交易价格
        public static final String FILLED_QUANTITY = "FQ";  //已完成的交易数量
        public static final String ORDER_STATUS = "ORDERSTATUS";    //交易状态，已取消，挂单，取消中，已完成
        public static final String ORDER_TIME = "TM";       //交易时间
        public static final String ORDER_DATE = "DT";       //交易日期
        public static final String LAST_MODIFIED_DATE = "UD";       //最后一次更新的日期
        public static final String LAST_MODIFIED_TIME = "UT";       //最后一次更新的时间
        /**
         * TD is also TRADE_DATE in the history groups, and TT is TERMINAL_TYPE in
         * HandleOrderParam.
         */
        public static final String TD = "TD";       //时间
        public static final String TT = "TT";       //时间
        public static final String ACCOUNT_ID = "AID";       //帐号id

    }



    // 历史股票响应参数
    public static class HistoryStockResponse {
        public static final String STOCK_MOVEMENT_LIST = "SM"; //股票走势列表
        public static final String TRADE_DATE = "TD";      //交易日期
        public static final String VALUE_DATE = "VD";      //价值日期
        public static final String MARKET_CODE = "EC";      //交易所代码
        public static final String STOCK_CODE = "SC";        //股票代码
        public static final String QTY = "QT";      //股票数量
        public static final String DATE = "DT";      //日期
    }

    // 汇率响应字段
    public static class ExchangeRateResponse {
        /**
         * CCYRATE names the rate list, and the base and other currency names pair with the rate,
         * bid and ask keys below it.
         */
        public static final String CURRENCY_RATE_LIST = "CCYRATE"; //汇率
        public static final String BASE_CCY = "BASECCY";           //本地货币名
        public static final String CURRENCY = "CCY";               //其他货币名
        public static final String RATE = "RATE";               //汇率
        public static final String BID_RATE = "BIDRATE";       //卖出汇率
        public static final String ASK_RATE = "ASKRATE";        //买入汇率
    }

    // 股票买卖请求参数
    public static class HandleOrderParam {
        public static final String ACCOUNT_ID = "AID";          //帐户id
        public static final String ORDER_SIDE = "OS";       //交易方向
        public static final String STOCK_CODE = "SC";       //股票代码
        public static final String ORDER_PRICE = "OP";      //价格
        public static final String ORDER_QUANTITY = "OQ";   //数量
        public static final String ORDER_TYPE = "OTP";       //订单类型
        /**
         * Order requests name the market EC, unlike the EXC key found in order responses.
         */
        public static final String ORDER_MARKETCODE = "EC";       //交易所
        public static final String TERMINAL_TYPE = "TT";       //终端类型
        public static final String ORDER_ACTION_TYPE = "OAT";       //订单操作类型
        public static final String ORDER_ID = "OID";       //订单编号
        public static final String TRADING_PWD = "TPW";       //交易密码
    }


    // 佣金参数响应字段
    public static class CommissionParamResponse {
        /**
         * Fee parameters: CR and MC here match COMMISSION_RATE and MIN_COMMISSION in
         * TraderResponse.
         */
        public static final String COMMISSIONRATE = "CR";          //佣金费率
        public static final String LEVYRATE = "LR";       //征费费率
        public static final String STAMPRATE = "SR";       //印花费率
        public static final String MINCOMMISION = "MC";      //最低佣金费用
    }
}
