/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.models.ErrorInfo (an open API error
 * reply, parsed from its JSON).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
	public String error;
	public String error_code;
	public String request;

	/** A message that is not error JSON is kept whole as the error text. */
	public static ErrorInfo parse(String jsonString) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject json = new JSONObject(jsonString);
			info.error = json.optString("error");
			info.error_code = json.optString("error_code");
			info.request = json.optString("request");
		} catch (JSONException e) {
			info.error = jsonString;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
