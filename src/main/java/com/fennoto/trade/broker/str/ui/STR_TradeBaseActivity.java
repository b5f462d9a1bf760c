/*
 * Base activity for the STR trade screens: it sets a no-title portrait window and a theme from
 * stored preferences. While it is started it runs two timers, each polling every 3000 ms, that
 * watch the trade socket and the re-login flag in STR_TradeGlobal. Either watcher, or a
 * duplicate-login result, posts a non-cancelable dialog to the main thread whose confirm button
 * calls exitTradeImpl. That method clears the global login state, logs out on a background thread
 * and returns to MainTabActivity2.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class STR_TradeBaseActivity extends FragmentActivity {
	
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted from timer
	 * threads show their dialogs there.
	 */
	private Handler mHandler = new Handler();
	private STR_TradeDataService mDataService = STR_TradeDataService.getInstance();

	public SharePreferenceUtil mSharePreferenceUtil=null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and theme are set here, ahead of the setContentView that subclasses
		// call after super.onCreate, since both must precede content inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		// theme 1 is the black theme
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			setTheme(R.style.trade_black_theme);
		} else {
			setTheme(R.style.trade_blue_theme);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Starting without a live login shows the exit dialog at once, yet both monitors still
		// start; onStop cancels them, and the next onStart starts them again.
		if (!STR_TradeGlobal.flag_trade_logined) {
			forceExitTrade("交易连接已断开");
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

	/**
	 * May be called off the main thread: a match posts the exit dialog through mHandler and
	 * returns true right away, before the dialog appears.
	 */
	public boolean handleDulplicateLogin(String result) {

		boolean isDulplicate = false;

		if ("610355".equals(result) || "610355".equals(result)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExitTrade("重复登录被踢出");
				}
			});
			isDulplicate = true;
		}
		return isDulplicate;

	}

	public void forceExitTrade(String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(STR_TradeBaseActivity.this);
		
			builder.setTitle("退出交易")
					.setMessage(errorMsg)
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									exitTradeImpl();
								}
							});
		
		builder.create().show();
	}
	
	public void exitTradeImpl() {
		
		
		// Clearing these flags first stops both monitors from matching and posting more dialogs.
		STR_TradeGlobal.flag_trade_logined = false;
		STR_TradeGlobal.isReLogin = false;
		
		// Logout runs on its own thread and is not awaited, so the clear and navigation below
		// proceed at once.
		new Thread(){
			@Override
			public void run() {
				mDataService.logout(null);	
			}
		}.start();
		
		
		STR_TradeGlobal.clear();

		Intent intent = new Intent(STR_TradeBaseActivity.this, MainTabActivity2.class);
		intent.putExtra("what", 5);
		intent.putExtra("arg1", "str");
		// CLEAR_TOP finishes the activities above an existing MainTabActivity2, removing the trade
		// screens from the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_left_in,
				R.anim.trade_comm_push_right_out);
	}
	
	public void comfirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(STR_TradeBaseActivity.this);
		builder.setTitle("退出交易")
		.setMessage("是否退出交易？").setCancelable(false)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				}).setNegativeButton("取消", null);
		
		builder.create().show();
	}
	
	private Timer monitorTimer;

	private void startSocketMonitor() {

		// Cancelling any earlier timer keeps a single poller per activity.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Fires only while logged in and the socket is absent or disconnected; the posted
				// runnable cancels the timer, so the dialog is shown once per start.
				if ((mDataService.socket_conn == null || mDataService.socket_conn!= null && !mDataService.socket_conn.isConnected())
						&& STR_TradeGlobal.flag_trade_logined) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExitTrade("交易连接中断");
							monitorTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	

	private void endSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}
	private Timer monitorTimerReLogin;
	private void startReLoginMonitor() {

		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
		monitorTimerReLogin = new Timer();
		monitorTimerReLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				// Once isReLogin is set, the re-login dialog is posted and this timer is
				// cancelled.
				if (STR_TradeGlobal.isReLogin) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExit();
							monitorTimerReLogin.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	
	/**
	 * Shows the re-login message with one confirm button that leaves trading; the dialog has no
	 * title and cannot be cancelled.
	 */
	public void forceExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				STR_TradeBaseActivity.this);
		builder.setMessage(R.string.str_re_login_msg).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitTradeImpl();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}
	private void endReLoginMonitor() {
		if(monitorTimerReLogin!=null){
			monitorTimerReLogin.cancel();
		}
	}
}
