/*
 * A serializable bar record with public float prices and double share and turnover values; the
 * no-argument constructor leaves every field 0.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;

/**
 * One K-line bar (day, week or month): date as YYYYMMDD, the four prices, the shares traded and
 * the turnover.
 */
public class DayBarData implements Serializable {
	private static final long serialVersionUID = 5712340918564830312L;
	public int date;

	public float open;

	public float high;

	public float low;

	public float close;

	public double share;

	public double turnover;

	public DayBarData() {
	}
}
