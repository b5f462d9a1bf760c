/*
 * Holds lot size, credit limit, buy and sell maximums, purchase and currency code as strings, in
 * one record extending DHI_BaseModel.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;

public class DHI_PowerInfo extends DHI_BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String lotSize;
    public String stockName;
    public String creditLimit;
    public String maxNumBuy;
    public String maxNumSell;
    public String purchase;
    public String ccyCode;
}
