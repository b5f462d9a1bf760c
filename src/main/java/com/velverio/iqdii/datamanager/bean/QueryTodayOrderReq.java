/*
 * Today's-order query with no parameters; toString emits a bare query_todayorder element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 当日委托查询请求
 */
public class QueryTodayOrderReq extends BaseReqBean {

	@Override
	public String toString() {
		return buildXml("query_todayorder");
	}
}
