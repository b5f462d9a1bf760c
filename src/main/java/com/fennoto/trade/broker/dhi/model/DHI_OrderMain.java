/*
 * Keeps a list of DHI_OrderInfo records as the child list of a DHI_MutiStructureModel and fixes
 * two sets of column positions, one for history orders and one for today's orders. The two tables
 * place the same kinds of column differently. The same number therefore selects a different field
 * depending on which table a caller indexes with.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHI_OrderMain extends DHI_MutiStructureModel implements Serializable
{
    /**
     * Eleven columns, numbered 0 to 10, with the order id first and the order time last.
     */
    public static class HistoryOrderIndex
    {
        public static final int ORDER_ID = 0;
        public static final int ORDER_DATE = 1;
        public static final int MARKET_NAME = 2;
        public static final int STOCK_NAME = 3;
        public static final int STOCK_CODE = 4;
        public static final int ORDER_SIDE = 5;
        public static final int ORDER_PRICE = 6;
        public static final int ORDER_QUANTITY = 7;
        public static final int ORDER_STATUS = 8;
        public static final int FILLED_QUANTITY = 9;
        public static final int ORDER_TIME = 10;
    }

    /**
     * Fifteen columns, numbered 0 to 14, with the stock name first and the account id and host
     * message at the end.
     */
    public static class TodayOrderIndex
    {
        public static final int STOCK_NAME = 0;
        public static final int STOCK_CODE = 1;
        public static final int MARKET_CODE = 2;
        public static final int ORDER_PRICE = 3;
        public static final int ORDER_QUANTITY = 4;
        public static final int ORDER_STATUS = 5;
        public static final int FILLED_QUANTITY = 6;
        public static final int ORDER_SIDE = 7;
        public static final int ORDER_TYPE = 8;
        public static final int OUTSTANDING_QUANTITY = 9;
        public static final int ORDER_TIME = 10;
        public static final int ORDER_ID = 11;
        public static final int LAST_MODIFIED = 12;
        public static final int ACCOUNT_ID = 13;
        public static final int HOST_MSG = 14;
    }

    private static final long serialVersionUID = 1L;

    public List<DHI_OrderInfo> orderList = new ArrayList<DHI_OrderInfo>();

    /**
     * Returns the list itself, not a copy, so a change made through either reference is seen
     * through both.
     */
    @Override
    public List getChildList()
    {
        return orderList;
    }
}
