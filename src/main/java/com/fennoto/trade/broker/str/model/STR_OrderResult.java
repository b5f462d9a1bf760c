/*
 * Carries the answer to an order request.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_OrderResult extends STR_BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 在下单成功时返回订单的ID
	 */
	public String orderId;
}
