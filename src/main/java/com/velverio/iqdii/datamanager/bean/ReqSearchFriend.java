/*
 * Friend search request that adds a search key to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqSearchFriend extends ReqParams{

	public String key;

	public ReqSearchFriend(CommonParams params, String key  ) {
		super(params);
		this.key = key;
	}
}
