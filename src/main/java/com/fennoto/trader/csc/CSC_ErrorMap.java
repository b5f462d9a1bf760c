/*
 * Looks up local error messages in one of two lazily built maps. TraderUtil.language picks
 * simplified or traditional Chinese on every call.
 */
package com.fennoto.trader.csc;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * CSC_TRADE通讯错误码：本地错误码（服务器的错误信息随应答XML返回）
 */
public class CSC_ErrorMap {

	private static CSC_ErrorMap errorMap = null;

	/**
	 * Each map stays null until it is first needed, then is built once and reused.
	 */
	private Map<String, String> errorMap_zh_CN = null;
	private Map<String, String> errorMap_zh_TW = null;

	private CSC_ErrorMap() {
	}

	public static CSC_ErrorMap getInstance() {
		if (errorMap == null) {
			errorMap = new CSC_ErrorMap();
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
			// A code not in the table, such as "-3", gives null, and callers must allow for that.
			return errorMap_zh_CN.get(errCode);
		default:
			if (errorMap_zh_TW == null) {
				// Any value other than 1 builds the traditional map, so the 2 passed here only
				// serves as a label.
				initErrorMap(2);
			}
			return errorMap_zh_TW.get(errCode);
		}
	}

	private void initErrorMap(int language) {
		switch (language) {
		case 1:
			errorMap_zh_CN = new HashMap<String, String>();
			errorMap_zh_CN.put("-1", "系统暂时无法提供服务");
			errorMap_zh_CN.put("-2", "Session超时");
			errorMap_zh_CN.put("-9", "无法连接后台ES服务");
			break;
		default:
			errorMap_zh_TW = new HashMap<String, String>();
			errorMap_zh_TW.put("-1", "系統暫時無法提供服務");
			errorMap_zh_TW.put("-2", "Session超時");
			errorMap_zh_TW.put("-9", "無法連接後臺ES服務");
			break;
		}
	}
}
