/*
 * Holds the short string keys used to read fields out of trading responses and to fill request
 * parameters, grouped into one nested class per message kind. A key only has meaning inside its
 * own group: "CR" is a commission rate in TraderResponse but a currency in FundsInfoResponse, and
 * "TS" and "DT" are reused in the same way. Several groups hold the same strings, in the same
 * order, as the field arrays in PAS_DataUtil, so keep the two in step when either changes.
 */
package com.fennoto.trader.ind;

public class TradeKeys {
	// 返回对象key
	public static class TraderResponse {
		public static final String USER_NAME = "UN";
		public static final String ALLOWED_TO_TRADE = "ATT";
		public static final String COMMISSION_RATE = "CR";
		public static final String MIN_COMMISSION = "MC";
		/**
		 * The trading-status key here is "UDPI", not the "TS" that AccountResponse uses for its
		 * own trading status.
		 */
		public static final String TRADING_STATUS = "UDPI";
	}

	public static class AccountResponse {
		public static final String TRADING_STATUS = "TS";
	}

	/**
	 * AB, PP, MV, CL, COH and ME are the non-"null" entries of PAS_DataUtil.blance_filed_domain.
	 * DT here means due today, not an order date.
	 */
	public static class FundsInfoResponse {
		public static final String FUNDS_DATA_LIST = "CB";
		public static final String CURRENCY = "CR";
		public static final String CASH_ON_HOLD = "COH";
		public static final String PURCHASING_POWER = "PP";
		public static final String USE_CASH_ONLY = "CO";
		public static final String TYPE_INDICATOR = "TI";
		public static final String CREDIT_LIMIT = "CL";
		public static final String MAX_EXPLOSURE = "ME";
		public static final String MARGIN_VALUE = "MV";
		public static final String LOAN_VALUE = "LV";
		public static final String AVAILABLE_BALANCE = "AB";
		public static final String COMMISSION_VALUE = "CV";
		public static final String ORDERTYPE_ALLOWED = "OTA";
		public static final String DUE_TODAY = "DT";
		public static final String DUE_TOMORROW = "DTM";
		public static final String TODAY_BUY = "TB";
		public static final String TODAY_SELL = "TS";
	}

	/**
	 * The field keys after the list key match PAS_DataUtil.SR entry for entry, and the list key
	 * "SR" is that array's name.
	 */
	public static class HoldingStockResponse {
		public static final String HOLDINGSTOCK_DATA_LIST = "SR";
		public static final String STOCK_CODE = "SC";
		public static final String QTY = "QTY";
		public static final String QTY_T_1 = "QTY_T_1";
		public static final String QTY_T_2 = "QTY_T_2";
		public static final String QTY_ON_HOLD = "QOH";
		public static final String AVG_PRICE = "AP";
		public static final String PREVCLOSE = "PC";
	}

	public static class OrderInfoResponse {
		public static final String ORDER_DATA_LIST = "TO"; // 订单列表

		public static final String ORDER_ID = "OID"; // 订单ID
		public static final String ACCOUNT_ID = "AID"; // 账号ID
		public static final String ORDER_DATE = "DT"; // 下单日期
		public static final String ORDER_TIME = "TM"; // 下单时间
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String ORDER_SIDE = "OS"; // 交易方向
		/**
		 * Orders are read with "HKE" for their type, but HandleOrderParam sends the type as "OTP",
		 * and the CMSS_TO field array also lists "OTP".
		 */
		public static final String ORDER_TYPE = "HKE"; // 订单类型
		public static final String ORDER_PRICE = "OP"; // 订单价格
		public static final String ORDER_QUANTITY = "OQ"; // 订单数量
		public static final String FILLED_QUANTITY = "FQ"; // 成交数量
		public static final String OUTSTANDING_QUANTITY = "OSQ"; // 剩余数量
		public static final String ORDER_STATUS = "OSS"; // 订单状体
		public static final String HOST_MESSAGE = "HT"; // 附加信息
		public static final String LAST_MODIFIED_DATE = "UD"; // 最后修改日期
		public static final String LAST_MODIFIED_TIME = "UT"; // 最后修改时间
	}

	/**
	 * The trade fields are a subset of the order fields with the same keys. The one exception is
	 * status, which uses "ORDERSTATUS" where orders use "OSS".
	 */
	public static class TradeInfoResponse {
		public static final String TRADE_DATA_LIST = "TH"; // 成交列表

