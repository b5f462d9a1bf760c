/*
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (result of a QQ sign-in).
 * No registry here serves the QQ SDK; the methods are those the app implements.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject values);

	void onError(UiError error);

	void onCancel();
}
