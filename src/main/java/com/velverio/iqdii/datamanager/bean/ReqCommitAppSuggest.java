/*
 * Feedback request filled field by field through setters; uid, type and text stay null until they
 * are set.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 意见反馈 (URL072)
 */
public class ReqCommitAppSuggest {
	public String uid;
	public String type;
	public String text;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}
}
