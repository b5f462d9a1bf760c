/*
 * Callbacks for the stages of the trade connection: connecting, connected, disconnecting,
 * disconnected, failure, timeout and interruption.
 */
package com.fennoto.trade.broker.cts.service;

public interface CTS_TradeNetInfoListener {
    public void onTradeDisconnected();

    public void onTradeDisconnecting();

    public void onTradeConnected();

    public void onTradeConnecting();

    public void onTradeConnectFailed();

    public void onTradeConnectTimeout();

    public void onTradeInterrupted();
}
