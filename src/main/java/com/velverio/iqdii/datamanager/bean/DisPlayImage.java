/*
 * Query parameters for a head-image request: uid, session and version are copied from
 * CommonParams, and w and h are added later through their setters.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 用户头像图片 (URL035): uid 的头像, 宽 w 高 h
 */
public class DisPlayImage extends ReqParams {
	public String w;
	public String h;

	public DisPlayImage(CommonParams params) {
		super(params);
	}

	public void setW(String w) {
		this.w = w;
	}

	public void setH(String h) {
		this.h = h;
	}
}
