/*
 * Plain holder for one cash change and its trade and succeed dates, all strings.
 */
package com.fennoto.trade.broker.str.model;

public class FundsWaterInfo {
	public String trade_date;
	
	public String change_cash;
	
	public String succeed_date;
}
