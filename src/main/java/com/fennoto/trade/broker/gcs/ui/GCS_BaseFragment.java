/*
 * Fragment base that makes every subclass implement onRefresh.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.support.v4.app.Fragment;

public abstract class GCS_BaseFragment extends Fragment {
	
	public abstract void onRefresh();
}
