/*
 * Stock content query carrying one code, given in the constructor and replaceable through setCode,
 * so the same object can be reused for another stock.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * F10 (URL058、URL060、URL061)
 */
public class ReqGetStockContent extends ReqParams {
	public String code;

	public ReqGetStockContent(CommonParams params, String code) {
		super(params);
		this.code = code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
