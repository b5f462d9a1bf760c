/*
 * Abstract support-library fragment base whose subclasses must implement onRefresh to reload their
 * data.
 */
package com.fennoto.trade.broker.ind.ui;

import android.support.v4.app.Fragment;

public abstract class IND_BaseFragment extends Fragment{
	/**
	 * 刷新数据
	 */
	public abstract void onRefresh();
}
