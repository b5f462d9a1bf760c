/*
 * Wraps the STR_OrderInfo rows for the shared multi-structure model and gives the column positions
 * for today's and historical order tables.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STR_OrderMain extends STR_MutiStructureModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 普通结构体
	 */
	public List<STR_OrderInfo> orderList = new ArrayList<STR_OrderInfo>();
	
	/**
	 * Returns the orderList field itself, so changes made through the result change this object.
	 */
	@Override
	public List getChildList() {
		return orderList;
	}
	
	/**
	 * Column positions for today's orders run from 0 to 14 but are declared out of order:
	 * ORDER_SIDE is 7, ORDER_TYPE is 8 and OUTSTANDING_QUANTITY is 9.
	 */
	public static class TodayOrderIndex{
        public static final int STOCK_NAME = 0;
        public static final int STOCK_CODE = 1;
        public static final int MARKET_CODE = 2;
        public static final int ORDER_PRICE = 3;
        public static final int ORDER_QUANTITY = 4;
        public static final int ORDER_STATUS = 5;
        public static final int FILLED_QUANTITY =6;
        public static final int OUTSTANDING_QUANTITY = 9;
        public static final int ORDER_TYPE=8;
        public static final int ORDER_SIDE = 7;
        public static final int ORDER_TIME = 10;
        public static final int ORDER_ID = 11;
        /**
         * 最后修改时间
         */
        public static final int LAST_MODIFIED = 12;
        /**
         * 帐户ID
         */
        public static final int ACCOUNT_ID = 13;
        
        public static final int HOST_MSG = 14;
    }
        
        
	/**
	 * Column positions for past orders run from 0 to 10, with ORDER_ID first, so they do not match
	 * TodayOrderIndex.
	 */
	public static class HistoryOrderIndex{
        public static final int ORDER_ID = 0;
        public static final int ORDER_DATE = 1;
        public static final int MARKET_NAME = 2;
        public static final int STOCK_NAME = 3;
        public static final int STOCK_CODE = 4;
        public static final int ORDER_SIDE = 5;
        public static final int ORDER_PRICE =6;
        public static final int ORDER_QUANTITY =7;
        public static final int ORDER_STATUS =8;
        public static final int FILLED_QUANTITY =9;
        public static final int ORDER_TIME = 10;
        
    }
        
 

}
