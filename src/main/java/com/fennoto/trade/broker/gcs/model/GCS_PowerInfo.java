/*
 * Holds the largest buy and sell quantities as strings.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 *最大购买率
 *
 */
public class GCS_PowerInfo extends GCS_BaseModel {
	/** 最大购买量**/
	public String maxBuy;
	/** 最大出售量**/
	public String maxSell;

	public GCS_PowerInfo() {

	}
}
