/*
 * Keeps at most one toast alive. Every show cancels the previous toast before storing the new one
 * in the static field, so rapid calls replace each other instead of queuing. The application
 * context is used, so a toast holds no activity.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示工具: 同一时间只保留一个 Toast
 */
public class ToastUtils {

	private static Toast mToast;

	public static void show(Context context, String text) {
		show(context, text, false);
	}

	/** 屏幕中间显示 */
	public static void showTostCenter(Context context, String text) {
		show(context, text, true);
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
			// Cleared so a second cancel does nothing.
			mToast = null;
		}
	}

	private static void show(Context context, String text, boolean center) {
		cancel();
		mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		if (center) {
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.show();
	}
}
