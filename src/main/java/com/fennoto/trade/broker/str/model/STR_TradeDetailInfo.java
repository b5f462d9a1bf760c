/*
 * Holds one trade detail row as strings: account and order ids, stock, date, time, side, status,
 * price, the three quantities, sequence, othersId and message.
 */
package com.fennoto.trade.broker.str.model;

public class STR_TradeDetailInfo extends STR_BaseModel {

	private static final long serialVersionUID = 1L;

	public String accountId;
	public String orderId;
	public String stockCode;
	public String stockName;
	
	public String date;
	public String time;
	public String orderSide;
	public String orderStatus;

	public String orderPrice ;
	public String orderQuantity;
	public String filledQuantity;
	public String osQuantity;
	
	public String sequence;
	public String othersId;
	public String message;

}
