/*
 * Wraps the list view's own menu so that creators in this package add items through this type.
 */
package com.fennoto.trade.comm.view.swipemenulistview;

/**
 * 一行的滑动菜单：交给 SwipeMenuCreator 填充菜单项，菜单本身由应用的 SwipeMenuListView 建立和显示
 */
public class SwipeMenu {

	private com.velverio.iqdii.view.swipmenulistview.SwipeMenu mMenu;

	SwipeMenu(com.velverio.iqdii.view.swipmenulistview.SwipeMenu menu) {
		mMenu = menu;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mMenu.addMenuItem(item);
	}
}
