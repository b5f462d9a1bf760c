/*
 * Serializable funds snapshot for one currency, named by ccyCode. It holds balance, holds, amounts
 * due, today's buys and sells, and credit, margin, market, commission, profit and loan values.
 * STR_FundsInfo looks rows up by ccyCode.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_FundsCurrencyInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String ccyCode;
	public String balance;
	public String cashOnHold;
	public String dueToday;
	public String dueTomorrow;
	public String purchase;
	public String fetchBalance;
	public String transferBalance;
	public String todayBuy;
	public String todaySell;
	public String use_cash_only;
	public String ordertypeAllowed;
	public String creditValue;
	public String marginValue;
	public String purchaseValue;
	public String marketValue;
	public String commissionValue;
	public String totalProfit;
	public String maxExplosure;
	public String loanValue;
	public String loanLimit;
	public String typeIndicator;

}
