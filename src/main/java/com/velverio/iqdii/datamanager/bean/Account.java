/*
 * Plain holder of four text fields with getters and setters. Each field starts as an empty string,
 * so a read returns "" rather than null until a setter stores something else.
 */
package com.velverio.iqdii.datamanager.bean;

public class Account {

	/**
	 * The fields are public, so callers can skip the setters, and the setters do no checks, so
	 * null can still be stored.
	 */
	public String account_id = "";
	public String stock_type = "";
	public String stock_typeinfo = "";
	public String initial_recharge = "";

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getStock_type() {
		return stock_type;
	}

	public void setStock_type(String stock_type) {
		this.stock_type = stock_type;
	}

	public String getStock_typeinfo() {
		return stock_typeinfo;
	}

	public void setStock_typeinfo(String stock_typeinfo) {
		this.stock_typeinfo = stock_typeinfo;
	}

	public String getInitial_recharge() {
		return initial_recharge;
	}

	public void setInitial_recharge(String initial_recharge) {
		this.initial_recharge = initial_recharge;
	}

}
