/*
 * A mutable holder of year, month and day ints, read and written through getters and setters; it
 * does no parsing or range checks itself.
 */
package com.fennoto.smxtradechartview.util;

/**
 * A YYYYMMDD date split into year, month and day.
 */
public class DateLabel {
	private int year;
	private int month;
	private int day;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
