/*
 * One financing rate band for a stock, with amount bounds and interest rate as strings and no
 * result or errMsg.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_EIPOFinancingRateInfo {

	
	public String stock_code;
	public String financing_amount_begin;
	public String financing_amount_end;
	public String interest_rate;
}
