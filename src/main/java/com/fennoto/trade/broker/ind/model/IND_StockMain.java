/*
 * Container of IND_StockInfo quotes in stockList, returned live by getChildList, with a nested set
 * of stock history constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

public class IND_StockMain extends IND_MutiStructureModel {

	private static final long serialVersionUID = 1L;
	public List<IND_StockInfo> stockList = new ArrayList<IND_StockInfo>();
	
	@Override
	public List getChildList() {
		return stockList;
	}
	


	/**
	 * Ints 0 to 6. Nothing in this class links them to stockList or to IND_StockInfo fields.
	 */
	public static class StockHistoryIndex {
		public static final int TRADE_TIME = 0;
		public static final int DATE = 1;
		public static final int TRADE_DATE = 2;
		public static final int FINISH_DATE = 3;
		public static final int STOCK_CODE = 4;
		public static final int STOCK_NAME = 5;
		public static final int QTY = 6;
	}

}
