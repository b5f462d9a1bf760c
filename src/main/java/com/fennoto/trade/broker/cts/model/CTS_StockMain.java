/*
 * Wraps CTS_StockInfo records as a model's child list and defines the column positions 0 to 6 for
 * a stock history row.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_StockMain extends CTS_MutiStructureModel {

    public static class StockHistoryIndex {
        public static final int TRADE_TIME = 0;
        public static final int DATE = 1;
        public static final int TRADE_DATE = 2;
        public static final int FINISH_DATE = 3;
        public static final int STOCK_CODE = 4;
        public static final int STOCK_NAME = 5;
        public static final int QTY = 6;
    }

    private static final long serialVersionUID = 1L;
    public List<CTS_StockInfo> stockList = new ArrayList<CTS_StockInfo>();

    /**
     * Returns the live stockList, so callers share it and can change it.
     */
    @Override
    public List getChildList() {
        return stockList;
    }

}
