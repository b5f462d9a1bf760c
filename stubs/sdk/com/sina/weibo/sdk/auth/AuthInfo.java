/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (app key, redirect URL and
 * scope of a Weibo sign-in).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	/**
	 * The arguments are dropped here; the SDK's AuthInfo keeps the app key, redirect URL and scope
	 * for the sign-in.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
