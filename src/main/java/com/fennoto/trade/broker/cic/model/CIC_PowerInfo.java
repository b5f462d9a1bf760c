/*
 * Response model holding per-stock figures such as purchase, maximum buy and sell quantities, lot
 * size, currency and credit limit, all as Strings.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_PowerInfo  extends CIC_BaseModel implements Serializable
{

	private static final long serialVersionUID = 1L;

	public String stockName;
	public String purchase;
	public String maxNumBuy;
	public String maxNumSell;
	public String lotSize;
	public String ccyCode;
	public String creditLimit;
}
