/*
 * Keeps a header row and the second child of each visible list row scrolled sideways by one shared
 * offset. Every touch goes first to the list as usual and then to a GestureDetector. The
 * detector's onScroll reacts only to mainly horizontal drags: it clamps the new offset, scrolls
 * mListHead to it and brings each visible row's child 1 to the same offset. mListHead's own scroll
 * position is the shared state, which getHeadScrollX() hands to rows bound later.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView whose rows also scroll sideways: a horizontal drag moves mListHead (the header row)
 * and child 1 of every visible row to the same offset. The offset runs from 0 to the list's
 * width beyond the screen's. Rows bound later align themselves with getHeadScrollX().
 */
public class HVScollListView extends ListView {

	/** 列表头，由使用者设置 */
	public LinearLayout mListHead;

	private GestureDetector mGesture;

	public HVScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A null header turns sideways scrolling off, and mainly vertical drags are left
				// to the list.
				if (mListHead == null || Math.abs(distanceX) <= Math.abs(distanceY)) {
					return false;
				}
				// distanceX is positive when the finger moves left, so the offset rises. E.g. a
				// list 1600 px wide on a 1080 px screen gives max 520; with the head at 500 and
				// distanceX 40 the sum is 540, which is kept at 520.
				int max = Math.max(0, getWidth() - getResources().getDisplayMetrics().widthPixels);
				int offset = Math.max(0, Math.min(max, mListHead.getScrollX() + (int) distanceX));
				mListHead.scrollTo(offset, 0);
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					// Rows that are not ViewGroups, or that have fewer than two children, get null
					// here and are skipped.
					View child = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(1) : null;
					if (child != null && child.getScrollX() != offset) {
						child.scrollTo(offset, 0);
					}
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The list handles the event first, so vertical scrolling and row clicks work as usual;
		// the detector's result is ignored.
		boolean handled = super.dispatchTouchEvent(ev);
		mGesture.onTouchEvent(ev);
		return handled;
	}

	public int getHeadScrollX() {
		return mListHead == null ? 0 : mListHead.getScrollX();
	}
}
