/*
 * Quote reply for one stock: the last price and last_filled, the first buy and sell prices, the
 * previous close, open, high, low, change and changeper.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 股票报价查询的响应 (由 XmlDataParser.parserStockInfo 填充)
 */
public class StockInfoRes extends BaseResBean {
	/**
	 * Every value stays a string exactly as received; nothing here converts or checks it, so
	 * callers parse numbers themselves, and a value that was never set stays null.
	 */
	public String last_price;
	public String last_filled;
	public String buy_1_price;
	public String sell_1_price;
	public String prevclose;
	public String open;
	public String high;
	public String low;
	public String change;
	public String changeper;

	/**
	 * Does no parsing and always returns null; the values reach this object through the setters
	 * below.
	 */
	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

	/**
	 * Each field has a plain getter and setter pair with no checks, so any string, empty or null,
	 * is stored as given.
	 */
	public String getLast_price() {
		return last_price;
	}

	public void setLast_price(String last_price) {
		this.last_price = last_price;
	}

	public String getLast_filled() {
		return last_filled;
	}

	public void setLast_filled(String last_filled) {
		this.last_filled = last_filled;
	}

	public String getBuy_1_price() {
		return buy_1_price;
	}

	public void setBuy_1_price(String buy_1_price) {
		this.buy_1_price = buy_1_price;
	}

	public String getSell_1_price() {
		return sell_1_price;
	}

	public void setSell_1_price(String sell_1_price) {
		this.sell_1_price = sell_1_price;
	}

	public String getPrevclose() {
		return prevclose;
	}

	public void setPrevclose(String prevclose) {
		this.prevclose = prevclose;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangeper() {
		return changeper;
	}

	public void setChangeper(String changeper) {
		this.changeper = changeper;
	}
}
