/*
 * Stock announcement query: the constructor copies the common parameters, then setters supply
 * code, page and num, each of which stays null if its setter is skipped.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 个股公告 (URL056)
 */
public class ReqGetStockNoticList extends ReqParams {
	public String code;
	public String page;
	public String num;

	public ReqGetStockNoticList(CommonParams params) {
		super(params);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
