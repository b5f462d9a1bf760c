/*
 * Head-icon change request filled through setters; the new value lives in _new because new is a
 * reserved word in Java.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 修改头像 (URL016): 旧值 old, 新值 _new
 */
public class ReqHeadhIcon {
	public String uid;
	public String old;
	public String _new;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setOld(String old) {
		this.old = old;
	}

	public void set_new(String _new) {
		this._new = _new;
	}
}
