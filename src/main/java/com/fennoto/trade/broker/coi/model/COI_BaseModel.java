/*
 * Serializable base holding the result and error message inherited by each model that extends it.
 */
package com.fennoto.trade.broker.coi.model;

import java.io.Serializable;

public class COI_BaseModel implements Serializable
{
	/**
	 * 返回结果
	 */
	public String result;
	
	/**
	 * 返回消息
	 */
	public String errMsg;
}
