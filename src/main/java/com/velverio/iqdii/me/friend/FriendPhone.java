/*
 * A friend found through the phone book, which adds the number and the phone-book name to Friend.
 * It sorts the same way as Friend, by index.
 */
package com.velverio.iqdii.me.friend;

import java.io.Serializable;

/**
 * 手机通讯录好友
 */
public class FriendPhone extends Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 手机号码 */
	private String ph;

	/** 通讯录中的名字 */
	private String _3rd_unm;

	public String getPh() {
		return ph;
	}

	public String get_3rd_unm() {
		return _3rd_unm;
	}
}
