/*
 * Response holding two separate PriceItem lists, mBuyDatas and mSellDatas; each is created empty
 * per instance and filled independently.
 */
package com.fennoto.trade.broker.ghs.model;

import com.fennoto.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class GHS_MarketInfo extends GHS_BaseRes {
	public ArrayList<PriceItem> mBuyDatas = new ArrayList<PriceItem>();
	public ArrayList<PriceItem> mSellDatas = new ArrayList<PriceItem>();
	public GHS_MarketInfo(){}
}
