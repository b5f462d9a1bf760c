/*
 * Response bean that holds only a success flag set through setSuccess. initfromXml parses nothing
 * and returns null.
 */
package com.velverio.iqdii.datamanager.bean;

public class CancelOrderRes extends BaseResBean {

	public boolean isSuccess;

	@Override
	public CancelOrderRes initfromXml(String xml) {
		return null;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

}
