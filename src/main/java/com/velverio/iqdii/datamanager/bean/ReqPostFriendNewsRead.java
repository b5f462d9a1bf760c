/*
 * Request body that marks friend messages read for one user, with several message ids packed into
 * the single mids string.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 设为已读 (URL103): mids 消息 id, 逗号分隔
 */
public class ReqPostFriendNewsRead {
	public String uid;
	public String mids;

	public ReqPostFriendNewsRead(String uid, String mids) {
		this.uid = uid;
		this.mids = mids;
	}
}
