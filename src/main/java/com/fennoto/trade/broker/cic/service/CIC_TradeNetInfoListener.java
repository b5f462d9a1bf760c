/*
 * Defines callbacks for each stage of the trade connection, from connecting and connected to
 * disconnecting, disconnected, timeout, failure and interruption.
 */
package com.fennoto.trade.broker.cic.service;

public interface CIC_TradeNetInfoListener {

    void onTradeDisconnecting();

    void onTradeDisconnected();

    void onTradeConnecting();

    void onTradeConnected();

    void onTradeConnectTimeout();

    void onTradeConnectFailed();

    void onTradeInterrupted();

}
