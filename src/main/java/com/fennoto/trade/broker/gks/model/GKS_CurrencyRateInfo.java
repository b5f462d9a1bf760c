/*
 * Holds one currency conversion as strings: the from and to codes, the rate and the reversed rate.
 */
package com.fennoto.trade.broker.gks.model;

@SuppressWarnings("serial")
public class GKS_CurrencyRateInfo extends GKS_BaseModel {
	
	
	public String currencyFrom;
	public String currencyTo;
	public String rate;
	public String reversedRate;
}
