/*
 * Distinguishes no swipe, a horizontal swipe and a vertical swipe, with codes 0, 1 and 2.
 */
package com.fennoto.smxtradechartview.enume;

/**
 * 手势
 */
public enum STCSwipeGestureType {
	kSTCSwipeNone(0),
	kSTCSwipeHz(1),
	kSTCSwipeVt(2);

	private int nGestureType;

	STCSwipeGestureType(int nGestureType) {
		this.nGestureType = nGestureType;
	}

	public int getGestureType(){return this.nGestureType;}

}
