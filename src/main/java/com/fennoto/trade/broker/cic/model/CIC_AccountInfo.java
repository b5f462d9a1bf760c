package com.fennoto.trade.broker.cic.model;

/**
 * Plain holder for one account row; every field stays a raw string.
 */
public class CIC_AccountInfo
{
    public String accountId;
    public String accountNote;
    public String account_type;
    public String market;
    public String startDate;
    public String endDate;
    public String iscalProfitRate;
    public String totalChargerMount;
}
