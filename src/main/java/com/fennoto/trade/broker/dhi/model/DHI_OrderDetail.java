/*
 * Response model for one buy or sell order, with every field a string.
 */
package com.fennoto.trade.broker.dhi.model;

/**
 * 买卖订单详情
 */
public class DHI_OrderDetail extends DHI_BaseModel{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Numbers thirteen columns from ORDER_ID at 0 to HOST_MSG at 12. Although the class is not
	 * static, its members are compile-time constants, so code reads them as
	 * OrderDetailIndex.ORDER_ID without any instance. The positions follow their own order, for
	 * example ORDER_NOTE at 11, and are separate from the fields below.
	 */
	public class OrderDetailIndex{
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

	/*************
	 * 买卖订单详单
	 *************/
	/**   订单号  **/
    public String orderId;
	/**   股东账号对应的用户id  **/
    public String userId;
	/**   买卖方向  **/
    public String orderSide;
	/**   市场代码  **/
    public String marketCode;
	/**   证券代码  **/
    public String stockCode;
	/**   交易币种  **/
    public String ccyCode;
	/**   委托数量  **/
    public String orderQuantity;
	/**   委托价格  **/
    public String orderPrice;
	/**   委托状态  **/
    public String orderStatus;
	/**   未成交数量  **/
    public String notFilledQuantity;
	/**   成交均价  **/
    public String averagePrice;
	/**   时间  **/
    public String time;
	/**   订单备注  **/
    public String orderNote;
	/**   宿主消息  **/
    public String hostMessage;
    
}
