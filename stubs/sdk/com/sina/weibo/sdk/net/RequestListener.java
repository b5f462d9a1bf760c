/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener (result of a Weibo open
 * API call).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
