/*
 * Holds six String values, item_name, lot_size, currency_code, credit_limit, purchasing_power and
 * max_sell, each reachable both as a public field and through a getter and setter pair. Because
 * numbers are kept as Strings, any arithmetic needs parsing first, and an empty or non-numeric
 * value fails at that point rather than here. The class extends BaseResBean and overrides its
 * initfromXml.
 */
package com.velverio.iqdii.datamanager.bean;

public class OrderLimiteRes extends BaseResBean{
	public String item_name;
	public String lot_size;
	public String currency_code;
	public String credit_limit;
	public String purchasing_power;
	public String max_sell;
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getLot_size() {
		return lot_size;
	}
	public void setLot_size(String lot_size) {
		this.lot_size = lot_size;
	}
	public String getCurrency_code() {
		return currency_code;
	}
	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}
	public String getCredit_limit() {
		return credit_limit;
	}
	public void setCredit_limit(String credit_limit) {
		this.credit_limit = credit_limit;
	}
	public String getPurchasing_power() {
		return purchasing_power;
	}
	public void setPurchasing_power(String purchasing_power) {
		this.purchasing_power = purchasing_power;
	}
	public String getMax_sell() {
		return max_sell;
	}
	public void setMax_sell(String max_sell) {
		this.max_sell = max_sell;
	}
	@Override
	public BaseResBean initfromXml(String xmlString) {
		return null;
	}
}
