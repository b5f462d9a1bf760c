/*
 * Abstract support-library fragment that requires each subclass to implement onRefresh.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.support.v4.app.Fragment;

public abstract class HBF_BaseFragment extends Fragment {
	
	public abstract void onRefresh();
}
