/*
 * Holds a list of trade fills, plus two sets of constants that give each field's position in a
 * trade row, one set for history rows and one for today's rows.
 */
package com.fennoto.trade.broker.gcs.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交信息
 *
 */
public class GCS_TradeMain extends GCS_BaseModel{
	/** 成交列表 **/
	public List<GCS_TradeInfo> tradeList =new ArrayList<GCS_TradeInfo>();

	public GCS_TradeMain() {

	}
	
	/**
	 * Returns the live list with no element type, so changes the caller makes show up in
	 * tradeList.
	 */
	public List getChildList() {
		return tradeList;
	}
	
	/**
	 * History rows carry no order ID, so the stock code sits at position 5.
	 */
	public static class HistoryTradeIndex {
		/** 股票名称详细信息在返回的JSONArray中的索引 **/
		public static final int STOCK_NAME = 0;
		/** 持仓方向: B--买入  S--卖出详细信息在返回的JSONArray中的索引 **/
		public static final int ORDER_SIDE = 1;
		/** 委托价格详细信息在返回的JSONArray中的索引 **/
		public static final int PRICE = 2;
		/** 成交数量详细信息在返回的JSONArray中的索引 **/
		public static final int FILLED_QTY = 3;
		/** 委托时间详细信息在返回的JSONArray中的索引 **/
		public static final int TRADE_TIME = 4;
		/** 股票代码详细信息在返回的JSONArray中的索引 **/
		public static final int STOCK_CODE = 5;
	}
	
	/**
	 * Today's rows put the order ID at 5, which moves the stock code to 6, so using the wrong set
	 * of positions would read the order ID as the stock code.
	 */
	public static class TodayTradeIndex {
		/** 股票名称详细信息在返回的JSONArray中的索引 **/
		public static final int STOCK_NAME = 0;
		/** 持仓方向: B--买入  S--卖出详细信息在返回的JSONArray中的索引 **/
		public static final int ORDER_SIDE = 1;
		/** 委托价格详细信息在返回的JSONArray中的索引 **/
		public static final int PRICE = 2;
		/** 成交数量详细信息在返回的JSONArray中的索引 **/
		public static final int FILLED_QTY = 3;
		/** 委托时间详细信息在返回的JSONArray中的索引 **/
		public static final int TRADE_TIME = 4;
		/** 委托编号详细信息在返回的JSONArray中的索引 **/
		public static final int ORDER_ID = 5;
		/** 股票代码详细信息在返回的JSONArray中的索引 **/
		public static final int STOCK_CODE = 6;
	}
}
