/*
 * Channel-list request for a user: uid and userType are set in the constructor, and uid alone can
 * later be replaced through setUid.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 用户订阅的频道 (匿名用户存在本地)
 */
public class ReqGetUserChannel {
	public String uid;
	public String userType;

	public ReqGetUserChannel(String uid, String userType) {
		this.uid = uid;
		this.userType = userType;
	}

	public String getUid() {
		return uid;
	}

	public String getUserType() {
		return userType;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
