/*
 * Base activity for the trade screens. On create it removes the title bar, locks portrait and
 * picks a theme from a stored preference. Each start checks the global login flag and starts two
 * Timers that poll every 3 seconds: one for a lost socket and one for the re-login flag. Each stop
 * cancels both. Every detected loss, and handleDulplicateLogin, ends in a non-cancelable dialog
 * whose confirm button calls exitTradeImpl.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class CTS_TradeBaseActivity extends FragmentActivity {
	
	
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must run before any content view is set, so it comes right after
		// super.onCreate and before subclasses add their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		// A stored value of 1 picks the black theme; any other value picks blue.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			setTheme(com.fennoto.trade.R.style.trade_black_theme);
		} else {
			setTheme(com.fennoto.trade.R.style.trade_blue_theme);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		 
		//当登录状态丢失
		if (!CTS_TradeGlobal.flag_trade_logined) {
			forceExitTrade("交易连接已断开");
		}
		
		startSocketMonitor();
		startReLoginMonitor();
	}

	protected void onStop() {
		super.onStop();
		 
		// Cancelling on stop stops polling while the activity is hidden. A cancelled Timer cannot
		// be rescheduled, so onStart builds new ones.
		endSocketMonitor();
		endReLoginMonitor();
	}
	
	public SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Built while the activity is constructed, on the main thread. Runnables posted from timer
	 * threads therefore run on the UI thread, where the dialogs must be shown.
	 */
	private Handler mHandler = new Handler();
	private CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
	
	// Returns true when the error code means this session was replaced by another login
	public boolean handleDulplicateLogin(String tse_error_no) {
		boolean is_consumed = false;
		// The exit is posted rather than called directly, so a caller on a worker thread still
		// gets the dialog on the UI thread.
		if ("610355".equals(tse_error_no) || "610355".equals(tse_error_no)) {
			is_consumed = true;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExitTrade("重复登录被踢出");
				}
			});
		}
		return is_consumed;
	}
	
	public void forceExitTrade(String err) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setTitle("退出交易")
			.setMessage(err)
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitTradeImpl();
				}
			});
		builder.create().show();
	}
	
	public void exitTradeImpl() {
		// Clearing both flags first stops both monitor tasks from raising another dialog while the
		// logout runs.
		CTS_TradeGlobal.flag_trade_logined = false;
		CTS_TradeGlobal.isReLogin = false;
		
		// The logout runs on its own thread, so this method returns without waiting for it.
		new Thread() {
			public void run() {
				mDataService.logout(null);
			};
		}.start();

		CTS_TradeGlobal.clear();
		Intent intent = new Intent(this, MainTabActivity2.class);
    	intent.putExtra("what", 5);
		intent.putExtra("arg1", "cts");
		// CLEAR_TOP removes the activities above an existing MainTabActivity2 in the task instead
		// of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		android.app.Activity bbs = (android.app.Activity)this;
	    bbs.overridePendingTransition(com.fennoto.trade.R.anim.trade_comm_push_left_in, com.fennoto.trade.R.anim.trade_comm_push_right_out);
	}
	
	public void comfirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setTitle("退出交易")
			.setMessage("是否退出交易？")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitTradeImpl();
				}
			})
			.setNegativeButton("取消", null);
			builder.create().show();
	}
	
	private Timer monitorTimer;
	
	// Checks the trade socket every 3 seconds and forces an exit once it is lost
	private void startSocketMonitor() {
		
		// Cancelling any previous timer keeps repeated onStart calls from leaving two timers
		// polling the same socket.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		
		monitorTimer = new Timer();
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				
				// Fires only while still flagged as logged in. After exitTradeImpl clears the
				// flag, later ticks do nothing.
				if((null == mDataService.socket_conn || !mDataService.socket_conn.isConnected()) && CTS_TradeGlobal.flag_trade_logined) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExitTrade("交易连接中断");
							monitorTimer.cancel();
						}
					});
				}
			}
		};
		
		// A delay of 0 runs the first check at once, then every 3000 ms.
		monitorTimer.schedule(task, 0, 3000);
	}
	
	private Timer monitorTimerReLogin;
	
	// Checks the re-login flag every 3 seconds and forces an exit once it is set
	private void startReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
		
		monitorTimerReLogin = new Timer();
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// exitTradeImpl resets isReLogin to false, so the exit is requested at most once
				// per re-login event.
				if(CTS_TradeGlobal.isReLogin) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExit();
							monitorTimerReLogin.cancel();
						}
					});
				}
			}
		};
		
		monitorTimerReLogin.schedule(task, 0, 3000);
	}
	
	public void forceExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Unlike forceExitTrade, this dialog has no title, and its button calls exitTradeImpl
		// without dismissing the dialog first.
		builder.setMessage(com.fennoto.trade.R.string.cts_re_login_msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitTradeImpl();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
    }
	
	private void endSocketMonitor() {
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
