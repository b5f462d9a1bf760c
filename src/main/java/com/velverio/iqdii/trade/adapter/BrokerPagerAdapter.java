/*
 * Pages a list of ready-made views in a ViewPager, adding the view at a position when it is needed
 * and removing it when it is dropped.
 */
package com.velverio.iqdii.trade.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BrokerPagerAdapter extends PagerAdapter {
	
	private ArrayList<View> mPagers;

	public BrokerPagerAdapter(ArrayList<View> pagers) {
		super();
		this.mPagers = pagers;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mPagers.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPagers.get(position), 0);
		return mPagers.get(position);
	}

	@Override
	public int getCount() {
		// The count is fixed at 2 and does not follow mPagers, so the list must hold at least two
		// views.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check matches
		// each page to its view.
		return arg0 == arg1;
	}
}
