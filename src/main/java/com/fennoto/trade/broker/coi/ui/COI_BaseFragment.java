/*
 * Abstract support-library Fragment that requires subclasses to implement onRefresh.
 */
package com.fennoto.trade.broker.coi.ui;

import android.support.v4.app.Fragment;

public abstract class COI_BaseFragment extends Fragment {
	
	public abstract void onRefresh();
	
}
