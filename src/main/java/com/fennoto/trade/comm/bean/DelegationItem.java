/*
 * Serializable record of one order, so it can be passed through Java serialization. All fields are
 * public strings, and the market defaults to HKG unless it is set.
 */
package com.fennoto.trade.comm.bean;

import java.io.Serializable;

public class DelegationItem implements Serializable{
    /**
     * Separate ids are kept for editing the order and for cancelling it.
     */
    public String editOrderId;
    public String cancelOrderId;

    public String mLastModifiedDateTime;
    public String mDateTime;
    public String averagePrice;
    public String filledPrice;
    public String hostMsg;

    public String delegationPrice;
    //未成交 未成交股数；部份成交 剩余股数；锁定状态
    public String mDelegationNumber;
    // 可更改，可取消，部份更改，已取消，全部成交，部份取消，锁定状态
    public String mDelegationState;
    //成交股数
    public String mTradeNumber;
    public String accountId;
    public String stockCode;
    public String stockName;
    public String stockMarket = "HKG";
    public String priceType;
    public String mValidTime;
    public String orderType;
}