		public static final String ORDER_ID = "OID"; // 订单ID
		public static final String ACCOUNT_ID = "AID"; // 账号ID
		public static final String ORDER_DATE = "DT"; // 下单日期
		public static final String ORDER_TIME = "TM"; // 下单时间
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String ORDER_SIDE = "OS"; // 交易方向
		public static final String ORDER_PRICE = "OP"; // 订单价格
		public static final String FILLED_QUANTITY = "FQ"; // 成交数量
		public static final String LAST_MODIFIED_DATE = "UD"; // 最后修改日期
		public static final String LAST_MODIFIED_TIME = "UT"; // 最后修改时间
		public static final String ORDER_STATUS = "ORDERSTATUS"; // 成交状态
	}

	/**
	 * The field keys match PAS_DataUtil.SM in order. Quantity here is "QT", unlike the "QTY" used
	 * for holdings.
	 */
	public static class HistoryStockResponse {
		public static final String STOCK_MOVEMENT_LIST = "SM";
		public static final String DATE = "DT";
		public static final String TRADE_DATE = "TD";
		public static final String VALUE_DATE = "VD";
		public static final String STOCK_CODE = "SC";
		public static final String QTY = "QT";
	}

	/**
	 * The field keys match PAS_DataUtil.CM in order. Currency here is "CC", while the funds and
	 * exchange-rate groups use other keys for it.
	 */
	public static class HistoryFundsResponse {
		public static final String CASH_MOVEMENT_LIST = "CM";
		public static final String DATE = "DT";
		public static final String TRADE_DATE = "TD";
		public static final String VALUE_DATE = "VD";
		public static final String CURRENCY = "CC";
		public static final String AMOUNT = "AT";
	}

	public static class SystemReportResponse {
		/**
		 * These two keys are long descriptive names, unlike the short codes in the other groups.
		 */
		public static final String RESULT = "system_result";
		public static final String ERRMSG = "system_errInfo";
	}

	public static class ChangePasswordParam {
		/**
		 * Login and trade passwords each have an old and a new key, so a single parameter set can
		 * carry either kind of change, chosen by LOGIN_TYPE.
		 */
		public static final String ACCOUNT_ID = "AID";
		public static final String LOGIN_TYPE = "LT";
		public static final String OLD_LOGIN_PWD = "OLPW";
		public static final String NEW_LOGIN_PWD = "NLPW";
		public static final String OLD_TRADE_PWD = "OTPW";
		public static final String NEW_TRADE_PWD = "NTPW";
	}

	public static class UserLoginParam {
		public static final String USER_ID = "userID";
		public static final String USER_PWD = "userPWD";
	}

	public static class FundsHoldingStockParam {

	}

	public static class ExchangeRateParam {

	}

	public static class ExchangeRateResponse {
		/**
		 * The list key "CCYRATE" holds the rate entries; each entry is read with the keys below.
		 */
		public static final String CURRENCY_RATE_LIST = "CCYRATE";// 汇率列表
		public static final String CURRENCY = "CCY";
		public static final String RATE = "RATE";
		public static final String ASK_RATE = "ASKRATE";
		public static final String BID_RATE = "BIDRATE";
		public static final String BASE_CCY = "BASECCY";
	}

	public static class CommissionParamResponse {
		/**
		 * "CR" and "MC" are the same strings TraderResponse uses for commission rate and minimum
		 * commission.
		 */
		public static final String COMMISSIONRATE = "CR";
		public static final String MINCOMMISION = "MC";
		public static final String LEVYRATE = "LR";
		public static final String STAMPRATE = "SR";
	}

	public static class HistoryOrderParam {
		public static final String BEGIN_DATE = "BD";
		public static final String END_DATE = "ED";
	}

	public static class HandleOrderParam {
		/**
		 * ORDER_ACTION_TYPE and TRADING_PWD appear only in this request group and in none of the
		 * response groups.
		 */
		public static final String ACCOUNT_ID = "AID";
		public static final String ORDER_ACTION_TYPE = "OAT";
		public static final String ORDER_ID = "OID";
		public static final String TRADING_PWD = "TPW";
		public static final String STOCK_CODE = "SC";
		public static final String ORDER_SIDE = "OS";
		public static final String ORDER_TYPE = "OTP";
		public static final String ORDER_PRICE = "OP";
		public static final String ORDER_QUANTITY = "OQ";
	}
}
