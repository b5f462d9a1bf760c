/*
 * SMS code request with a phone number, code, action and a boolean isVerify; the empty constructor
 * leaves the strings null and isVerify false until the fields are assigned.
 */
package com.velverio.iqdii.login.bean;

/**
 * 短信验证码 (/jybapp/registration/MsgVerifyCode): action sendCode ...
 */
public class ReqOnlyVerificationCode {
	public String phoneNumber;
	public String verifyCode;
	public String action;
	public boolean isVerify;

	public ReqOnlyVerificationCode(String phoneNumber, String verifyCode, String action, boolean isVerify) {
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		this.action = action;
		this.isVerify = isVerify;
	}

	public ReqOnlyVerificationCode() {
	}
}
