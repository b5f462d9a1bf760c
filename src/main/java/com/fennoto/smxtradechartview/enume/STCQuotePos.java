/*
 * Places the quote display nowhere, at the bottom or to the right, with codes 0, 1 and 2.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCQuotePos {
	kSTCQuotePosNone(0),
	kSTCQuotePosBottom(1), // display quotes at bottom
	kSTCQuotePosRight(2);  // display quotes to the right

	private int nQuotePos;

	STCQuotePos(int nPos) { this.nQuotePos = nPos; }

	public int getQuotePos() {return this.nQuotePos; }
}
