/*
 * Serializable pair of a market code and its partner code for one shareholder entry.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;

public class CIC_UserShareholderInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String marketCode;
	public String partnerCode;
}
