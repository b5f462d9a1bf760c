/*
 * Paged discussion query with sumlen, page and num. The full constructor sets all three at once.
 * The short one sets only the common parameters; sumlen can be added later, but page and num have
 * no setters and stay null.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 讨论页 (URL067)、热门评论 (URL068)
 */
public class ReqGetTlPage extends ReqParams {
	public String sumlen;
	public String page;
	public String num;

	public ReqGetTlPage(CommonParams params) {
		super(params);
	}

	public void setSumlen(String sumlen) {
		this.sumlen = sumlen;
	}

	public ReqGetTlPage(CommonParams params, String sumlen, String page, String num) {
		super(params);
		this.sumlen = sumlen;
		this.page = page;
		this.num = num;
	}
}
