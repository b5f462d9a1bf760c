/*
 * Plain record of one fund movement, with its trade date, amount and settlement date kept as
 * strings.
 */
package com.fennoto.trade.broker.cic.model;

public class FundsWaterInfo
{
	public String trade_date; //日期
	public String change_cash; //交收款金额
	public String succeed_date; //交收日期
}
