/*
 * Friend matches from third-party accounts, held as FriendThrid items behind a single list getter.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.FriendThrid;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 第三方好友 (URL108)
 */
public class ResSearchThridFriend implements Serializable {
	public ArrayList<FriendThrid> list;

	public ArrayList<FriendThrid> getList() {
		return list;
	}
}
