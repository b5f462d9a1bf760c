/*
 * Response model wrapping a list of STR_OrderDetail, which getChildList returns.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_OrderDetailMain extends STR_MutiStructureModel{
    private static final long serialVersionUID = 1L;
	/**
	 * Index constants 0 to 11. Several, such as STOCK_NAME, LOG_STATUS, OS_QTY, ACCOUNT_ID and
	 * SEAT_NO, have no field of that name in STR_OrderDetail, so these indexes do not follow its
	 * fields.
	 */
	public static final int STOCK_NAME  		= 0;
	public static final int FILLED_QTY 			= 1;
	public static final int LOG_STATUS  		= 2;
	public static final int TIME 				= 3;
	public static final int ORDER_SIDE 			= 4;
	public static final int PRICE 				= 5;
	public static final int ORDER_QTY 			= 6;
	public static final int OS_QTY  			= 7;
	public static final int ACCOUNT_ID  		= 8;
	public static final int ORDER_ID  			= 9;
	public static final int SEAT_NO 			= 10;
	public static final int STOCK_CODE 			= 11;
	
	public List<STR_OrderDetail> orderDetails = new ArrayList<STR_OrderDetail>();

	@Override
	public List getChildList() {
		return orderDetails;
	}
}
