/*
 * Maps the black and white color schemes to integer codes 0 and 1, which getColorScheme returns.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCColorScheme {
	kSTCColorSchemeBasicBlack(0),
	kSTCColorSchemeBasicWhite(1);


	private int nColorScheme;

	STCColorScheme(int nColorScheme) { this.nColorScheme = nColorScheme; }

	public int getColorScheme() {return this.nColorScheme;}

}
