/*
 * Defines the string keys under which login, password-change, order, funds, holding, exchange-rate
 * and history values sit in Map<String, Object> requests and responses, grouped into nested static
 * classes by request or response kind. Param classes name keys sent with a request, and Response
 * classes name keys read back. Each *_LIST key holds a List of maps whose elements use the sibling
 * keys of the same class. DataConverter looks these constants up to fill IND_Model objects. The
 * same short string appears in several groups (for example "SC", "DT", "CR"), so a key only has
 * meaning inside the map it is read from.
 */
package com.fennoto.trader.hbf;

/**
 * Holds only compile-time String constants in nested static classes, with no state, so the keys
 * can be referenced without creating an instance.
 */
public class TradeKeys
{

	//用户登陆 接口使用
	public static class UserLoginParam
	{
		/** 用户ID*/
		public static final String USER_ID		= "userID";
		
        /** 用户密码*/
		public static final String USER_PWD    = "userPWD";
    }
	
	/** 返回*/
	public static class SystemReportResponse
	{
		
		/** 结果为：0 or 1， 1为成功，0为失败*/
		public static final String RESULT 		= "system_result";
		
		/** 错误信息：如果result为0 时显示errMsg，如果为1，不取此值*/
		public static final String ERRMSG 		= "system_errInfo";
	}
    
    
    /** 帐号登陆*/
	public static class TraderResponse
	{	
		/** 帐号名 ---> greet*/
		public static final String USER_NAME 	= "UN";
		
		/** 账户交易状态 - 账户交易状态(Trading status) ---> U:启用,D:停用*/
		public static final String TRADING_STATUS 	= "UDPI";
		
		/** 账户是否允许交易 - 账户是否允许交易(Allowed to trade) ---> Y:允许交易   N:禁止交易*/
		public static final String ALLOWED_TO_TRADE 	= "ATT";
		
		/** 费率 - 费率(Commission Rate) */
		public static final String COMMISSION_RATE 	= "CR";
		
		/** 最低交易费(MIN Commission) */
		public static final String MIN_COMMISSION 	= "MC";
	}
	
	/** 帐户信息返回*/
	public static class AccountResponse
	{
		/** 冻结帐户*/
		public static final String TRADING_STATUS 					= "TS";
	}
	
	/**修改密码*/
	public static class ChangePasswordParam
	{
		/** 帐户号*/
		public static final String ACCOUNT_ID 		= "AID";
		
        /** 登陆密码*/
		public static final String OLD_LOGIN_PWD    = "OLPW";
		
		/** 交易密码*/
		public static final String OLD_TRADE_PWD    = "OTPW";
		
		/** 新登陆密码*/
		public static final String NEW_LOGIN_PWD    = "NLPW";
		
        /** 新交易密码*/
		public static final String NEW_TRADE_PWD    = "NTPW";
		
        
        /**默认登陆密码为0，交易密码为1 ; 其余情况不可操作 */
		public static final String LOGIN_TYPE    = "LT";
    }
	
	
	/**报盘*/
	public static class HandleOrderParam
	{	
		/** 帐户号*/
		public static final String ACCOUNT_ID 	= "AID";
		
        /** 债券编号*/
        public static final String STOCK_CODE 	= "SC";
        
        /** 修改或者撤销定单需要的*/
        public static final String ORDER_ID 	= "OID";
        
        /** 买卖盘口 ---> 0代表买 1代表卖 （改单 撤单要求）*/
        public static final String ORDER_SIDE 	= "OS";
        
        /** 价格*/
        public static final String ORDER_PRICE 	= "OP";
        
        /** 数量*/
        public static final String ORDER_QUANTITY 	= "OQ";
        
        /** 定单类型*/
        public static final String ORDER_TYPE 	= "OTP";
        
        /** 报盘事件类型->改单、撤单 E,C*/
        public static final String ORDER_ACTION_TYPE 	= "OAT";
        
        /** 交易密码*/
        public static final String TRADING_PWD 	= "TPW";
    }
	
	
	
	/** 定单信息 ---》 查询返回*/
	public static class OrderInfoResponse
	{
		/** 帐户号*/
		public static final String ACCOUNT_ID	= "AID";
        
        /** 定单编号*/
		public static final String ORDER_ID 	= "OID";
		
	 	/** 最后更新日期*/
		public static final String LAST_MODIFIED_DATE 			= "UD";
        
		/** 最后更新时间*/
		public static final String LAST_MODIFIED_TIME 			= "UT";
		
