/*
 * One currency's exchange rate entry with its calculation and unit, all kept as strings.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_RateInfo extends HBF_BaseModel {

	public String currencyCode;
	public String rate;
	public String calculation;
	public String unit;
}
