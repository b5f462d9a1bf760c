/*
 * Remembers the last connection status in one process-wide instance and tells the caller whether a
 * new status differs from it.
 */
package com.fennoto.trader;

/**
 * 交易连接状态的接收点：SocketConn把状态(1 连接中, 2 已连接, 3 连接失败, 4 连接中断)交给这里。
 * 应用的 TradeNetInfoBroadcast 继承本类，建立后即成为 getInstance() 返回的对象，并把状态广播到交易界面。
 */
public class TradeNetInfoBroadcast {
	private static TradeNetInfoBroadcast netInfoBroadcast;

	private int netStatus = 0;

	protected TradeNetInfoBroadcast() {
		// Every construction replaces the static instance, so getInstance returns the most
		// recently created object.
		netInfoBroadcast = this;
	}

	public static synchronized TradeNetInfoBroadcast getInstance() {
		if (netInfoBroadcast == null) {
			netInfoBroadcast = new TradeNetInfoBroadcast();
		}
		return netInfoBroadcast;
	}

	/**
	 * 保存网络状态
	 * @return 如果状态与旧状态不同则返回true
	 */
	public synchronized boolean setNetStatus(int netStatus) {
		boolean flag = this.netStatus != netStatus;
		this.netStatus = netStatus;
		return flag;
	}
}
