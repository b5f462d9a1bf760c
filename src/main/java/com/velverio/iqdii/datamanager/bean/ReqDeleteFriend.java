/*
 * Delete-friend request pairing the acting uid with the touid to remove; both are set only in the
 * constructor, since no setters exist.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 删除好友 (URL113)
 */
public class ReqDeleteFriend {
	public String uid;
	public String touid;

	public ReqDeleteFriend(String uid, String touid) {
		this.uid = uid;
		this.touid = touid;
	}

	public String getUid() {
		return uid;
	}

	public String getTouid() {
		return touid;
	}
}
