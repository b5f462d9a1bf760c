/*
 * Translates backend error codes, held as negative decimal strings such as "-18", into Chinese
 * messages, picking traditional or simplified characters from the trader's current language
 * setting. One lazily created instance holds two lookup tables. Each table is built by
 * initErrorMap the first time its language is asked for, and is then kept for the life of the
 * instance. getErrorMsg is the only public lookup, and it reads the language again on every call,
 * so the same code can come back in a different script after the setting changes.
 */
package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXLanguage;
import com.fennoto.trader.SMXTrader;

import java.util.HashMap;
import java.util.Map;

public class GTJ_ErrorMap {

	/**
	 * Shared single instance, created on the first getInstance call and never replaced afterwards.
	 */
	private static GTJ_ErrorMap errorMap;

	/**
	 * Simplified-character table. It stays null until a lookup falls into the default branch, and
	 * initErrorMap replaces it with a filled HashMap.
	 */
	private Map<String, String> errorMap_zh_CN = null;
	/**
	 * Traditional-character table. It stays null until a lookup runs with the language set to
	 * Lang_cht.
	 */
	private Map<String, String> errorMap_zh_TW = null;

	/**
	 * Private so that instances come only through getInstance, and every caller shares the same
	 * two tables.
	 */
	private GTJ_ErrorMap() {

	}

	public static GTJ_ErrorMap getInstance() {

		// The null check means the constructor runs once; every later call returns that same
		// object.
		if (errorMap == null) {

			errorMap = new GTJ_ErrorMap();

		}
		
		return errorMap;

	}

	/**
	 * Returns the message for errCode in the current language, or null when the code has no entry.
	 * Keys are compared as exact strings, so "18" or "-018" miss where "-18" hits. For example,
	 * with Lang_cht the call getErrorMsg("-18") builds the traditional table on first use and
	 * returns "資金可用數不足"; a code such as "-42", which neither table holds, returns null.
	 */
	public String getErrorMsg(String errCode) {

		
		String errMsg;
		
		// The language is read on each call rather than cached, so switching languages takes
		// effect on the next lookup. Because the switch is on an enum, a null language would throw
		// NullPointerException here.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			
			// Lazy build: only the table for the language in use is filled, and it is filled once.
			// Later calls skip initErrorMap.
			if (errorMap_zh_TW == null) {

				this.initErrorMap(SMXLanguage.Lang_cht);
				
			}

			errMsg = errorMap_zh_TW.get(errCode);
			
			break;

		// Any language other than Lang_cht, including languages with no table of their own, falls
		// back to simplified characters.
		default:
			
			if (errorMap_zh_CN == null) {

				this.initErrorMap(SMXLanguage.Lang_chs);
				
			}

			errMsg = errorMap_zh_CN.get(errCode);
			
			break;

		}

