/*
 * Serializable base that gives each subclass a result string and an error message string.
 */
package com.fennoto.trade.broker.gks.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GKS_BaseModel implements Serializable {

	public String result;
	public String errMsg;

	
}
