/*
 * Shared base for trade screens: onCreate picks the window theme from a saved preference, and two
 * helpers end a trade session or react to one result code. Logout runs on its own thread, and the
 * result dialog is posted through mHandler so the helper can be called from a worker thread.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.broker.ghs.ui.view.GHS_OrderResultDialog;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Activity 基类
 */
public class GHS_TradeBaseActivity extends FragmentActivity {
	private Handler mHandler = new Handler();
	private Timer monitorTimer;
	
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
	
	public SharePreferenceUtil mSharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
		// A stored theme value of 1 selects the black style and any other value the blue one; it
		// is applied here, before subclasses inflate their layouts.
		if(1 == mSharePreferenceUtil.getCurrentTheme()){
			this.setTheme(R.style.trade_black_theme);
		}else{
			this.setTheme(R.style.trade_blue_theme);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void exitTradeImpl() {
		GHS_Context.flag_trade_logined = false;
		// The logout call runs on a worker thread, and GHS_Context.clear() runs right away without
		// waiting for it.
		new Thread() {
			public void run() {
				mDataService.logout();
			};
		}.start();
		GHS_Context.clear();
	}
	
	/**
	 * Returns true and posts a binding-error dialog to the UI thread only when result equals the
	 * checked code; any other value, null included, returns false with no side effect.
	 */
	public boolean handleNoClientInfoResult(String result) {
		if ("60000101".equals(result)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					new GHS_OrderResultDialog(GHS_TradeBaseActivity.this, "绑定错误",
							"没有该用户的信息，该用户可能已经被解绑，请重新绑定", new GHS_OrderResultDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									Intent intent = new Intent(GHS_TradeBaseActivity.this, MainTabActivity2.class);
									intent.putExtra("what", 11);
									// 清空tasks
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

									// The cached bind list is emptied before MainTabActivity2 is
									// reopened with CLEAR_TOP.
									MarketUserManager.mBindInfos = new ArrayList<>();
									startActivity(intent);
								}
							}).show();
				}
			});
			return true;
		}
		return false;
	}
}
