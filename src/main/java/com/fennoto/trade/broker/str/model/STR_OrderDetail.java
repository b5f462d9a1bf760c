/*
 * Response model for one order: ids, stock, market, currency, quantities, prices, side, status,
 * time, note and host message, all strings.
 */
package com.fennoto.trade.broker.str.model;

public class STR_OrderDetail extends STR_BaseModel{
    private static final long serialVersionUID = 1L;
	public String time;
	public String userId;
	public String stockCode;
	public String marketCode;
	public String averagePrice;
	public String orderNote;
	public String ccyCode;
	public String orderQuantity;
	public String orderStatus;
	public String orderPrice;
	public String orderSide;
	public String orderId;
	public String notFilledQuantity;
	public String hostMessage;

	/**
	 * Inner class that holds only compile-time constants, so they are read as
	 * STR_OrderDetail.OrderDetailIndex.ORDER_ID with no instance. Indexes run 0 to 12.
	 * MARKET_NAME, FILLED_QTY, FILLED_PRICE and ORDER_TIME share no field name with
	 * STR_OrderDetail.
	 */
	public class OrderDetailIndex{
		public static final int ORDER_ID 		 = 0;
		public static final int MARKET_NAME 	 = 1;
		public static final int ORDER_SIDE 		 = 2;
		public static final int STOCK_CODE 		 = 3;
		public static final int CCY_CODE 		 = 4;
		public static final int ORDER_QTY 		 = 5;
		public static final int ORDER_PRICE 	 = 6;
		public static final int ORDER_STATUS 	 = 7;
		public static final int FILLED_QTY 		 = 8;
		public static final int FILLED_PRICE 	 = 9;
		public static final int ORDER_TIME 		 = 10;
		public static final int ORDER_NOTE 		 = 11;
		public static final int HOST_MSG 		 = 12;
		
	}
}
