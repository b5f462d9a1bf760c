/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig (its settings). The
 * stand-in sends nothing, so there is nothing to encrypt.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
