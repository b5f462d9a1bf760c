/*
 * Holds display flags, colours, styles, widths and parameters for up to five SMA lines, indexed in
 * parallel, plus one shared price type.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

import java.util.ArrayList;

public class STCIndSMAAttr
{
	/// <summary>
	/// 主图上的MA
	/// </summary>
	public boolean[]                      displaySMA          = null;
	/**
	 * This field has no initializer, unlike the others, but the constructor always sets it to an
	 * empty list with capacity five, so colours must be added before they are read.
	 */
	public ArrayList<Integer>             colorsSMA;
	public STCLineStyle[]                 lineStylesSMA       = null;
	public short[]                        lineWidthsSMA       = null;
	public STCPriceType                   priceType           = null;
	public short[]                        paramSMA            = null;
	
	public STCIndSMAAttr()
	{
		displaySMA      = new boolean[5];
		colorsSMA       = new ArrayList<Integer>(5);
		lineStylesSMA   = new STCLineStyle[5];
		lineWidthsSMA   = new short[5];
		paramSMA        = new short[5];
	}
}
