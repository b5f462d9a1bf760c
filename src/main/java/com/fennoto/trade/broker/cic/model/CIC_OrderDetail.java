/*
 * Details of a single order as Strings, plus OrderDetailIndex, which holds thirteen int positions
 * numbered 0 to 12 with none skipped or repeated.
 */
package com.fennoto.trade.broker.cic.model;

public class CIC_OrderDetail extends CIC_BaseModel
{
	private static final long serialVersionUID = 1L;

	public String userId;
	public String hostMessage;
	public String marketCode;
	public String orderId;
	public String ccyCode;
	public String stockCode;
	public String orderSide;
	public String orderStatus;
	public String orderPrice;
	public String orderQuantity;
	public String averagePrice;
	public String time;
	public String orderNote;
	public String notFilledQuantity;

	/**
	 * The class is inner and not static, but its constants are compile-time values, so
	 * CIC_OrderDetail.OrderDetailIndex.ORDER_ID can be read without any instance.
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
