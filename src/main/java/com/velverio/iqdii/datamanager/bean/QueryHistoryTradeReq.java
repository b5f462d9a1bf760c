/*
 * History-trade query over a date range. toString emits begin_date and then end_date inside a
 * query_historytrade element through buildXml, without checking the dates here.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 历史成交查询请求 (日期 yyyyMMdd)
 */
public class QueryHistoryTradeReq extends BaseReqBean {
	public String begin_date;
	public String end_date;

	public QueryHistoryTradeReq(String begin_date, String end_date) {
		this.begin_date = begin_date;
		this.end_date = end_date;
	}

	@Override
	public String toString() {
		return buildXml("query_historytrade", "begin_date", begin_date, "end_date", end_date);
	}
}
