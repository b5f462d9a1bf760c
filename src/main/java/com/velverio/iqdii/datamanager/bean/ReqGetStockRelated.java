/*
 * Request parameters that add code, para, asc and type strings, all set by the constructor, to the
 * common ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetStockRelated extends ReqParams {
	public String code;
	public String para;
	public String asc;
	public String type;

	public ReqGetStockRelated(CommonParams params, String code, String para,
			String asc, String type) {
		super(params);
		this.code = code;
		this.para = para;
		this.asc = asc;
		this.type = type;
	}

}
