/*
 * Turns result-code strings into user-facing error messages in simplified or traditional Chinese,
 * choosing the table from GlobalUtil.language. A single lazily created instance builds each
 * language table on first use in getErrorMsg and then keeps it.
 */
package com.fennoto.trade.broker.cts.service;

import com.velverio.iqdii.socket.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码类	
 **/
public class CTS_ErrorMap {
	/**
	 * 没有数据时的错误码
	 * */
	public static final String BLANK_DATA_RESULT_CODE = "-32";
	/**
	 * Timeout code; like -32 and -99 it has an entry in both message tables.
	 */
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	/**
	 * 系统暂时无法提供服务时的错误码
	 * */
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	
	private static CTS_ErrorMap errorMap;
	
	private Map<String,String> errorMap_zh_CN = null;
	
	private Map<String,String> errorMap_zh_TW = null;
	
	private CTS_ErrorMap(){
		
	}
	
	/**
	 * Lazily creates the single instance on the first call; because the constructor is private,
	 * this is the only way to obtain one.
	 */
	public static CTS_ErrorMap getInstance(){
		if(errorMap == null){
			errorMap = new CTS_ErrorMap();
		}
		return errorMap;
	}
	
	/**
	 * Language 0 or 1 reads the simplified table and any other value reads the traditional one; a
	 * code with no entry, such as "-11", returns null.
	 */
	public String getErrorMsg(String errCode){
		String errMsg = null;
		switch (GlobalUtil.language) {
		case 0:
		case 1:
			if(errorMap_zh_CN == null)	initErrorMap(1);
			errMsg = errorMap_zh_CN.get(errCode);
			break;
		default:
			if(errorMap_zh_TW == null)	initErrorMap(2);
			errMsg = errorMap_zh_TW.get(errCode);
			break;
		}
		
		return errMsg;
	}
	
	private void initErrorMap(int language){
		// Chooses the table from GlobalUtil.language, the same value getErrorMsg switched on, so
		// the language argument does not change which table is built.
		switch (GlobalUtil.language) {
		case 0:
		case 1:
			errorMap_zh_CN = new HashMap<String,String>();
			errorMap_zh_CN.put("-1", "初始化错误");
			errorMap_zh_CN.put("-2", "重复登录被踢出");
			errorMap_zh_CN.put("-3", "修改密码失败");
			errorMap_zh_CN.put("-4", "订单被拒绝");
			errorMap_zh_CN.put("-5", "通讯协议版本不能匹配");
			errorMap_zh_CN.put("-6", "未能支持的软件类型");
			errorMap_zh_CN.put("-7", "与服务器连接中断");
			errorMap_zh_CN.put("-8", "下单信息错误");
			errorMap_zh_CN.put("-9", "修改密码信息错误");
			errorMap_zh_CN.put("-10", "用户名和密码错误");
			errorMap_zh_CN.put("-32", "没有数据");
			errorMap_zh_CN.put("-64", "请求响应超时");
			errorMap_zh_CN.put("-99", "系统暂时无法提供服务");
			break;
		default:
			errorMap_zh_TW = new HashMap<String,String>();
			errorMap_zh_TW.put("-1", "初始化錯誤");
			errorMap_zh_TW.put("-2", "重複登錄被踢出");
			errorMap_zh_TW.put("-3", "修改密碼失敗");
			errorMap_zh_TW.put("-4", "訂單被拒絕");
			errorMap_zh_TW.put("-5", "通訊協議版本不能匹配");
			errorMap_zh_TW.put("-6", "未能支持的軟件類型");
			errorMap_zh_TW.put("-7", "與服務器連接中斷");
			errorMap_zh_TW.put("-8", "下單信息錯誤");
			errorMap_zh_TW.put("-9", "修改密碼信息錯誤");
			errorMap_zh_TW.put("-10", "密碼信息錯誤");
			errorMap_zh_TW.put("-32", "沒有數據");
			errorMap_zh_TW.put("-64", "請求響應超時");
			errorMap_zh_TW.put("-99", "系統暫時無法提供服務");
			break;
		}
		
	}

}
