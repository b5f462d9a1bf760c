/*
 * Wraps the CIC_OrderInfo list returned by getChildList and holds two independent sets of int
 * positions. The sets cannot be swapped: STOCK_NAME is 0 in TodayOrderIndex but 3 in
 * HistoryOrderIndex.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CIC_OrderMain extends CIC_MutiStructureModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public List<CIC_OrderInfo> orderList = new ArrayList<CIC_OrderInfo>();
    
    @Override
    public List getChildList()
    {
        // Returns the live orderList, so changes made through it change this model.
        return orderList;
    }
    
    /**
     * Fifteen positions with each number from 0 to 14 used once; ORDER_STATUS is 5 here but 8 in
     * HistoryOrderIndex.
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
    
    /**
     * Eleven positions with each number from 0 to 10 used once; unlike TodayOrderIndex, it has no
     * slot for order type, outstanding quantity, account or host message.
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
}
