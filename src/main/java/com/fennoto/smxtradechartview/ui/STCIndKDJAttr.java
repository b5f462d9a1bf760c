/*
 * Holds the colour, width and style for each of the K, D and J lines, plus a three-entry parameter
 * array; priceType starts null.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

public class STCIndKDJAttr
{
	public short[]						paramKDJ 			= null;
	
	public int                         colorK;
	public short		               lineWidthK;
	public STCLineStyle	               lineStyleK;
	
	public int                         colorD;
	public short		               lineWidthD;
	public STCLineStyle	               lineStyleD;
	
	public int                         colorJ;
	public short		               lineWidthJ;
	public STCLineStyle	               lineStyleJ;
	
	public STCPriceType                priceType           = null;
	
	public STCIndKDJAttr()
	{
		// Only the parameter array is allocated here, so its three slots start at zero and the
		// caller must fill them; line styles start null.
		paramKDJ = new short[3];
	}
}
