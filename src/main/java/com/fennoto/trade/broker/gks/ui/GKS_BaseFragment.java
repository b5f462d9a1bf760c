package com.fennoto.trade.broker.gks.ui;

import android.support.v4.app.Fragment;

/**
 * 基础fragment
 */
public abstract class GKS_BaseFragment extends Fragment {
	
	/**
	 * 刷新
	 */
	public abstract void onRefresh();
}
