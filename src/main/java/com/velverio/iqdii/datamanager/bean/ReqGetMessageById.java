/*
 * Single-message query: the common parameters plus the message id, all set in the constructor.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 一条消息 (URL027)
 */
public class ReqGetMessageById extends ReqParams {
	public String id;

	public ReqGetMessageById(CommonParams params, String id) {
		super(params);
		this.id = id;
	}
}
