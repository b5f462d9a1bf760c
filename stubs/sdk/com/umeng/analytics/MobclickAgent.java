/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (usage statistics).
 * No registry here serves the Umeng SDK; the stand-in records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void setSessionContinueMillis(long millis) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
