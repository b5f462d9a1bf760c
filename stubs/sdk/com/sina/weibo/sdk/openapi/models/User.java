/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.models.User (a Weibo user, parsed
 * from the users/show JSON).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String profile_image_url;

	/** Null when the text is not a JSON object. */
	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.id = json.optString("idstr", json.optString("id", ""));
			user.profile_image_url = json.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
