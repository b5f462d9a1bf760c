/*
 * Holds colours for the title, code, data, price movement and ask and bid quantities, together
 * with two RectF areas and the state enums.
 */
package com.fennoto.smxtradechartview.ui;

import android.graphics.RectF;

import com.fennoto.smxtradechartview.enume.STCTTBnoState;
import com.fennoto.smxtradechartview.enume.STCTTMktDepthState;

public class STCTeleTextAttr
{
	public int			colorBg;
	public int			colorTitle;
	
	public int			colorCode;
	public int			colorData;
	public int			colorPriceUp;
	public int			colorPriceDown;
	public int			colorPriceFlat;
	public int			colorFgPriceUp;
	public int			colorFgPriceDown;
	public int			colorFgPriceFlat;
	
	public int			colorAskBQ;
	public int			colorAskQ;
	public int			colorBidBQ;
	public int			colorBidQ;
	
	public RectF		bnoRect;
	public RectF		mktDepthRect;
	
	public STCTTBnoState		bnoState;
	/**
	 * Stores an earlier STCTTBnoState next to bnoState; both start null, as does mktDepthState.
	 */
	public STCTTBnoState		prevBnoState;
	public STCTTMktDepthState	mktDepthState;
}
