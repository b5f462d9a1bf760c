/*
 * Callbacks for each stage of a trade server connection, from connecting through failure,
 * interruption, timeout and disconnection.
 */
package com.fennoto.trade.broker.dhi.service;

/**
 * 交易服务器连接状态的监听
 */
public interface DHI_TradeNetInfoListener {

    void onTradeConnecting();

    void onTradeConnected();

    void onTradeConnectFailed();

    void onTradeInterrupted();

    void onTradeConnectTimeout();

    void onTradeDisconnecting();

    void onTradeDisconnected();

}
