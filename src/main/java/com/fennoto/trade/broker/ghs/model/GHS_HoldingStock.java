/*
 * Holdings list response. records_qty starts at "0" and is set independently of rows.
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_HoldingStock extends GHS_BaseRes {
	public String records_qty="0";
	public ArrayList<GHS_HoldingStock_Item> rows=new ArrayList<GHS_HoldingStock_Item>();
	public GHS_HoldingStock(){}
}
