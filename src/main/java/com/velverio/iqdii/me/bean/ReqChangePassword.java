/*
 * Holds a password-change request made of a user id, the old and new password and a subtype; it is
 * filled either through the four-argument constructor or through the empty constructor followed by
 * the setters.
 */
package com.velverio.iqdii.me.bean;

/**
 * 新修改密码+手机+常规
 */
public class ReqChangePassword {

	private String uid;

	/** 原密码 */
	private String old;
	/** 新密码 */
	private String _new;
	/** 修改密码子类型 */
	private String subType;

	/**
	 * Leaves every field null until the matching setter runs.
	 */
	public ReqChangePassword() {
	}

	public ReqChangePassword(String uid, String old, String _new, String subType) {
		this.uid = uid;
		this.old = old;
		this._new = _new;
		this.subType = subType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOld() {
		return old;
	}

	public void setOld(String old) {
		this.old = old;
	}

	public String get_new() {
		return _new;
	}

	public void set_new(String _new) {
		this._new = _new;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

}
