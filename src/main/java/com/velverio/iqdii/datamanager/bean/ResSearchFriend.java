/*
 * Friend search result, a list of Friend entries of the same type the friend list uses.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.Friend;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查找好友 (URL106)
 */
public class ResSearchFriend implements Serializable {
	public ArrayList<Friend> list;

	public ArrayList<Friend> getList() {
		return list;
	}
}
