/*
 * Today's-trade query with no parameters; toString emits a bare query_todaytrade element.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 当日成交查询请求
 */
public class QueryTodayTradeReq extends BaseReqBean {

	@Override
	public String toString() {
		return buildXml("query_todaytrade");
	}
}
