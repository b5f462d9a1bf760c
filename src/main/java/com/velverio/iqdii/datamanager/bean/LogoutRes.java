/*
 * Response bean that declares its own error_code and error_message fields, which hide the
 * base-class ones, and overrides their accessors to use them. initfromXml parses nothing and
 * returns null.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 注销返回信息实体类
 */
public class LogoutRes extends BaseResBean {

	public static final long serialVersionUID = 1L;
	/**
	 * innitResultCodeAndResultImformation calls the setters, so on this class it fills these
	 * fields and not the base ones.
	 */
	public String error_code;
	public String error_message;

	@Override
	public String getError_code() {
		return error_code;
	}

	@Override
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	@Override
	public String getError_message() {
		return error_message;
	}

	@Override
	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

}
