/*
 * Plain holder for one funds-change record: two dates and the change amount, all as strings.
 */
package com.fennoto.trade.broker.cts.model;

public class FundsWaterInfo {
	public String succeed_date;		//交易日期
	public String trade_date;		//成交日期
	public String change_cash;		//资金变化
}
