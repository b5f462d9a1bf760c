/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK. There is no Weibo
 * client here: the API it makes registers nothing, finds no answer in an intent and sends no share
 * request (each call answers false, as the SDK does when the client is not installed).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}
		};
	}
}
