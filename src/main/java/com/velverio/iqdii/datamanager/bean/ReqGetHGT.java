/*
 * Request parameters that add a ver string to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetHGT extends ReqParams {
	public String ver;

	public ReqGetHGT(CommonParams params, String ver) {
		super(params);
		this.ver = ver;
	}

}
