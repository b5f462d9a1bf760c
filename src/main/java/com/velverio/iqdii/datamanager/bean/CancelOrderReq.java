/*
 * Builds the cancel request: toString hands the order id and the password to the inherited
 * buildXml as alternating tag and value pairs under cancelorder.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 撤单请求
 */
public class CancelOrderReq extends BaseReqBean {
	public String order_id;
	public String password;

	public CancelOrderReq(String order_id, String password) {
		this.order_id = order_id;
		this.password = password;
	}

	@Override
	public String toString() {
		return buildXml("cancelorder", "order_id", order_id, "password", password);
	}
}
