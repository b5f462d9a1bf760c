/*
 * Collects the items a creator adds, in order; the list view reads mMenuItems directly and makes
 * one button per item, from left to right.
 */
package com.velverio.iqdii.view.swipmenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row of a SwipeMenuListView, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

	List<SwipeMenuItem> mMenuItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mMenuItems.add(item);
	}
}
