/*
 * Base for a wheel's item source: subclasses report how many items there are and give the text for
 * each index, and WheelView asks for both by index.
 */
package com.velverio.iqdii.view;

import android.content.Context;

/**
 * Items of a WheelView: how many there are and the text of each.
 */
public abstract class AbstractWheelTextAdapter {

	protected AbstractWheelTextAdapter(Context context) {
	}

	public abstract int getItemsCount();

	/** Text of the item at index; null shows an empty row. */
	protected abstract CharSequence getItemText(int index);
}
