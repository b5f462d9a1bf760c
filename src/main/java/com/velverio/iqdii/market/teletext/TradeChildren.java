/*
 * One trade in a Trade reply's subList. The time is packed into an int as hhmmss, so 93005 reads
 * as 09:30:05.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;

/**
 * 一笔成交
 */
public class TradeChildren implements Serializable {
	private static final long serialVersionUID = 1L;

	public int time;// hhmmss
	public int type;// 成交类型, 显示为字符
	public float price;
	public float share;
	public float turnover;
	public int direction;// 0 买, 1 卖, 2 其他
	public int brokerNo;
}
