/*
 * Maximum buyable and sellable quantities, returned as strings.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_PowerInfo extends COI_BaseModel 
{
	/**
	 * 可买数量
	 */
	public String maxBuy;
	
	/**
	 * 可卖数量
	 */
	public String maxSell;
}
