/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (Weibo single sign-on).
 * It grants no sign-in: authorize ends at once through the listener's onCancel, and no activity
 * result ever belongs to it.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
