/*
 * One holding's cost record, with a stock code, names in two languages, market, price, quantity
 * and averages as strings.
 */
package com.fennoto.trade.broker.ind.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;

public class IND_StockCost implements Serializable {

	private static final long serialVersionUID = 1L;

	public String stockCode;
	public String stockName;
	public String stockEnglishName;
	public String marketCode;
	public String price;
	public String quantity;
	public String profitPrice;
	public String averagePrice;
	
	// language 0 prefers the English name, 1 and 2 the Chinese name
	public String getLocaleName(){
		// Each known language falls back to the other name when its preferred name is null, so a
		// null result means both are null.
		String stockName = null;
		switch(GlobalUtil.language){
		case 1:
		case 2:
			stockName = this.stockName;
			if(stockName == null){
				stockName = stockEnglishName;
			}
			break;
		case 0:
			stockName = stockEnglishName;
			if(stockName == null){
				stockName = this.stockName;
			}
			break;
		// Any other language value returns null.
		default:
			break;
		}
		return stockName;
	}

}
