/*
 * Plain holder for chart colours, stored as int values with one field per drawn element, and no
 * logic of its own.
 */
package com.fennoto.smxtradechartview.ui;

public class STCChartColor
{
	public int				backGround;
	public int				foreGround;
	public int				stockCode;
	public int				stockCodeBg;
	public int				vGrid;
	public int				hGrid;
	public int				vSubGrid;
	public int				scaleX;
	public int				scaleTime;
	public int				scaleY;
	public int				data;
	public int				hViewPrice;
	public int				vViewPrice;
	public int				priceUp;
	public int				priceDown;
	public int				priceFlat;
	public int				indicatorName;
	
	/**
	 * Float alpha values are kept apart from the int colours above and cover only the grid and
	 * view-price lines.
	 */
	public float			hGridAlpha;
	public float			vGridAlpha;
	public float			vSubGridAlpha;
	public float			hViewPriceAlpha;
	public float			vViewPriceAlpha;
}
