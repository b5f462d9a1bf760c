/*
 * Polls the device network from a background timer and keeps one shared connection status, pushing
 * status codes to the current trade activity if it implements TradeNetInfoReceiver. On each tick
 * the timer task checks connectivity: a lost network goes through onNetworkDisabed, which stores a
 * not-connected or interrupted status via setNetStatus, and a regained one goes through
 * onNetworkResume. setNetStatus broadcasts only real changes, while the negative codes are one-off
 * notices sent straight to the receiver and never stored. Callers must call startCheckTimer to
 * begin polling and stopCheckTimer to end it.
 */
package com.velverio.iqdii.trade.service;

import android.app.Activity;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.trader.TraderUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络连接状态，并将消息广播到 当前Activity（实现了TradeNetInfoReceiver接口）
 *
 */
public class TradeNetInfoBroadcast extends com.fennoto.trader.TradeNetInfoBroadcast {
	public final static String LOG_TAG = "TradeNetInfoBroadcast";
	
	/**
	 * Negative codes are transient notices handed to the receiver; they are never assigned to
	 * netStatus.
	 */
	public static final int NET_STATUS_NO_AVAILABLE_NETWORK = -1;
	public static final int NET_STATUS_NETWORK_RESUMED = -2;
	
	public static final int NET_STATUS_NOT_CONNECTED = 0;
	public static final int NET_STATUS_CONNECTING = 1;
	public static final int NET_STATUS_CONNECT_SUCCESS = 2;
	public static final int NET_STATUS_CONNECT_FAILED = 3;
	public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
	public static final int NET_STATUS_CONNECT_TIMEOUT = 5;
	
	private static TradeNetInfoBroadcast netInfoBroadcast;
	/**
	 * Static flag set on the first tick without network and cleared on resume; it limits the
	 * no-network notice to one per outage and tells the timer task that a resume notice is due.
	 */
	private static boolean isNetEverInterrupted = false;

	private Timer checkTimer;
	private int netStatus = NET_STATUS_NOT_CONNECTED;
	
	
	//对象建立
	private TradeNetInfoBroadcast() {
	}
	
	public static TradeNetInfoBroadcast getInstance() {
		if (netInfoBroadcast == null) {
			netInfoBroadcast = new TradeNetInfoBroadcast();
		}
		return netInfoBroadcast;
	}

	public synchronized int getNetStatus() {
		return netStatus;
	}

	/**
	 * 网络断开后又恢复正常
	 * 由定时器NetworkCheckingTask调用
	 */
	private void onNetworkResume(TradeNetInfoReceiver receiver) {
		isNetEverInterrupted = false;
		if (receiver != null) {
			receiver.receiveTradeNetMessage(NET_STATUS_NETWORK_RESUMED);
		}
	}

	/**
	 * 由定时器NetworkCheckingTask调用
	 */
	private void onNetworkDisabed(TradeNetInfoReceiver receiver) {
		// With TraderHelpUtil.tradeLoginState at 0 the loss is recorded as an interruption,
		// otherwise as not connected; because setNetStatus ignores an unchanged value, later ticks
		// of the same outage broadcast nothing more.
		if (TraderHelpUtil.tradeLoginState == 0) {
			setNetStatus(NET_STATUS_CONNECT_INTERRUPTED);
		} else {
			setNetStatus(NET_STATUS_NOT_CONNECTED);
		}
		
		// 提示网络不可用.但每次网络断开，只提示一次.
		if (receiver != null && !isNetEverInterrupted){
			receiver.receiveTradeNetMessage(NET_STATUS_NO_AVAILABLE_NETWORK);
		}
		// 标识网络已断开
		isNetEverInterrupted = true;
	}

	/**
	 * 设置网络状态, 且保存. 如果需要给当前Activity发送消息则一并发送
	 * @param netStatus
	 * @return 如果状态与旧状态不同则返回true
	 */
	public synchronized boolean setNetStatus(int netStatus) {
		boolean flag = false;
		
		if (this.netStatus != netStatus) {
			switch (netStatus) {
			case NET_STATUS_NOT_CONNECTED:
			case NET_STATUS_CONNECT_FAILED:
			case NET_STATUS_CONNECT_INTERRUPTED:
			case NET_STATUS_CONNECT_TIMEOUT:{
				
				// Each of these disconnected statuses sets TraderUtil's login state to -1; a
				// change to CONNECTING or CONNECT_SUCCESS leaves it alone.
				TraderUtil.tradeLoginState = -1;
				IQDIILog.e(LOG_TAG, "old netStatus:" + this.netStatus + ">>>" +
						"new netStatus:" + netStatus);
				break;
			}
			default:
				break;
			}
			
			this.netStatus = netStatus;
			// The broadcast happens while the lock is still held, so the receiver's callback runs
			// inside this synchronized method.
			broadcastToCurrentActivity();
			flag = true;
			
		}
		return flag;
	}

	/**
	 * 发送到当前显示的activity
	 * @return boolean 当前Activity不为空, 且与消息接收者一致, 则返回true
	 */
	private boolean broadcastToCurrentActivity() {
		boolean flag = false;
		Activity curActivity = TradeBaseActivity.getCurrentActivity();
		if (curActivity != null && curActivity instanceof TradeNetInfoReceiver ) {
			TradeNetInfoReceiver receiver = (TradeNetInfoReceiver) curActivity;
			receiver.receiveTradeNetMessage(netStatus);
			flag = true;
		}

		return flag;
	}

	/**
	 * 停定时器
	 */
	public void stopCheckTimer() {
		IQDIILog.i(LOG_TAG, getClass().getSimpleName() + ".stopCheckTimer()");
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
	}

	/**
	 * 0 毫秒延迟启动定时器, 检测间隔取最小值 100 毫秒
	 */
	public void startCheckTimer() {
		// The 10 ms passed here is raised to 100 by the clamp in the two-argument overload.
		startCheckTimer(0, 10);
	}

	/**
	 * 启动定时器
	 * 
	 * @param delay
	 *            启动定时器的延迟
	 * @param peroid
	 *            检测间隔
	 */
	public void startCheckTimer(long delay, long peroid) {
		// While a timer is running this call does nothing, so new delay or period values take
		// effect only after stopCheckTimer.
		if (checkTimer == null) {
			// Daemon timer thread; receiver callbacks made from the task run on this thread, not
			// the UI thread.
			checkTimer = new Timer("NetworkCheckingTimer", true);
			if (delay < 0) {
				delay = 0;
			}
			if (peroid < 100) {
				peroid = 100;
			}
			checkTimer.schedule(new NetworkCheckingTask(), delay, peroid);
			IQDIILog.i(LOG_TAG, getClass().getSimpleName() 
					+ ".startCheckTimer() delay=" + delay 
					+ " peroid=" + peroid);
		}
	}
	
	//定时器
	private class NetworkCheckingTask extends TimerTask {
		
		@Override
		public void run() {
			Activity curActivity = TradeBaseActivity.getCurrentActivity();
			TradeNetInfoReceiver receiver = null;
			if (curActivity != null && curActivity instanceof TradeNetInfoReceiver) {
				receiver = (TradeNetInfoReceiver) curActivity;
			}
			
			if (curActivity != null) {
				if (!TraderHelpUtil.checkNetWorkStatus(curActivity)) { // 网络断开
					onNetworkDisabed(receiver);
					return;
				} else {
					//网络连接后，将弹出框取消
					TraderHelpUtil.cancelNetSettingDialog();
					if (isNetEverInterrupted) {
						onNetworkResume(receiver);
					}
				}
				
				int logingCode = TraderHelpUtil.tradeLoginState;
			}
		}
	}

}
