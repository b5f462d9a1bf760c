/*
 * Request for setting the separate password, filled field by field through setters; _new has a
 * leading underscore because new is a Java keyword.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 设置独立密码 (URL015): 旧值 old, 新值 _new
 */
public class ReqStandPassWord {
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
