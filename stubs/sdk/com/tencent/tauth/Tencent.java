/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in). It grants no sign-in: login
 * ends at once through the listener's onCancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
