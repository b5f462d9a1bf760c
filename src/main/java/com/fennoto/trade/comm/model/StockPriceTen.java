/*
 * Holds the previous close as text plus two separate lists of PriceItem entries, one for the buy
 * side and one for the sell side, both initially empty.
 */
package com.fennoto.trade.comm.model;

import com.fennoto.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class StockPriceTen {
	
	public String PrvClose = "";
	
	public ArrayList<PriceItem> stockPriceTenListBuy = new ArrayList<PriceItem>();
	public ArrayList<PriceItem> stockPriceTenListSell = new ArrayList<PriceItem>();

}
