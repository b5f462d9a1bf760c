/*
 * Order submission reply carrying the returned orderId beside the base status fields.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_OrderResult extends IND_BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String orderId;
}
