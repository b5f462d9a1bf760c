/*
 * Request parameters that add the target user's touid to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetFriendDetail extends ReqParams {
	public String touid;

	public ReqGetFriendDetail(CommonParams params, String touid) {
		super(params);
		this.touid = touid;
	}
	
}
