/*
 * Modify-order request: the order id, price, quantity and password are stored as strings. toString
 * renders them into a modifyorder element through buildXml, in that order, with no validation of
 * the price or quantity text.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 改单请求
 */
public class ModifyOrderReq extends BaseReqBean {
	public String order_id;
	public String order_price;
	public String order_qty;
	public String password;

	public ModifyOrderReq(String order_id, String order_price, String order_qty, String password) {
		this.order_id = order_id;
		this.order_price = order_price;
		this.order_qty = order_qty;
		this.password = password;
	}

	@Override
	public String toString() {
		return buildXml("modifyorder", "order_id", order_id, "order_price", order_price, "order_qty", order_qty,
				"password", password);
	}
}
