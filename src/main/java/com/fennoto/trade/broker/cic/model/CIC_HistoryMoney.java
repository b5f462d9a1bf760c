/*
 * Serializable record of one money movement: trade and value dates, currency, type and amount, all
 * as Strings.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_HistoryMoney implements Serializable
{

	private static final long serialVersionUID = 1L;
	public String trade_date;
	public String value_date;
	public String currency;
	public String type;
	public String amount;
}
