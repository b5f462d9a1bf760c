/*
 * Callbacks for each trade connection state: connecting, connected, failed, interrupted, timed
 * out, disconnecting and disconnected.
 */
package com.fennoto.trade.broker.str.service;

/**
 * @Description :交易网络状态监听器
 */
public interface STR_TradeNetInfoListener {
    public void onTradeDisconnected();

    public void onTradeConnecting();

    public void onTradeConnected();

    public void onTradeConnectFailed();

    public void onTradeInterrupted();

    public void onTradeConnectTimeout();

    public void onTradeDisconnecting();
}
