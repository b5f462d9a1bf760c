/*
 * Maps the solid, dashed and dotted line styles to codes 0, 1 and 2, which getLineStyle returns.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * chart 线的样式
 */
public enum STCLineStyle {
	kSTCLineSolid(0), // Solid line
	kSTCLineDashed(1), // Decorative line, eg. dashed, dotted
	kSTCLineDotted(2);

	private int nLineStyle;

	STCLineStyle(int nLineStyle) {
		this.nLineStyle = nLineStyle;
	}

	public int getLineStyle(){return this.nLineStyle;}
}
