/*
 * Pairs a font size with a Typeface built from a family name and a style; each constructor stores
 * the size before it creates the typeface.
 */
package com.fennoto.smxtradechartview.ui;

import android.graphics.Typeface;

/**
 * 定义UI控件的字体
 */
public class UIFont {
	public Typeface typeface;
	public int fontSize;  
	public UIFont(String familyName, int fontSize)
	{
		this.setFontSize(fontSize);
		// Always uses Typeface.NORMAL; the three-argument constructor takes the style from the
		// caller instead.
		this.typeface = Typeface.create(familyName, Typeface.NORMAL);  
	}

	public UIFont(String fonnFamily, int fontSize, int fontStyle)
	{
		this.setFontSize(fontSize);
		
		this.typeface = Typeface.create(fonnFamily, fontStyle);
	}
	
	/**
	 * No range check, so any int, including zero or a negative value, is stored as given.
	 */
	public void setFontSize(int size)
	{
		this.fontSize = size;
	}
	public int getFontSize()
	{
		return this.fontSize;
	}
}
