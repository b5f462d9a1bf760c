/*
 * Request parameters that add a code string to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetMyNotice extends ReqParams {
	public String code;

	public ReqGetMyNotice(CommonParams params, String code) {
		super(params);
		this.code = code;
	}

	

}
