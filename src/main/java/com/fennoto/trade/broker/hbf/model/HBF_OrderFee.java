/*
 * Response model carrying the computed trade amount of an order as a string.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_OrderFee extends HBF_BaseModel {
	public String tradeAmount;
}
