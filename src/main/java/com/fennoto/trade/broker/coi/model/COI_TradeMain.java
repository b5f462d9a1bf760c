/*
 * Holds the list of trades plus column positions for reading today's and historical trade rows,
 * which order their fields differently.
 */
package com.fennoto.trade.broker.coi.model;

import java.util.ArrayList;
import java.util.List;

public class COI_TradeMain extends COI_BaseModel
{
	public List<COI_TradeInfo> tradeList=new ArrayList<COI_TradeInfo>();
	
	
	/**
	 * Positions within a today's-trade row.
	 */
	public static class TodayTradeIndex
	{
		/**
		 * '00700', '腾讯控股', 'HKD.00700', '21800', '50', 'B', '4697434', '00700-004132', '0', 
		 */
		public static final int STOCK_NAME=0;
		public static final int ORDER_SIDE=1;
		public static final int PRICE=2;
		public static final int FILLED_QTY=3;
		public static final int TRADE_TIME=4;
		public static final int ORDER_ID=5;
		public static final int STOCK_CODE=6;
	}
	
	/**
	 * Historical rows have no ORDER_ID and put STOCK_CODE at 5 instead of 6.
	 */
	public static class HistoryTradeIndex
	{
		/**
		 * '腾讯控股', 'B', '103.28', '1000', '20141209144300', '00700', '0', '0', '5', 'N', '2460180', 'HKD.00700', 'N'
		 */
		public static final int STOCK_NAME=0;
		public static final int ORDER_SIDE=1;
		public static final int PRICE=2;
		public static final int FILLED_QTY=3;
		public static final int TRADE_TIME=4;
		public static final int STOCK_CODE=5;
	}

	/**
	 * Returns the live tradeList as a raw List, so changes made through it change this object.
	 */
	public List getChildList() {
		return tradeList;
	}
}
