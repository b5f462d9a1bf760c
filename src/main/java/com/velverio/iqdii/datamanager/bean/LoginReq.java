/*
 * Trading login request: the constructor stores the user id, password, app id, app version and
 * account. toString passes these to buildXml under the login tag in that fixed order, one tag and
 * value pair each.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易登录请求
 */
public class LoginReq extends BaseReqBean {
	public String userid;
	public String password;
	public String appid;
	public String appversion;
	public String account;

	public LoginReq(String userid, String password, String appid, String appversion, String account) {
		this.userid = userid;
		this.password = password;
		this.appid = appid;
		this.appversion = appversion;
		this.account = account;
	}

	/** 登录请求 xml */
	@Override
	public String toString() {
		return buildXml("login", "userid", userid, "password", password, "appid", appid, "appversion", appversion,
				"account", account);
	}
}
