/*
 * Base screen for the trade pages. It picks the black or blue theme from a saved preference. While
 * visible, it runs two 3-second timers. The socket monitor watches
 * GKS_TradeDataService.socket_conn: if that is missing or disconnected while
 * GKS_TradeGlobal.flag_trade_logined is set, it shows the disconnect dialog, stops itself and
 * starts the reconnect monitor. The reconnect monitor polls the network status and offers a
 * re-login dialog once it reports true. The exit paths clear the shared login flag, run logout on
 * a background thread and, for a full exit, return to MainTabActivity2.
 */
package com.fennoto.trade.broker.gks.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.util.NetWorekHelp;

import java.util.Timer;
import java.util.TimerTask;

public class GKS_TradeBaseActivity extends FragmentActivity {

	/**
	 * Bound to the looper of the thread that constructs the activity, so runnables posted from
	 * Timer threads run there, where dialogs can be created.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shared singleton; every logout in this class goes through it on a separate thread.
	 */
	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();

	public SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// 设置该Activity没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		// 动态设置theme
		int curTheme = mSharePreferenceUtil.getCurrentTheme();
		// A saved value of 1 selects the black theme; any other value gives the blue one.
		if (1 == curTheme) {
			setTheme(R.style.trade_black_theme);
		} else {
			setTheme(R.style.trade_blue_theme);
		}

	}

	/**
	 * 未登录时启动重连监测，并启动socket连接监测
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The reconnect monitor starts only when not logged in. The socket monitor always starts,
		// but it acts only while logged in.
		if (!GKS_TradeGlobal.flag_trade_logined) {
			startReconnectMonitor();
		}
		startSocketMonitor();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both timers are cancelled whenever the activity stops, and onStart creates them again,
		// so neither keeps firing for a screen that is not visible.
		endSocketMonitor();
		endReconnectMonitor();
	}

	/**
	 * 处理重复登录
	 */
	public boolean handleDulplicateLogin(String errorCode) {
		boolean isExit = false;
		// On a match, the exit dialog is posted through the handler, so callers on a worker thread
		// can still trigger it. The caller gets true back at once, before the dialog appears.
		if ("610355".equals(errorCode) || "610355".equals(errorCode)) {
			isExit = true;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExitTrade("重复登录被踢出");
				}
			});
		}
		return isExit;
	}

	/**
	 * 退出交易
	 */
	public void forceExitTrade(String msg) {
		// The dialog is not cancelable and has only a confirm button, so the user's only way out
		// is exitTradeImpl.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易").setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 断开连接
	 */
	public void networkExitTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// This path only clears the flag and logs out. It leaves the rest of
						// GKS_TradeGlobal alone and does not navigate away.
						GKS_TradeGlobal.flag_trade_logined = false;
						new Thread() {
							public void run() {
								mDataService.logout();
							}
						}.start();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 退出实现
	 */
	public void exitTradeImpl() {
		// The flag is cleared before logout starts, so a socket monitor tick from then on no
		// longer counts the session as logged in.
		GKS_TradeGlobal.flag_trade_logined = false;
		new Thread() {
			public void run() {
				mDataService.logout();
			}
		}.start();

		// Resets the login id, password, user info and stock holder in the shared globals.
		GKS_TradeGlobal.claesr();

		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.putExtra("what", 5);
		intent.putExtra("arg1", "gks");
		// CLEAR_TOP finishes any activities above an existing MainTabActivity2 in the task instead
		// of stacking a new screen on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
		
	}

	/**
	 * Same exit as forceExitTrade, but with a cancel button that only dismisses the dialog.
	 */
	public void comfirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				})
				.setNegativeButton("取消", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 断线重连
	 */
	private void reLoginTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Logs out only if still flagged as logged in. Here logout runs on a
						// background thread.
						if (GKS_TradeGlobal.flag_trade_logined) {
							GKS_TradeGlobal.flag_trade_logined = false;
							new Thread() {
								public void run() {
									mDataService.logout();
								}
							}.start();
						}

						// The login screen is opened with the RECONNECT extra, and this screen is
						// finished so going back does not return to it.
						Intent intent = new Intent(GKS_TradeBaseActivity.this, GKS_TradeLoginActivity.class);
						intent.putExtra("RECONNECT", true);
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// -----------------------------------------------------------
	// socket 监测, 防止Socket握手后断开
	private Timer monitorTimer;

	private void startSocketMonitor() {
		// A cancelled java.util.Timer cannot be rescheduled, so any old one is cancelled and a
		// fresh Timer is created. This keeps one socket monitor per activity.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				boolean pending = false;
				// A null connection and a disconnected one are treated alike as a lost socket.
				if (GKS_TradeDataService.socket_conn == null || !GKS_TradeDataService.socket_conn.isConnected()) {
					pending = true;
				}
				if (pending && GKS_TradeGlobal.flag_trade_logined) {

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							networkExitTrade();
							monitorTimer.cancel();
							// Hands over from socket watching to reconnect watching after the
							// disconnect dialog is shown.
							startReconnectMonitor();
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

	// 重连监测
	private Timer reconnectTimer;

	private void startReconnectMonitor() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The network check runs on the Timer thread. Only the dialog and the cancel are
				// posted to the handler.
				boolean pending = NetWorekHelp.checkNetWorkStatus(GKS_TradeBaseActivity.this);
				if (pending) {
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
	private void endReconnectMonitor() {
		// Safe to call before any start, since it checks for null.
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
	}

}
