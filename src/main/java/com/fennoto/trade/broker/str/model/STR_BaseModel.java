/*
 * Base for response models, with result, error message and first-login values as strings.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;

public class STR_BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String result;
	public String errMsg;
	public String firstLogin;
}
