/*
 * Exposes the tradeList field inherited from QueryHistroyTradeRes through a getter and a setter,
 * and adds nothing else.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 历史成交查询的响应 (即 QueryHistroyTradeRes, 由 XmlDataParser 填充)
 */
public class QueryHistoryTradeRes extends QueryHistroyTradeRes {

	public List<Trade> getTradeList() {
		return tradeList;
	}

	public void setTradeList(List<Trade> tradeList) {
		this.tradeList = tradeList;
	}
}
