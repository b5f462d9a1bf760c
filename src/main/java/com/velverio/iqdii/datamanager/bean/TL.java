/*
 * One post in a stock's discussion: the author's uid and nickname, the post text and its time,
 * exposed read-only through getters.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 个股讨论的一条
 */
public class TL implements Serializable {
	public String uid;
	public String unm;// 昵称
	public String dstr;// 内容
	public String time;

	public String getUid() {
		return uid;
	}

	public String getUnm() {
		return unm;
	}

	public String getDstr() {
		return dstr;
	}

	public String getTime() {
		return time;
	}
}
