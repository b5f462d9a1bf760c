/*
 * Serializable holder of four doubles, dbMax, dbMin, dbIntv and dbRange, which all default to
 * zero.
 */
package com.fennoto.smxtradechartview.util;

import java.io.Serializable;

public class Scales implements Serializable {
	private static final long serialVersionUID = 3356539151517176738L;
	public double dbMax = 0;
	public double dbMin = 0;
	public double dbIntv = 0;
	public double dbRange = 0;

	public Scales() {
	}

	/**
	 * Stores the values exactly as given; dbRange is not computed from dbMax and dbMin, so the
	 * caller must keep them consistent.
	 */
	public Scales(double dbMax, double dbMin, double dbIntv, double dbRange) {
		this.dbMax = dbMax;
		this.dbMin = dbMin;
		this.dbIntv = dbIntv;
		this.dbRange = dbRange;
	}
}
