/*
 * Carries the order ID that a placed order returns.
 */
package com.fennoto.trade.broker.gcs.model;

/**
 * 下单请求结果
 *
 */
public class GCS_OrderResult extends GCS_BaseModel{
	/** 委托编号 **/
	public String orderId;
	
	public GCS_OrderResult() {

	}
}
