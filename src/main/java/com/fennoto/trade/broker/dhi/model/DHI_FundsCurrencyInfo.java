/*
 * Serializable holder of one currency's balances, market value, profit figures, credit values,
 * rate and buying power as strings, keyed by ccyCode, which DHI_FundsInfo matches when it looks up
 * a currency.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

public class DHI_FundsCurrencyInfo implements Serializable{
	
	
	private static final long serialVersionUID = 1L;

	/**  账户可用余额  **/
	public String available_balance;
	/**  截至昨日可用资金余额  **/
	public String bod_trade_limit;
	/**  截至昨日资金余额  **/
	public String bod_cash_balance;
	/** 账户余额    **/
	public String balance;
	/**市值**/
	public String marketValue;
	
	/**累计盈亏**/
	public String totalProfit;
	
	/**今日盈亏**/
	public String totalClosedProfit;
	
	/**市场信用**/
	public String marginValue;
	
	/**兑换率**/
	public String rate;
	
	/**经纪信用**/
	public String creditValue;
	
	/**购买力**/
	public String purchase;
	
	public String ccyCode;
	

}
