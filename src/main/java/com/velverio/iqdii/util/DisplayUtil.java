/*
 * Converts sp to pixels using the scaled density, so the user's font-size setting counts; the
 * result is not rounded.
 */
package com.velverio.iqdii.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/** sp 转 px */
	public static float sp2px(Context context, int spValue) {
		return spValue * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
