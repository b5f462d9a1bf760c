/*
 * Stock news query built in two steps: the constructor copies the common uid, session and version,
 * then setters fill code, type, page, num and sumlen. Any of these left unset stays null.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 个股新闻 (URL059)
 */
public class ReqGetStockNewsList extends ReqParams {
	public String code;
	public String type;
	public String page;
	public String num;
	public String sumlen;

	public ReqGetStockNewsList(CommonParams params) {
		super(params);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setSumlen(String sumlen) {
		this.sumlen = sumlen;
	}
}
