/*
 * One currency's cash figures, all text starting as "" rather than null, so unset fields read as
 * empty strings.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_CashInfo_Item {
	public String account="";
	public String currency="";
	public String balance="";
	public String available="";
	public String frz_amt="";
	public String outstanding="";
	public String draw_amt="";
	public String mkt_val="";
	public String assert_val="";
	public GHS_CashInfo_Item(){}
}
