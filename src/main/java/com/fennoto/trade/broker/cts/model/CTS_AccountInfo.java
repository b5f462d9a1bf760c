/*
 * Serializable record of one account's fields, all held as strings; CTS_AccountMain collects these
 * in accountList.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_AccountInfo implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	public String account_type;
	public String totalChargerMount;
	public String startDate;
	public String market;
	public String accountNote;
	public String iscalProfitRate;
	public String accountId;
	public String endDate;

}
