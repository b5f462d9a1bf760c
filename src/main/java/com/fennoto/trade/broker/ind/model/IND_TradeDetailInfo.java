/*
 * One order-detail record held entirely as public strings covering timing, sequence, account,
 * quantities, price, side, status, ids, message and stock; nothing is parsed or checked here.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_TradeDetailInfo extends IND_BaseModel {

    private static final long serialVersionUID = 1L;

    public String date;
    public String time;
    public String sequence;
    public String accountId;
    public String filledQuantity;
    public String osQuantity;
    public String orderPrice;
    public String orderQuantity;
    public String orderSide;
    public String orderStatus;
    public String orderId;
    public String othersId;
    public String message;
    public String stockCode;
    public String stockName;

}
