/*
 * Click handler that opens the stock discussion screen for one security, or first asks anonymous
 * users to log in. The constructor captures the activity and the security's code, name, type and
 * sub type. Each click checks MarketUserManager.loginInfo.userType. An anonymous user gets a
 * confirmation dialog whose confirm button routes to a login screen chosen by the running package
 * name. Any other user goes straight to StockDiscussActivity with the captured values and a "from"
 * tag naming the calling screen.
 */
package com.velverio.iqdii.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.NewsMainPageActivity;
import com.velverio.iqdii.news.StockDiscussActivity;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.wxapi.WXEntryActivity;

public class EnterIntoStockDiscussListner implements View.OnClickListener {

	private Activity mActivity;

	private SharePreferenceUtil mSharePreferenceUtil;

	private String currentCode;
	private String currentName;
	private int currentType;
	private String sub_type;

	public EnterIntoStockDiscussListner(Activity mActivity, SharePreferenceUtil mSharePreferenceUtil, String currentCode,
			String currentName, int currentType, String sub_type) {
		super();
		this.mActivity = mActivity;
		this.mSharePreferenceUtil = mSharePreferenceUtil;
		this.currentCode = currentCode;
		this.currentName = currentName;
		this.currentType = currentType;
		this.sub_type = sub_type;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new SharePreferenceUtil from the activity, replacing the one passed
		// to the constructor.
		mSharePreferenceUtil = new SharePreferenceUtil(mActivity);
		// This dialog is never shown here; the confirm handler only dismisses it.
		final Dialog mDialog = new Dialog(mActivity, R.style.MyDialog);

		// The test is true when userType is a trailing part of "anonymity", e.g. "anonymity"
		// itself or "mity".
		if ("anonymity".endsWith(MarketUserManager.loginInfo.userType)) {
			// anonymous users are asked to log in first
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("提醒").setMessage(R.string.notice30)
			.setCancelable(false)
			.setPositiveButton(mActivity.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			})
			.setNegativeButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.dismiss();
					
					// When the running package is this app's own, the login goes through
					// WXEntryActivity with "what" set to 4 and clear-top. Otherwise the class
					// named by tradeLoginFreeActivity is resolved and started.
					if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
						Intent mIntent = new Intent();
						mIntent.setClass(mActivity, WXEntryActivity.class);
						mIntent.putExtra("what", 4);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(mIntent);
						mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
					} else {
						Intent mIntent = new Intent();
						mIntent.setClass(mActivity, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
						mActivity.startActivity(mIntent);
						mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
					}
				}
			});
			AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();
		}
		else {
			Intent intent = new Intent(mActivity, StockDiscussActivity.class);
			intent.putExtra("code", currentCode);
			intent.putExtra("name", currentName);
			intent.putExtra("currentType", currentType);
			intent.putExtra("sub_type", sub_type);
			// The "from" tag is 1 for the news page and 0 for stock details. Any other caller gets
			// 3.
			if (mActivity instanceof NewsMainPageActivity) {
				intent.putExtra("from", 1);
			} else if (mActivity instanceof StockDetailsActivity) {
				intent.putExtra("from", 0);
			} else {
				intent.putExtra("from", 3);
			}
			// The transition animations are registered before the activity is started.
			AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
			mActivity.startActivity(intent);
		}
	}

}
