/*
 * Carries a balance and its currency as text, plus inherited result fields.
 */
package com.fennoto.trade.broker.ghs.model;

public class GHS_BankRemain extends GHS_BaseRes {
	public String balance;
	public String currency;
	public GHS_BankRemain(){}
}
