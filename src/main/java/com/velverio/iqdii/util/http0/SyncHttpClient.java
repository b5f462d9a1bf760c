/*
 * Appends the parameters' query to the url, using '?' or '&' depending on whether the url already
 * has a '?', then blocks in HttpUtil.get. Null or empty parameters leave the url unchanged.
 */
package com.velverio.iqdii.util.http0;

import com.velverio.iqdii.util.HttpUtil;

/**
 * 同步 HTTP 客户端
 */
public class SyncHttpClient {

	/**
	 * GET url 加上 params, 返回应答正文, 出错时 null
	 */
	public String get(String url, RequestParams params) {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return HttpUtil.get(url);
	}
}
