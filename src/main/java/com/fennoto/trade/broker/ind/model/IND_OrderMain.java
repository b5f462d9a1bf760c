/*
 * Serializable container of IND_OrderInfo rows in orderList, returned live by getChildList, with
 * two separate constant sets for today's and historical orders. The two sets number the same names
 * differently, e.g. STOCK_CODE is 1 in TodayOrderIndex and 4 in HistoryOrderIndex, so each value
 * is only meaningful within its own set.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IND_OrderMain extends IND_MutiStructureModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<IND_OrderInfo> orderList = new ArrayList<>();

    /**
     * Starts false; this class neither reads nor sets it.
     */
    public boolean isStartRec = false;

    @Override
    public List getChildList() {
        return orderList;
    }

    /**
     * Distinct ints 0 to 14, in an order unrelated to the field order of IND_OrderInfo.
     */
    public static class TodayOrderIndex {

        public static final int STOCK_NAME        = 0;
        public static final int STOCK_CODE        = 1;
        public static final int MARKET_CODE       = 2;
        public static final int ORDER_PRICE         = 3;
        public static final int ORDER_QUANTITY         = 4;
        public static final int ORDER_STATUS         = 5;
        public static final int FILLED_QUANTITY      = 6;
        public static final int ORDER_SIDE = 7;
        public static final int ORDER_TYPE = 8;
        public static final int OUTSTANDING_QUANTITY = 9;
        public static final int ORDER_TIME = 10;
        public static final int ORDER_ID = 11;
        public static final int LAST_MODIFIED         = 12;
        public static final int ACCOUNT_ID       = 13;
		public static final int HOST_MSG = 14;

    }
    
    /**
     * Distinct ints 0 to 10. ORDER_ID is 0 here but 11 in TodayOrderIndex.
     */
    public static class HistoryOrderIndex {
        public static final int ORDER_ID           = 0;
        public static final int ORDER_DATE = 1;
        public static final int MARKET_NAME        = 2;
        public static final int STOCK_NAME         = 3;
        public static final int STOCK_CODE       = 4;
        public static final int ORDER_SIDE     = 5;
        public static final int ORDER_PRICE        = 6;
        public static final int ORDER_QUANTITY          = 7;
        public static final int ORDER_STATUS = 8;
        public static final int FILLED_QUANTITY      = 9;
        public static final int ORDER_TIME           = 10;
    }
	
	
}
