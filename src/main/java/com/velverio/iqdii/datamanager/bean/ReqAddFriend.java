/*
 * Add-friend request: sender uid, target touid, plus from and msg, all fixed in the constructor
 * with no accessors.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 添加好友 (URL104): from 来源, msg 附言
 */
public class ReqAddFriend {
	public String uid;
	public String touid;
	public String from;
	public String msg;

	public ReqAddFriend(String uid, String touid, String from, String msg) {
		this.uid = uid;
		this.touid = touid;
		this.from = from;
		this.msg = msg;
	}
}
