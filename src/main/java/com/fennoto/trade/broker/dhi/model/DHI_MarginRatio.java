/*
 * Response model pairing a stock code with its margin ratio string.
 */
package com.fennoto.trade.broker.dhi.model;

/**
 * 查询证券保证金比例
 */
public class DHI_MarginRatio extends DHI_BaseModel{
	
	public String stockCode;
	
	public String marginRatio;

}
