/*
 * Wraps a list of CIC_HistoryStock records for getChildList. It defines int positions 0 to 4 for
 * the stock name, stock code, trade date, value date and quantity.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_HistoryStockMain extends CIC_MutiStructureModel implements Serializable{
	
	public static final int STOCK_NAME = 0;
    public static final int STOCK_CODE = 1;
    public static final int TRADE_DATE = 2;
    public static final int VALUE_DATE = 3;
    public static final int QTY = 4;
	private static final long serialVersionUID = 1L;
	public List<CIC_HistoryStock> historyStockList = new ArrayList<CIC_HistoryStock>();
    
    @Override
    public List getChildList()
    {
        // Returns the list itself, so callers fill or clear this model through it.
        return historyStockList;
    }
}
