/*
 * Hot-search request that adds a search key and a count num, both strings, to the CommonParams
 * handed to ReqParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 热门搜索 (URL033)
 */
public class ReqSearchHotStock extends ReqParams {
	public String key;
	public String num;

	public ReqSearchHotStock(CommonParams params, String key, String num) {
		super(params);
		this.key = key;
		this.num = num;
	}
}
