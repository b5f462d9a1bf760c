/*
 * Stock pool request with public para and asc strings and a marketType field tagged @Ignore.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.Ignore;

public class ReqGetStockPool extends ReqParams{

	
	/**
	 * marketType has package access, unlike para and asc, so code outside this package reaches it
	 * only through getMarketType and setMarketType.
	 */
	@Ignore
	String marketType;
	public String para;
	public String asc;
	
	public ReqGetStockPool(CommonParams params) {
		super(params);
	}

	public String getMarketType() {
        return marketType;
    }
	
	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getAsc() {
		return asc;
	}

	public void setAsc(String asc) {
		this.asc = asc;
	}
}
