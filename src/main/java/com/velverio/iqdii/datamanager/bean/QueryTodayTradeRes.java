/*
 * Today's-trade reply holding the parsed Trade list. tradeList stays null until setTradeList is
 * called, so readers must check it before iterating.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 当日成交查询的响应 (由 XmlDataParser 填充)
 */
public class QueryTodayTradeRes extends BaseResBean {
	public List<Trade> tradeList;

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

	public List<Trade> getTradeList() {
		return tradeList;
	}

	public void setTradeList(List<Trade> tradeList) {
		this.tradeList = tradeList;
	}
}