		// This can be null, so callers must handle codes that have no entry.
		return errMsg;

	}

	
	/**
	 * Fills exactly one table, chosen by language, and leaves the other field untouched. Both
	 * branches insert the same set of keys, so a code that resolves in one script also resolves in
	 * the other.
	 */
	private void initErrorMap (SMXLanguage language) {
		
		// Local names for the code strings, shared by both branches so the two tables stay keyed
		// alike. The numbering has gaps, for example -42 to -50 and -61 to -63, and lookups of
		// those codes return null.
		String errCode_System_fault = "-1";
		String errCode_Session_expired = "-2";
		String errCode_System_unreachable = "-3";
		String errCode_System_ES_unreachable = "-5";
		String errCode_Invalid_Parameter = "-4";
		String errCode_Invalid_Backend_Qt_Service = "-6";
		String errCode_Invalid_HQ_Parameter = "-7";
		String errCode_Invalid_ES_Parameter = "-8";
		String errCode_Backend_ES_unreachable = "-9";
		String errCode_Invalid_Request_Packet = "-10";
		String errCode_ComInterface_fail = "-11";
		String errCode_ComService_fail = "-12";
		String errCode_User_not_exist = "-13";
		String errCode_Invalid_XML_node = "-14";
		String errCode_Waiting_for_Ordertake = "-15";
		String errCode_Invalid_HK_Code = "-16";
		String errCode_Invalid_XML_data = "-17";
		String errCode_Not_enough_fund = "-18";
		String errCode_Not_enough_EQ_FA = "-19";
		String errCode_User_has_no_committed = "-20";
		String errCode_User_not_exist_22 = "-21";
		String errCode_Invalid_password = "-22";
		String errCode_Invalid_User_Status = "-23";
		String errCode_Empty_password = "-24";
		String errCode_Exceed_limit_of_attempts = "-25";
		String errCode_Account_state_error = "-26";
		String errCode_Invalid_OTP = "-27";
		String errCode_Expired_password = "-28";
		String errCode_Unknow_error = "-29";
		String errCode_No_order_booking_on_weekends = "-30";
		String errCode_No_Order_Booking_for_Curr_Time = "-31";
		String errCode_no_data = "-32";
		String errCode_No_history_entrust = "-33";
		String errCode_No_current_transaction = "-34";
		String errCode_No_EQ_data = "-35";
		String errCode_No_history_transaction = "-36";
		String errCode_No_EQ_fluctuate_data = "-37";
		String errCode_No_history_fund_fluctuate_data = "-38";
		String errCode_No_end_of_month_data = "-39";
		String errCode_No_record_in_warehouses = "-40";
		String errCode_Invalid_Securities_Code = "-41";
		String errCode_not_need_transfer_data = "-51"; // 没有开通转账或者银行账号不存在
		String errCode_Not_Open_Bank = "-52"; // 没有开通转账银行
		String errCode_Wrong_old_password = "-53";
		String errCode_Invalid_password_length = "-54";
		String errCode_Invalid_password_for_other = "-55";
		String errCode_Invalid_order_amount = "-56";
		String errCode_Invalid_Price = "-57";
		String errCode_different_old_password = "-58";
		String errCode_no_trading_on_exchange = "-60";          
		String errCode_no_data1 = "-70";
		String errCode_no_data2 = "-71";		
		String errCode_load_XML_fail = "-72";
		String errCode_delist_entrust_lower_0 = "-73";
		String errCode_delist_entrust_must_Integer = "-74";
		String errCode_no_GTJ_data = "-99";
		String errCode_transfer_amount_too_low = "-100";          //转账金额小于输入金额
		String errCode_transfer_amount_too_high = "-101";         //转账金额大于输入金额
		
		// These three keys lie outside the main run of codes. -64 sits inside a gap, and -8888 and
		// -9999 are separate sentinels, but they are looked up the same way as the rest.
		String errCode_connection_timeout = "-64";//请求响应超时
		String errCode_starttime_lower_endtime = "-8888";//开始时间必须小于结束时间
        String errCode_only_one_coming_month = "-9999";//开市期间只允许查询一个月内数据
		
		
		
		// The switch mirrors getErrorMsg: Lang_cht builds the traditional table, and every other
		// value builds the simplified one. This keeps each table consistent with the null check
		// that triggered its build.
		switch (language) {
		case Lang_cht:
			
			// A fresh map is assigned before any put. Calling this again for the same language
			// would discard the earlier table and rebuild an identical one.
			this.errorMap_zh_TW = new HashMap<String, String>();

			// Insertion order has no effect on the result, because HashMap lookup depends only on
			// the key.
			this.errorMap_zh_TW.put(errCode_Invalid_Parameter, "系統無法連接後臺交易系統");
			this.errorMap_zh_TW.put(errCode_Invalid_Backend_Qt_Service, "傳入的參數錯誤");
			this.errorMap_zh_TW.put(errCode_System_fault, "系統暫時無法提供服務");
			this.errorMap_zh_TW.put(errCode_System_unreachable, "無法連接所有後臺服務");
			this.errorMap_zh_TW.put(errCode_Session_expired, "Session超時");
			this.errorMap_zh_TW.put(errCode_System_ES_unreachable, "無法連接後臺報價服務");
			this.errorMap_zh_TW.put(errCode_Invalid_HQ_Parameter, "報價參數錯誤");
			this.errorMap_zh_TW.put(errCode_Invalid_ES_Parameter, "ES參數錯誤");
			this.errorMap_zh_TW.put(errCode_Backend_ES_unreachable, "無法連接後臺ES服務");

			this.errorMap_zh_TW.put(errCode_Invalid_Request_Packet, "無效的請求數據包(包的長度錯誤)");
			this.errorMap_zh_TW.put(errCode_ComInterface_fail, "CoCreateInstance失敗");
			this.errorMap_zh_TW.put(errCode_ComService_fail, "通訊故障");
			this.errorMap_zh_TW.put(errCode_User_not_exist, "客戶不存在");
			this.errorMap_zh_TW.put(errCode_Invalid_XML_node, "應答XML格式錯誤,無效的節點名稱");
			this.errorMap_zh_TW.put(errCode_Waiting_for_Ordertake, "尚未收到互聯網/IVR電話委託系統買賣密碼確認通知");
			this.errorMap_zh_TW.put(errCode_Invalid_HK_Code, "B股股東代碼數據錯誤");
			this.errorMap_zh_TW.put(errCode_Invalid_XML_data, "應答XML格式錯誤,無效數據");

			this.errorMap_zh_TW.put(errCode_Not_enough_fund, "資金可用數不足");
			this.errorMap_zh_TW.put(errCode_Not_enough_EQ_FA, "股份可用數不足");
			this.errorMap_zh_TW.put(errCode_User_has_no_committed, "用戶沒有授權");
			this.errorMap_zh_TW.put(errCode_User_not_exist_22, "客戶不存在");
			this.errorMap_zh_TW.put(errCode_Invalid_password, "密碼錯誤");
			// The message for -23 is long enough to wrap across two source lines, but it is still
			// a single string value.
			this.errorMap_zh_TW.put(errCode_Invalid_User_Status,
					"客戶狀態無效！請聯絡示例公司客戶服務部－電話：(852) 21234567");
			this.errorMap_zh_TW.put(errCode_Empty_password, "沒有生成密碼");
			this.errorMap_zh_TW.put(errCode_Exceed_limit_of_attempts, "無效登錄次數過多");
			this.errorMap_zh_TW.put(errCode_Account_state_error, "該帳戶已經處於登錄狀態，尚未註銷");
			this.errorMap_zh_TW.put(errCode_Invalid_OTP, "口令無效");
			this.errorMap_zh_TW.put(errCode_Expired_password, "密碼過期");
			this.errorMap_zh_TW.put(errCode_Unknow_error, "未知錯誤");

			this.errorMap_zh_TW.put(errCode_No_order_booking_on_weekends, "週末時間系統不接受委託");
			this.errorMap_zh_TW.put(errCode_No_Order_Booking_for_Curr_Time, "當前時間系統不接受委託");
			// -32, -70, -71 and, further down, -99 all map to the same "no data" text. In the same
			// way, -13 and -21 share the "customer does not exist" text.
			this.errorMap_zh_TW.put(errCode_no_data, "沒有數據");
			this.errorMap_zh_TW.put(errCode_no_data1, "沒有數據");
			this.errorMap_zh_TW.put(errCode_no_data2, "沒有數據");
			this.errorMap_zh_TW.put(errCode_No_history_entrust, "沒有歷史委託數據");
			this.errorMap_zh_TW.put(errCode_No_current_transaction, "沒有當日成交數據");
			this.errorMap_zh_TW.put(errCode_No_EQ_data, "沒有股份數據");

			this.errorMap_zh_TW.put(errCode_No_history_transaction, "沒有歷史成交數據");
			this.errorMap_zh_TW.put(errCode_No_EQ_fluctuate_data, "沒有股份變動數據");
			this.errorMap_zh_TW.put(errCode_No_history_fund_fluctuate_data, "沒有歷史資金變動數據");
			this.errorMap_zh_TW.put(errCode_No_end_of_month_data, "沒有月結數據");
			this.errorMap_zh_TW.put(errCode_No_record_in_warehouses, "行情庫沒有記錄");
			this.errorMap_zh_TW.put(errCode_Invalid_Securities_Code, "證券代碼錯誤");
			this.errorMap_zh_TW.put(errCode_not_need_transfer_data, "沒有開通轉賬或銀行帳號不存在");
			this.errorMap_zh_TW.put(errCode_Not_Open_Bank, "沒有開通轉賬銀行");
			
			this.errorMap_zh_TW.put(errCode_Wrong_old_password, "原密碼錯誤");
			this.errorMap_zh_TW.put(errCode_Invalid_password_length, "新密碼位數過多");
			this.errorMap_zh_TW.put(errCode_Invalid_password_for_other, "密碼非法");
			this.errorMap_zh_TW.put(errCode_Invalid_order_amount, "股數非法");
			this.errorMap_zh_TW.put(errCode_Invalid_Price, "價格非法");
			this.errorMap_zh_TW.put(errCode_different_old_password, "不能和前兩次密碼相同，請重新設置");
			this.errorMap_zh_TW.put(errCode_no_trading_on_exchange, "沒有開通該市場網上交易服務");
			
			this.errorMap_zh_TW.put(errCode_no_GTJ_data, "沒有數據");	
			this.errorMap_zh_TW.put(errCode_load_XML_fail, "加載xml失敗");
			
			// -100 and -101 are the only codes beyond -99 apart from the two sentinels, and each
			// keeps its own distinct message.
			this.errorMap_zh_TW.put(errCode_transfer_amount_too_low, "轉賬金額小於輸入金額");
			this.errorMap_zh_TW.put(errCode_transfer_amount_too_high, "轉賬金額大於輸入金額");
			
			this.errorMap_zh_TW.put(errCode_delist_entrust_lower_0, "港股委託價格不能少於0.01元");
			this.errorMap_zh_TW.put(errCode_delist_entrust_must_Integer,"委託股數必須為整數");
			
			this.errorMap_zh_TW.put(errCode_connection_timeout, "請求響應超時");
			this.errorMap_zh_TW.put(errCode_starttime_lower_endtime, "開始時間必須小於結束時間");
			this.errorMap_zh_TW.put(errCode_only_one_coming_month, "開市期間只允許查詢一個月內數據");
			break;

		// The default branch covers Lang_chs and any other language value, matching the fallback
		// in getErrorMsg.
		default:
			
			// Built only when a lookup arrives under a non-Lang_cht language and this field is
			// still null.
			this.errorMap_zh_CN = new HashMap<String, String>();

			this.errorMap_zh_CN.put(errCode_Invalid_Parameter, "系统无法连接后台交易系统");
			this.errorMap_zh_CN.put(errCode_Invalid_Backend_Qt_Service, "传入的参数错误");
			this.errorMap_zh_CN.put(errCode_System_fault, "系统暂时无法提供服务");
			this.errorMap_zh_CN.put(errCode_System_unreachable, "无法连接所有后台服务");
			this.errorMap_zh_CN.put(errCode_Session_expired, "Session超时");
			this.errorMap_zh_CN.put(errCode_System_ES_unreachable, "无法连接后台报价服务");
			this.errorMap_zh_CN.put(errCode_Invalid_HQ_Parameter, "报价参数错误");
			this.errorMap_zh_CN.put(errCode_Invalid_ES_Parameter, "ES参数错误");
			this.errorMap_zh_CN.put(errCode_Backend_ES_unreachable, "无法连接后台ES服务");

			this.errorMap_zh_CN.put(errCode_Invalid_Request_Packet, "无效的请求数据包(包的长度错误)");
			this.errorMap_zh_CN.put(errCode_ComInterface_fail, "CoCreateInstance失败");
			this.errorMap_zh_CN.put(errCode_ComService_fail, "通讯故障");
			this.errorMap_zh_CN.put(errCode_User_not_exist, "客户不存在");
			this.errorMap_zh_CN.put(errCode_Invalid_XML_node, "应答XML格式错误,无效的节点名称");
			this.errorMap_zh_CN.put(errCode_Waiting_for_Ordertake, "尚未收到互联网/IVR电话委托系统买卖密码确认通知");
			this.errorMap_zh_CN.put(errCode_Invalid_HK_Code, "B股股东代码数据错误");
			this.errorMap_zh_CN.put(errCode_Invalid_XML_data, "应答XML格式错误,无效数据");

			this.errorMap_zh_CN.put(errCode_Not_enough_fund, "资金可用数不足");
			this.errorMap_zh_CN.put(errCode_Not_enough_EQ_FA, "股份可用数不足");
			this.errorMap_zh_CN.put(errCode_User_has_no_committed, "用户没有授权");
			this.errorMap_zh_CN.put(errCode_User_not_exist_22, "客户不存在");
			this.errorMap_zh_CN.put(errCode_Invalid_password, "密码错误");
			this.errorMap_zh_CN.put(errCode_Invalid_User_Status,
					"客户状态无效！请联络示例公司客户服务部－电话：(852) 21234567");
			this.errorMap_zh_CN.put(errCode_Empty_password, "没有生成密码");
			this.errorMap_zh_CN.put(errCode_Exceed_limit_of_attempts, "无效登录次数过多");
			this.errorMap_zh_CN.put(errCode_Account_state_error, "该账户已经处于登录状态,尚未注销");
			this.errorMap_zh_CN.put(errCode_Invalid_OTP, "口令无效");
			this.errorMap_zh_CN.put(errCode_Expired_password, "密码过期");
			this.errorMap_zh_CN.put(errCode_Unknow_error, "未知错误");

			this.errorMap_zh_CN.put(errCode_No_order_booking_on_weekends, "周末时间系统不接受委托");
			this.errorMap_zh_CN.put(errCode_No_Order_Booking_for_Curr_Time, "当前时间系统不接受委托");
			this.errorMap_zh_CN.put(errCode_no_data, "没有数据");
			this.errorMap_zh_CN.put(errCode_no_data1, "没有数据");
			this.errorMap_zh_CN.put(errCode_no_data2, "没有数据");
			this.errorMap_zh_CN.put(errCode_No_history_entrust, "没有历史委托数据");
			this.errorMap_zh_CN.put(errCode_No_current_transaction, "没有当日成交数据");
			this.errorMap_zh_CN.put(errCode_No_EQ_data, "没有股份数据");

			this.errorMap_zh_CN.put(errCode_No_history_transaction, "没有历史成交数据");
			this.errorMap_zh_CN.put(errCode_No_EQ_fluctuate_data, "没有股份变动数据");
			this.errorMap_zh_CN.put(errCode_No_history_fund_fluctuate_data, "没有历史资金变动数据");
			this.errorMap_zh_CN.put(errCode_No_end_of_month_data, "没有月结数据");
			this.errorMap_zh_CN.put(errCode_No_record_in_warehouses, "行情库没有记录");
			this.errorMap_zh_CN.put(errCode_Invalid_Securities_Code, "证券代码错误");
			this.errorMap_zh_CN.put(errCode_not_need_transfer_data, "没有开通转账或者银行账号不存在");
			this.errorMap_zh_CN.put(errCode_Not_Open_Bank, "没有开通转账银行");
			
			this.errorMap_zh_CN.put(errCode_Wrong_old_password, "原密码错误");
			this.errorMap_zh_CN.put(errCode_Invalid_password_length, "新密码位数过多");
			this.errorMap_zh_CN.put(errCode_Invalid_password_for_other, "密码非法");
			this.errorMap_zh_CN.put(errCode_Invalid_order_amount, "股数非法");
			this.errorMap_zh_CN.put(errCode_Invalid_Price, "价格非法");
			this.errorMap_zh_CN.put(errCode_different_old_password, "不能和前两次密码相同，请重新设置");
			this.errorMap_zh_CN.put(errCode_no_trading_on_exchange, "没有开通该市场网上交易服务");
						
			// The keys for -72 and -99 are added in the opposite order from the traditional
			// branch. With a HashMap this changes nothing.
			this.errorMap_zh_CN.put(errCode_load_XML_fail, "加载xml失败");
			
			this.errorMap_zh_CN.put(errCode_no_GTJ_data, "没有数据");
			
			this.errorMap_zh_CN.put(errCode_transfer_amount_too_low, "转账金额小于输入金额");
			this.errorMap_zh_CN.put(errCode_transfer_amount_too_high, "转账金额大于输入金额");
			
			this.errorMap_zh_CN.put(errCode_delist_entrust_lower_0, "港股委托价格不能少于0.01元");
			this.errorMap_zh_CN.put(errCode_delist_entrust_must_Integer,"委托股数必须为整数");
			
			this.errorMap_zh_CN.put(errCode_connection_timeout, "请求响应超时");
			this.errorMap_zh_CN.put(errCode_starttime_lower_endtime, "开始时间必须小于结束时间");
			// This is the last entry, and it completes the same key set as the traditional table.
			// A code added to one branch must also be added to the other, or lookups for it will
			// return null in one language only.
			this.errorMap_zh_CN.put(errCode_only_one_coming_month, "开市期间只允许查询一个月内数据");
			break;

		}
		
	}
	
}
