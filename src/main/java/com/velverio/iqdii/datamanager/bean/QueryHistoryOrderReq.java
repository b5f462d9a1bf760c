/*
 * History-order query over a date range. toString emits begin_date and then end_date inside a
 * query_historyorder element through buildXml, without checking the dates here.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 历史委托查询请求 (日期 yyyyMMdd)
 */
public class QueryHistoryOrderReq extends BaseReqBean {
	public String begin_date;
	public String end_date;

	public QueryHistoryOrderReq(String begin_date, String end_date) {
		this.begin_date = begin_date;
		this.end_date = end_date;
	}

	@Override
	public String toString() {
		return buildXml("query_historyorder", "begin_date", begin_date, "end_date", end_date);
	}
}
