/*
 * One holding as text fields, all null until assigned except mkt_zs. mkt_zs starts as "", so
 * reading it yields an empty string rather than null unless it is reassigned.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_HoldingStock_Item {
	public String sec_acc;
	public String branch;
	public String secu_code;
	public String secu_name;
	public String market;
	public String trd_id;
	public String share_bln;
	public String share_qty;
	public String share_avl;
	public String current_cost;
	public String mkt_price;
	public String mkt_zs = "";
	public String mkt_val;
	public String income_amt;
	
	public GHS_HoldingStock_Item(){}
}
