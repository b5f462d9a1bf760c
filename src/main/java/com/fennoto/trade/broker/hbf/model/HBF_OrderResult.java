/*
 * Response to an order request, carrying the returned order id.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_OrderResult extends HBF_BaseModel {
	public String orderId;
}
