/*
 * Pager adapter over pages whose views are already built. instantiateItem attaches the view for a
 * position and returns that same view as the key, so isViewFromObject can compare by identity.
 * destroyItem only detaches the view, which stays in the list and is reused when the page returns.
 */
package com.velverio.iqdii.news.discuss;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情页的 ViewPager 适配器, 每页一个已建好的 View
 */
public class FacePageAdeapter extends PagerAdapter {

	private List<View> mViews;

	public FacePageAdeapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
