/*
 * Paged message query that adds type, page and num to the common parameters; the constructor
 * stores all of them unchanged as strings.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 消息列表 (URL025): type all 全部
 */
public class ReqGetMessageByPage extends ReqParams {
	public String type;
	public String page;
	public String num;

	public ReqGetMessageByPage(CommonParams params, String type, String page, String num) {
		super(params);
		this.type = type;
		this.page = page;
		this.num = num;
	}
}
