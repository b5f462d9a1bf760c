/*
 * Plain serializable record of one account's market, identifiers, type, charge totals, date range
 * and note, all held as strings.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String market;
	public String accountId;
	public String account_type;
	public String iscalProfitRate;
	public String totalChargerMount;
	public String startDate;
	public String endDate;
	public String accountNote;

}
