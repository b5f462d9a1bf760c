/*
 * Adds nothing of its own: the one constructor passes the context straight to TradeLoadingDialog.
 */
package com.velverio.iqdii.view;

import android.content.Context;

import com.fennoto.trade.comm.view.TradeLoadingDialog;

/**
 * 加载等待框：旋转图标加提示文字，点击外部不关闭。
 * The app's name for the trade part's loading dialog, which does the work.
 */
public class LoadingDialog extends TradeLoadingDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
