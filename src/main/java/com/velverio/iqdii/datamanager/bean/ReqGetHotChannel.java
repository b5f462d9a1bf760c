/*
 * Hot-channel query that adds start and num strings to the common parameters copied from
 * CommonParams.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 热门频道 (URL023)
 */
public class ReqGetHotChannel extends ReqParams {
	public String start;
	public String num;

	public ReqGetHotChannel(CommonParams params, String start, String num) {
		super(params);
		this.start = start;
		this.num = num;
	}
}
