/*
 * A mutable holder of hour, minute and second ints, read and written through getters and setters;
 * it does no parsing or range checks itself.
 */
package com.fennoto.smxtradechartview.util;

/**
 * An HHMMSS time split into hour, minute and second.
 */
public class TimeLabel {
	private int hour;
	private int minute;
	private int second;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
