/*
 * Request parameters that add a stock code to the common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetStockZJ extends ReqParams {
	public String code;
	public ReqGetStockZJ(CommonParams params,String code) {
		super(params);
		this.code = code;
	}

}
