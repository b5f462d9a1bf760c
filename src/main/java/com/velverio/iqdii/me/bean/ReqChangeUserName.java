/*
 * Request body for changing a user name. The constructor sets all three private fields, and none
 * of them has a getter.
 */
package com.velverio.iqdii.me.bean;

/**
 * 修改用户名
 */
public class ReqChangeUserName {

	private String uid;

	/** 原用户名 */
	private String old;
	/** 新用户名 */
	private String _new;

	public ReqChangeUserName(String uid, String old, String _new) {
		this.uid = uid;
		this.old = old;
		this._new = _new;
	}
}
