/*
 * Supplies a ListView to PullToRefreshBase, decides from its visible rows whether it sits at its
 * start or end, and passes the adapter and listeners through to it. The two static checks are
 * shared with the expandable list.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView。
 * The inner ListView gets the layout's attributes and the id android.R.id.list. Its first row is
 * the (empty) loading frame of the pull-to-refresh list, so the item positions the list reports
 * start at 1 (callers use position - 1), ahead of any header the caller adds.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		// false keeps the frame from being selected or clicked, and null gives it no data.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/** The list shows its first row from its top (or has no items). */
	static boolean isFirstItemVisible(AbsListView lv) {
		// No adapter, no items or no laid-out rows all count as being at the edge, so an empty
		// list can still be pulled.
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// The first row must sit fully below the top padding; a row partly scrolled off means the
		// list is not at its start.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	/** The list shows its last row to its bottom (or has no items). */
	static boolean isLastItemVisible(AbsListView lv) {
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// E.g. for a list 800 px high with no bottom padding, a last row ending at 800 passes and
		// one ending at 801 does not.
		return lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
