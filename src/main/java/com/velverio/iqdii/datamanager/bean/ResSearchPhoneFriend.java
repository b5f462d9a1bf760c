/*
 * Contact-based friend matches held as FriendPhone items, a different element type from the plain
 * friend search.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.FriendPhone;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通讯录好友 (URL107)
 */
public class ResSearchPhoneFriend implements Serializable {
	public ArrayList<FriendPhone> list;

	public ArrayList<FriendPhone> getList() {
		return list;
	}
}
