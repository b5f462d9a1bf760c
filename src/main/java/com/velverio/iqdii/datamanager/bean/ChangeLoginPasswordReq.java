/*
 * Carries the old and new login passwords, and toString renders them through the inherited
 * buildXml as a change_loginpassword element, with one tag per value and the old one first.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 修改登录密码请求
 */
public class ChangeLoginPasswordReq extends BaseReqBean {
	public String old_password;
	public String new_password;

	public ChangeLoginPasswordReq(String old_password, String new_password) {
		this.old_password = old_password;
		this.new_password = new_password;
	}

	@Override
	public String toString() {
		return buildXml("change_loginpassword", "old_password", old_password, "new_password", new_password);
	}
}
