/*
 * Stores one intraday data point: time, price, average price, share count, turnover and a
 * direction character.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;

public class OlData implements Serializable {
	private static final long serialVersionUID = -4122768880891117798L;
	public int time;

	public float price;

	public float avePrice;

	public double share;

	public double turnover;

	public char dir;

	/**
	 * Leaves every field at zero and applies no time widening.
	 */
	public OlData() {
	}

	public OlData(int time, float price, float avePrice, double share,
			double turnover, char dir) {
		this.time = time;

		/* extend an HHmm time to HHmmss */
		if (this.time / 10000 == 0) {
			this.time = this.time * 100;
		}

		this.avePrice = avePrice;
		this.price = price;
		this.share = share;
		this.turnover = turnover;
		this.dir = dir;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Takes the value as given, without the HHmm widening that the full constructor applies.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getAvePrice() {
		return avePrice;
	}

	public void setAvePrice(float avePrice) {
		this.avePrice = avePrice;
	}

	public double getShare() {
		return share;
	}

	public void setShare(double share) {
		this.share = share;
	}

	public double getTurnover() {
		return turnover;
	}

	public void setTurnover(double turnover) {
		this.turnover = turnover;
	}

	public char getDir() {
		return dir;
	}

	public void setDir(char dir) {
		this.dir = dir;
	}
}
