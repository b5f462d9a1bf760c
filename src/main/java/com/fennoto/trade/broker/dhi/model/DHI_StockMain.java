/*
 * Keeps a list of DHI_StockInfo quotes as the child list of a DHI_MutiStructureModel and numbers
 * seven stock history columns from 0 to 6.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

public class DHI_StockMain extends DHI_MutiStructureModel
{
    private static final long serialVersionUID = 1L;

    public List<DHI_StockInfo> stockList = new ArrayList<DHI_StockInfo>();

    /**
     * Returns the list itself, so a caller adding to it changes this model.
     */
    @Override
    public List getChildList()
    {
        return stockList;
    }

    public static class StockHistoryIndex
    {
        public static final int TRADE_TIME = 0;
        public static final int DATE = 1;
        public static final int TRADE_DATE = 2;
        public static final int FINISH_DATE = 3;
        public static final int STOCK_CODE = 4;
        public static final int STOCK_NAME = 5;
        public static final int QTY = 6;
    }
}
