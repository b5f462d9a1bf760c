/*
 * Serializable record of one stock movement: dates, market, stock code and name, and quantity, all
 * as Strings.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_HistoryStock implements Serializable{
	
	private long serialVersionUID = 1L;
	public String date;
	public String trade_date;
	public String value_date;
	
	public String marketCode;
	public String stock_code;
	public String stock_name;
	public String qty;
}
