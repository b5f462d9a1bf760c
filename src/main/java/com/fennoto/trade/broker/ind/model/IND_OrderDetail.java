/*
 * One order's detail, with every value held as a string field, plus a set of numbered constants in
 * a nested class.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_OrderDetail extends IND_BaseModel{
    
	private static final long serialVersionUID = 1L;

	/**
	 * Though not static, this class holds only compile-time constants, so they are reachable as
	 * IND_OrderDetail.OrderDetailIndex.ORDER_ID without any instance. The values run 0 to 12 and
	 * are not linked to the field order below.
	 */
	public class OrderDetailIndex{
        public static final int ORDER_ID        = 0;
        public static final int MARKET_NAME     = 1;
        public static final int ORDER_SIDE      = 2;
        public static final int STOCK_CODE      = 3;
        public static final int CCY_CODE        = 4;
        public static final int ORDER_QTY       = 5;
        public static final int ORDER_PRICE     = 6;
        public static final int ORDER_STATUS    = 7;
        public static final int FILLED_QTY      = 8;
        public static final int FILLED_PRICE    = 9;
        public static final int ORDER_TIME      = 10;
        public static final int ORDER_NOTE      = 11;
        public static final int HOST_MSG      = 12;
    }
    
    /**
     * All fields below start null; nothing in this class fills or checks them.
     */
    public String notFilledQuantity;
    public String orderStatus;
    public String orderQuantity;
    public String stockCode;
    public String orderSide;
    public String averagePrice;
    public String userId;
    public String orderNote;
    public String orderPrice;
    public String marketCode;
    public String time;
    public String ccyCode;
	public String hostMessage;
    public String orderId;
}
