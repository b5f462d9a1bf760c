/*
 * Balances, limits and flags for one currency, all as strings. Instances sit in
 * IND_FundsInfo.fundsList.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_FundsCurrencyInfo implements Serializable {

    private static final long   serialVersionUID = 1L;

    /**
     * The lookup key. IND_FundsInfo compares it with case-sensitive equals, so "hkd" does not
     * match "HKD".
     */
    public String ccyCode;

    public String purchaseValue;

    public String maxExplosure;

    public String purchase;

    public String tradingLimit;

    public String marketValue;

    public String loanValue;

    public String marginValue;

    public String creditValue;

    public String holdamount;

    public String todayBuy;

    public String dueToday;

    public String todaySell;

    public String dueTomorrow;

    public String drinterest;
    public String interest;

    public String fetchBalance;

    public String transferBalance;

    public String cashbalance;

    public String cashOnHold;

    public String available_balance;

    public String use_cash_only;

    public String ordertypeAllowed;
    
    public String typeIndicator;
    
    public String commissionValue;

}
