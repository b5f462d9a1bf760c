/*
 * Single-method callback interface that is handed a SwipeMenu instance.
 */
package com.fennoto.trade.comm.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
