/*
 * Holder of eleven string fields named by short codes, with no behaviour.
 */
package com.fennoto.trade.broker.str.model;

public class STR_MoreCurrency {
	public String AB;
	public String OB;
	public String TS;
	public String TB;
	public String T1B;
	public String T1S;
	public String CM;
	public String LB;
	public String CC;
	public String COH;
	public String ER;
}
