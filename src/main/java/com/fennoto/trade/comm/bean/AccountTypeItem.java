/*
 * Plain holder that pairs an account type code with its display name and currency; all three are
 * set in the constructor but stay public and mutable.
 */
package com.fennoto.trade.comm.bean;

public class AccountTypeItem {
    public String accountTypeCode;
    public String accountTypeName;
    public String accountCurrency;

    public AccountTypeItem(String accountTypeCode, String accountTypeName, String accountCurrency) {
        this.accountTypeCode = accountTypeCode;
        this.accountTypeName = accountTypeName;
        this.accountCurrency = accountCurrency;
    }
}
