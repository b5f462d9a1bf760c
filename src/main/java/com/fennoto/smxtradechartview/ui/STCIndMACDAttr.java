/*
 * Holds settings for a MACD display: zero-line colours and style, histogram colours for positive
 * and negative values, and two curves, each with colour, width and style. It also holds a
 * three-entry parameter array and a price type that starts null.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

public class STCIndMACDAttr
{
	public int                              color0LineCurves;
	public STCLineStyle	                    lineStyleZeroLine;
	
	public STCPriceType                     priceType           = null;
	public short[]                          paramMACD           = null;
	
	public int                               colorHistoPos;
	public int                               colorHistoNeg;
	public int                               color0LineHisto;
	public short		                    lineWidthHisto;
	
	public int                         colorCurve1;
	public short		               lineWidthCurve1;
	public STCLineStyle	               lineStyleCurve1;
	
	public int                         colorCurve2;
	public short		               lineWidthCurve2;
	public STCLineStyle	               lineStyleCurve2;
	
	public STCIndMACDAttr()
	{
		// Only paramMACD is allocated here, and its three entries start at zero; the enum fields
		// stay null until assigned.
		paramMACD          = new short[3];
	}
}
