/*
 * Carries the maximum buy and sell values as strings, with result and errMsg.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_PowerInfo extends GKS_BaseModel  {

	
	
	public String maxBuy;
	public String maxSell;
	

}
