/*
 * Holds CTS_HistoryStock entries in historyStockList, which starts empty and is returned through
 * getChildList. The five constants are fixed indexes 0 to 4, named for stock name, code, trade
 * date, value date and quantity.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_HistoryStockMain extends CTS_MutiStructureModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final int STOCK_NAME = 0;
	public static final int STOCK_CODE = 1;
	public static final int TRADE_DATE = 2;
	public static final int VALUE_DATE = 3;
	public static final int QTY        = 4;
	public List<CTS_HistoryStock>	historyStockList =new ArrayList<CTS_HistoryStock>();

	@Override
	public List getChildList() {
		return historyStockList;
	}

}
