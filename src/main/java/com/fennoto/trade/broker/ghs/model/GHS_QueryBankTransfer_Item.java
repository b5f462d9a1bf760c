/*
 * One bank transfer record as text: amount, status, and the external return code and message, all
 * null until assigned.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_QueryBankTransfer_Item {
	public String serial_no;
	public String ext_inst;
	public String tran_date;
	public String tran_time;
	public String biz_code;
	public String cptl_amt;
	public String currency;
	public String status;
	public String ext_ret_code;
	public String ext_ret_msg;
	public GHS_QueryBankTransfer_Item(){}
}
