/*
 * Base activity for trade screens that fixes portrait orientation, applies a theme from stored
 * preferences and, while visible, watches the trade session. Two timers started in onStart and
 * cancelled in onStop tick every 3 seconds. One checks the data service's socket and the other
 * checks a global re-login flag. On a hit, each posts a non-cancelable dialog to the main thread,
 * and its confirm button calls exitTradeImpl, which clears global login state, logs out on a
 * background thread and returns to the main tab activity.
 */
package com.fennoto.trade.broker.cic.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易模块Activity基类
 */
public class  CIC_TradeBaseActivity extends FragmentActivity {
	/**
	 * Created while the activity is constructed on the main thread, so timer threads can post
	 * dialog work back to the UI thread through it.
	 */
	private Handler mHandler = new Handler();
	private CIC_TradeDataService mDataService = CIC_TradeDataService.getInstance();
	public SharePreferenceUtil mSharePreferenceUtil;
	private Timer monitorTimer;
	private Timer monitorTimerReLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs inside super.onCreate of subclasses, before their setContentView, as Android
		// requires for window features.
		requestWindowFeature(1);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
		// A stored theme of 1 picks the black style; any other value picks blue.
		if (1 == mSharePreferenceUtil.getCurrentTheme() ) {//黑色主题
			setTheme(R.style.trade_black_theme);
		} else {//蓝色主题
			setTheme(R.style.trade_blue_theme);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// If the session is not logged in at start, the exit dialog appears, but both monitors
		// still start.
		if (!CIC_TradeGlobal.flag_trade_logined) {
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
	/**
	 * 处理重复登录的问题。
	 * 
	 * @param result
	 * @return
	 */
	public boolean handleDulplicateLogin(String result) {
		// Can be called off the UI thread because the forced exit is posted to the handler; the
		// caller gets true right away.
		boolean isDupld = false;
		if ("610355".equals(result) || "610355".equals(result)) {  // 重复登录的返回码
			isDupld = true;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					forceExitTrade("\u91cd\u590d\u767b\u5f55\u88ab\u8e22\u51fa");
				}
			});
		}
		return isDupld;
	}

	/**
	 * 在交易过程当中，强制退出交易，如：Socket连接中断.
	 * 
	 * @param errorMsg 关闭提示语的内容
	 */
	public void forceExitTrade( String errorMsg) {
		// Not cancelable, so the confirm button, which always exits, is the only way out.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("\u9000\u51fa\u4ea4\u6613").setMessage(errorMsg).setCancelable(false)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		adb.create().show();
	}

	public void exitTradeImpl() {
		// Cleared first so later monitor ticks, which test these flags, stop firing.
		CIC_TradeGlobal.flag_trade_logined = false;
		CIC_TradeGlobal.isReLogin = false;
		// Logout runs on its own thread, so CIC_TradeGlobal.clear and the navigation can proceed
		// before it finishes.
		new Thread() {
			public void run() {
				mDataService.logout(null);
			}
		}.start();
		CIC_TradeGlobal.clear();
		//返回到主界面
		Intent it = new Intent( this, MainTabActivity2.class);
		it.putExtra("what", 5);
		it.putExtra("arg1", "cic");
		// CLEAR_TOP finishes the activities above an existing main tab instance, including trade
		// screens; the extras what=5 and arg1 "cic" go to it.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it );
		overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
	}

	public void comfirmExit(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("\u9000\u51fa\u4ea4\u6613")
		.setMessage("\u662f\u5426\u9000\u51fa\u4ea4\u6613\uff1f")
		.setCancelable(false)
		.setPositiveButton("\u786e\u5b9a",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		})
		.setNegativeButton("\u53d6\u6d88", null);

		adb.create().show();
	}
	/**
	 * socket连接监控每3秒钟查询一下是否断开
	 */
	private void startSocketMonitor() {
		// Cancels any earlier timer so that repeated onStart calls do not leave two monitors
		// running.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		// Delay 0 runs the first check at once, then every 3000 ms on the timer's own thread.
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Fires when the socket is missing or disconnected while still logged in; without
				// the login check it would also fire after a normal exit.
				if((mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) && CIC_TradeGlobal.flag_trade_logined){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExitTrade("\u4ea4\u6613\u8fde\u63a5\u4e2d\u65ad");//连接中断
							// Cancelled after the first dialog so later ticks do not stack more
							// dialogs.
							monitorTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	/**
	 * 在别处登录的监控
	 */
	private void startReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
		monitorTimerReLogin = new Timer();
		monitorTimerReLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				// isReLogin is only read here; exitTradeImpl resets it.
				if (CIC_TradeGlobal.isReLogin) {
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
	 * 在其他地方登录
	 */
	public void forceExit() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(R.string.re_login_msg)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitTradeImpl();
			}
		});
		adb.setCancelable(false);
		adb.create().show();
	}
	/**
	 * 停止socket监控
	 */
	private void endSocketMonitor() {
		// A cancelled Timer cannot be rescheduled, which is why the start methods create a new
		// one.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	/**
	 * 停止重复登录监控
	 */
	private void endReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
		}
	}
}
