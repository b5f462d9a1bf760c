/*
 * Stock list request whose urlParames field carries the @Ignore annotation. The constructor takes
 * only the common params, so urlParames stays null until setUrlParames is called.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.Ignore;

/**
 * 
 * @ClassName: ReqGetStockList
 * @Description:获取股票列表
 * 
 */
public class ReqGetStockList extends ReqParams {

	@Ignore
	public String urlParames;

	public ReqGetStockList(CommonParams params) {
		super(params);
	}

	public String getUrlParames() {
		return urlParames;
	}

	public void setUrlParames(String urlParames) {
		this.urlParames = urlParames;
	}

	

}
