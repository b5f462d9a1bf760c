/*
 * Exchange rate row whose five fields start as fixed uppercase labels rather than null.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_ExchangeRate extends IND_BaseModel {

	public String currency ="CCY";
	public String rate="RATE";
	public String bid_rate="BIDRATE";
	public String ask_rate="ASKRATE";
	public String base_ccy="BASECCY";

}
