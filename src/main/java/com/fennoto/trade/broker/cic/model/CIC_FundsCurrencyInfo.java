/*
 * Serializable set of balance, market value, credit, loan and margin figures for one currency, all
 * held as Strings. CIC_FundsInfo finds entries by their ccyCode.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_FundsCurrencyInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Compared case-sensitively with the CCY_CODE constants in CIC_FundsInfo; an HKD entry is what
	 * getDefaultCurrencyInfo prefers.
	 */
	public String ccyCode;
	public String typeIndicator;
	public String balance; // Cash Balance
	public String marketValue;
	public String cashOnHold;
	public String fetchBalance; // Net Cash Balance
	public String todaySell;
	public String todayBuy;

	public String dueTomorrow;
	public String dueToday;

	public String purchase;
	public String ordertypeAllowed;
	public String creditValue;
	public String loanValue;
	public String loanLimit;
	public String maxExplosure;
	public String totalProfit;

	public String transferBalance;

	public String marginValue;
	public String use_cash_only;
	public String commissionValue;
	public String purchaseValue;

}
