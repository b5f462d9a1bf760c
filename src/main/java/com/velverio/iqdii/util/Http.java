/*
 * Builds a GET url from a map, URL-encoding each key and String.valueOf(value) in UTF-8, then
 * blocks in HttpUtil.get. The separator is '?' unless the url already has one, in which case it is
 * '&'.
 */
package com.velverio.iqdii.util;

import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 请求, 参数取自 map
 */
public class Http {

	/**
	 * GET url?k=v&... (键与值都做 UTF-8 URL 编码), 返回应答正文, 出错时 null
	 */
	public static String getRequest(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		try {
			if (params != null) {
				sb.append(url.indexOf('?') < 0 ? '?' : '&');
				boolean first = true;
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (!first) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					first = false;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return HttpUtil.get(sb.toString());
	}
}
