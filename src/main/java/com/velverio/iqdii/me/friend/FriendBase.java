/*
 * Reply to the basic friend query, wrapping the returned Friend list, which has no setter.
 */
package com.velverio.iqdii.me.friend;

import java.util.ArrayList;

/**
 * 好友基本信息查询的返回
 */
public class FriendBase {

	private ArrayList<Friend> list;

	public ArrayList<Friend> getList() {
		return list;
	}
}
