/*
 * Phone password recovery request holding the number, the code and the isVerify mode, all three
 * strings set once by the constructor.
 */
package com.velverio.iqdii.login.bean;

/**
 * 手机找回密码: isVerify "true" 只发验证码, "false" 校验验证码
 */
public class ReqFindPasswordForPhone {
	public String phoneNumber;
	public String verifyCode;
	public String isVerify;

	public ReqFindPasswordForPhone(String phoneNumber, String verifyCode, String isVerify) {
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		this.isVerify = isVerify;
	}
}
