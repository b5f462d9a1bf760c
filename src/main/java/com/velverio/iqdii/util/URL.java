/*
 * Fills an insertion-ordered map from alternating key/value arguments, then adds uid and sessionid
 * from the logged-in user. An odd trailing key has no partner and is dropped. A uid or sessionid
 * passed in is overwritten by the login values.
 */
package com.velverio.iqdii.util;

import com.velverio.iqdii.login.MarketUserManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class URL {

	/**
	 * 把 键, 值, 键, 值 ... 依次放进 map, 并加上当前用户的 uid 与 sessionid
	 */
	public static Map<String, Object> paramsToMapCantainSessionId(String... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		map.put("uid", MarketUserManager.loginInfo.uid);
		map.put("sessionid", MarketUserManager.loginInfo.session);
		return map;
	}
}
