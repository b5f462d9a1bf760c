package com.fennoto.trade.broker.dhi.service;

/**
 * Implemented by an activity to receive one of the NET_STATUS_ constants from
 * DHI_TradeNetInfoBroadcast.
 */
public interface DHI_TradeNetInfoReceiver {
	
	/**
	 * 接收当前的交易服务器的网络状态
	 * @param newStatus 网络状态
	 */
	void receiveTradeNetMessage(int newStatus);
}
