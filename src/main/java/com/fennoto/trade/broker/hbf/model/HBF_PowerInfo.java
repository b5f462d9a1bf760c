/*
 * Response carrying the maximum buy and sell quantities as strings.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_PowerInfo extends HBF_BaseModel {

	public String maxBuy;
	public String maxSell;
}
