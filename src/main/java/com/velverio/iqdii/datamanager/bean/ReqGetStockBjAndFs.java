/*
 * Query that adds one stock code to the common parameters, set once in the constructor.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 报价与分时 (URL051)、五日 (URL054)
 */
public class ReqGetStockBjAndFs extends ReqParams {
	public String code;

	public ReqGetStockBjAndFs(CommonParams params, String code) {
		super(params);
		this.code = code;
	}
}
