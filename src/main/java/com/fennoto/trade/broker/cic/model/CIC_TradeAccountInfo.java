/*
 * Plain serializable record of one trading account, with its code, category and per-channel
 * trading flags kept as strings.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

/**账户信息*/
public class CIC_TradeAccountInfo implements Serializable
{
	public String account_code; //账户号码
	public String account_name; //账户类别名称
	public String account_type; //账户类别
	public String internet_trading; //网上交易
	public String ivr_trading; //电话委托
	public String mango_trading; //手机炒股
	public String mobile_trading; //手机交易

	/**
	 * Sets all seven fields to the empty string so callers can read them without null checks.
	 */
	public void initData()
	{
		account_code = "";
		account_name = "";
		account_type = "";
		internet_trading = "";
		ivr_trading = "";
		mobile_trading = "";
		mango_trading = "";
	}
}
