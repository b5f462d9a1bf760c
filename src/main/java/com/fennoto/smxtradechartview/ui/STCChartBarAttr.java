/*
 * Plain holder for the colour and line width of each stroke part of a price bar.
 */
package com.fennoto.smxtradechartview.ui;

public class STCChartBarAttr
{
	public int			colorOpen;
	public short		lineWidthOpen;
	
	public int			colorHiLo;
	public short		lineWidthHiLo;
	
	public int			colorClose;
	public short		lineWidthClose;
}
