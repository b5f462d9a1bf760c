/*
 * Wraps the reply's mkt_sta object as a MarketStatus, which is the only value this class keeps.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 市场状态接口 (URL039) 的返回
 */
public class MarketStatusAndTime implements Serializable {
	public MarketStatus mkt_sta;

	public MarketStatus getMkt_sta() {
		return mkt_sta;
	}
}
