/*
 * Details of one order, all kept as strings, inheriting result and error fields from
 * CTS_BaseModel.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_OrderDetail extends CTS_BaseModel
{
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String marketCode;
    public String stockCode;
    public String ccyCode;
    public String orderQuantity;
    public String orderPrice;
    public String orderStatus;
    public String averagePrice;
    public String notFilledQuantity;
    public String time;
    public String orderNote;
    public String hostMessage;
    public String orderSide;
    public String userId;
    /**
     * Fixed positions 0 to 12, in an order that differs from the field order: MARKET_NAME is 1 and
     * ORDER_SIDE is 2. The class is a non-static inner class, but its constants are compile-time
     * values, so they can be read as OrderDetailIndex.ORDER_ID without an instance.
     */
    public class OrderDetailIndex 
    {
        public static final int ORDER_ID = 0;
        public static final int MARKET_NAME = 1;
        public static final int ORDER_SIDE = 2;
        public static final int STOCK_CODE = 3;
        public static final int CCY_CODE = 4;
        public static final int ORDER_QTY = 5;
        public static final int ORDER_PRICE = 6;
        public static final int ORDER_STATUS = 7;
        public static final int FILLED_QTY = 8;
        public static final int FILLED_PRICE = 9;
        public static final int ORDER_TIME = 10;
        public static final int ORDER_NOTE = 11;
        public static final int HOST_MSG = 12;
        
    }
}
