/*
 * Friend list reply, using the same Friend element type as the friend search result.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.Friend;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友列表 (URL100)
 */
public class ResGetMyFriend implements Serializable {
	public ArrayList<Friend> list;

	public ArrayList<Friend> getList() {
		return list;
	}
}
