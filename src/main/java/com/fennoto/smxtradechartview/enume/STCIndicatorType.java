/*
 * Enumerates the indicators a chart can show, from none through volume, moving averages and
 * oscillators to the SAR-with-volume combination, numbered 0 to 8 in declaration order.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 指标的类型
 */
public enum STCIndicatorType {
	kSTCIndNone(0),
	kSTCIndVol(1), // Volume Indicator
	kSTCIndSMA(2), // Simple Moving Average
	kSTCIndEMA(3), // Exponential Moving Average
	kSTCIndRSI(4), // Relative Strength Index
	kSTCIndMACD(5), // Moving Average Convergence/Divergence
	kSTCIndKDJ(6), // KDJ indicator
	kSTCIndDMI(7), // DMI indicator
	kSTCIndSARV(8); // SAR&Volume Indicator

	private int nIndicatorType;

	private STCIndicatorType(int nIndicatorType) {
		this.nIndicatorType = nIndicatorType;
	}

	public int getIndicatorType(){return this.nIndicatorType;}

}
