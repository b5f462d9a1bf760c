/*
 * Carries a tick-by-tick trade request and its reply: the req* fields describe the request, and
 * each trade returned is added to subList.
 */
package com.velverio.iqdii.market.teletext;

import java.util.Vector;

/**
 * 逐笔成交请求及应答
 */
public class Trade extends MainModel {
	private static final long serialVersionUID = 1L;

	public String reqKey;// 请求代码
	public int reqMax;// 请求条数
	public int reqLan;
	public float prvClosePrice;
	public Vector<TradeChildren> subList = new Vector<TradeChildren>();
}
