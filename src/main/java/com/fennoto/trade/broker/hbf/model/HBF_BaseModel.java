/*
 * Base for every HBF response model, giving each one the result code and error message fields.
 */
package com.fennoto.trade.broker.hbf.model;

import java.io.Serializable;

public class HBF_BaseModel implements Serializable{
	public String result;
	public String errMsg;
}
