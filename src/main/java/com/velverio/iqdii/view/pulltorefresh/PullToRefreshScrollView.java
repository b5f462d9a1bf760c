/*
 * Gives PullToRefreshBase a plain ScrollView as its refreshable view and answers both readiness
 * checks from that ScrollView's vertical offset.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView. The view declared inside it in a layout is the ScrollView's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView sv = new ScrollView(context, attrs);
		// The layout's id stays on this view only.
		sv.setId(View.NO_ID);
		return sv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only when nothing is scrolled, so any positive scrollY
		// blocks it.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// An empty ScrollView counts as being at the end. Example: a 1500 px child in a 1000 px
		// view reaches the end once scrollY is 500.
		return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
	}
}
