/*
 * Carries the id of a posted comment, set by the constructor or setter and null otherwise.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 评论回复返回值
 */
public class ResPostNewsComment {

	public String cid;// 评论的id

	public ResPostNewsComment(String cid) {
		super();
		this.cid = cid;
	}

	public ResPostNewsComment() {
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
