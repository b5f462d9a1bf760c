/*
 * Holds the securities and funds charge amounts, kept as strings.
 */
package com.fennoto.trade.broker.coi.model;

public class COI_ChargeInfo extends COI_BaseModel
{
	private static final long serialVersionUID = 1L;

	/** 
	 * 证券费用
	 */
	public String bfareBalance;
	
	/**
	 * 资金费用
	 */
	public String netBalance;
}
