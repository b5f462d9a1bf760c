/*
 * Callback set for trade connection state changes: an implementer gets one call for each state,
 * covering connecting, connected, disconnecting, disconnected, connect failed, interrupted and
 * timed out.
 */
package com.fennoto.trade.broker.ind.service;

public interface IND_TradeNetInfoListener {

	/**
	 * 连接中
	 */
	public void onTradeConnecting();

	/**
	 * 连接成功
	 */
	public void onTradeConnected();

	/**
	 * 连接断开中
	 */
	public void onTradeDisconnecting();

	/**
	 * 连接中断开
	 */
	public void onTradeDisconnected();

	/**
	 * 连接失败
	 */
	public void onTradeConnectFailed();

	/**
	 * 连接中断
	 */
	public void onTradeInterrupted();
	
	/**
	 * 连接超时
	 */
	public void onTradeConnectTimeout();
}
