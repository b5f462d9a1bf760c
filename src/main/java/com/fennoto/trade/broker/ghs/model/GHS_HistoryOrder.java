/*
 * History order list. records_qty has no default, so it stays null until set, while rows starts
 * empty.
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_HistoryOrder extends GHS_BaseRes {
	public String records_qty;
	public ArrayList<GHS_HistoryOrder_Item> rows=new ArrayList<GHS_HistoryOrder_Item>();
	public GHS_HistoryOrder(){}
}
