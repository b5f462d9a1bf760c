/*
 * Turns trader result codes into Chinese error messages, picking Simplified or Traditional text
 * from TraderUtil.language on every lookup. One shared instance holds two maps, and getErrorMsg
 * has initErrorMap build the needed one on first use.
 */
package com.fennoto.trader.hbf;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

public class HBF_ErrorMap {
	/**
	 * These three codes are public for callers and are also keys in both maps.
	 */
	public static final String BLANK_DATA_RESULT_CODE = "-32";
	public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
	public static final String NO_SERVICE_RESULT_CODE = "-99";
	
	/**
	 * Each map stays null until a lookup in its language first needs it, and is reused after that.
	 */
	private Map<String, String> errorMap_zh_CN = null, errorMap_zh_TW = null;
	
	private static HBF_ErrorMap errorMap;
	
	private HBF_ErrorMap() {
		
	}
	
	/**
	 * The instance is created on the first call, and the same one is returned from then on.
	 */
	public static HBF_ErrorMap getInstance() {
		if (errorMap == null) {
			errorMap = new HBF_ErrorMap();
		}
		return errorMap;
	}
	
	/**
	 * Language 0 or 1 reads the Simplified map and any other value reads the Traditional one. A
	 * code with no entry, such as "-10", returns null.
	 */
	public String getErrorMsg(String errCode) {
		switch (TraderUtil.language) {
		case 0:
		case 1:
			if (errorMap_zh_CN == null) {
				initErrorMap(1);
			}
			return errorMap_zh_CN.get(errCode);
		default:
			if (errorMap_zh_TW == null) {
				initErrorMap(2);
			}
			return errorMap_zh_TW.get(errCode);
		}
	}
	
	// The map that gets built follows TraderUtil.language, not the argument.
	private void initErrorMap(int language) {
		// Both branches store the same twelve codes: -1 through -9 plus the three named ones.
		switch (TraderUtil.language) {
		case 0:
		case 1:
			errorMap_zh_CN = new HashMap<String, String>();
			errorMap_zh_CN.put("-1", "初始化错误");
			errorMap_zh_CN.put("-2", "重复登录被踢出");
			errorMap_zh_CN.put("-3", "修改密码失败");
			errorMap_zh_CN.put("-4", "订单被拒绝");
			errorMap_zh_CN.put("-5", "通讯协议版本不能匹配");
			errorMap_zh_CN.put("-6", "未能支持的软件类型");
			errorMap_zh_CN.put("-7", "与服务器连接中断");
			errorMap_zh_CN.put("-8", "下单信息错误");
			errorMap_zh_CN.put("-9", "修改密码信息错误");
			errorMap_zh_CN.put(BLANK_DATA_RESULT_CODE, "没有数据");
			errorMap_zh_CN.put(RESPONSE_TIMEOUT_RESULT_CODE, "请求响应超时");
			errorMap_zh_CN.put(NO_SERVICE_RESULT_CODE, "系统暂时无法提供服务");
			break;
		default:
			errorMap_zh_TW = new HashMap<String, String>();
			errorMap_zh_TW.put("-1", "初始化錯誤");
			errorMap_zh_TW.put("-2", "重複登錄被踢出");
			errorMap_zh_TW.put("-3", "修改密碼失敗");
			errorMap_zh_TW.put("-4", "訂單被拒絕");
			errorMap_zh_TW.put("-5", "通訊協議版本不能匹配");
			errorMap_zh_TW.put("-6", "未能支持的軟件類型");
			errorMap_zh_TW.put("-7", "與服務器連接中斷");
			errorMap_zh_TW.put("-8", "下單信息錯誤");
			errorMap_zh_TW.put("-9", "修改密碼信息錯誤");
			errorMap_zh_TW.put(BLANK_DATA_RESULT_CODE, "沒有數據");
			errorMap_zh_TW.put(RESPONSE_TIMEOUT_RESULT_CODE, "請求響應超時");
			errorMap_zh_TW.put(NO_SERVICE_RESULT_CODE, "系統暫時無法提供服務");
			break;
		}
	}
}
