/*
 * Today's-order reply holding the parsed Order list. orderList stays null until setOrderList is
 * called, so readers must check it before iterating.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 当日委托查询的响应 (由 XmlDataParser 填充)
 */
public class QueryTodayOrderRes extends BaseResBean {
	public List<Order> orderList;

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}
}
