/*
 * Holds one trade detail row of an order. Its ids, date, time, quantities, prices, status and
 * message are all kept as unparsed strings, and no method here reads or converts them.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_TradeDetailInfo extends CTS_BaseModel{

    private static final long serialVersionUID = 1L;
    
    public String accountId;
    public String othersId;
    public String orderId;
    public String date;
    public String time;
    public String sequence;
    public String stockCode;
    public String stockName;
    public String orderSide;
    public String orderStatus;
    public String orderPrice;
    public String orderQuantity;
    public String osQuantity;
    public String filledQuantity;
    public String message;

}
