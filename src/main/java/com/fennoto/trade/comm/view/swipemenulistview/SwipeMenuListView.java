/*
 * Adapts the parent list view's creator and click-listener callbacks to this package's types. Each
 * parent menu is wrapped in a SwipeMenu before the callback sees it.
 */
package com.fennoto.trade.comm.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可左滑出菜单的列表，沿用应用的 com.velverio.iqdii.view.swipmenulistview.SwipeMenuListView
 */
public class SwipeMenuListView extends com.velverio.iqdii.view.swipmenulistview.SwipeMenuListView {

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(final SwipeMenuCreator creator) {
		// The creator is adapted rather than passed through, because the parent accepts only its
		// own SwipeMenuCreator type.
		super.setMenuCreator(new com.velverio.iqdii.view.swipmenulistview.SwipeMenuCreator() {
			@Override
			public void create(com.velverio.iqdii.view.swipmenulistview.SwipeMenu menu) {
				creator.create(new SwipeMenu(menu));
			}
		});
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(new com.velverio.iqdii.view.swipmenulistview.SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, com.velverio.iqdii.view.swipmenulistview.SwipeMenu menu, int index) {
				// A new wrapper is made on every click, so menus from different callbacks are
				// never the same object. The listener's boolean is returned unchanged.
				return listener.onMenuItemClick(position, new SwipeMenu(menu), index);
			}
		});
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
