/*
 * Base activity for the trade screens: it applies the stored theme and portrait orientation, and
 * while started it runs two timers that check every 3 seconds for a dropped socket and for the
 * relogin flag in DHI_TradeGlobal. Either condition, a failed login check in onStart, or a
 * duplicate-login result shows a non-cancelable dialog on the main thread whose button calls
 * exitTradeImpl. exitTradeImpl clears the shared login state, logs out on a background thread and
 * returns to MainTabActivity2. onStop cancels both timers and onStart creates fresh ones.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 通用基础Activity，Activity都继承要此Activity
 * 
 */

public class DHI_TradeBaseActivity extends FragmentActivity {

	/**
	 * Built on the thread that creates the activity, so runnables posted from timer threads run
	 * there and can show dialogs.
	 */
	private Handler mHandler = new Handler(); // 创建Handler对象
	private Timer monitorTimer, monitorTimerReLogin;
	/**
	 * Singleton whose socket_conn the socket monitor polls and whose logout exitTradeImpl calls.
	 */
	private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();

	public SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content view is set, which subclasses do after
		// this onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		// Theme value 1 selects the black theme; any other value, including a default, selects the
		// blue one.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			setTheme(R.style.trade_black_theme);
		}
		else {
			setTheme(R.style.trade_blue_theme);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A session already marked logged out shows the exit dialog, yet the monitors below still
		// start.
		if (!DHI_TradeGlobal.flag_trade_logined) {
			forceExitTrade("\u4ea4\u6613\u8fde\u63a5\u5df2\u65ad\u5f00");
		}
		startSocketMonitor();
		startReLoginMonitor();
	}

	@Override
	protected void onStop() {

		super.onStop();
		endSocketMonitor();
		endReLoginMonitor();

	}
	
	/***
	 * 处理重复被踢出
	 */
	public boolean handleDulplicateLogin(String result) {
		// result must not be null, since equals is called on it. Only the three disconnect codes
		// return true, and posting the dialog to the handler lets a caller on any thread trigger
		// it.
		boolean result_dulp = false;
		if(result.equals("EBRO_Disconnect_50") 
				|| result.equals("EBRO_Disconnect_51")
				|| result.equals("EBRO_Disconnect_52")) {
			result_dulp = true;
			mHandler.post(new Runnable() {
				public void run() {
					forceExitTrade("\u91cd\u590d\u767b\u5f55\u88ab\u8e22\u51fa");
				}
			});
		}
		return result_dulp;
	}

	/***
	 * 强制退出交易界面
	 */
	public void forceExitTrade(String errorMsg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u4ea4\u6613").setMessage(errorMsg).setCancelable(false)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				});
		builder.create().show();

	}

	public void exitTradeImpl() {
		// Both flags are cleared first, so monitor ticks that run afterwards find nothing to act
		// on.
		DHI_TradeGlobal.flag_trade_logined = false;
		DHI_TradeGlobal.isReLogin = false;
		
		// Logout runs on its own thread; the activity does not wait for it before clearing globals
		// and navigating.
		new Thread(){
			public void run() {
				mDataService.logout();
			};
		}.start();
		
		DHI_TradeGlobal.clear();
		
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainTabActivity2 forward and finishes the
		// activities above it; "what" 5 and "arg1" "dhi" are passed as extras for it to read.
		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.putExtra("what", 5);
		intent.putExtra("arg1", "dhi");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		overridePendingTransition(R.anim.trade_comm_push_left_in,
				R.anim.trade_comm_push_right_out);
	}
	
	/***
	 * 退出交易系统确认框
	 */
	public void comfirmExit() {


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u4ea4\u6613").setMessage("\u662f\u5426\u9000\u51fa\u4ea4\u6613\uff1f").setCancelable(false)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				}).setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}

	/***
	 * Socket链接被中断监测
	 */
	private void startSocketMonitor() {
		// A cancelled Timer cannot be reused, so a new one is made on each start; cancelling the
		// old one first keeps two from running.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		// Runs at once, then every 3000 ms on the timer thread; it posts only when the socket is
		// missing or closed while the login flag is still set.
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mDataService.socket_conn == null
						|| !mDataService.socket_conn.isConnected()) {
					if (DHI_TradeGlobal.flag_trade_logined) {
						mHandler.post(new Runnable() {
							public void run() {
								forceExitTrade( "\u4ea4\u6613\u8fde\u63a5\u4e2d\u65ad");
								// Cancelling here stops further checks once the dialog has been
								// shown.
								monitorTimer.cancel();
							}
						});
					}
				}
			}
		}, 0, 3000);
	}

	/***
	 * 重复登录标记监测
	 */
	private void startReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
		monitorTimerReLogin = new Timer();
		monitorTimerReLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				// isReLogin is only read here; exitTradeImpl resets it to false.
				if (DHI_TradeGlobal.isReLogin) {
					mHandler.post(new Runnable() {
						public void run() {
							forceExit();
							monitorTimerReLogin.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}

	/***
	 * 重复登录强制退出交易
	 */
	public void forceExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Unlike forceExitTrade, this dialog has no title and does not dismiss itself before
		// exiting.
		builder.setMessage(R.string.dhi_re_login_msg)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitTradeImpl();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	private void endSocketMonitor() {
		// The null check also covers a stop before any start has created a timer.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	private void endReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
	}
}
