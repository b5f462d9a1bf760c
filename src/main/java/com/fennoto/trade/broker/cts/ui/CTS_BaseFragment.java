/*
 * Abstract fragment base whose subclasses must supply an onRefresh hook.
 */
package com.fennoto.trade.broker.cts.ui;

import android.support.v4.app.Fragment;

public abstract class CTS_BaseFragment extends Fragment {
    public abstract void onRefresh();
}
