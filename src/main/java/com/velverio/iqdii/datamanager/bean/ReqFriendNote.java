/*
 * Friend-note request carrying uid, touid and the note text, all set in the constructor.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 好友备注 (URL111)
 */
public class ReqFriendNote {
	public String uid;
	public String touid;
	public String note;

	public ReqFriendNote(String uid, String touid, String note) {
		this.uid = uid;
		this.touid = touid;
		this.note = note;
	}
}
