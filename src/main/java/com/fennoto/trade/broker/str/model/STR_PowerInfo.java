/*
 * Holds buying-power figures for one stock as strings: purchase, creditLimit, maximum buy and sell
 * counts, lotSize and ccyCode.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_PowerInfo extends STR_BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	//STOCK_NAME
	public String stockName;
	//PURCHASE
	public String purchase;
	//CREDIT_LIMIT
	public String creditLimit;
	//MAX_NUM_BUY
	public String maxNumBuy;
	//MAX_NUM_SELL
	public String maxNumSell;
	//LOT_SIZE
	public String lotSize;
	//CCY_CODE
	public String ccyCode;
	
}
