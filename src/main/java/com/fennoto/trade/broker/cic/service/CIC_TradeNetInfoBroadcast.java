/*
 * Tracks the trade connection status in one lazily created shared instance and reports each change
 * to the activity on screen. When setNetStatus moves to a failed, not-connected, interrupted or
 * timed-out status, it closes the data service's trade socket and sets GlobalUtil.tradeLoginState
 * to -1. It then stores the new status and passes it to the current activity if that activity
 * implements CIC_TradeNetInfoReceiver. A daemon timer can run NetworkCheckingTask every period,
 * and stopCheckTimer cancels it.
 */
package com.fennoto.trade.broker.cic.service;

import android.app.Activity;
import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CIC_TradeNetInfoBroadcast {

    public static final int NET_STATUS_NOT_CONNECTED = 0;
    public static final int NET_STATUS_CONNECTING = 1;
    public static final int NET_STATUS_CONNECT_SUCCESS = 2;
    public static final int NET_STATUS_CONNECT_FAILED = 3;
    public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
    public static final int NET_STATUS_CONNECT_TIMEOUT = 5;

    private static CIC_TradeNetInfoBroadcast netInfoBroadcast;

    public static final String LOG_TAG = "TradeNetInfoBroadcast";

    private Timer checkTimer;

    private int netStatus = NET_STATUS_NOT_CONNECTED;

    private CIC_TradeNetInfoBroadcast() {
    }

    public static CIC_TradeNetInfoBroadcast getInstance() {
        if (netInfoBroadcast == null)
            netInfoBroadcast = new CIC_TradeNetInfoBroadcast();

        return netInfoBroadcast;
    }

    public synchronized int getNetStatus() {
        return this.netStatus;
    }

    /**
     * Returns true only when the status changes. For example, going from 2 to 4 closes the socket,
     * sets the login state to -1, notifies the activity and returns true; setting 4 again does
     * nothing and returns false.
     */
    public synchronized boolean setNetStatus(int netStatus) {
        boolean isChanged = false;
        if (this.netStatus != netStatus) {
            switch (netStatus) {
                case NET_STATUS_CONNECT_FAILED:
                case NET_STATUS_NOT_CONNECTED:
                case NET_STATUS_CONNECT_INTERRUPTED:
                case NET_STATUS_CONNECT_TIMEOUT:
                    // 连接断开时关闭交易socket并重置登录状态
                    CIC_TradeDataService dataService = CIC_TradeDataService.getInstance();
                    // The data service or its socket may not exist yet, so closing is skipped in
                    // that case while the login state is still reset.
                    if (dataService != null && dataService.socket_conn != null) {
                        dataService.socket_conn.closeAll();
                    }
                    GlobalUtil.tradeLoginState = -1;
                    Log.e(LOG_TAG, "old netStatus:" + this.netStatus + ">>>new netStatus:" + netStatus);
                    break;
                default:
                    break;
            }
            // The status must be stored first, because broadcastToCurrentActivity sends
            // this.netStatus rather than the argument.
            this.netStatus = netStatus;
            broadcastToCurrentActivity();
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * Returns true only when the current activity received the status, and setNetStatus ignores
     * the result.
     */
    private boolean broadcastToCurrentActivity() {
        boolean result = false;
        Activity curActivity = TradeBaseActivity.getCurrentActivity();
        if (curActivity != null) {
            if (curActivity instanceof CIC_TradeNetInfoReceiver) {
                CIC_TradeNetInfoReceiver tradeNetInfoReceiver = (CIC_TradeNetInfoReceiver) curActivity;
                tradeNetInfoReceiver.receiveTradeNetMessage(this.netStatus);
                result = true;
            }
        }
        return result;
    }

    /**
     * The field is set back to null because a cancelled Timer cannot be scheduled again, and a
     * null field lets startCheckTimer build a new one.
     */
    public void stopCheckTimer() {
        Log.i(LOG_TAG, getClass().getSimpleName() + ".stopCheckTimer()");
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Runs the first check at once and then one every 30000 ms.
     */
    public void startCheckTimer() {
        startCheckTimer(0, 30000);
    }

    /**
     * Does nothing if a timer is already running, so a second call keeps the first schedule.
     * Inputs are clamped: (-5, 50) becomes delay 0 and period 100.
     */
    public void startCheckTimer(long delay, long period) {
        if (checkTimer == null) {
            // A daemon thread, so the timer does not keep the process alive by itself.
            checkTimer = new Timer("NetworkCheckingTimer", true);
            delay = delay < 0 ? 0 : delay;
            period = period < 100 ? 100 : period;
            checkTimer.schedule(new NetworkCheckingTask(), delay, period);

            Log.i(LOG_TAG, getClass().getSimpleName() + ".startCheckTimer() delay="
                    + delay + " peroid=" + period);
        }
    }

    private class NetworkCheckingTask extends TimerTask {
        @Override
        public void run() {
            if (GlobalUtil.tradeLoginState == 0) {

            }

        }

    }
}
