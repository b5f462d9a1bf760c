/*
 * Plain holder for the line style, colour and width of the close and average lines, plus a shade
 * flag and its colour.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;

public class STCChartOLAttr
{
	public STCLineStyle	lineStyleClose;
	public int			colorClose;
	public short		lineWidthClose;
	
	public STCLineStyle	lineStyleAvg;
	public int			colorAvg;
	public short		lineWidthAvg;
	
	public boolean		shaded;
	public int			colorShade;
}
