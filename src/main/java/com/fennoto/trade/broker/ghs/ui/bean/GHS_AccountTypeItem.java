/*
 * Holds one account type choice as a public code and display name; the no-argument constructor
 * keeps the defaults "2" and 资金账户.
 */
package com.fennoto.trade.broker.ghs.ui.bean;

/**
 * 账户类型实体类
 */
public class GHS_AccountTypeItem {

    public String accountName = "资金账户";

    public String accountCode = "2";


    public GHS_AccountTypeItem() {
        super();
    }

    public GHS_AccountTypeItem(String accountCode, String accountName) {
        super();
        this.accountName = accountName;
        this.accountCode = accountCode;
    }
}
