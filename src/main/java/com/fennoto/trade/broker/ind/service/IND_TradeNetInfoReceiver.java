/*
 * Single callback that hands a trade network message, identified by an int code, to its receiver.
 */
package com.fennoto.trade.broker.ind.service;

public interface IND_TradeNetInfoReceiver {

	public void receiveTradeNetMessage(int what);
}
