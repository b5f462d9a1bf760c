/*
 * Wraps a list of CTS_OrderInfo records as a model's child list, with two sets of column positions
 * for laying out current-day and history order rows.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CTS_OrderMain extends CTS_MutiStructureModel implements Serializable {

    /**
     * 历史委托/当日委托查询的索引类
     * 
     */
    public static class TodayOrderIndex {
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
        public static final int ORDER_TIME = 10;// 不区分当日、历史，index都一样
        public static final int ORDER_ID = 11;
        public static final int LAST_MODIFIED = 12;
        public static final int ACCOUNT_ID = 13;
        public static final int HOST_MSG = 14;
    }

    /**
     * History rows start with ORDER_ID and ORDER_DATE and have no market code, outstanding
     * quantity or host message column.
     */
    public static class HistoryOrderIndex {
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
        public static final int ORDER_TIME = 10;// 不区分当日、历史，index都一样
    }

    private static final long serialVersionUID = 1L;
    public List<CTS_OrderInfo> orderList = new ArrayList<CTS_OrderInfo>();

    /**
     * Returns the live orderList, so items added through the returned list land in this model.
     */
    @Override
    public List getChildList() {
        return orderList;
    }

}
