/*
 * Today's order list. records_qty has no default and stays null until set.
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_TodayOrder extends GHS_BaseRes {
	public String records_qty;
	public ArrayList<GHS_TodayOrder_Item> rows=new ArrayList<GHS_TodayOrder_Item>();
	public GHS_TodayOrder(){}
}
