/*
 * Maps trade-interface and network error codes to messages in simplified or traditional Chinese.
 * Each language's map is built the first time TraderUtil.language asks for it.
 */
package com.fennoto.trader.pru;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * PRU_TRADE通讯错误码：交易接口返回的错误码及网络错误码
 */
class PRU_ErrorMap {

	private static PRU_ErrorMap errorMap = null;

	/**
	 * Both maps hold the same ten codes. A code added to one must also go into the other, or
	 * lookups will differ by language.
	 */
	private Map<String, String> errorMap_zh_CN = null;
	private Map<String, String> errorMap_zh_TW = null;

	private PRU_ErrorMap() {
	}

	public static PRU_ErrorMap getInstance() {
		if (errorMap == null) {
			errorMap = new PRU_ErrorMap();
		}
		return errorMap;
	}

	/**
	 * 按当前语言(0、1 简体，其他 繁体)取错误码对应的错误信息，没有对应时返回null
	 */
	public String getErrorMsg(String errCode) {
		switch (TraderUtil.language) {
		case 0:
		case 1:
			if (errorMap_zh_CN == null) {
				initErrorMap(1);
			}
			// A code outside the table, or a null code, returns null from HashMap.get.
			return errorMap_zh_CN.get(errCode);
		default:
			if (errorMap_zh_TW == null) {
				initErrorMap(2);
			}
			return errorMap_zh_TW.get(errCode);
		}
	}

	/**
	 * Only the value 1 builds the simplified map. getErrorMsg passes 2 for traditional, but any
	 * other number would build the same map.
	 */
	private void initErrorMap(int language) {
		switch (language) {
		case 1:
			errorMap_zh_CN = new HashMap<String, String>();
			errorMap_zh_CN.put("-1", "无效令牌");
			errorMap_zh_CN.put("-22", "登录失败");
			errorMap_zh_CN.put("-102", "更改密码失败");
			errorMap_zh_CN.put("-103", "新密码格式错误");
			errorMap_zh_CN.put("-104", "新密码不能和旧密码相同");
			errorMap_zh_CN.put("-105", "旧密码不正确");
			errorMap_zh_CN.put("-106", "登入密码不能和交易密码相同");
			errorMap_zh_CN.put("-107", "交易密码不能和登入密码相同");
			errorMap_zh_CN.put("-888", "网络繁忙");
			errorMap_zh_CN.put("-999", "网络错误");
			break;
		default:
			errorMap_zh_TW = new HashMap<String, String>();
			errorMap_zh_TW.put("-1", "無效令牌");
			errorMap_zh_TW.put("-22", "登錄失敗");
			errorMap_zh_TW.put("-102", "更改密碼失敗");
			errorMap_zh_TW.put("-103", "新密碼格式錯誤");
			errorMap_zh_TW.put("-104", "新密碼不能和舊密碼相同");
			errorMap_zh_TW.put("-105", "舊密碼不正確");
			errorMap_zh_TW.put("-106", "登入密碼不能和交易密碼相同");
			errorMap_zh_TW.put("-107", "交易密碼不能和登入密碼相同");
			errorMap_zh_TW.put("-888", "網絡繁忙");
			errorMap_zh_TW.put("-999", "網絡錯誤");
			break;
		}
	}
}
