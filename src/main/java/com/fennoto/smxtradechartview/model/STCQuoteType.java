/*
 * A plain record of one quote with public fields and no checks; init() zeroes every field,
 * including time and prevClose, so one instance can be refilled without leftovers from the
 * previous quote.
 */
package com.fennoto.smxtradechartview.model;

/**
 * The quote shown in the quote panel: the bar under the price cursor, or the view's own quote
 * data (close from its nominal price, amt from its turnover).
 */
public class STCQuoteType {
	public int date;

	public int time;

	public float open;

	public float high;

	public float low;

	public float close;

	public float prevClose;

	public double share;

	public double amt;

	/**
	 * Resets every value to 0; a date of 0 makes the panel fill it from the view's quote data.
	 */
	public void init() {
		this.date = 0;
		this.time = 0;
		this.open = 0;
		this.high = 0;
		this.low = 0;
		this.close = 0;
		this.prevClose = 0;
		this.share = 0;
		this.amt = 0;
	}
}
