/*
 * Paged comment query for one news item: nid, page and num are added to the common uid, session
 * and version.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 新闻评论 (URL031)
 */
public class ReqGetNewsComment extends ReqParams {
	public String nid;
	public String page;
	public String num;

	public ReqGetNewsComment(CommonParams params, String nid, String page, String num) {
		super(params);
		this.nid = nid;
		this.page = page;
		this.num = num;
	}
}
