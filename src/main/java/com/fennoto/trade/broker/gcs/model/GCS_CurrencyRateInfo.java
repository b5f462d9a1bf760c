/*
 * Pairs two currency codes with a rate and a reverse rate, all held as strings.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 * GCS汇率信息
 *
 */
public class GCS_CurrencyRateInfo extends GCS_BaseModel {
	/** 资金币种 **/
	public String currencyFrom;
	/**  汇率对应的币种**/
	public String currencyTo;
	/** 汇率**/
	public String rate;
	/** 反汇率**/
	public String reversedRate;
	
	public GCS_CurrencyRateInfo() {

	}

}
