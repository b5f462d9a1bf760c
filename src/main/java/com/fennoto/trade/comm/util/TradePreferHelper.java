/*
 * Lazily creates one shared SharePreferenceUtil for the trade screens.
 */
package com.fennoto.trade.comm.util;

import android.content.Context;

import com.velverio.iqdii.util.SharePreferenceUtil;

/**
 * 交易界面的偏好设置（记住的登录账号等），单例
 */
public class TradePreferHelper extends SharePreferenceUtil {

	private static TradePreferHelper mInstance;

	private TradePreferHelper(Context context) {
		super(context);
	}

	public static synchronized TradePreferHelper getInstance(Context context) {
		if (mInstance == null) {
			// Only the application context is kept, so the long-lived singleton never holds on to
			// an Activity that was passed in.
			mInstance = new TradePreferHelper(context.getApplicationContext());
		}
		return mInstance;
	}
}
