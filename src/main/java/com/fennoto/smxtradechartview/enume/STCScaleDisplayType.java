/*
 * Chooses whether the scale is drawn on the left, on the right or on both sides, coded 0, 1 and 2.
 */
package com.fennoto.smxtradechartview.enume;

public enum STCScaleDisplayType {
	kSTCScaleDisplayOnLeft(0),  // 左边
	kSTCScaleDisplayOnRight(1), // 右边
	kSTCScaleDisplayOnBoth(2);  // 左右两边

	private int nScaleDisplayType;
	STCScaleDisplayType(int nType) { this.nScaleDisplayType = nType; }

	public int getScaleDisplayType() {return this.nScaleDisplayType; }
}
