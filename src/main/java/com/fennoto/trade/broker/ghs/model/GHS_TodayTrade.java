/*
 * Today's trade list response. records_qty stays null until assigned, and rows starts empty.
 */
package com.fennoto.trade.broker.ghs.model;

import java.util.ArrayList;

public class GHS_TodayTrade extends GHS_BaseRes {
	public String records_qty;
	public ArrayList<GHS_TodayTrade_Item> rows=new ArrayList<GHS_TodayTrade_Item>();
	public GHS_TodayTrade(){
		
	}
}
