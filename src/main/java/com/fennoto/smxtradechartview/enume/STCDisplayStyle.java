/*
 * Maps three display styles to integer codes 0, 1 and 2, which getDisplayStyle returns unchanged.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCDisplayStyle {
	kSTCDispStyleHK(0),
	kSTCDispStyleChina(1),
	kSTCDispStyleHK2(2);

	private int nDisplayStyle;

	STCDisplayStyle(int nDisplayStyle) { this.nDisplayStyle = nDisplayStyle; }

	public int getDisplayStyle() {return this.nDisplayStyle; }
}
