/*
 * Quote snapshot for one stock, with five buy and five sell levels. It does not extend
 * IND_BaseModel, so it declares its own result and errMsg.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_StockInfo  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String stockCode;
	public String stockAbbrName;
	public String result;
	public String errMsg;
	/**
	 * reqType and isBoolDelay are typed fields, while most quote values stay strings.
	 */
	public int reqType;
	public String reqCode;
	public boolean isBoolDelay;
	/**
	 * A float, unlike the string prices beside it, so it defaults to 0.0 rather than null.
	 */
	public float nominalPrice;
	public String buyPrice;
	public String sellPrice;
	
	public String openPrice;
	public String prevClosePrice;
	public String chg;
	public String chgper;
	
	/**
	 * Every amount field starts as "0", while every price field starts null, so an unfilled level
	 * shows a zero amount with no price.
	 */
	public String buyAmount = "0";
	public String sellAmount = "0";
	public String buy2Price;
	public String buy2Amount = "0";
	public String sell2Price;
	public String sell2Amount = "0";
	public String buy3Price;
	public String buy3Amount = "0";
	public String buy4Price;
	public String buy4Amount = "0";
	public String buy5Price;
	public String buy5Amount = "0";
	public String sell3Price;
	public String sell3Amount = "0";
	public String sell4Price;
	public String sell4Amount = "0";
	public String sell5Price;
	public String sell5Amount = "0";
	
	public String week52High;
	public String week52Low;
	public String highPrice;
	public String lowPrice;
	public String pe;
	public String eps;
	public String filledAmount;

	

}
