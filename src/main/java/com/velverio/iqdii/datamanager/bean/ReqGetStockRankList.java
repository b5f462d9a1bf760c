/*
 * Related-stock ranking query: after the constructor copies the common parameters, setters supply
 * code, para, asc and type. All four are strings, and any one not set stays null.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 相关股票排行 (URL055)
 */
public class ReqGetStockRankList extends ReqParams {
	public String code;
	public String para;
	public String asc;
	public String type;

	public ReqGetStockRankList(CommonParams params) {
		super(params);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public void setAsc(String asc) {
		this.asc = asc;
	}

	public void setType(String type) {
		this.type = type;
	}
}