        /** 债券编号*/
		public static final String STOCK_CODE 					= "SC";
		
        /** 买卖盘口 ---> 0代表买 1代表卖*/
		public static final String ORDER_SIDE 					= "OS";
        
		/** 定单状态*/
		public static final String ORDER_STATUS 					= "OSS";
        
		/** 主机错误信息*/
		public static final String HOST_MESSAGE 					= "HT";
		
		/** 未完成数量*/
		public static final String OUTSTANDING_QUANTITY 			= "OSQ";
        
        /** 已完成数量*/
		public static final String FILLED_QUANTITY 			= "FQ";
		
        /** 定单数量*/
		public static final String ORDER_QUANTITY 				= "OQ";
		
        /** 定单价格*/
		public static final String ORDER_PRICE 					= "OP";
		
		/** 定单日期*/
		public static final String ORDER_DATE 					= "DT";
		
		/** 定单时间*/
		public static final String ORDER_TIME 					= "TM";
		
	 	/** 定单类型*/
		public static final String ORDER_TYPE = "HKE";
	 	
	 	/** 数据集---> 定单列表*/
		public static final String ORDER_DATA_LIST = "TO";
	}
	
	/** 获取款项数据 ---》 查询返回*/
	public static class FundsInfoResponse
	{
		/**
		 * These keys are read from each element map of the FUNDS_DATA_LIST ("CB") list, so they
		 * only need to differ from each other. CURRENCY "CR" equals
		 * TraderResponse.COMMISSION_RATE, and DUE_TODAY "DT" equals OrderInfoResponse.ORDER_DATE.
		 */
		public static final String CASH_ON_HOLD 		= "COH";
		public static final String AVAILABLE_BALANCE 	= "AB";
		public static final String COMMISSION_VALUE 	= "CV";
		public static final String CREDIT_LIMIT 		= "CL";
		/**
		 * DataConverter copies this "CR" value into FundsCurrencyInfo.ccy_code, not into a field
		 * named currency.
		 */
		public static final String CURRENCY 			= "CR";
		public static final String DUE_TODAY 			= "DT";
		public static final String DUE_TOMORROW 		= "DTM";
		public static final String LOAN_VALUE 			= "LV";
		public static final String MARGIN_VALUE 		= "MV";
		/**
		 * DataConverter copies the "ME" value into the maxExplosure field of FundsCurrencyInfo.
		 */
		public static final String MAX_EXPLOSURE 		= "ME";
		public static final String PURCHASING_POWER 	= "PP";
		public static final String TODAY_BUY 			= "TB";
		public static final String TODAY_SELL 			= "TS";
		public static final String TYPE_INDICATOR 		= "TI";
		/**
		 * The "CO" value is copied unparsed into use_cash_only.
		 */
		public static final String USE_CASH_ONLY 		= "CO";
		public static final String ORDERTYPE_ALLOWED 	= "OTA";
		/**
		 * Top-level key whose value DataConverter casts to List<Map<String, Object>>, with one map
		 * per funds entry. It is read only when the result entry is "1".
		 */
		public static final String FUNDS_DATA_LIST 		= "CB";
	}
	
	/**
	 * Uses the same strings as TraderResponse.COMMISSION_RATE ("CR") and MIN_COMMISSION ("MC"), so
	 * both groups name the same entries in a map that holds either.
	 */
	public static class CommissionParamResponse
	{
		/**
		 * "CR" is also FundsInfoResponse.CURRENCY, so this key only means commission rate in a map
		 * from this kind of response.
		 */
		public static final String COMMISSIONRATE 		= "CR";
		public static final String LEVYRATE 		= "LR";
		public static final String MINCOMMISION 		= "MC";
		public static final String STAMPRATE 		= "SR";
	}
	
	/** 汇率 ---》 query rate返回*/
	public static class ExchangeRateResponse
	{
		/** 汇率交易币种*/
		public static final String BASE_CCY 			= "BASECCY";
		/** 卖出价*/
		public static final String ASK_RATE 			= "ASKRATE";
		/** 买入价*/
		public static final String BID_RATE 			= "BIDRATE";
		/** 币种*/
		public static final String CURRENCY 			= "CCY";
		/** 汇率*/
		public static final String RATE 			= "RATE";
		
		//集合
		public static final String CURRENCY_RATE_LIST = "CCYRATE";
		
	}
	
