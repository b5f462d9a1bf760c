/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest
 * (a share request to the Weibo client).
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
