package com.velverio.iqdii.trade.service;

/**
 * 接收 TradeNetInfoBroadcast 发出的交易连接状态(当前交易界面实现此接口)
 */
public interface TradeNetInfoReceiver {

	/**
	 * @param netStatus TradeNetInfoBroadcast.NET_STATUS_* 之一
	 */
	public void receiveTradeNetMessage(int netStatus);
}
