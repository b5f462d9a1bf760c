/*
 * Supplies the base pull-to-refresh fragment with an expandable list view created from the host
 * activity, ignoring the inflater and the saved state.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView>
{

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		return new PullToRefreshExpandableListView(getActivity());
	}

}
