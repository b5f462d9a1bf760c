/*
 * Accept-friend request holding uid, mid and touid, all set in the constructor; only uid and mid
 * have getters.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 接受好友 (URL105)
 */
public class ReqAcceptFriend {
	public String uid;
	public String mid;
	public String touid;

	public ReqAcceptFriend(String uid, String mid, String touid) {
		this.uid = uid;
		this.mid = mid;
		this.touid = touid;
	}

	public String getUid() {
		return uid;
	}

	public String getMid() {
		return mid;
	}
}
