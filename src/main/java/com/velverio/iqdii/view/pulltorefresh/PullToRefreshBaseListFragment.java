/*
 * Lets ListFragment build its usual view, then puts the subclass's pull-to-refresh view in place
 * of ListFragment's own list, at the same index and with the same layout params.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * ListFragment whose list is a pull-to-refresh list: the ListFragment's own list is swapped for
 * the one the subclass makes, whose inner list has the id android.R.id.list that ListFragment
 * looks up.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		View lv = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int index = parent.indexOfChild(lv);
		// The old list is removed before the replacement goes in, so only the inner list of the
		// new view carries the id android.R.id.list.
		parent.removeViewAt(index);
		parent.addView(onCreatePullToRefreshListView(inflater, savedInstanceState), index, lv.getLayoutParams());
		return layout;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
