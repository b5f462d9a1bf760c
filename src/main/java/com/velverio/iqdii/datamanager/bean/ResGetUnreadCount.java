/*
 * Unread count of new friend messages as an int, which is zero when never set.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 新的好友未读数 (URL101)
 */
public class ResGetUnreadCount implements Serializable {
	public int count;

	public int getCount() {
		return count;
	}
}
