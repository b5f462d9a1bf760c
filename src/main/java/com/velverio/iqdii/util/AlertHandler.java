/*
 * Shows a non-cancelable trade prompt dialog on the current activity through one shared Handler.
 * Callers store the text and code with setResult, then send any message; handleMessage does not
 * read the message's fields and builds the dialog from the stored values. Confirming the dialog
 * for codes -8, -202 or -69 brings MainTabActivity2 to the front and clears the trade login state.
 */
package com.velverio.iqdii.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 弹出交易提示对话框
 *
 */

public class AlertHandler extends Handler {
	
	private static AlertHandler alertHandler = null;
	private Activity activity;
	private String resultCode;
	private String result;
	private Resources res;
	
	private AlertHandler(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The first call keeps whatever activity it receives, even null; later calls replace it only
	 * when given a non-null activity.
	 */
	public static AlertHandler getInstance(Activity activity) {
		if (alertHandler == null) {
			alertHandler = new AlertHandler(activity);
		} else {
			if (activity != null) {
				alertHandler.setActivity(activity);
			}
		}
		return alertHandler;
	}
	
	public void setResult(String resultCode, String result) {
		this.resultCode = resultCode;
		this.result = result;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		// No dialog appears unless an activity is set and TraderHelpUtil.isTradePressed is true;
		// resetting that flag below stops further dialogs after logout.
		if (activity != null && TraderHelpUtil.isTradePressed) {
			res = activity.getResources();
			AlertDialog dialog =  new AlertDialog.Builder(activity).setTitle(res.getString(R.string.tips_message))
				.setMessage(result)
				.setCancelable(false)
				.setPositiveButton(res.getString(R.string.submit), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Putting the constant first makes a null resultCode compare as false; any
						// other code just closes the dialog.
						if ("-8".equals(resultCode) || "-202".equals(resultCode) ||"-69".equals(resultCode)) {
							Intent intent = new Intent();
							intent.setClass(activity, MainTabActivity2.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							activity.startActivity(intent);
							// 退出交易,清除登录状态
							BaseActivity.mBaseApplaction.exitTrade();
							TraderHelpUtil.tradeLoginState = -1;
							TraderHelpUtil.isLogout = true;
							
							TraderHelpUtil.isTradePressed = false;
							
							
							
						} 
					}
				}
			).create();
			dialog.show();
		}
	}

}
