/*
 * Carries trd_qty as text, which reads "--" until a quantity is assigned.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_MaxTrdQty extends GHS_BaseRes {
	public String trd_qty="--";
	public GHS_MaxTrdQty(){
		
	}
}
