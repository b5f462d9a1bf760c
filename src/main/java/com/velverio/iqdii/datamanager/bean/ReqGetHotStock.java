/*
 * Hot-stock query that adds page and num strings to the common uid, session and version.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 热门股票 (URL034)
 */
public class ReqGetHotStock extends ReqParams {
	public String page;
	public String num;

	public ReqGetHotStock(CommonParams params, String page, String num) {
		super(params);
		this.page = page;
		this.num = num;
	}
}
