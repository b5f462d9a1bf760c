/*
 * Response model that adds a single orderId to the inherited result, errMsg and firstLogin fields.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_OrderResult extends CIC_BaseModel implements Serializable
{

	private static final long serialVersionUID = 1L;
	public String orderId;

}
