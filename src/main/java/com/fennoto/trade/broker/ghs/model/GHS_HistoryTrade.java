/*
 * History trade list whose records_qty stays null until set, while rows starts as an empty list.
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_HistoryTrade extends GHS_BaseRes {
	public String records_qty;
	public ArrayList<GHS_HistoryTrade_Item> rows=new ArrayList<GHS_HistoryTrade_Item>();
	public GHS_HistoryTrade(){}
}
