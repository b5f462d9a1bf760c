/*
 * Holds display flags, colours, styles, widths and parameters for up to five EMA lines, indexed in
 * parallel, plus one shared price type.
 */
package com.fennoto.smxtradechartview.ui;

import com.fennoto.smxtradechartview.enume.STCLineStyle;
import com.fennoto.smxtradechartview.enume.STCPriceType;

import java.util.ArrayList;

public class STCIndEMAAttr
{
	public boolean[]                  		displayEMA        	= null;
	public ArrayList<Integer>         		colorsEMA         	= null;
	public STCLineStyle[]             		lineStylesEMA    	= null;
	public short[]                    		lineWidthsEMA     	= null;
	public STCPriceType               		priceType           = null;
	public short[]                          paramEMA            = null;
	
	/**
	 * The arrays get length five, but colorsEMA starts empty with capacity five, so colours must
	 * be added before get(i) works; priceType stays null until assigned.
	 */
	public STCIndEMAAttr()
	{
		displayEMA        	= new boolean[5];
		colorsEMA         	= new ArrayList<Integer>(5);
		lineStylesEMA     	= new STCLineStyle[5];
		lineWidthsEMA     	= new short[5];
		paramEMA            = new short[5];
	}
}
