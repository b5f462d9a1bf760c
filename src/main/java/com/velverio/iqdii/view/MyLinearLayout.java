/*
 * A LinearLayout that logs every intercept and touch call. Interception keeps the default
 * behaviour, but onTouchEvent always returns true, so this layout consumes every touch that
 * reaches it, including touches its children leave unhandled.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.velverio.iqdii.util.IQDIILog;

public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		IQDIILog.i("MyLinearLayout", "MyLinearLayout onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		IQDIILog.i("MyLinearLayout", "MyLinearLayout onTouchEvent");
		return true;
	}
}
