/*
 * Holds one pending enter/exit animation pair in static fields: set stores both values and clear
 * resets both to zero.
 */
package com.velverio.iqdii.comm;

/**
 * 页面切换动画：调用方在 startActivity 前 set 一对动画，
 * 当前页面在 onPause 里取出 (in、out 都不为 0 时) 交给 overridePendingTransition 后 clear。
 */
public class AnimCommon {

	public static int in = 0;
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
