/*
 * Request parameters that add a news id nid to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetNewsConment extends ReqParams {

	public String nid;

	public ReqGetNewsConment(CommonParams params,String nid) {
		super(params);
		this.nid = nid;
	}

}
