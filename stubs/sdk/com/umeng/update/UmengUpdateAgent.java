/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (app update check). There
 * is no update server: a check reports "no update" (status 1) to the listener. As with the SDK the
 * answer comes later, on the main thread, so a listener set right after update() receives it.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(1, null);
				}
			}
		});
	}
}
