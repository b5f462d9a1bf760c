/*
 * Provides a base activity for trade screens that watches the trade connection and steers the user
 * out of, or back into, a trade session. onStart launches two 3-second timers; onStop cancels
 * both. The socket monitor fires while the shared login flag is set and the socket is null or
 * disconnected: it shows a disconnection dialog and hands over to the reconnect monitor. That
 * monitor waits for the network to return, then offers a fresh login or a full exit. Every exit
 * path clears the login flag, logs out on a background thread and opens another screen.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.util.NetWorekHelp;

import java.util.Timer;
import java.util.TimerTask;

public class HBF_TradeBaseActivity extends FragmentActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added. A stored theme value of 1
		// selects the black theme and any other value the blue one, so subclasses should inflate
		// views only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			setTheme(R.style.trade_black_theme);
		} else {
			setTheme(R.style.trade_blue_theme);
		}
	}

	public SharePreferenceUtil mSharePreferenceUtil;
	private Dialog netWorkExitDialog = null;
	/**
	 * Created while the activity is built on the main thread, so timer threads and worker threads
	 * use it to run dialog code on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private HBF_TradeDataService mDataService = HBF_TradeDataService.getInstance();

	@Override
	protected void onStart() {
		super.onStart();
		// The reconnect monitor starts only when not logged in. The socket monitor always starts
		// but acts only once the login flag is true.
		if (!HBF_TradeGlobal.flag_trade_logined) {
			startReconnectMonitor();
		}
		startSocketMonitor();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling both timers stops them from showing dialogs over a stopped activity; onStart
		// schedules them again.
		endSocketMonitor();
		endReconnectMonitor();
	}

	/**
	 * Returns true only for "-8", including when called off the main thread, since the exit dialog
	 * is posted through the handler. Null or any other value returns false and does nothing.
	 */
	public boolean handleDulplicateLogin(String result) {
		if ("-8".equals(result)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExitTrade("重复登录被踢出");
				}
			});
			return true;
		} else {
			return false;
		}
	}

	public void forceExitTrade(String errorMsg){
		AlertDialog.Builder builder = new AlertDialog.Builder(HBF_TradeBaseActivity.this);
		builder.setTitle("退出交易").setMessage(errorMsg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void networkExitTrade(){
		AlertDialog.Builder builder = new AlertDialog.Builder(HBF_TradeBaseActivity.this);
		builder.setTitle("提示").setMessage("交易连接中断").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is cleared before logout so the socket monitor stops firing; logout
				// runs on its own thread to keep network work off the UI thread, and the user
				// stays on this screen.
				HBF_TradeGlobal.flag_trade_logined = false;
				new Thread() {
					@Override
					public void run() {
						mDataService.logout();
					}
				}.start();
			}
		});
		// The reference is kept so the reconnect monitor can dismiss this dialog when the network
		// comes back.
		netWorkExitDialog = builder.show();
	}

	public void exitTradeImpl(){
		HBF_TradeGlobal.flag_trade_logined = false;
		new Thread() {
			@Override
			public void run() {
				mDataService.logout();
			}
		}.start();
		// Resets credentials, user and stock data in the shared state; rates, funds and the server
		// list are kept.
		HBF_TradeGlobal.clear();
		Intent intent = new Intent(HBF_TradeBaseActivity.this, MainTabActivity2.class);
		intent.putExtra("what", 5);
		intent.putExtra("arg1", "hbf");
		// CLEAR_TOP removes any activities above an existing main tab screen. The extras what=5
		// and arg1="hbf" go to that screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
	}

	public void comfirmExit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(HBF_TradeBaseActivity.this);
		builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		}).setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void reLoginTrade(){
		AlertDialog.Builder builder = new AlertDialog.Builder(HBF_TradeBaseActivity.this);
		builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				HBF_TradeGlobal.flag_trade_logined = false;
				new Thread() {
					@Override
					public void run() {
						mDataService.logout();
					}
				}.start();
				Intent intent = new Intent(HBF_TradeBaseActivity.this, HBF_TradeLoginActivity.class);
				// RECONNECT=true is passed to the login screen, and this activity finishes so the
				// user cannot go back into the dropped session.
				intent.putExtra("RECONNECT", true);
				startActivity(intent);
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	private Timer monitorTimer;
	private Timer reconnectTimer;

	private void startSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		// A cancelled Timer cannot schedule again, so each start builds a new one. It runs at
		// once, then every 3000 ms.
		monitorTimer = new Timer();
		System.out.println("startSocketMonitor ==============" + HBF_TradeGlobal.flag_trade_logined);
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if ((HBF_TradeDataService.socket_conn == null || !HBF_TradeDataService.socket_conn.isConnected()) && HBF_TradeGlobal.flag_trade_logined == true) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							networkExitTrade();
							// The check stops, and the reconnect monitor takes over until the
							// network is back.
							monitorTimer.cancel();
							startReconnectMonitor();
						}
					});
				}
			}
		}, 0, 3000);
	}
	// 取消点线检测定时器
	private void endSocketMonitor() {
		if (monitorTimer != null)
			monitorTimer.cancel();
	}

	private void startReconnectMonitor() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer thread every 3 seconds and posts UI work only once the
				// network check passes.
				boolean flag = NetWorekHelp.checkNetWorkStatus(HBF_TradeBaseActivity.this);
				if (flag) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// This is null if the disconnection dialog was never shown, for
							// example when onStart began this monitor because the user was not
							// logged in.
							if(netWorkExitDialog != null){
								netWorkExitDialog.dismiss();
							}
							reLoginTrade();
							reconnectTimer.cancel();
						}
					});
				}
			}
		}, 0, 3000);
	}
	// 取消重连检测定时器
	private void endReconnectMonitor() {
		if (reconnectTimer != null)
			reconnectTimer.cancel();
	}
}
