/*
 * Query parameters for watchlist quotes. Only the inherited uid, session and version reach the
 * query string, because both of this class's own fields carry @Ignore.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.Ignore;
import java.util.ArrayList;

/**
 * 自选股行情 (URL005): 股票在请求体 (ReqGetMyStockListTmp) 里
 */
public class ReqGetMyStockMarket extends ReqParams {
	@Ignore
	public boolean fromCache;// 只读缓存
	@Ignore
	public ArrayList<String> list;// 股票代码

	public ReqGetMyStockMarket(CommonParams params) {
		super(params);
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
