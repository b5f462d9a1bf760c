/*
 * Sends one HTTP GET to the given URL with a new DefaultHttpClient and returns the response
 * entity. It returns null when the request throws or the response has no entity.
 */
package com.velverio.iqdii.market;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpEntityUtil {
	public static HttpEntity getEntity(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();

		HttpUriRequest httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		HttpEntity httpEntity = null;
		// Every exception is swallowed, so callers must treat a null result as failure.
		try {
			httpResponse = httpClient.execute(httpGet);
			httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				httpEntity.getContentLength();
			}
		} catch (Exception e) {
		}
		return httpEntity;
	}
}
