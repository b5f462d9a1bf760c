/*
 * One past fill as text fields, all null until assigned. The fee fields, stamp_duty, commission
 * and sett_amt are kept as separate strings. Nothing here sums them or relates them to sett_amt,
 * so any total must be parsed and computed by the caller.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_HistoryTrade_Item {
	public String key_str;
	public String market;
	public String trd_id;
	public String secu_acc;
	public String secu_code;
	public String secu_name;
	public String order_id;
	public String matched_sn;
	public String matched_amt;
	public String matched_qty;
	public String matched_price;
	public String matched_type;
	public String trd_date;
	public String matched_date;
	public String matched_time;
	public String currency;
	public String dtr_date;
	public String trans_fee;//金额内费用
	public String xtrans_fee;//金额外费用
	public String clear_fee;//过户费
	public String handle_fee;//经手费
	public String admin_fee;//证管费
	public String trade_fee;
	public String stamp_duty;
	public String commission;
	public String user_code;
	public String user_name;
	public String sett_amt;
	public GHS_HistoryTrade_Item(){
		
	}
}
