/*
 * Wraps an ExpandableListView and decides whether a pull may start with PullToRefreshListView's
 * first-row and last-row checks.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 下拉刷新的ExpandableListView. The inner list has the id android.R.id.list.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	/**
	 * The only constructor here, so the inner list is built with null attributes.
	 */
	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike PullToRefreshListView, no header row is added, so positions start at 0.
		ExpandableListView lv = new ExpandableListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return PullToRefreshListView.isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return PullToRefreshListView.isLastItemVisible(getRefreshableView());
	}
}
