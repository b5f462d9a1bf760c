/*
 * Exchange-rate row whose fields start out holding fixed uppercase strings until a value is
 * assigned.
 */
package com.fennoto.trade.broker.str.model;

public class STR_ExchangeRate extends STR_BaseModel{
	public String currency = "CCY";
	public String rate = "RATE";
	public String bid_rate = "BIDRATE";
	public String ask_rate = "ASKRATE";
	public String base_ccy = "BASECCY";
}
