/*
 * Holds one trade detail row as strings: stock, side, ordered, filled and outstanding quantities,
 * price, status, account, date, time, order ids, sequence and a message.
 */
package com.fennoto.trade.broker.dhi.model;

public class DHI_TradeDetailInfo extends DHI_BaseModel
{
    private static final long serialVersionUID = 1L;

    public String stockCode;
    public String stockName;
    public String orderSide;
    public String orderQuantity;
    public String orderPrice;
    public String orderStatus;
    public String filledQuantity;
    public String accountId;
    public String date;
    public String time;
    public String orderId;
    public String othersId;
    public String sequence;
    public String osQuantity;
    public String message;
}
