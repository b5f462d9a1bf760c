/*
 * Serializable record of one account's details, with every value held as a String; CIC_AccountMain
 * gathers these records in its accountList.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_AccountInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String accountId;
    public String accountNote;
    public String account_type;
    public String market;
    public String startDate;
    public String endDate;
    public String iscalProfitRate;
    public String totalChargerMount;
}
