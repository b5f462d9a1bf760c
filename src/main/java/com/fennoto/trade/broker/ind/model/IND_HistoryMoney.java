/*
 * One historical money movement with trade and value dates, amount and currency as strings.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_HistoryMoney implements Serializable {

	private static final long serialVersionUID = 1L;
	public String trade_date;
	public String value_date;
	public String amount;
	public String currency;

	public String date;

}
