/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (a failed Weibo
 * request; the message carries the server's error JSON).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
