/*
 * Base model with result, error message and first-login strings that subclasses inherit.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_BaseModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public String	result;
	public String	errMsg;
	public String	firstLogin;
}
