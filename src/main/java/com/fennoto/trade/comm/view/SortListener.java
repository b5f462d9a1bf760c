package com.fennoto.trade.comm.view;

/**
 * 栏目标题排序
 *
 */
public interface SortListener {
	/**
	 * 向下排序
	 */
	public static final int SORT_DOWN = 0;

	/**
	 * 向上排序
	 */
	public static final int SORT_UP = 1;

	/**
	 * 默认状态，就是没有排序状态
	 */
	public static final int SORT_NORMAL = 2;

	/**
	 * 排序方式，设置的时候，请注意点击的column，以及点击后的状态（SORT_UP,SORT_DOWN,SORT_NORMAL）
	 * 
	 * @param item
	 *            点击的列的标题的序号
	 * @param sort
	 *            相应的排序状态
	 */
	public void sort(int item, int sort);
}
