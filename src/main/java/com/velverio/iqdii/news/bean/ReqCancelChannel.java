/*
 * Unsubscribe request holding the user's uid and the cid to drop.
 */
package com.velverio.iqdii.news.bean;

import java.io.Serializable;

/**
 * 取消订阅请求, 以JSON提交到 /jybapp/news/user/rmv_subscription
 */
public class ReqCancelChannel implements Serializable {
	public String uid;
	public String cid;

	public ReqCancelChannel(String uid, String cid) {
		this.uid = uid;
		this.cid = cid;
	}
}
