/*
 * Wraps STR_StockInfo rows for the multi-structure model and gives column positions for stock
 * history.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_StockMain extends STR_MutiStructureModel{

	private static final long serialVersionUID = 1L;

	  /**
     * 普通结构体
     */
    public List<STR_StockInfo> stockList = new ArrayList<STR_StockInfo>();
 
	@Override
	public List getChildList() {
		return stockList;
	}
	
	/**
	 * DATE is 1 and TRADE_DATE is 2, although they are declared in the other order.
	 */
	public static class StockHistoryIndex{
		public static final int TRADE_TIME = 0;
		public static final int TRADE_DATE = 2;
		public static final int DATE = 1;
		public static final int FINISH_DATE = 3;
		public static final int STOCK_CODE = 4;
		public static final int STOCK_NAME = 5;
		public static final int QTY = 6;
	}

}
