/*
 * Mutable holder for one friend-action status code, using the values listed in the class comment.
 */
package com.velverio.iqdii.me.friend;

/**
 * 好友操作的状态: 2 请求中, 1 成功, 3 失败
 */
public class ActionStatus {

	private int stauts;

	public ActionStatus(int stauts) {
		this.stauts = stauts;
	}

	public int getStauts() {
		return stauts;
	}

	public void setStauts(int stauts) {
		this.stauts = stauts;
	}
}
