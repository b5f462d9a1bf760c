/*
 * An activity implements this to receive the new status code each time CIC_TradeNetInfoBroadcast
 * changes it.
 */
package com.fennoto.trade.broker.cic.service;

public interface CIC_TradeNetInfoReceiver {

    void receiveTradeNetMessage(int netStatus);

}
