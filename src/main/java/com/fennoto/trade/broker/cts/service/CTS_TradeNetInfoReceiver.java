/*
 * Lets an activity receive the status codes pushed by CTS_TradeNetInfoBroadcast.
 */
package com.fennoto.trade.broker.cts.service;

public interface CTS_TradeNetInfoReceiver {

    public void receiveTradeNetMessage(int netStatus);
}
