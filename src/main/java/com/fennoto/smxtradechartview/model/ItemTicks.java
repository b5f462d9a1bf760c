/*
 * Holds tick records with the previous close and a precision value. setArr replaces the list
 * contents, and getArr returns the live final list.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemTicks implements Serializable {
	private static final long serialVersionUID = -4886244882173094107L;
	public float prvClose;

	public char precision;

	public final List<TickData> arr = new ArrayList<TickData>(50);

	public float getPrvClose() {
		return prvClose;
	}

	public void setPrvClose(float prvClose) {
		this.prvClose = prvClose;
	}

	public char getPrecision() {
		return precision;
	}

	public void setPrecision(char precision) {
		this.precision = precision;
	}

	public List<TickData> getArr() {
		return arr;
	}

	public void setArr(List<TickData> alist) {
		// Clearing first makes this a replace, so repeated calls never pile up duplicates.
		this.arr.clear();
		this.arr.addAll(alist);
	}
	
}
