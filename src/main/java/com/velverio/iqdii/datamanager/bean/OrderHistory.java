/*
 * Holds one past order with the same fields as Order except order_status. Price, ordered quantity
 * and filled quantity are stored as float rather than String, so callers can compute with them
 * without parsing.
 */
package com.velverio.iqdii.datamanager.bean;

public class OrderHistory {
	public String order_id;
	public String market_code;
	public String item_code;
	public String order_side;
	/**
	 * A float holds about seven significant decimal digits, so a value like 1234567.89 is stored
	 * as 1234567.875 and prints as 1234567.9.
	 */
	public float order_price;
	public float order_qty;
	/**
	 * Unset float fields default to 0, so a filled quantity that was never set reads the same as
	 * nothing filled.
	 */
	public float filled_qty;
	public String order_pricetype;
	public String order_statusname;
	public String order_date;
	/**
	 * Date and time stay as raw strings here, because unlike Order this class has no method that
	 * formats them.
	 */
	public String order_time;
	public String item_name;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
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
	public String getOrder_side() {
		return order_side;
	}
	public void setOrder_side(String order_side) {
		this.order_side = order_side;
	}
	public float getOrder_price() {
		return order_price;
	}
	public void setOrder_price(float order_price) {
		this.order_price = order_price;
	}
	public float getOrder_qty() {
		return order_qty;
	}
	public void setOrder_qty(float order_qty) {
		this.order_qty = order_qty;
	}
	public float getFilled_qty() {
		return filled_qty;
	}
	public void setFilled_qty(float filled_qty) {
		this.filled_qty = filled_qty;
	}
	public String getOrder_pricetype() {
		return order_pricetype;
	}
	public void setOrder_pricetype(String order_pricetype) {
		this.order_pricetype = order_pricetype;
	}
	public String getOrder_statusname() {
		return order_statusname;
	}
	public void setOrder_statusname(String order_statusname) {
		this.order_statusname = order_statusname;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	
}
