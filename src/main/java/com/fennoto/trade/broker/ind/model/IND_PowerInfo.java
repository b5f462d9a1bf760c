/*
 * Buying and selling power for one stock as strings, plus maxBuy as a double.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_PowerInfo extends IND_BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String maxNumBuy;

	public String maxNumSell;

	public String purchase;

	public String creditLimit;

	public String stockName;

	public String lotSize;

	public String ccyCode;
	
	/**
	 * The only numeric field; it defaults to 0.0 when unset.
	 */
	public double maxBuy;
		

}
