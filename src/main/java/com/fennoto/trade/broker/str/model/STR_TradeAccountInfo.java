/*
 * Holds one trade account's code, name, type and the String flags for each trading channel.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_TradeAccountInfo implements Serializable {
	public String account_code;
	public String account_name;
	public String account_type;
	
	/** 是否开通网上交易**/
	public String internet_trading;
	/** 是否开通IVR交易**/
	public String ivr_trading;
	/** 是否开通手机交易**/
	public String mobile_trading;
	/** 是否开通MangoTrader交易**/
	public String mango_trading;
	
	/**
	 * Sets every field to an empty string, so none of them is null afterward.
	 */
	public void initData(){
		this.account_code="";
		this.account_name="";
		this.account_type="";
		this.internet_trading = "";
		this.ivr_trading = "";
		this.mobile_trading = "";
		this.mango_trading = "";
	}
    
    
}
