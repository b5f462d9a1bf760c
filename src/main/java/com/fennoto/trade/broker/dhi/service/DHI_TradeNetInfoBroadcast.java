/*
 * Tracks the trade connection status in a lazily created singleton and reacts when it changes.
 * setNetStatus records a new status. For the not-connected, failed, interrupted and timeout
 * statuses, it also closes the DHI_TradeDataService connection and sets GlobalUtil.tradeLoginState
 * to -1. broadcastToCurrentActivity pushes the status to the current activity if it implements
 * DHI_TradeNetInfoReceiver. A daemon Timer can be started and stopped to run NetworkCheckingTask
 * at a fixed period.
 */
package com.fennoto.trade.broker.dhi.service;

import android.app.Activity;
import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例模式，用于实现对当前交易网络状态的广播
 */
public class DHI_TradeNetInfoBroadcast {

    public static final String LOG_TAG = "TradeNetInfoBroadcast";
    public static final int NET_STATUS_NOT_CONNECTED = 0;
    public static final int NET_STATUS_CONNECTING = 1;
    public static final int NET_STATUS_CONNECT_SUCCESS = 2;
    public static final int NET_STATUS_CONNECT_FAILED = 3;
    public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
    public static final int NET_STATUS_CONNECT_TIMEOUT = 5;

    /**
     * 网络状态:0,没有连接; 1,连接中; 2,已连接; 3,连接失败; 4,连接中断; 5,连接超时
     */
    private int netStatus = NET_STATUS_NOT_CONNECTED;

    private static DHI_TradeNetInfoBroadcast netInfoBroadcast;

    private DHI_TradeNetInfoBroadcast() {

    }

    /**
     * 返回唯一的实例
     */
    public static DHI_TradeNetInfoBroadcast getInstance() {
        // Created on first call and reused afterwards; with the constructor private, this is the
        // only way to get an instance.
        if (netInfoBroadcast == null) {
            netInfoBroadcast = new DHI_TradeNetInfoBroadcast();
        }
        return netInfoBroadcast;
    }

    /**
     * 返回当前的网络状态
     */
    public synchronized int getNetStatus() {
        return this.netStatus;
    }

    /**
     * 设置网络状态，断开类状态会关闭交易连接
     *
     * @param newStatus 新的网络状态
     * @return 状态是否发生变化
     */
    public synchronized boolean setNetStatus(int newStatus) {
        boolean changed = false;
        // Only a real change has any effect. Setting 2 then 4 closes the connection and returns
        // true, while a second 4 returns false and leaves the socket alone. CONNECTING and
        // CONNECT_SUCCESS are recorded without side effects.
        if (this.netStatus != newStatus) {
            switch (newStatus) {
                case NET_STATUS_NOT_CONNECTED:
                case NET_STATUS_CONNECT_FAILED:
                case NET_STATUS_CONNECT_INTERRUPTED:
                case NET_STATUS_CONNECT_TIMEOUT:
                    DHI_TradeDataService dataServiceImpl = DHI_TradeDataService.getInstance();
                    // The data service or its connection may not exist yet, so both are checked
                    // before closing.
                    if (dataServiceImpl != null && dataServiceImpl.socket_conn != null) {
                        dataServiceImpl.socket_conn.closeAll();
                    }
                    GlobalUtil.tradeLoginState = -1;
                    Log.e("TradeNetInfoBroadcast", "old netStatus:" + netStatus + ">>>new netStatus:" + newStatus);
                    break;
            }
            // 重复设置相同状态是无意义的
            this.netStatus = newStatus;
            changed = true;
        }
        return changed;
    }

    /**
     * 对当前的Activity进行广播当前的网络状态
     *
     * @return 是否已广播
     */
    private boolean broadcastToCurrentActivity() {
        boolean sended = false;

        Activity curActivity = TradeBaseActivity.getCurrentActivity();
        if (curActivity != null) {
            // Activities that don't implement the receiver are skipped, and the method returns
            // false.
            if (curActivity instanceof DHI_TradeNetInfoReceiver) {
                DHI_TradeNetInfoReceiver netInfoReceiver = (DHI_TradeNetInfoReceiver) curActivity;
                netInfoReceiver.receiveTradeNetMessage(netStatus);
                sended = true;
            }
        }

        return sended;
    }

    /**
     * 检测是否连接上网络的定时器
     */
    private Timer checkTimer;


    /**
     * 停止检查网络状态的定时器
     */
    public void stopCheckTimer() {
        Log.i(LOG_TAG, getClass().getSimpleName() + ".stopCheckTimer()");
        if (checkTimer != null) {
            checkTimer.cancel();
            // Cleared after cancel because a cancelled Timer cannot schedule again; a later start
            // then builds a new one.
            checkTimer = null;
        }
    }

    /**
     * 启动检查网络状态的定时器
     */
    public void startCheckTimer() {
        long firstDelay = 0;
        // Default schedule: run at once, then every 30 seconds.
        long intervalPeriod = 30 * 1000l;
        startCheckTimer(firstDelay, intervalPeriod);
    }

    /**
     * 启动检查网络状态的定时器
     *
     * @param firstDelay 首次延迟(毫秒)，小于0时取0
     * @param intervalPeriod 间隔周期(毫秒)，最小100
     */
    public void startCheckTimer(long firstDelay, long intervalPeriod) {
        // Does nothing while a timer already exists, so repeated starts keep the first schedule.
        // For example, (-5, 50) is clamped to delay 0 and period 100 ms. The timer thread is a
        // daemon.
        if (checkTimer == null) {
            checkTimer = new Timer("NetworkCheckingTimer", true);
            firstDelay = (firstDelay < 0) ? 0 : firstDelay;
            intervalPeriod = (intervalPeriod < 100) ? 100 : intervalPeriod;
            TimerTask timerTask = new NetworkCheckingTask();
            checkTimer.schedule(timerTask, firstDelay, intervalPeriod);
            Log.i(LOG_TAG, getClass().getSimpleName() + ".startCheckTimer()" + " delay=" + firstDelay + " peroid=" + intervalPeriod);
        }
    }

    /**
     * 检测网络连接的定时器Task
     */
    private class NetworkCheckingTask extends TimerTask {

        @Override
        public void run() {
            if (GlobalUtil.tradeLoginState == 0) {

            }
        }
    }

}
