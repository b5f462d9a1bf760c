/*
 * Phone-binding request with uid, old_ph and ph, all set in the constructor and exposed only as
 * public fields.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 绑定手机 (URL019): 原手机号 old_ph, 新手机号 ph
 */
public class ReqBindPhoneNumber {
	public String uid;
	public String old_ph;
	public String ph;

	public ReqBindPhoneNumber(String uid, String old_ph, String ph) {
		this.uid = uid;
		this.old_ph = old_ph;
		this.ph = ph;
	}
}
