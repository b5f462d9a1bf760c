/*
 * Request body that posts the comment text cstr from user uid on the news item nid.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 发表评论 (URL032)
 */
public class ReqPostNewsComment {
	public String uid;
	public String nid;
	public String cstr;

	public ReqPostNewsComment(String uid, String nid, String cstr) {
		this.uid = uid;
		this.nid = nid;
		this.cstr = cstr;
	}
}
