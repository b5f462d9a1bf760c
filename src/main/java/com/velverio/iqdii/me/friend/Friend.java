/*
 * One friend entry as kept in the friend cache, which is why it is serializable. Most fields have
 * only getters, so only unm, friend and index can change after the object is created.
 */
package com.velverio.iqdii.me.friend;

import java.io.Serializable;

/**
 * 好友信息(服务器返回的好友列表项, 也存入好友缓存)
 */
public class Friend implements Serializable, Comparable<Friend> {

	private static final long serialVersionUID = 1L;

	/** uid */
	private String uid;

	/** 注册用户名 */
	private String unm;

	/** 备注名 */
	private String nnm;

	/** 是否好友: "1" 是 */
	private String friend;

	/** 分组字母: 用户名拼音首字母 */
	private String index;

	/** 好友状态, 取值见 FriendNews.STATUS_* */
	private String status;

	public String getUid() {
		return uid;
	}

	public String getUnm() {
		return unm;
	}

	public void setUnm(String unm) {
		this.unm = unm;
	}

	public String getNnm() {
		return nnm;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getStatus() {
		return status;
	}

	/** 按分组字母排序 */
	@Override
	public int compareTo(Friend another) {
		// Sorts by group letter alone, so friends in one group tie. index must be set on both
		// objects before sorting, because a null index throws.
		return index.compareTo(another.index);
	}
}
