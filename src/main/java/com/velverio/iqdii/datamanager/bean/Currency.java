/*
 * Text-only holder for one currency's balance figures, with plain getters and setters and no
 * parsing or arithmetic. Every field starts as null, so a getter returns null until its setter has
 * run.
 */
package com.velverio.iqdii.datamanager.bean;

public class Currency {
	/**
	 * Amounts are kept as strings just as they were stored, so callers must parse them before any
	 * arithmetic and handle null or non-numeric text themselves.
	 */
	public String currency_code;
	public String cash_balance;
	public String available_balance;
	public String market_value;
	public String total_value;
	public String margin_limit;
	public String margin_available;
	public String frozen_cash;

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCash_balance() {
		return cash_balance;
	}

	public void setCash_balance(String cash_balance) {
		this.cash_balance = cash_balance;
	}

	public String getAvailable_balance() {
		return available_balance;
	}

	public void setAvailable_balance(String available_balance) {
		this.available_balance = available_balance;
	}

	public String getMarket_value() {
		return market_value;
	}

	public void setMarket_value(String market_value) {
		this.market_value = market_value;
	}

	public String getTotal_value() {
		return total_value;
	}

	public void setTotal_value(String total_value) {
		this.total_value = total_value;
	}

	public String getFrozen_cash() {
		return frozen_cash;
	}

	public void setFrozen_cash(String frozen_cash) {
		this.frozen_cash = frozen_cash;
	}

	public String getMargin_limit() {
		return margin_limit;
	}

	public void setMargin_limit(String margin_limit) {
		this.margin_limit = margin_limit;
	}

	public String getMargin_available() {
		return margin_available;
	}

	public void setMargin_available(String margin_available) {
		this.margin_available = margin_available;
	}
}
