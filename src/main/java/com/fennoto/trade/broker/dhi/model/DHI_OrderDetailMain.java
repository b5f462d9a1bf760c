/*
 * Holds the list of DHI_OrderDetail entries returned by getChildList. Its constants number twelve
 * columns from STOCK_NAME at 0 to STOCK_CODE at 11. This order differs from
 * DHI_OrderDetail.OrderDetailIndex, where ORDER_ID is 0 but here it is 9, so the two sets must not
 * be mixed.
 */
package com.fennoto.trade.broker.dhi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卖订单详情列表
 */
public class DHI_OrderDetailMain extends DHI_MutiStructureModel{
	
	private static final long serialVersionUID = 1L;
	
	public static final int STOCK_NAME = 0;
	public static final int FILLED_QTY = 1;
	public static final int LOG_STATUS = 2;
	public static final int TIME = 3;
	public static final int ORDER_SIDE = 4;
	public static final int PRICE = 5;
	public static final int ORDER_QTY = 6;
	public static final int OS_QTY = 7;
	public static final int ACCOUNT_ID = 8;
	public static final int ORDER_ID = 9;
	public static final int SEAT_NO = 10;
	public static final int STOCK_CODE = 11;
	
	public List<DHI_OrderDetail> orderDetails = new ArrayList<DHI_OrderDetail>();
	
	@Override
	public List getChildList() {
		return orderDetails;
	}

}
