/*
 * Keeps string parameters in insertion order and renders them as k=v joined by '&', leaving values
 * unencoded. Putting a key again replaces its value but keeps its first position: put("a","1"),
 * put("b","2") gives "a=1&b=2", and no parameters give "".
 */
package com.velverio.iqdii.util.http0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SyncHttpClient 的请求参数
 */
public class RequestParams {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	/** k=v&k=v (不编码) */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
