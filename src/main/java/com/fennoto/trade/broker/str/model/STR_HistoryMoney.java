/*
 * Serializable record of one money movement: trade and value dates, amount, type and currency, all
 * strings.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_HistoryMoney implements Serializable{
    private static final long serialVersionUID = 1L;
	public String trade_date;
	public String value_date;
	public String amount;
	public String type;
	public String currency;
}
