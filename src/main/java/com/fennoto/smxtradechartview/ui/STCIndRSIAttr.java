/*
 * Holds settings for one RSI line and one RSIEMA line, each kept in its own set of single-entry
 * parallel arrays, plus a shared price type and two grid colours. Index 0 is the only valid slot
 * in every array, and the same index refers to the same line across its set.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

import java.util.ArrayList;

public class STCIndRSIAttr
{
	public boolean[]                         displayRSI          = null;
	public boolean[]                         displayRSIEMA       = null;
	public ArrayList<Integer>                colorsRSI           = null;
	public ArrayList<Integer>                colorsRSIEMA        = null;
	public STCLineStyle[]                    lineStylesRSI       = null;
	public STCLineStyle[]                    lineStylesRSIEMA    = null;
	public short[]                           lineWidthsRSI       = null;
	public short[]                           lineWidthsRSIEMA    = null;
	
	public STCPriceType                      priceType           = null;
	public short[]                           paramRSI            = null;
	public short[]                           paramRSIEMA         = null;
	
	
	public int                               colorHGrid20n80;
	public int                               colorHGrid50;
	
	/**
	 * Every array has length one, so only index 0 is valid. Both colour lists start empty with
	 * capacity one, so get(0) throws until a colour has been added. priceType is not set here and
	 * stays null.
	 */
	public STCIndRSIAttr()
	{
		displayRSI          = new boolean[1];
		displayRSIEMA       = new boolean[1];
		colorsRSI           = new ArrayList<Integer>(1);
		colorsRSIEMA        = new ArrayList<Integer>(1);
		lineStylesRSI       = new STCLineStyle[1];
		lineStylesRSIEMA    = new STCLineStyle[1];
		lineWidthsRSI       = new short[1];
		lineWidthsRSIEMA    = new short[1];
		paramRSI            = new short[1];
		paramRSIEMA         = new short[1];
	}
}
