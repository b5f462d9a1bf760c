/*
 * Holds a list of DHI_HistoryStock records returned by getChildList, with constants 0 to 4
 * numbering the stock name, stock code, trade date, value date and quantity columns.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_HistoryStockMain extends DHI_MutiStructureModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final int STOCK_NAME = 0;
	public static final int STOCK_CODE = 1;
	public static final int TRADE_DATE = 2;
	public static final int VALUE_DATE = 3;
	public static final int QTY = 4;

	public List<DHI_HistoryStock> historyStockList = new ArrayList<DHI_HistoryStock>();
	
	@Override
	public List getChildList() {
		return historyStockList;
	}

}
