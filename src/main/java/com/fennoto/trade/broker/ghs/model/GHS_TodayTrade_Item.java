/*
 * One fill of the current day as text, null until assigned. It keeps both the order's price and
 * qty and the fill's matched_price and matched_qty.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_TodayTrade_Item {
	public String market;
	public String trd_id;
	public String secu_acc;
	public String secu_code;
	public String secu_name;
	public String order_id;
	public String matched_sn;
	public String matched_amt;
	public String matched_qty;
	public String matched_type;
	public String matched_time;
	public String matched_price;
	public String price;
	public String qty;
	public String currency;
	
	public GHS_TodayTrade_Item(){
		
	}
}
