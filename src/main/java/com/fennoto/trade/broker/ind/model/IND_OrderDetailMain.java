/*
 * Container of IND_OrderDetail rows in orderDetails, returned live by getChildList. It also
 * defines twelve numbered constants.
 */
package com.fennoto.trade.broker.ind.model;

import java.util.ArrayList;
import java.util.List;

public class IND_OrderDetailMain extends IND_MutiStructureModel {
    private static final long serialVersionUID = 1L;

    /**
     * Ints 0 to 11. They differ from IND_OrderDetail.OrderDetailIndex: STOCK_CODE is 11 here but 3
     * there, and ORDER_ID is 9 here but 0 there, so a value must be used with the set it came
     * from.
     */
    public static final int STOCK_NAME   = 0;
    public static final int FILLED_QTY   = 1;
    public static final int LOG_STATUS   = 2;
    public static final int TIME         = 3;
    public static final int ORDER_SIDE   = 4;
    public static final int PRICE        = 5;
    public static final int ORDER_QTY    = 6;
    public static final int OS_QTY       = 7;
    public static final int ACCOUNT_ID   = 8;
    public static final int ORDER_ID     = 9;
    public static final int SEAT_NO      = 10;
    public static final int STOCK_CODE   = 11;

    public List<IND_OrderDetail> orderDetails = new ArrayList<>();

    @Override
    public List getChildList() {
        return orderDetails;
    }
}
