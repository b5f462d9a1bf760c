/*
 * Base activity for the trading screens: it picks a theme from stored preferences, and on each
 * start it either sends the user to the login screen or starts timers that watch the trade socket
 * and the time spent away from the app. The timers run on their own threads and hand dialog work
 * to the main thread through mHandler. Every exit path shares one order of steps: clear
 * GCS_TradeGlobal.flag_trade_logined, log out on a worker thread, clear the global state, then
 * open the login tab. The socket and reconnect timers stop in onStop, and the screen timer keeps
 * running until onDestroy.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.util.NetWorekHelp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GCS_TradeBaseActivity extends FragmentActivity {	
	
    public SharePreferenceUtil mSharePreferenceUtil;
	
	/**
	 * Created on the thread that builds the activity, which is the main thread, so Timer tasks can
	 * post dialogs and navigation through it.
	 */
	private Handler mHandler = new Handler();
	
	private GCS_TradeDataService mDataService = GCS_TradeDataService.getInstance();
	/**
	 * Time in milliseconds from which time away from the foreground is counted; it is reset in
	 * startScreenMonitor and on the first tick spent away.
	 */
	private long startTime = 0l;
	/**
	 * True while the last screen check found the app in the foreground with the screen on, so that
	 * only the first tick spent away moves startTime.
	 */
	private boolean isStart = false;
	private boolean isScreenOn;
	private Timer screenCheckTimer;
	private Timer monitorTimer;
	private Timer reconnectTimer;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, which subclasses do
		// after calling this onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mSharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
        // A stored theme value of 1 selects the black trade theme and any other value selects the
        // blue one; the theme is set here, before subclasses inflate their views.
        int themeType = mSharePreferenceUtil.getCurrentTheme();
        if (1 == themeType)
        {
        	this.setTheme(R.style.trade_black_theme);
        }
		else
			this.setTheme(R.style.trade_blue_theme);
        
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Without a trade login no timers are started and the user is sent straight to the login
		// tab.
		if(!GCS_TradeGlobal.flag_trade_logined){
			toTradeLogin();
		}else{
			startSocketMonitor();
			startScreenMonitor();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The screen timer is not cancelled here, so time spent in the background or with the
		// screen locked keeps counting toward the forced exit.
		endSocketMonitor();
		endReconnectMonitor();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		endScreenMonitor();
	}


	/**
	 * Returns at once whether errorId matches the code, while the dialog is posted through
	 * mHandler, so a caller on a worker thread still gets the dialog on the main thread.
	 */
	public boolean handleDulplicateLogin(String errorId){
		boolean isDulplicateLogin = "610355".equals(errorId) || "610355".equals(errorId);
		if(isDulplicateLogin){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExitTrade("\u91cd\u590d\u767b\u5f55\u88ab\u8e22\u51fa");
				}
			});
		}
		return isDulplicateLogin;
	}
	
	public void forceExitTrade(String msg){
		// The dialog cannot be cancelled, so the only way out is the button that runs
		// exitTradeImpl.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u4ea4\u6613")
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		
		builder.create().show();
		
	}
	
	public void networkExitTrade(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u4ea4\u6613")
		.setMessage("\u4ea4\u6613\u8fde\u63a5\u4e2d\u65ad")
		.setCancelable(false)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is cleared on the main thread before the worker starts, so the socket
				// monitor's condition stops holding at once.
				GCS_TradeGlobal.flag_trade_logined = false;
				// logout finishes before exitTradeImpl runs, and both run on this worker thread;
				// exitTradeImpl then starts a second logout thread of its own.
				new Thread(){
					@Override
					public void run() {
						mDataService.logout();
						exitTradeImpl();
					}
				}.start();
			}
		});
		
		builder.create().show();
		
	}
	
	
	// 锁屏退出交易
	private void lockScreenExitTrade(){
		// Runs on the screen-timer thread. The login screen opens only if the app is in the
		// foreground; otherwise the cleared flag makes onStart redirect the user when a trade
		// screen comes back.
		GCS_TradeGlobal.flag_trade_logined = false;
		new Thread(){
			@Override
			public void run() {
				mDataService.logout();
			}
		}.start();
		GCS_TradeGlobal.claesr();
		
		if(isTopActivity(GCS_TradeBaseActivity.this, getPackageName())){
			toTradeLogin();
		}
	}
	
	private void toTradeLogin(){
		// CLEAR_TOP removes any activities above an existing MainTabActivity2 instance; the "what"
		// and "arg1" extras are read by that activity.
		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.putExtra("what", 5);
        intent.putExtra("arg1", "gcs");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
	}
	
	public void exitTradeImpl(){
		// The flag is cleared first and the logout is not awaited, so the globals are cleared and
		// the login tab opens while the logout may still be running.
		GCS_TradeGlobal.flag_trade_logined = false;
		new Thread(){
			@Override
			public void run() {
				mDataService.logout();
			}
		}.start();
		GCS_TradeGlobal.claesr();
		
		toTradeLogin();
		
		
	}
	
	public void comfirmExit(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u4ea4\u6613")
		.setMessage("\u662f\u5426\u9000\u51fa\u4ea4\u6613\uff1f")
		.setCancelable(false)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		})
		.setNegativeButton("\u53d6\u6d88", null);
		
		builder.create().show();
	}

	/**
	 * Confirming opens the login activity with RECONNECT set to true and finishes this activity;
	 * cancelling exits trading.
	 */
	private void reLoginTrade(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u65ad\u7ebf\u91cd\u8fde")
		.setMessage("\u662f\u5426\u91cd\u65b0\u767b\u5f55?")
		.setCancelable(false)
		.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(GCS_TradeBaseActivity.this, GCS_TradeLoginActivity.class);
				intent.putExtra("RECONNECT", true);
				startActivity(intent);
				finish();
			}
		})
		.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		
		builder.create().show();
	}
	
	private void startScreenMonitor(){
		startTime = System.currentTimeMillis();
		
		// Cancelling any earlier timer stops each onStart from stacking another one-second
		// checker.
		if(screenCheckTimer != null)
			screenCheckTimer.cancel();
		screenCheckTimer = new Timer();
		screenCheckTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				isScreenOn= pm.isScreenOn();
				
				// The check runs every 1000 ms with no initial delay. For example, if the user
				// leaves at t=0 the first tick away sets startTime to 0, and the exit fires on the
				// first tick after t=600000 ms.
				if (isTopActivity(GCS_TradeBaseActivity.this,getPackageName()) && isScreenOn)
				{
					isStart = true;// 如果在交易的界面，则不停止计时
				}else {
					if(isStart){
						isStart = false;
						startTime = currentTime;
					}
					
					// 离开交易界面或锁屏超过10分钟则退出交易
					if(currentTime - startTime > 600000L){
						lockScreenExitTrade();
						// Cancelling the timer from inside its own task stops any further ticks
						// after the forced exit.
						screenCheckTimer.cancel();
					}
				}
				
			}
		}, 0, 1000);
	}
	
	private void startSocketMonitor(){
		if(monitorTimer != null)
			monitorTimer.cancel();
		
		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The check runs every 3000 ms. It fires only while the app still counts as logged
				// in, so once an exit path clears the flag the dialog is not posted again.
				if((GCS_TradeDataService.socket_conn == null || !GCS_TradeDataService.socket_conn.isConnected()) && GCS_TradeGlobal.flag_trade_logined){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							networkExitTrade();
							monitorTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	
	private void endSocketMonitor(){
		if(monitorTimer != null){
			monitorTimer.cancel();
		}
	}
	
	
	/**
	 * Polls the network every 3000 ms; the first time it is reachable, the relogin dialog is
	 * posted and the timer is cancelled on the main thread.
	 */
	private void startReconnectMonitor(){
		if(reconnectTimer != null){
			reconnectTimer.cancel();
		}
		
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(NetWorekHelp.checkNetWorkStatus(GCS_TradeBaseActivity.this)){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							reLoginTrade();
							reconnectTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	
	private void endReconnectMonitor(){
		if(reconnectTimer != null){
			reconnectTimer.cancel();
		}
	}
	
	private void endScreenMonitor(){
		if(screenCheckTimer != null){
			screenCheckTimer.cancel();
		}
	}
	
	/**
	 * Looks for a process named str running in the foreground. An empty process list gives false.
	 */
	private boolean isTopActivity(Context context, String str){
		boolean res = false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list also gives false. Callers pass getPackageName(), so this checks
		// whether the app's own process is foreground, not which activity is on top.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if(str.equals(info.processName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					res = true;
				}
			}
		}
		return res;
	}
	
}
