/*
 * Holder of eleven public String fields with short names; not serializable, no base class.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_MoreCurrency {
	public String CC;
	public String CM;
	public String OB;
	public String TB;
	public String TS;
	public String LB;
	public String T1B;
	public String T1S;
	public String COH;
	public String ER;
	public String AB;
}
