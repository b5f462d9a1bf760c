/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.UsersAPI (the users/show open API).
 * The stand-in holds no access token and calls no server: show ends through onWeiboException with
 * the error JSON the open API gives for a call that is not signed in.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(String uid, RequestListener listener) {
		listener.onWeiboException(new WeiboException(
				"{\"error\":\"auth faild!\",\"error_code\":21301,\"request\":\"/2/users/show.json\"}"));
	}
}
