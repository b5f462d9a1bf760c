/*
 * Registration request: user name un, password pwd and the account type, all fixed at
 * construction.
 */
package com.velverio.iqdii.login.bean;

/**
 * 注册 (/jybapp/registration/JybRegister): type mobile 手机, txz 通行证
 */
public class ReqUserRegist {
	public String un;
	public String pwd;
	public String type;

	public ReqUserRegist(String un, String pwd, String type) {
		this.un = un;
		this.pwd = pwd;
		this.type = type;
	}
}
