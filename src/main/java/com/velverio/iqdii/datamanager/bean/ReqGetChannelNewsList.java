/*
 * Query parameters for a channel's news: uid, session and version come from CommonParams. cid,
 * page, num and sumlen are set afterwards through setters, are all strings, and each stays null if
 * its setter is skipped.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 频道新闻 (URL066)
 */
public class ReqGetChannelNewsList extends ReqParams {
	public String cid;
	public String page;
	public String num;
	public String sumlen;

	public ReqGetChannelNewsList(CommonParams params) {
		super(params);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setSumlen(String sumlen) {
		this.sumlen = sumlen;
	}
}
