/*
 * Gives the trade screens the TraderHelpUtil network-availability check under this package's name.
 */
package com.fennoto.trade.comm.util;

import android.content.Context;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 网络状态检查
 */
public class NetWorekHelp {

	/**
	 * 当前有可用的网络连接时返回true
	 */
	public static boolean checkNetWorkStatus(Context context) {
		return TraderHelpUtil.checkNetWorkStatus(context);
	}
}
