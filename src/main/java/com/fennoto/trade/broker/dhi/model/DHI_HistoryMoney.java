/*
 * Serializable record of one money movement: trade and value dates, amount, currency and type, all
 * strings.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

public class DHI_HistoryMoney implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String trade_date;
	
	public String value_date;
	
	public String amount;
	
	public String currency;
	
	public String type;
	
}
