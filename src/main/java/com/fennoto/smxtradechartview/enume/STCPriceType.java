/*
 * Names which field of a price record is meant (open, high, low, close, shares or turnover) using
 * codes 0 to 5.
 */
package com.fennoto.smxtradechartview.enume;

public enum  STCPriceType {
	kSTCPriceOpen(0), // open price
	kSTCPriceHigh(1), // high price
	kSTCPriceLow(2), // low price
	kSTCPriceClose(3), // close price
	kSTCPriceShares(4), // volume/number of shares
	kSTCPriceTurnover(5); // turnover

	private int nPriceType;

	STCPriceType(int nPriceType) {
		this.nPriceType = nPriceType;
	}

	public int getPriceType(){return this.nPriceType;}
}
