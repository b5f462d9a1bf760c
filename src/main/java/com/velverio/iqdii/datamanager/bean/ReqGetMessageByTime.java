/*
 * Message query over a date span: type, start and end are added to the common parameters and
 * stored exactly as given, with no format check.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 消息列表 (URL026): 日期 start 到 end (yyyy-MM-dd)
 */
public class ReqGetMessageByTime extends ReqParams {
	public String type;
	public String start;
	public String end;

	public ReqGetMessageByTime(CommonParams params, String type, String start, String end) {
		super(params);
		this.type = type;
		this.start = start;
		this.end = end;
	}
}
