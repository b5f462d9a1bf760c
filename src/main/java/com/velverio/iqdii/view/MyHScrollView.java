/*
 * Hands each scroll change on to every registered listener, after the scroll view has handled it
 * itself; scrolls set from code reach the listeners as well as drags.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that tells its listeners each scroll, so the scrollable part of a list
 * header can drag the same part of every row along.
 */
public class MyHScrollView extends HorizontalScrollView {

	/**
	 * Kept in the order added; nothing here removes a listener.
	 */
	private List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Adding the same listener twice makes it hear each scroll twice.
	 */
	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
