/*
 * Callback interface whose single method receives a SwipeMenu to populate.
 */
package com.velverio.iqdii.view.swipmenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
