/*
 * Holds one currency's fund figures as strings. Each field except ccyCode starts as an empty
 * string, so a reader gets "" rather than null until the field is set. toString renders the values
 * on one bracketed line.
 */
package com.fennoto.trade.broker.gks.model;

public class GKS_FundsCurrencyInfo extends GKS_BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as "HKG" rather than empty. GKS_FundsInfo.getFundsInfo matches entries by exact
	 * string equality on this code.
	 */
	public String ccyCode="HKG";
	public String purchase="";
	public String balance="";
	public String cashOnHold="";
	public String creditValue="";
	public String marginValue="";
	public String marketValue="";
	public String transferBalance="";
	
	public String t1Balance="";
	
	
	
	
	public String realBuyBalance="";
	public String realSellBalance="";
	
	public String fetchBalance="";
	public String fetchBalance_t1="";
	public String fetchBalance_t2="";
	public String ipo_balance="";
	
	@Override
	public String toString() {
		// Concatenates field values directly, so a field set to null prints as the word null.
		return "FundsCurrencyInfo [ccyCode=" + ccyCode + ", purchase="
				+ purchase + ", balance=" + balance + ", cashOnHold="
				+ cashOnHold + ", creditValue=" + creditValue + ", marginValue="
				+ marginValue + ", marketValue=" + marketValue
				+ ", transferBalance=" + transferBalance + ", t1Balance="
				+ t1Balance + ", realBuyBalance=" + realBuyBalance
				+ ", realSellBalance=" + realSellBalance + ", fetchBalance="
				+ fetchBalance + ", fetchBalance_t1=" + fetchBalance_t1
				+ ", fetchBalance_t2=" + fetchBalance_t2 + "]";
	}
	
	
}
