/*
 * Abstract base fragment whose subclasses must implement onRefresh.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.support.v4.app.Fragment;

public abstract class DHI_BaseFragment extends Fragment {

	/**
	 * 切换到此Fragment时执行的操作
	 */
	public abstract void onRefresh();
}
