/*
 * Request body that carries the uid with the user name and password being set. All three fields
 * are fixed by the constructor.
 */
package com.velverio.iqdii.me.bean;

/**
 * 第三方登录用户设置用户名和密码
 */
public class ReqCreatePassword {

	private String uid;

	/** 用户名 */
	private String unm;
	/** 密码 */
	private String pwd;

	public ReqCreatePassword(String uid, String unm, String pwd) {
		this.uid = uid;
		this.unm = unm;
		this.pwd = pwd;
	}
}
