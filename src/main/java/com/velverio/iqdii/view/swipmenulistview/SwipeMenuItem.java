/*
 * Holds one button's settings for the list view, which reads these fields directly: an icon of 0
 * is skipped, and the widths are summed into the menu's width.
 */
package com.velverio.iqdii.view.swipmenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {

	Drawable mBackground;
	int mWidth;
	int mIconRes;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int resId) {
		mIconRes = resId;
	}
}
