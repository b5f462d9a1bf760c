/*
 * Status strings are held in fields E, A, B, N, C and EQ, and each is read through a getter of the
 * same name. There are no setters, so the values arrive by direct field assignment.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 各市场状态 (E 美股, A A股, B B股, N 港股, C 期货, EQ 港股通)
 */
public class MarketStatus implements Serializable {
	public String E;
	public String A;
	public String B;
	public String N;
	public String C;
	public String EQ;

	public String getE() {
		return E;
	}

	public String getA() {
		return A;
	}

	public String getB() {
		return B;
	}

	public String getN() {
		return N;
	}

	public String getC() {
		return C;
	}

	public String getEQ() {
		return EQ;
	}
}
