/*
 * Query with code, type, count, start and fq. The constructor sets only the common parameters, so
 * these five public fields must be assigned directly before the request is sent.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 报价与K线 (URL053): type day/week/month, count 条数, start 开始日期 yyyyMMdd, fq 复权
 */
public class ReqGetStockBjAndKline extends ReqParams {
	public String code;
	public String type;
	public String count;
	public String start;
	public String fq;

	public ReqGetStockBjAndKline(CommonParams params) {
		super(params);
	}
}
