/*
 * Result status, error message and first-login flag shared by every model subclass.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;

public class IND_BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String errMsg;
	public String result;
	public String firstLogin;
}
