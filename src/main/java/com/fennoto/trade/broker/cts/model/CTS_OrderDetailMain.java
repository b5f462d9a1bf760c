/*
 * Holds CTS_OrderDetail entries in orderDetails, which starts empty and is returned through
 * getChildList. The twelve constants are indexes 0 to 11 for a layout separate from
 * OrderDetailIndex and include account id and seat number. FILLED_QTY is 1 here but 8 there, so
 * the two sets cannot be swapped.
 */
package com.fennoto.trade.broker.cts.model;

import java.util.ArrayList;
import java.util.List;

public class CTS_OrderDetailMain extends CTS_MutiStructureModel
{

    private static final long serialVersionUID = 1L;
    public List<CTS_OrderDetail> orderDetails = new ArrayList<CTS_OrderDetail>();
    
   public static final int STOCK_NAME = 0;
   public static final int FILLED_QTY = 1;
   public static final int LOG_STATUS = 2;
   public static final int TIME       = 3;
   public static final int ORDER_SIDE = 4;
   public static final int PRICE      = 5;
   public static final int ORDER_QTY  = 6;
   public static final int OS_QTY     = 7;
   public static final int ACCOUNT_ID = 8;
   public static final int ORDER_ID   = 9;
   public static final int SEAT_NO    = 10;
   public static final int STOCK_CODE = 11;
    @Override
    public List getChildList()
    {
        return orderDetails;
    }
}
