/*
 * Serializable holder of one quoted security: name, code, lot size, current price, item type,
 * currency and the first sell and buy quotes, all as strings; ClearData sets the fields it lists
 * back to empty strings.
 */
package com.fennoto.trade.comm.model;

import java.io.Serializable;

public class QuotationStockInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String stockName = "";
	public String stockCode = "";
	public String lotSize;
	public String nowPrice;
	public String itemType;
	public String currency;
	public String sell_1;
	public String buy_1;

	public void ClearData(){
		stockName = "";
		stockCode = "";
		lotSize = "";
		nowPrice = "";
		currency = "";
		sell_1 = "";
		buy_1 = "";
	}
}
