/*
 * Plain data holder for a password reset request carrying a mobile number and the new password,
 * filled through the constructor or setters.
 */
package com.velverio.iqdii.login.bean;

public class ReqReinstallPassword {
	
	private String mobile;
	
	private String new_pwd;

	public ReqReinstallPassword() {
		super();
	}

	public ReqReinstallPassword(String mobile, String new_pwd) {
		super();
		this.mobile = mobile;
		this.new_pwd = new_pwd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNew_pwd() {
		return new_pwd;
	}

	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}

}
