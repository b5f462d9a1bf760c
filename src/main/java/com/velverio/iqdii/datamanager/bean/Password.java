/*
 * Holds three String fields, tradepass, change_loginpass and change_tradepass, each readable and
 * writable both directly and through a getter and setter. No constructor is declared, so all three
 * start null.
 */
package com.velverio.iqdii.datamanager.bean;

public class Password {
	public String tradepass;
	public String change_loginpass;
	public String change_tradepass;

	public String getTradepass() {
		return tradepass;
	}

	public void setTradepass(String tradepass) {
		this.tradepass = tradepass;
	}

	public String getChange_loginpass() {
		return change_loginpass;
	}

	public void setChange_loginpass(String change_loginpass) {
		this.change_loginpass = change_loginpass;
	}

	public String getChange_tradepass() {
		return change_tradepass;
	}

	public void setChange_tradepass(String change_tradepass) {
		this.change_tradepass = change_tradepass;
	}
}
