/*
 * Holds the CIC_TradeInfo rows of a trade query and exposes that live list through getChildList.
 * The nested classes map field names to column positions: TodayTrade covers same-day fills at 0 to
 * 4, and HistoryTrade covers past trades at 0 to 7.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_TradeMain extends CIC_MutiStructureModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	public List<CIC_TradeInfo> tradeList = new ArrayList<CIC_TradeInfo>();
	
	@Override
	public List<?> getChildList()
	{
		return tradeList;
	}
	
	/*
	 * 当天已成交索引
	 */
	public static class TodayTrade
	{
		
		/**
		 * Positions differ between the two classes; TRADE_PRICE is 2 here but 4 in HistoryTrade,
		 * so pick the class that matches the row's source.
		 */
		public final static int ORDER_ID = 0; //订单号
		public final static int STOCK_CODE = 1; //证券代码
		public final static int TRADE_PRICE = 2; //成交价格
		public final static int FILLED_QTY = 3; //成交数量
		public final static int TRADE_TIME = 4; //成交时间
		
	}
	
	/*
	 * 历史交易索引
	 */
	public static class HistoryTrade
	{
		
		public final static int STOCK_NAME = 0; //证券名称
		public final static int STOCK_CODE = 1; //证券代码
		public final static int MARKET_CODE = 2; //市场代码
		public final static int ORDER_SIDE = 3; //买卖标志
		public final static int TRADE_PRICE = 4; //成交价格
		public final static int FILLED_QTY = 5; //成交股份
		public final static int TRADE_DATE = 6; //成交日期
		public final static int TRADE_ID = 7; //成交编号
		
	}
}
