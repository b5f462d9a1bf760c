/*
 * Response to placing an order, carrying the new order id.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_OrderResult extends COI_BaseModel
{
	/**
	 * 委托成功返回的订单ID
	 */
	public String orderId;
}
