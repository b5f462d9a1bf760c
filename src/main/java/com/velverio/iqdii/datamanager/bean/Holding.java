/*
 * Serializable holder for one position's text fields (market and item codes, name, quantities,
 * prices, margin rate and a value), with plain accessors and no validation.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 资产中持有仓位实体类
 */
public class Holding implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read instances written earlier as long as
	 * the fields stay compatible; changing it makes those older streams fail to deserialize.
	 */
	public static final long serialVersionUID = 6944742557746557141L;
	public String market_code;
	public String item_code;
	public String item_name;
	/**
	 * Quantities and prices are strings as stored. Nothing here checks the relation between
	 * qty_available and qty_total, or between price, avg_price and market_value.
	 */
	public String qty_available;
	public String market_value;
	public String qty_total;
	public String avg_price;
	public String price;
	public String margin_rate;
	public String acceptable_value;

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getQty_available() {
		return qty_available;
	}

	public void setQty_available(String qty_available) {
		this.qty_available = qty_available;
	}

	public String getMarket_value() {
		return market_value;
	}

	public void setMarket_value(String market_value) {
		this.market_value = market_value;
	}

	public String getQty_total() {
		return qty_total;
	}

	public void setQty_total(String qty_total) {
		this.qty_total = qty_total;
	}

	public String getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMargin_rate() {
		return margin_rate;
	}

	public void setMargin_rate(String margin_rate) {
		this.margin_rate = margin_rate;
	}

	public String getAcceptable_value() {
		return acceptable_value;
	}

	public void setAcceptable_value(String acceptable_value) {
		this.acceptable_value = acceptable_value;
	}

}
