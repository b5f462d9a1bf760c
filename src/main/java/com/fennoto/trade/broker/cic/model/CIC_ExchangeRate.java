/*
 * One exchange-rate row; each String field starts with a fixed uppercase text such as "CCY" rather
 * than null until it is assigned.
 */
package com.fennoto.trade.broker.cic.model;

public class CIC_ExchangeRate  extends CIC_BaseModel
{
	public String currency ="CCY";
	public String rate="RATE";
	public String bid_rate="BIDRATE";
	public String ask_rate="ASKRATE";
	public String base_ccy="BASECCY";
}
