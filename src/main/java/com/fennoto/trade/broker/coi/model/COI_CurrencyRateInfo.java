/*
 * One exchange rate between two currencies, with its reverse, all kept as strings.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_CurrencyRateInfo extends COI_BaseModel
{
	/**
	 * 旧币种
	 */
	public String currencyFrom;
	
	/**
	 * 新币种
	 */
	public String currencyTo;
	
	/**
	 * 兑率
	 */
	public String rate;
	
	/**
	 * 反向兑率
	 */
	public String reversedRate;
}
