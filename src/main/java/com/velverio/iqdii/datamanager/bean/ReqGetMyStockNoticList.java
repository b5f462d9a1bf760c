/*
 * Request parameters that add a chk_code, passed to the constructor, to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetMyStockNoticList extends ReqParams {
	public String chk_code;

	public ReqGetMyStockNoticList(CommonParams params, String chk_code) {
		super(params);
		this.chk_code = chk_code;
	}

}
