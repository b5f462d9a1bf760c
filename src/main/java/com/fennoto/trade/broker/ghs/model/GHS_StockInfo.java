/*
 * Security details as text, including price_ceiling, price_floor and spread, with the inherited
 * result fields.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_StockInfo extends GHS_BaseRes {
	public String market;
	public String secu_code;
	public String secu_name;
	public String price_ceiling;
	public String price_floor;
	public String spread;
	public GHS_StockInfo(){}
}
