/*
 * Price-alert thresholds held as doubles; any field left unset stays 0.0, because Java
 * zero-initialises primitive fields.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 股价提醒的价格条件
 */
public class MyNoticeReqPrice implements Serializable {
	public double hi;// 高于
	public double lo;// 低于
	public double zdf;// 涨跌幅

	public void setHi(double hi) {
		this.hi = hi;
	}

	public void setLo(double lo) {
		this.lo = lo;
	}

	public void setZdf(double zdf) {
		this.zdf = zdf;
	}
}
