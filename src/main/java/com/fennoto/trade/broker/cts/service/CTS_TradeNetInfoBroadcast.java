/*
 * Keeps one shared status value for the trade network connection and pushes each change to the
 * foreground activity. getInstance lazily creates the single instance. When setNetStatus moves to
 * any disconnected value, it closes the trade data service socket and sets
 * GlobalUtil.tradeLoginState to -1 before storing and broadcasting the new value. Only a current
 * TradeBaseActivity that implements CTS_TradeNetInfoReceiver receives the status. startCheckTimer
 * and stopCheckTimer manage a daemon Timer that runs NetworkCheckingTask periodically.
 */
package com.fennoto.trade.broker.cts.service;

import android.app.Activity;
import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CTS_TradeNetInfoBroadcast {

    public static final String LOG_TAG = "TradeNetInfoBroadcast";

    public static final int NET_STATUS_NOT_CONNECTED = 0;// 未连接
    public static final int NET_STATUS_CONNECTING = 1;// 连接中
    public static final int NET_STATUS_CONNECT_SUCCESS = 2;// 连接成功
    public static final int NET_STATUS_CONNECT_FAILED = 3;// 连接失败
    public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;// 连接中断
    public static final int NET_STATUS_CONNECT_TIMEOUT = 5;// 连接超时

    private static CTS_TradeNetInfoBroadcast netInfoBroadcast;

    private int netStatus = NET_STATUS_NOT_CONNECTED;

    private Timer checkTimer;

    private CTS_TradeNetInfoBroadcast() {
    }

    public static CTS_TradeNetInfoBroadcast getInstance() {
        if (netInfoBroadcast == null) {
            netInfoBroadcast = new CTS_TradeNetInfoBroadcast();
        }
        return netInfoBroadcast;
    }

    public synchronized int getNetStatus() {
        return netStatus;
    }

    /**
     * Returns true only when the status actually changes; passing the current value does nothing
     * and returns false. CONNECTING and CONNECT_SUCCESS skip the switch and are only stored and
     * broadcast.
     */
    public synchronized boolean setNetStatus(int netStatus) {
        boolean result = false;
        if (this.netStatus != netStatus) {
            switch (netStatus) {
                case NET_STATUS_NOT_CONNECTED:
                case NET_STATUS_CONNECT_FAILED:
                case NET_STATUS_CONNECT_INTERRUPTED:
                case NET_STATUS_CONNECT_TIMEOUT:
                    // 断开状态：关闭交易连接并重置登录状态
                    CTS_TradeDataService instance = CTS_TradeDataService.getInstance();
                    if (instance != null && instance.socket_conn != null) {
                        instance.socket_conn.closeAll();
                    }
                    GlobalUtil.tradeLoginState = -1;
                    Log.e(LOG_TAG, "old netStatus:" + this.netStatus + ">>>new netStatus:" + netStatus);
                    break;
            }

            this.netStatus = netStatus;
            // The broadcast runs inside this synchronized method, so the receiver's callback
            // executes on the caller's thread while the instance lock is held.
            broadcastToCurrentActivity();
            return true;
        }
        return result;
    }

    private boolean broadcastToCurrentActivity() {
        Activity activity = TradeBaseActivity.getCurrentActivity();
        if (activity != null && activity instanceof CTS_TradeNetInfoReceiver) {
            CTS_TradeNetInfoReceiver receiver = (CTS_TradeNetInfoReceiver) activity;
            receiver.receiveTradeNetMessage(netStatus);
            return true;
        }
        return false;
    }

    public void stopCheckTimer() {
        Log.i(LOG_TAG,
                (new StringBuilder(String.valueOf(getClass().getSimpleName()))).append(".stopCheckTimer()").toString());
        if (checkTimer != null) {
            // Cancelling and then nulling the timer lets the next startCheckTimer build a new
            // Timer, because a cancelled Timer rejects further schedules.
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    public void startCheckTimer() {
        // By default the check runs immediately and then every 30000 ms.
        startCheckTimer(0L, 30000L);
    }

    /**
     * Does nothing while a timer already exists, so new delay or period values take effect only
     * after stopCheckTimer. Out-of-range values are clamped: startCheckTimer(-5, 50) runs at delay
     * 0 every 100 ms.
     */
    public void startCheckTimer(long delay, long peroid) {
        if (checkTimer == null) {
            // The timer runs on a daemon thread, so it does not keep the process alive by itself.
            checkTimer = new Timer("NetworkCheckingTimer", true);
            if (delay < 0L)
                delay = 0L;

            if (peroid < 100L)
                peroid = 100L;

            checkTimer.schedule(new NetworkCheckingTask(), delay, peroid);
            Log.i(LOG_TAG,
                    (new StringBuilder(String.valueOf(getClass().getSimpleName()))).append(".startCheckTimer() delay=")
                            .append(delay).append(" peroid=").append(peroid).toString());

        }
    }

    private class NetworkCheckingTask extends TimerTask {
        @Override
        public void run() {
            // Reads the login state that setNetStatus sets to -1 when the connection drops.
            int loginStatus = GlobalUtil.tradeLoginState;
            if (loginStatus == 0) {
            }
        }
    }

}
