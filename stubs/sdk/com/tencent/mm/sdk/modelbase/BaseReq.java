/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request to the WeChat client).
 * No registry here serves the WeChat SDK; this holds only what the app's code sets.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;
}
