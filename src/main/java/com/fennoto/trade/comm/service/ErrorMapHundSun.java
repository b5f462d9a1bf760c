/*
 * Maps local negative error codes such as "-9" to a message in simplified or traditional Chinese,
 * chosen by GlobalUtil.language on each call. getInstance hands out one lazily created instance.
 * Each language map is built only on its first lookup, so after a language switch both maps stay
 * in memory.
 */
package com.fennoto.trade.comm.service;

import com.velverio.iqdii.socket.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * XML交易协议（gcs、gks、coi、hbf）的本地错误码；服务器的错误信息随应答XML返回
 */
public class ErrorMapHundSun {

	private static ErrorMapHundSun errorMap;
	private Map<String, String> errorMap_zh_CN = null;
	private Map<String, String> errorMap_zh_TW = null;

	private ErrorMapHundSun() {
	}

	public static ErrorMapHundSun getInstance() {
		if (errorMap == null) {
			errorMap = new ErrorMapHundSun();
		}
		return errorMap;
	}

	/**
	 * 按当前语言(0、1 简体，其他 繁体)取错误码对应的错误信息，没有对应时返回null
	 */
	public String getErrorMsg(String errCode) {
		// Language 0 and 1 both use the simplified map; any other value falls through to the
		// traditional map.
		switch (GlobalUtil.language) {
		case 0:
		case 1:
			if (errorMap_zh_CN == null) {
				initErrorMap(1);
			}
			// An unknown code yields null; with language 1, "-2" returns null, while "-9" returns
			// the timeout message.
			return errorMap_zh_CN.get(errCode);
		default:
			if (errorMap_zh_TW == null) {
				initErrorMap(2);
			}
			return errorMap_zh_TW.get(errCode);
		}
	}

	/**
	 * Any argument other than 1 builds the traditional map.
	 */
	private void initErrorMap(int language) {
		switch (language) {
		case 1:
			errorMap_zh_CN = new HashMap<String, String>();
			errorMap_zh_CN.put("-1", "系统暂时无法提供服务");
			errorMap_zh_CN.put("-5", "尝试连接服务器失败");
			errorMap_zh_CN.put("-9", "等待应答超时");
			break;
		default:
			errorMap_zh_TW = new HashMap<String, String>();
			errorMap_zh_TW.put("-1", "系統暫時無法提供服務");
			errorMap_zh_TW.put("-5", "嘗試連接服務器失敗");
			errorMap_zh_TW.put("-9", "等待應答超時");
			break;
		}
	}
}
