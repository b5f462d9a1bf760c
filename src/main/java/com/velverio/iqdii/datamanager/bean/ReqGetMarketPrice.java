/*
 * Market price request that adds a marketType to the common ReqParams; the field carries the
 * @Ignore annotation.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.Ignore;

/**
 * 
 * @ClassName: ReqGetMarketPrice
 * @Description: 获得市场价格集合
 * 
 */
public class ReqGetMarketPrice extends ReqParams {
	@Ignore
	public String marketType;

	public ReqGetMarketPrice(CommonParams params,String marketType) {
		super(params);
		this.marketType = marketType;
	}

}
