/*
 * Channel search request: the shared CommonParams go to ReqParams first, then the query key, the
 * result count and the tag flag are added, all carried as strings.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 频道搜索 (URL063): size 条数, rettag 是否返回标签
 */
public class ReqSearchChannel extends ReqParams {
	public String key;
	public String size;
	public String rettag;

	public ReqSearchChannel(CommonParams params, String key, String size, String rettag) {
		super(params);
		this.key = key;
		this.size = size;
		this.rettag = rettag;
	}
}
