/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.TextObject (text part of a share message).
 * No registry here serves the Weibo SDK; this holds only what the app's code sets.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
