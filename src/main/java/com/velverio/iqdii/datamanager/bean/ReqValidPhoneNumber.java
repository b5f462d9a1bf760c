/*
 * Holds the four strings for changing a phone number: user id, old number, new number and
 * verification code, filled either through the four-argument constructor or through setters after
 * the empty one.
 */
package com.velverio.iqdii.datamanager.bean;

public class ReqValidPhoneNumber {

	public String uid;// ID
	public String old;// 老手机号
	/**
	 * Named _new because new is a Java keyword.
	 */
	public String _new;// 新手机号
	public String verify_code;// 验证码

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

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public ReqValidPhoneNumber(String uid, String old, String _new,
			String verify_code) {
		super();
		this.uid = uid;
		this.old = old;
		this._new = _new;
		this.verify_code = verify_code;
	}

	public ReqValidPhoneNumber() {
	}
}
