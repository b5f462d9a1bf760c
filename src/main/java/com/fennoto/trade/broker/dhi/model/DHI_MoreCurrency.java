/*
 * Holds eleven public string fields with short upper-case names and no behaviour.
 */
package com.fennoto.trade.broker.dhi.model;

public class DHI_MoreCurrency {
	public String AB;
	public String CM;
	public String CC;
	public String COH;
	public String OB;
	public String ER;
	public String LB;
	public String T1B;
	public String T1S;
	public String TB;
	public String TS;
}
