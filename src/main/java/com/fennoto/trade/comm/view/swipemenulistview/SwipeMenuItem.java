/*
 * Makes the parent swipe menu item usable from this package without importing the parent type.
 */
package com.fennoto.trade.comm.view.swipemenulistview;

import android.content.Context;

/**
 * 滑动菜单的一项，沿用应用的 com.velverio.iqdii.view.swipmenulistview.SwipeMenuItem
 */
public class SwipeMenuItem extends com.velverio.iqdii.view.swipmenulistview.SwipeMenuItem {

	public SwipeMenuItem(Context context) {
		super(context);
	}
}
