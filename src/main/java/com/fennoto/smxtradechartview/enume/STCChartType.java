/*
 * Enumerates the chart drawing modes, each paired with a fixed integer code that getChartType
 * returns, running from 0 for none to 5 in declaration order.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * chart的类型
 */
public enum STCChartType {
	kSTCChartNone(0),
	kSTCChartBar(1), // bars, "Bar Chart"
	kSTCChartClosing(2), // closing line, "Closing Chart"
	kSTCChartCandle(3), // candles, "Candlestick"
	kSTCChartCandleVol(4), // candle and volume color, "Candle Vol"
	kSTCChartCandleSigSARV(5); // color on Indicator Signal SAR, "SAR"

	private int nChartType;

	STCChartType(int nCharType) {
		this.nChartType = nCharType;
	}

	public int getChartType() {return this.nChartType; }

}
