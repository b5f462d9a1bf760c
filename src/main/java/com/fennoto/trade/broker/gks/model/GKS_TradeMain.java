/*
 * Holds trade entries and two sets of column positions for trade rows. The history layout puts
 * STOCK_CODE at 5, while today's layout inserts ORDER_ID at 5 and shifts STOCK_CODE to 6.
 */
package com.fennoto.trade.broker.gks.model;

import java.util.ArrayList;
import java.util.List;

public class GKS_TradeMain extends GKS_BaseModel {
	public List<GKS_TradeInfo> tradeList = new ArrayList<GKS_TradeInfo>();
	
	/**
	 * Hands back tradeList itself as a raw List, so changes made through it alter this object's
	 * trades.
	 */
	public List getChildList() {
		return tradeList;
	}
	
	public static class HistoryTradeIndex {
		public static final int STOCK_NAME = 0;
		public static final int ORDER_SIDE = 1;
		public static final int PRICE = 2;
		public static final int FILLED_QTY = 3;
		public static final int TRADE_TIME = 4;
		public static final int STOCK_CODE = 5;
	}
	
	public static class TodayTradeIndex {
		public static final int STOCK_NAME = 0;
		public static final int ORDER_SIDE = 1;
		public static final int PRICE = 2;
		public static final int FILLED_QTY = 3;
		public static final int TRADE_TIME = 4;
		public static final int ORDER_ID = 5;
		public static final int STOCK_CODE = 6;
	}
}
