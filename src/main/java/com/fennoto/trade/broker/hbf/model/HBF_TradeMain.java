/*
 * Wraps a list of trades and defines the column positions used for today's and for historical
 * trade rows.
 */
package com.fennoto.trade.broker.hbf.model;

import java.util.ArrayList;
import java.util.List;

public class HBF_TradeMain extends HBF_BaseModel {

	public List<HBF_TradeInfo> tradeList=new ArrayList<HBF_TradeInfo>();
	public static class TodayTradeIndex{
		public static final int STOCK_NAME=0;
		 public static final int ORDER_SIDE=1;
		 public static final int PRICE=2;
		 public static final int FILLED_QTY=3;
		 public static final int TRADE_TIME=4;
		 public static final int ORDER_ID=5;
		 public static final int STOCK_CODE=6;
	}
	/**
	 * History rows have no ORDER_ID column, so STOCK_CODE sits at 5 here instead of 6 as in
	 * TodayTradeIndex; the two index sets cannot be swapped.
	 */
	public static class HistoryTradeIndex{
		public static final int STOCK_NAME=0;
		 public static final int ORDER_SIDE=1;
		 public static final int PRICE=2;
		 public static final int FILLED_QTY=3;
		 public static final int TRADE_TIME=4;
		 public static final int STOCK_CODE=5;
	}
	
	/**
	 * Returns the tradeList field itself as a raw List, so changes made through it change this
	 * object.
	 */
	public List getChildList(){
		return tradeList;
	}
}
