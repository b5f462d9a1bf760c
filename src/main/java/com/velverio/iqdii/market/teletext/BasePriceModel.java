/*
 * Quote fields shared by stock and index snapshots and extended by IndexPriceChildren; prices and
 * volumes are floats, while date and time are ints.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;

/**
 * 报价快照的公共部分(股票与指数共用)
 */
public class BasePriceModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets a saved snapshot still be read back after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	public String code;// 代码
	public String name;// 名称
	public int date;
	public int time;
	public int accuracy;// 价格小数位数
	public float prvClosePrice;// 昨收
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float nominalPrice;// 现价
	public float share;// 成交量
	public float turnover;// 成交额
	public float liangBi;// 量比
}
