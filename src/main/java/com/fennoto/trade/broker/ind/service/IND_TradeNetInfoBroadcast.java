/*
 * Keeps one shared connection status for the trade socket and pushes each change to the foreground
 * activity. setNetStatus stores a value only when it differs from the current one. A move to
 * not-connected, failed, interrupted or timeout first closes the trade service's socket and resets
 * GlobalUtil.tradeLoginState to -1. The current activity is then notified if it implements
 * IND_TradeNetInfoReceiver. A daemon Timer runs NetworkCheckingTask periodically between
 * startCheckTimer and stopCheckTimer.
 */
package com.fennoto.trade.broker.ind.service;

import android.app.Activity;
import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class IND_TradeNetInfoBroadcast {
    
    public static final String LOG_TAG = "TradeNetInfoBroadcast";
    
    public static final int NET_STATUS_NOT_CONNECTED = 0;
    
    public static final int NET_STATUS_CONNECTING = 1;
    
    public static final int NET_STATUS_CONNECT_SUCCESS = 2;
    
    public static final int NET_STATUS_CONNECT_FAILED = 3;
    /** 网络中断 */
    public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
    
    public static final int NET_STATUS_CONNECT_TIMEOUT = 5;
    
    
    
    /**
     * Created lazily by getInstance on first use and reused by every later call.
     */
    private static IND_TradeNetInfoBroadcast netInfoBroadcast;
    
    private int netStatus;
    
    private Timer checkTimer;
    
    
    private IND_TradeNetInfoBroadcast(){
        this.netStatus = NET_STATUS_NOT_CONNECTED;
    }
    
    
    public static IND_TradeNetInfoBroadcast getInstance(){
        if (netInfoBroadcast == null) {
            netInfoBroadcast = new IND_TradeNetInfoBroadcast();
        }
        return netInfoBroadcast;
    }
    
    
    public synchronized int getNetStatus(){
        return this.netStatus;
    }
    
    
    /**
     * Returns true only when the status changed. Setting the same value again does nothing and
     * sends no broadcast.
     */
    public synchronized boolean setNetStatus(int newStatus){
        
        boolean isChanged = false;
        
        if (this.netStatus != newStatus) {
            switch (newStatus) {
                case NET_STATUS_NOT_CONNECTED:
                case NET_STATUS_CONNECT_FAILED:
                case NET_STATUS_CONNECT_INTERRUPTED:
                case NET_STATUS_CONNECT_TIMEOUT:
                    // The socket is closed and the login state reset before the new status is
                    // stored and broadcast, so the receiver already sees the disconnected state.
                    IND_TradeDataService tradeService = IND_TradeDataService.getInstance();
    
                    if (tradeService!=null && tradeService.socket_conn!=null) {
                        tradeService.socket_conn.closeAll();
                    }
    
                    // 重置交易登录状态
                    GlobalUtil.tradeLoginState = -1;
                    Log.e(LOG_TAG, "old netStatus:" + this.netStatus + ">>>new netStatus:" + newStatus);
                    
                    
                    break;
                    
                default:
                    break;
            }
            
            this.netStatus = newStatus;
            
            // Runs while this instance's lock is held, on the caller's thread, so the receiver
            // callback executes under the same lock.
            broadcastToCurrentActivity();
            
            isChanged = true;
        }
        
        return isChanged;
    }
    
    
    
    /**
     * Returns true when the current activity received the status, and false when there is no
     * activity or it does not implement the receiver interface.
     */
    private boolean broadcastToCurrentActivity(){
        Activity curActivity = TradeBaseActivity.getCurrentActivity();
        if (curActivity != null && curActivity instanceof IND_TradeNetInfoReceiver) {
            IND_TradeNetInfoReceiver netInfoReceiver = (IND_TradeNetInfoReceiver) curActivity;
            netInfoReceiver.receiveTradeNetMessage(this.netStatus);
            return true;
            
        }
        return false;
    }
    
    
    public void stopCheckTimer(){
        Log.i(LOG_TAG, new StringBuilder().append(getClass().getSimpleName()).append(".stopCheckTimer()").toString());
        
        if (checkTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is nulled to let
            // startCheckTimer create a new one.
            checkTimer.cancel();
            checkTimer = null;
        }
    }
    
    
    public void startCheckTimer(){
        long delay = NetworkCheckingTask.DELAY_DEFAULT;
        long peroid = NetworkCheckingTask.PEROID_DEFAULT;
        startCheckTimer(delay, peroid);
    }
    
    
    public void startCheckTimer(long delay, long peroid){
        // Does nothing if a timer already exists, so a second start keeps the first schedule.
        if (checkTimer == null) {
            // A daemon thread, so the timer does not keep the process alive on its own.
            checkTimer = new Timer("NetworkCheckingTimer", true);
            
            // Clamps the arguments: a negative delay becomes 0 and a period below 100 ms becomes
            // 100. For example, startCheckTimer(-5, 20) schedules at delay 0 with period 100.
            if (delay < 0) {
                delay = 0;
            }
            if (peroid < NetworkCheckingTask.MIN_PEROID) {
                peroid = NetworkCheckingTask.MIN_PEROID;
            }
            
            checkTimer.schedule(new NetworkCheckingTask(), delay, peroid);
            Log.i(LOG_TAG, new StringBuilder().append(getClass().getSimpleName()).append(".startCheckTimer() delay=").append(delay).append(" peroid=").append(peroid).toString());
            
        }
    }
    
    
    
    private class NetworkCheckingTask extends TimerTask{
        
        public static final long DELAY_DEFAULT = 0;
        /**
         * The default period is 30 seconds, and the first run starts immediately.
         */
        public static final long PEROID_DEFAULT = 30 * 1000l;
        
        public static final long MIN_PEROID = 100l;
        
        
        @Override
        public void run(){
            
            // Returns right away when tradeLoginState is 0.
            if (GlobalUtil.tradeLoginState == 0) {
                return;
            }
            
        }
        
        
    }
    
}
