/*
 * Callback contract for network and trade-connection state changes, with one method per state.
 * None of the methods takes an argument, so an implementer learns only which state was entered.
 */
package com.velverio.iqdii.trade.service;

/**
 * 网络及交易连接状态变化的回调
 */
public interface TradeNetInfoListener {

	public void onNetworkDisabled();

	public void onNetworkResumed();

	public void onTradeConnecting();

	public void onTradeConnected();

	public void onTradeConnectFailed();

	public void onTradeConnectTimeout();

	public void onTradeInterrupted();

	public void onTradeDisconnecting();

	public void onTradeDisconnected();
}
