/*
 * Plain string fields for a stock's maximum buy and sell quantities, currency, purchase and credit
 * amounts, and lot size; no method parses or checks them.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_PowerInfo extends CTS_BaseModel implements Serializable{
    
    private static final long serialVersionUID = 1L;
   
    public String stockName;
    public String ccyCode;
    public String maxNumBuy;
    public String maxNumSell;
    public String purchase;
    public String creditLimit;
    public String lotSize;
}
