/*
 * Unsubscribe request holding the uid, channel id, user type and title, all set at construction.
 * title has no getter, unlike the other three fields.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 取消订阅频道 (URL065)
 */
public class ReqDeleteChannel {
	public String uid;
	public String cid;
	public String userType;
	public String title;

	public ReqDeleteChannel(String uid, String cid, String userType, String title) {
		this.uid = uid;
		this.cid = cid;
		this.userType = userType;
		this.title = title;
	}

	public String getUid() {
		return uid;
	}

	public String getCid() {
		return cid;
	}

	public String getUserType() {
		return userType;
	}
}
