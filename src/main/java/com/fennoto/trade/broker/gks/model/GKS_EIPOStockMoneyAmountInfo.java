/*
 * Per-stock applied and allotted amounts plus shares applied, as strings, without result or
 * errMsg.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_EIPOStockMoneyAmountInfo {
	
	public String stockCode;
	public String appliedAmount;
	public String allottedAmount;
	public String sharedApplied;


}
