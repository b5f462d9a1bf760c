/*
 * Holds a list of CIC_StockInfo records for CIC_MutiStructureModel, which reaches it through
 * getChildList, and fixes the column positions of stock order-history rows.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_StockMain extends CIC_MutiStructureModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * getChildList returns this same list object, so a change through either reference shows in
	 * both.
	 */
	public List<CIC_StockInfo> stockList = new ArrayList<CIC_StockInfo>();
	
	@Override
	public List<?> getChildList()
	{
		return stockList;
	}

	/*
	 * 股票历史交易委托索引
	 */
	public static class StockHistoryIndex
	{
		public final static int TRADE_TIME = 0; //委托时间
		public final static int DATE = 1; //委托日期
		public final static int TRADE_DATE = 2; //交易日期
		public final static int FINISH_DATE = 3; //到期日期
		public final static int STOCK_CODE = 4; //证券代码
		public final static int STOCK_NAME = 5; //证券名称
		public final static int QTY = 6; //委托数量（份）
	}
}
