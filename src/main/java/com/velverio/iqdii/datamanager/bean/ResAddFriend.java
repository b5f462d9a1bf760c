/*
 * Response to adding a friend; getList hands back the field itself, so changing the returned list
 * changes this response.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.FriendNews;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加好友 (URL104) 的返回: 更新后的好友消息
 */
public class ResAddFriend implements Serializable {
	public ArrayList<FriendNews> list;

	public ArrayList<FriendNews> getList() {
		return list;
	}
}
