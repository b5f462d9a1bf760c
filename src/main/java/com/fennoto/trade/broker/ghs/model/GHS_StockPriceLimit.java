/*
 * Three text fields keyed by code; unlike the response classes it has no result field.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_StockPriceLimit {
	public String code;
	public String zt;
	public String dt;
	public GHS_StockPriceLimit(){}
}
