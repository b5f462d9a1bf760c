/*
 * One order of the current day as text fields, all null until assigned. It shares most fields with
 * GHS_HistoryOrder_Item but has order_amt and matched_price instead of order_frz_amt and biz_no,
 * so code converting between the two must handle those fields separately.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_TodayOrder_Item {
	public String key_str;
	public String branch;
	public String account;
	public String trd_id;
	public String seat;
	public String market;
	public String secu_name;
	public String secu_code;
	public String currency;
	public String matched_amt;
	public String matched_qty;
	public String is_withdraw;
	public String dcl_flag;
	public String dtr_date;
	public String order_amt;
	public String order_date;
	public String order_time;
	public String price;
	public String qty;
	public String order_id;
	public String secu_acc;
	public String withdrawn_qty;
	public String ext_serial_no;
	public String user_code;
	public String user_name;
	public String matched_price;
	public GHS_TodayOrder_Item(){
		
	}
}