	/** 汇率查询时需要上传的参数*/
	public static class ExchangeRateParam
	{
	}
	
	
	/** 获取持仓中的股票 ---》 queryFundsStock返回*/
	public static class HoldingStockResponse
	{
		/**
		 * These keys are read from each element of the HOLDINGSTOCK_DATA_LIST ("SR") list, and
		 * each value is copied into a TradeStockInfo.
		 */
		public static final String STOCK_CODE 		= "SC";
		/**
		 * QTY_T_1 and QTY_T_2 use their own names as the key text, and they are copied into
		 * qty_t_1 and qty_t_2.
		 */
		public static final String QTY_T_1 			= "QTY_T_1";
		public static final String QTY_T_2 			= "QTY_T_2";
		public static final String QTY 			= "QTY";
		/**
		 * The "QOH" value goes to TradeStockInfo.qty_on_hold.
		 */
		public static final String QTY_ON_HOLD 			= "QOH";
		public static final String AVG_PRICE 			= "AP";
		/**
		 * The "PC" value goes to TradeStockInfo.prevClose.
		 */
		public static final String PREVCLOSE 			= "PC";
		
		//集合
		public static final String HOLDINGSTOCK_DATA_LIST 	= "SR";
	}
	
	/** 查询账单业务需要发送参数*/
	public static class HistoryOrderParam
	{
		/** 开始日期*/
		public static final String BEGIN_DATE            	 = "BD";
		/** 结束日期*/
		public static final String END_DATE 	= "ED";
	}
	
	/** 获取交易信息 ---》 get trade返回*/
	public static class TradeInfoResponse
	{
		/** 帐户号*/
		public static final String ACCOUNT_ID	= "AID";
        
        /** 订单号*/
		public static final String ORDER_ID 	= "OID";
		
	 	/** 最后更新日期*/
		public static final String LAST_MODIFIED_DATE 			= "UD";
        
		/** 最后更新时间*/
		public static final String LAST_MODIFIED_TIME 			= "UT";
		
        /** 债券编号*/
		public static final String STOCK_CODE 					= "SC";
		
        /** 买卖盘口 ---> 0代表买 1代表卖*/
		public static final String ORDER_SIDE 					= "OS";
        
		/** 订单状态*/
		public static final String ORDER_STATUS 					= "ORDERSTATUS";
        
		/** 已完成数量*/
		public static final String FILLED_QUANTITY 			= "FQ";
		
        /** 定单价格*/
		public static final String ORDER_PRICE 					= "OP";
		
		/** 定单时间*/
		public static final String ORDER_TIME 					= "TM";
		
		/** 定单日期*/
		public static final String ORDER_DATE 					= "DT";
		
	 	/** 数据集---> 交易列表*/
		public static final String TRADE_DATA_LIST = "TH";
	}
	
	
	/** 获取历史股票数据 ---》 queryHistoryStock返回*/
	public static class HistoryStockResponse
	{
		/**
		 * These keys apply to each element map of the STOCK_MOVEMENT_LIST ("SM") list. DATE,
		 * TRADE_DATE and VALUE_DATE have the same strings as in HistoryFundsResponse.
		 */
		public static final String DATE 		= "DT";
		public static final String TRADE_DATE 			= "TD";
		public static final String VALUE_DATE 			= "VD";
		public static final String STOCK_CODE 			= "SC";
		/**
		 * The key text here is "QT", while HoldingStockResponse.QTY is "QTY", so a quantity key
		 * cannot be reused between the two lists.
		 */
		public static final String QTY 			= "QT";
		
		//集合
		public static final String STOCK_MOVEMENT_LIST 	= "SM";
	}
	
	/** 获取历史款项数据 ---》 queryHistoryFunds返回*/
	public static class HistoryFundsResponse
	{
		/**
		 * These keys apply to each element map of the CASH_MOVEMENT_LIST ("CM") list, and the
		 * values are copied into HistoryMoney.
		 */
		public static final String DATE 		= "DT";
		public static final String TRADE_DATE 			= "TD";
		public static final String VALUE_DATE 			= "VD";
		/**
		 * The currency key is "CC" here, but FundsInfoResponse.CURRENCY is "CR" and
		 * ExchangeRateResponse.CURRENCY is "CCY". Each must be used with its own response kind.
		 */
		public static final String CURRENCY 			= "CC";
		public static final String AMOUNT 			= "AT";
		
		//集合
		public static final String CASH_MOVEMENT_LIST 	= "CM";
	}
	
	/**
	 * Declares no keys, the same as ExchangeRateParam.
	 */
	public static class FundsHoldingStockParam
	{
	}
	
}
