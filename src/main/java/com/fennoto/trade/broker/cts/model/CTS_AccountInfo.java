package com.fennoto.trade.broker.cts.model;

/**
 * Plain string holder for one account entry, with no parsing.
 */
public class CTS_AccountInfo
{

	public String account_type;
	public String totalChargerMount;
	public String startDate;
	public String market;
	public String accountNote;
	public String iscalProfitRate;
	public String accountId;
	public String endDate;

}
