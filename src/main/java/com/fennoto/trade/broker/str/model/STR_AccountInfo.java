/*
 * Serializable record of one account: id, note, type, market, start and end dates, a charge amount
 * and a profit-rate value, all strings.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String accountId;
	public String accountNote;
	public String account_type;
	public String market;
	public String startDate;
	public String endDate;
	public String totalChargerMount;
	public String iscalProfitRate;
}
