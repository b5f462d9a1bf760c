/*
 * Tracks one shared trade connection status code and pushes each change to the foreground
 * activity. getInstance builds the instance on first call. setNetStatus changes the code under the
 * object's lock; for the not-connected, failed, interrupted and timeout codes it first closes the
 * data service socket and sets GlobalUtil.tradeLoginState to -1. The new code reaches the current
 * TradeBaseActivity only when that activity implements STR_TradeNetInfoReceiver. startCheckTimer
 * and stopCheckTimer own a daemon Timer that runs NetworkCheckingTask on a fixed period.
 */
package com.fennoto.trade.broker.str.service;

import android.app.Activity;
import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description :交易网络广播器。
 */
public class STR_TradeNetInfoBroadcast {

    public static final String LOG_TAG = "TradeNetInfoBroadcast";
    /**
     * 网络状态：未连接
     */
    public static final int NET_STATUS_NOT_CONNECTED = 0;
    /**
     * 网络状态：连接中
     */
    public static final int NET_STATUS_CONNECTING = 1;
    /**
     * 网络状态：已连接
     */
    public static final int NET_STATUS_CONNECT_SUCCESS = 2;
    /**
     * 网络状态：连接失败
     */
    public static final int NET_STATUS_CONNECT_FAILED = 3;
    /**
     * 网络状态：连接中断
     */
    public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
    /**
     * 网络状态：连接超时
     */
    public static final int NET_STATUS_CONNECT_TIMEOUT = 5;

    //懒汉式单例
    private static STR_TradeNetInfoBroadcast netInfoBroadcast;

    private Timer checkTimer;
    /**
     * Starts as NET_STATUS_NOT_CONNECTED, so a first setNetStatus(NET_STATUS_NOT_CONNECTED) counts
     * as no change and closes nothing.
     */
    private int netStatus = NET_STATUS_NOT_CONNECTED;

    private STR_TradeNetInfoBroadcast() {

    }

    public static STR_TradeNetInfoBroadcast getInstance() {
        if (netInfoBroadcast == null) {
            netInfoBroadcast = new STR_TradeNetInfoBroadcast();
        }
        return netInfoBroadcast;
    }

    /**
     * 获取网络状态
     */
    public synchronized int getNetStatus() {
        return this.netStatus;
    }


    /**
     * 设置新的网络状态码
     */
    public synchronized boolean setNetStatus(final int netStatus) {
        boolean result = false;
        // Setting the current status again returns false, and nothing is closed or broadcast a
        // second time.
        if (this.netStatus != netStatus) {
            switch (netStatus) {
                // These four cases share one body and then fall into default, which only breaks,
                // so the connecting and success codes skip the socket close.
                case NET_STATUS_NOT_CONNECTED:
                case NET_STATUS_CONNECT_FAILED:
                case NET_STATUS_CONNECT_INTERRUPTED:
                case NET_STATUS_CONNECT_TIMEOUT:
                    STR_TradeDataService dataServiceImpl = STR_TradeDataService.getInstance();
                    if (dataServiceImpl != null) {
                        if (dataServiceImpl.socket_conn != null) {
                            dataServiceImpl.socket_conn.closeAll();
                        }
                    }
                    GlobalUtil.tradeLoginState = -1;
                    Log.e(LOG_TAG, "old netStatus:" + this.netStatus + ">>>new netStatus:" + netStatus);

                default:
                    break;
            }

            // The status is stored before broadcasting so the receiver sees the new code; the
            // broadcast runs on the caller's thread while the lock is still held.
            this.netStatus = netStatus;
            this.broadcastToCurrentActivity();
            result = true;
        }
        return result;
    }

    /**
     * 把当前的网络状态广播到当前Activity
     */
    private boolean broadcastToCurrentActivity() {
        boolean result = false;
        Activity curActivity = TradeBaseActivity.getCurrentActivity();
        // Activities that don't implement the receiver are skipped, and the method then returns
        // false.
        if (curActivity != null && curActivity instanceof STR_TradeNetInfoReceiver) {
            STR_TradeNetInfoReceiver receiver = (STR_TradeNetInfoReceiver) curActivity;
            receiver.receiveTradeNetMessage(this.netStatus);
            result = true;
        }
        return result;
    }

    /**
     * 停止计时
     */
    public void stopCheckTimer() {
        Log.i(LOG_TAG, this.getClass().getSimpleName() + ".stopCheckTimer()");

        if (this.checkTimer != null) {
            this.checkTimer.cancel();
            // Nulling the field lets startCheckTimer build a new Timer, since a cancelled Timer
            // cannot schedule again.
            this.checkTimer = null;
        }
    }

    /**
     * 开始计时30S
     */
    public void startCheckTimer() {
        this.startCheckTimer(0, 30000);
    }

    /**
     * 开始计时
     */
    public void startCheckTimer(final long delay, final long peroid) {
        // Only one timer runs at a time; calls made while one exists are ignored, along with their
        // delay and period.
        if (this.checkTimer == null) {
            // A daemon timer, so its thread does not keep the process alive.
            this.checkTimer = new Timer("NetworkCheckingTimer", true);
            long delayValue = delay;
            if (delayValue < 0) {
                delayValue = 0;
            }
            long peroidValue = peroid;
            // The period has a floor of 100 ms and the delay a floor of 0; for example,
            // startCheckTimer(-5, 50) schedules with delay 0 and period 100.
            if (peroidValue < 100) {
                peroidValue = 100;
            }
            this.checkTimer.schedule(new NetworkCheckingTask(), delayValue, peroidValue);
            Log.i(LOG_TAG, this.getClass().getSimpleName() + ".startCheckTimer() delay=" + delayValue + " peroid=" + peroidValue);
        }
    }

    /**
     * 网络检查任务
     */
    private class NetworkCheckingTask extends TimerTask {

        @Override
        public void run() {
            if (GlobalUtil.tradeLoginState == 0) {
            }
        }
    }
}
