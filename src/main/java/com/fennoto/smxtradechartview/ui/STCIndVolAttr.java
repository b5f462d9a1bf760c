/*
 * Holds volume display settings. Two SMA lines are kept in parallel arrays of length two with
 * per-line curve flags, and colour, width and style are kept for the volume itself and for its
 * average line.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

import java.util.ArrayList;

public class STCIndVolAttr
{
	/// <summary>
	/// 副图上的MA
	/// </summary>
	public boolean[]                      displaySMA              = null;
	public ArrayList<Integer>             colorsSMA               = null;
	/**
	 * Curve flag for each line, parallel to displaySMA, so index i means the same line in every
	 * SMA array.
	 */
	public boolean[]                      useCurvesSMA            = null;
	public STCLineStyle[]                 lineStylesSMA           = null;
	public short[]                        lineWidthsSMA           = null;
	public STCPriceType                   priceType               = null;
	public short[]                        paramSMA                = null;
	
	/**
	 * Scalar settings for the volume and its average line; the constructor leaves them unset, so
	 * the enum fields start null and the rest start at zero or false.
	 */
	public boolean                        useCurvesVol;
	public boolean                        displayAvg;
	public int                            colorAvg;
	public short		                  lineWidthAvg;
	public STCLineStyle	                  lineStyleAvg;
	public int                            colorVol;
	public short		                  lineWidthVol;
	public STCLineStyle	                  lineStyleVol;

	public STCIndVolAttr()
	{
		displaySMA      = new boolean[2];
		// Empty list with capacity two, so colours must be added before index 0 or 1 can be read.
		colorsSMA       = new ArrayList<Integer>(2);
		useCurvesSMA    = new boolean[2];
		lineStylesSMA   = new STCLineStyle[2];
		lineWidthsSMA   = new short[2];
		paramSMA        = new short[2];
	}
}
