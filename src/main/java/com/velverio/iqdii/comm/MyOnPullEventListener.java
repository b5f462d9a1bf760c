/*
 * Pull-event listener that rewrites a pull-to-refresh view's loading labels on each event. Header
 * pulls (PULL_FROM_START) append the current time to the pull label. In the PULL_TO_REFRESH state
 * they also append it to the release label and set the refreshing label. Footer pulls
 * (PULL_FROM_END) use the second set of string resources, with no time.
 */
package com.velverio.iqdii.comm;

import android.content.Context;
import android.text.format.DateFormat;

import com.velverio.iqdii.R;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.State;

public class MyOnPullEventListener implements OnPullEventListener
{
	private Context mContext = null;

	public MyOnPullEventListener(Context context)
	{
		mContext = context;
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction)
	{
		if (direction.equals(Mode.PULL_FROM_START))// 下拉
		{
			// kk is the clock hour from 1 to 24, so half past one in the afternoon reads 13:30:00
			// and a few seconds after midnight reads 24:00:05.
			String datetime = DateFormat.format("kk:mm:ss", System.currentTimeMillis()).toString();

			refreshView.getLoadingLayoutProxy().setPullLabel(mContext.getString(R.string.pull_to_refresh_pull_label) + " " + datetime);

			// In other states only the pull label set just above changes; the release and
			// refreshing labels keep their earlier text.
			if (state.equals(State.PULL_TO_REFRESH)) // 1:下拉Header View
			{
				// 下拉
				refreshView.getLoadingLayoutProxy().setPullLabel(mContext.getString(R.string.pull_to_refresh_pull_label) + " " + datetime);
				// 松开
				refreshView.getLoadingLayoutProxy().setReleaseLabel(mContext.getString(R.string.pull_to_refresh_release_label) + "  " + datetime);
				// 刷新
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(mContext.getString(R.string.pull_to_refresh_refreshing_label));
			}
		}

		// 上拉
		if (direction.equals(Mode.PULL_FROM_END))
		{
			// 上拉
			refreshView.getLoadingLayoutProxy().setPullLabel(mContext.getString(R.string.pull_to_refresh_pull_label2));

			// As for the header, the release and refreshing labels change only in this state.
			if (state.equals(State.PULL_TO_REFRESH)) // 1:上拉Footer View
			{
				// 上拉
				refreshView.getLoadingLayoutProxy().setPullLabel(mContext.getString(R.string.pull_to_refresh_pull_label2));
				// 松开
				refreshView.getLoadingLayoutProxy().setReleaseLabel(mContext.getString(R.string.pull_to_refresh_release_label2));
				// 刷新
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(mContext.getString(R.string.pull_to_refresh_refreshing_label2));
			}
		}
	}
}
