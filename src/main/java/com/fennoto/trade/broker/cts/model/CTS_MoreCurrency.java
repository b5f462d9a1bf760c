/*
 * Eleven string fields with abbreviated names and no behaviour.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_MoreCurrency
{
	public String CC;
	public String ER;
	public String AB;

	public String LB;
	public String TS;
	public String TB;
	public String CM;
	public String T1S;
	public String T1B;
	public String OB;
	public String COH;
}
