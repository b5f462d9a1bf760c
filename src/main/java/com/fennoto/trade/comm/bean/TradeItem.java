/*
 * Serializable record of one trade with public string fields. The market type defaults to HKG, and
 * the date, the time and a combined date-time are kept as separate fields.
 */
package com.fennoto.trade.comm.bean;

import java.io.Serializable;

public class TradeItem implements Serializable{

    public String mStockCode;
    public String mStockName;
    public String mTradePrice;
    public String mOrderType;
    public String mTradeDate;
    public String mTradeTime;
    public String mTradeDateTime;
    public String mMarketType = "HKG";
    public String mPriceType;
    public String mTradeNumber;
    public String mAccountId;
    public String orderId;

}
