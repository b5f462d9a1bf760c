/*
 * The contract for an indicator tied to a ViewPager. It takes page-change callbacks itself, can
 * forward them to a listener set through setOnPageChangeListener, and is redrawn through
 * notifyDataSetChanged.
 */
package com.velverio.iqdii.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
