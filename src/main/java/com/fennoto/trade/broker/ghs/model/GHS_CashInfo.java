/*
 * Cash list response whose records_qty starts at "0" and is not tied to rows.size().
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_CashInfo extends GHS_BaseRes {
	public String records_qty="0";
	public ArrayList<GHS_CashInfo_Item> rows=new ArrayList<GHS_CashInfo_Item>();
	public GHS_CashInfo(){
		
	}
}
