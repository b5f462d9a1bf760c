/*
 * Abstract support-library Fragment that requires each subclass to implement onRefresh, which
 * redraws its UI.
 */
package com.fennoto.trade.broker.cic.ui;

import android.support.v4.app.Fragment;

public abstract class CIC_BaseFragment extends Fragment {
	/**
	 * 刷新ui界面
	 */
	public abstract void onRefresh();
}
