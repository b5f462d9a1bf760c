/*
 * Reply listing new friend messages as FriendNews items, the same element type the add-friend
 * response returns.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.FriendNews;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新的好友消息 (URL102)
 */
public class ResGetFriendNewsList implements Serializable {
	public ArrayList<FriendNews> list;

	public ArrayList<FriendNews> getList() {
		return list;
	}
}
