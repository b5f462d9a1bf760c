/*
 * Index quote snapshot that adds counts of rising, unchanged and falling stocks to the shared
 * price fields.
 */
package com.velverio.iqdii.market.teletext;

/**
 * 指数报价
 */
public class IndexPriceChildren extends BasePriceModel {
	private static final long serialVersionUID = 1L;

	public int rise;// 上涨家数
	public int unchg;// 平盘家数
	public int down;// 下跌家数
}
