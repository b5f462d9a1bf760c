/*
 * Base for fragments that must supply onRefresh to reload their content.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.support.v4.app.Fragment;

public abstract class GHS_BaseFragment extends Fragment {
	public abstract void onRefresh();
}
