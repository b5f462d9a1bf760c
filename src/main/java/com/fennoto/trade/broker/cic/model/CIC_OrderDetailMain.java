/*
 * Wraps a list of CIC_OrderDetail entries for getChildList and defines twelve int positions, 0 to
 * 11, each used once.
 */
package com.fennoto.trade.broker.cic.model;

import java.util.ArrayList;
import java.util.List;

public class CIC_OrderDetailMain extends CIC_MutiStructureModel
{
    /**
     * These numbers belong to this class only; the same names in CIC_OrderDetail.OrderDetailIndex
     * hold different values, for example ORDER_ID is 9 here and 0 there.
     */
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
    
	private static final long serialVersionUID = 1L;
	public List<CIC_OrderDetail> orderDetails = new ArrayList<CIC_OrderDetail>();

	@Override
	public List getChildList()
	{
		// Returns the live orderDetails list, not a copy.
		return orderDetails;
	}
}
