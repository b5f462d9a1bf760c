/*
 * Serializable record of one stock movement: name, code, dates, quantity and market code, all
 * strings.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

public class DHI_HistoryStock implements Serializable {

	private long serialVersionUID = 1L;

	public String 		stock_name;// 股票名称

	public String 		stock_code;// 股票代码

	public String 		trade_date;// 交易日期

	public String 		value_date;

	public String 		qty;// 数量

	public String 		marketCode;
	
	public String 		date;

}
