/*
 * Serializable pair of a market code and a shareholder code, stored in the user model's
 * shareholder list.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_UserShareholderInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String marketCode;		//市场
	public String partnerCode;		//股东代码
	
}
