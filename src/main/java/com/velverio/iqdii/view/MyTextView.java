/*
 * Adds nothing to TextView; its one constructor takes layout attributes, as inflation from XML
 * needs.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the cells of the trade lists.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
