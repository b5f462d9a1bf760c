/*
 * Carries the id of a placed order beside the inherited result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_OrderResult extends GKS_BaseModel {
	
	public String orderId;
	
	
}
