/*
 * Converts dp to pixels by density, adding 0.5 so the int cast rounds to nearest: 3 dp at density
 * 1.33 gives 3.99 + 0.5, which becomes 4.
 */
package com.velverio.iqdii.util;

import android.content.Context;

/**
 * 多屏适配
 */
public class MultiScreenHelper {

	/** dp 转 px */
	public static int dp2px(Context context, int dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
