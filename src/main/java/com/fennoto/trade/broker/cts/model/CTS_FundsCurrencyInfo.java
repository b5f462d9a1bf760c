/*
 * Per-currency funds record: currency code, balances, market value, daily buy and sell amounts,
 * loan, margin and credit values, due amounts and profit, all as strings. CTS_FundsInfo keeps
 * these in fundsList and looks them up by ccyCode.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;


public class CTS_FundsCurrencyInfo implements Serializable
{
	private static final long	serialVersionUID	= 1L;

    public String ccyCode;
    public String balance;
    public String marketValue;
    public String use_cash_only;
    
    public String typeIndicator;
    public String fetchBalance;
    public String todayBuy;
    public String purchase;
    public String todaySell;
    public String maxExplosure;
    public String transferBalance;
    public String ordertypeAllowed;
    public String loanValue;
    public String loanLimit;

    public String commissionValue;
    public String marginValue;
    public String creditValue;
    public String dueToday;
    public String dueTomorrow;
    public String cashOnHold;
    public String purchaseValue;

    public String totalProfit;
    public String toBuy;
}
