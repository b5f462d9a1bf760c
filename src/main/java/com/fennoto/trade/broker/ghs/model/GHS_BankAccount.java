/*
 * Holds one bank account's details as text fields, alongside the result and content inherited from
 * GHS_BaseRes.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_BankAccount extends GHS_BaseRes {
	public String ext_acc;
	public String ext_inst;
	public String currency;
	public String main_flag;
	public String open_flag;
	public String bankpwd_flag;
	public GHS_BankAccount(){
		
	}
}
