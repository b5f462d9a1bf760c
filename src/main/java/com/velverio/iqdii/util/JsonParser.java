/*
 * Parses a JSON string into one held JSONObject and reads single top-level fields from it,
 * returning sentinel values instead of throwing. After a failed parse the object is null, so every
 * getter returns JSON_ERROR or its hash code. If the object exists but getResult, getKey or
 * getMsgType finds its field missing or mistyped, they return JSON_FIELD_ERROR or its hash.
 * setJson replaces the object, so later reads see the new text.
 */
package com.velverio.iqdii.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static final String JSON_ERROR = "json_error";
	public static final String JSON_FIELD_ERROR = "json_field_error";
	
	private JSONObject mainObj = null;
	
	/**
	 * Leaves mainObj null, so the getters return error values until setJson is called.
	 */
	public JsonParser() {
        
	}
	
	public JsonParser(String json) {
		
		try {
			mainObj = new JSONObject(json);
		} catch (JSONException e) {
			mainObj = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * 字段名为 result
	 */
	public int getResult() {
		// Errors come back as String hash codes, so callers compare against JSON_ERROR.hashCode()
		// or JSON_FIELD_ERROR.hashCode(); a real result equal to either hash looks the same.
		int result = JSON_ERROR.hashCode();
		if(mainObj != null) {
			try {
				result = mainObj.getInt("result");
			} catch (JSONException e) {
				result = JSON_FIELD_ERROR.hashCode();
			}
		}
		return result;
	}
	
	/**
	 * 字段名为 key
	 */
	public String getKey() {
		String key = JSON_ERROR;
		if(mainObj != null) {
			// Set before the read so that a missing key still yields the field-error value while
			// the catch stays empty.
			key = JSON_FIELD_ERROR;
			try {
				key = mainObj.getString("key");
			} catch (JSONException e) {
			}
		}
		return key;
	}

	public String getMsg() {
		return JSON_ERROR;
	}

	/**
	 * 字段名为 msg_type
	 */
	public String getMsgType() {
		String msgType = JSON_ERROR;
		if(mainObj != null){
			try {
				msgType = mainObj.getString("msg_type");
			} catch (JSONException e) {
				msgType = JSON_FIELD_ERROR;
				e.printStackTrace();
			}
		}
		return msgType;
	}

	/**
	 * 传入要解析的json
	 */
	public void setJson(String json) {
		
		try {
			mainObj = new JSONObject(json);
		} catch (JSONException e) {
			mainObj = null;
			e.printStackTrace();
		}
	}
}
