/*
 * Plain holder of a traded security's name, code, price, close and currency code as strings.
 */
package com.fennoto.trade.comm.model;

public class TradeStockInfo {

	public String name;
	public String code;
	public String price;
	public String close;
	public String currencyCode;
}
