/*
 * Login body holding un and pwd, both set once in the constructor and exposed only as public
 * fields.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 账号登录 (/jybapp/login/base-login)
 */
public class ReqBaseLogin {
	public String un;
	public String pwd;

	public ReqBaseLogin(String un, String pwd) {
		this.un = un;
		this.pwd = pwd;
	}
}
