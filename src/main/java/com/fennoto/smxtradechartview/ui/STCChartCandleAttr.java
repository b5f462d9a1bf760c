/*
 * Plain holder for candle body colours and widths, plus separate fill colours for rising and
 * falling candles.
 */
package com.fennoto.smxtradechartview.ui;

public class STCChartCandleAttr
{
	public int			colorBodyUp;
	public short		lineWidthBodyUp;
	
	public int			colorBodyDown;
	public short		lineWidthBodyDown;
	
	public int			colorFillUp;
	public int			colorFillDown;
}
