/*
 * Pairs a currency code with its display name; both fields are public and mutable.
 */
package com.fennoto.trade.comm.bean;

public class CurrencyItem {
    public String currencyCode;
    public String currencyName;
    
    public CurrencyItem(String currencyCode, String currencyName) {
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
    }

}
