/*
 * One shareholder entry of a user: a partner code and its market code.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_UserShareholderInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String partnerCode;
	public String marketCode;
}
