/*
 * Stock search query with a key, a result count num and an optional market.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 股票搜索 (URL030): market 市场 (空为全部)
 */
public class ReqGetStockSearch extends ReqParams {
	public String key;
	public String num;
	public String market;

	public ReqGetStockSearch(CommonParams params, String key, String num) {
		super(params);
		this.key = key;
		this.num = num;
	}

	/**
	 * Chains to the three-argument constructor and then adds market; the shorter constructor
	 * leaves market null.
	 */
	public ReqGetStockSearch(CommonParams params, String key, String num, String market) {
		this(params, key, num);
		this.market = market;
	}
}
