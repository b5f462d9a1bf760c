/*
 * Subscription request naming the user, the channel or tag id, and whether that id is a channel or
 * a tag.
 */
package com.velverio.iqdii.news.bean;

import java.io.Serializable;

/**
 * 订阅频道请求, 以JSON提交到 /jybapp/news/user/add_subscription
 */
public class ReqAddChannel implements Serializable {
	public String uid;
	public String cid;// 频道或标签标识
	public String ischn;// 1 频道, 2 标签

	public ReqAddChannel(String uid, String cid, String ischn) {
		this.uid = uid;
		this.cid = cid;
		this.ischn = ischn;
	}
}
