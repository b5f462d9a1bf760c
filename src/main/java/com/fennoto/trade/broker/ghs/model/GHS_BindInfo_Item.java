/*
 * One binding record with seven text fields, each null until assigned; GHS_BindInfo.rows holds
 * these.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_BindInfo_Item {
	public String user_id_cls;
	public String user_id;
	public String login_type;
	public String login_code;
	public String company_id;
	public String branch_code;
	public String open_date;
	public GHS_BindInfo_Item(){
		
	}
}
