/*
 * One historical stock movement, holding dates, quantity, stock code, name and market code as
 * strings.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_HistoryStock implements Serializable {

	private long serialVersionUID = 1L;

	public String date;
	public String trade_date;
	public String value_date;
	public String qty;
	public String stock_code;
	public String stock_name;
	public String marketCode;

}
