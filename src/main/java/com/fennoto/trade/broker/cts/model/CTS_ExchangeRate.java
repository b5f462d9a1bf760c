/*
 * Rate fields for one currency. Each field starts with a fixed uppercase default string.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_ExchangeRate extends CTS_BaseModel
{
	public String currency = "CCY";
	public String rate = "RATE";
	public String bid_rate = "BIDRATE";
	public String ask_rate = "ASKRATE";
	public String base_ccy = "BASECCY";

}
