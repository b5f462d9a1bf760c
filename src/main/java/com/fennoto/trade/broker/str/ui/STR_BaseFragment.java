/*
 * Abstract fragment base that requires each subclass to implement onRefresh().
 */
package com.fennoto.trade.broker.str.ui;

import android.support.v4.app.Fragment;

public abstract class STR_BaseFragment extends Fragment {
    public abstract void onRefresh();

}
