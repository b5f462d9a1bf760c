/*
 * One entry in a news comment list; cid and uid have no getters, so callers read those public
 * fields directly.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 新闻评论
 */
public class ResNewsComment implements Serializable {
	public String cid;
	public String uid;
	public String unm;// 昵称
	public String cstr;// 内容
	public String time;

	public String getUnm() {
		return unm;
	}

	public String getCstr() {
		return cstr;
	}

	public String getTime() {
		return time;
	}
}
