/*
 * Holds one stock quote: name, code, last and previous prices, change values, 52-week range, pe
 * and eps, and five levels of buy and sell prices with amounts, plus request, error and delay
 * fields.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_StockInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String result;
	public String stockName;
	public String stockCode;
	/**
	 * This is the only price held as a float; every other price stays a String.
	 */
	public float nominalPrice;
	public String chg;
	public String reqCode;
	public String chgper;
	public int reqType;
	public String prevClosePrice;
	public String openPrice    ;
    public String highPrice    ;
    public String lowPrice     ;
    public String week52High   ;  
    public String week52Low    ;
    public String pe   ;
	public String eps;
	public String  sellPrice    ; 
	public String  buyPrice    ;  
	/**
	 * The amount fields start as "0", so they are not null before being filled, while the matching
	 * price fields start as null.
	 */
	public String  buyAmount   ="0";  
	public String  sellAmount ="0";
	public String sell2Price;
	public String buy2Price;
	public String buy2Amount		="0";
	public String sell2Amount	="0";
	public String sell3Price;
	public String sell4Price;
	public String sell5Price;
	
	public String buy3Price;
	public String buy4Price;
	public String buy5Price;
	
	public String buy3Amount	="0";
	public String buy4Amount	="0";
	public String buy5Amount	="0";
	
	public String sell3Amount	="0";
	public String sell4Amount	="0";
	public String sell5Amount	="0";
	
	public String errMsg;
	public String recentFilled;
	public String filledAmount;

	public boolean isBoolDelay;
}
