/*
 * Serializable record of one stock movement: code, name, market, quantity and dates, all strings.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_HistoryStock implements Serializable{

    private long serialVersionUID = 1L;
    public String stock_code;
	public String stock_name;
	public String date;
	public String qty;
	public String marketCode;
	public String trade_date;
	public String value_date;
}
