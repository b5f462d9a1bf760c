/*
 * Binding list response. records_qty starts as "0" and is set apart from rows, so nothing keeps it
 * equal to rows.size().
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_BindInfo extends GHS_BaseRes {
	public String records_qty="0";
	public ArrayList<GHS_BindInfo_Item> rows=new ArrayList<GHS_BindInfo_Item>();
	public GHS_BindInfo(){
		
	}
}
