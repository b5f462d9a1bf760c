/*
 * One order-book level kept as three strings, so empty or missing values pass through without
 * number parsing.
 */
package com.fennoto.trade.comm.bean;

import java.io.Serializable;

/**
 * 买卖盘的一档：标题（买①…）、价格、数量
 */
public class PriceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String price;
	public String number;

	public PriceItem() {
	}

	public PriceItem(String title, String price, String number) {
		this.title = title;
		this.price = price;
		this.number = number;
	}
}
