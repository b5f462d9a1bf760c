/*
 * Supplies the base pull-to-refresh fragment with a plain list view built on the host activity,
 * ignoring the inflater and the saved state.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView>
{

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		return new PullToRefreshListView(getActivity());
	}
}
