/*
 * Order placement response carrying order_id, null until set, with the inherited result fields.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_PlaceOrder extends GHS_BaseRes {
	public String order_id;
	public GHS_PlaceOrder(){
		
	}
}
