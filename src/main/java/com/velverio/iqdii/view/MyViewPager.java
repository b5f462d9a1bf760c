/*
 * Adds nothing to ViewPager; its one constructor takes layout attributes, as inflation from XML
 * needs.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the trade main screen (buy, sell, modify or cancel, trades).
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
