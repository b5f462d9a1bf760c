/*
 * Flat record of one order's details, with every field a string, including ordered, filled and
 * osQuantity counts plus side, status and message.
 */
package com.fennoto.trade.broker.cic.model;

public class CIC_TradeDetailInfo extends CIC_BaseModel
{
	private static final long serialVersionUID = 1L;
	
	public String accountId;
	public String sequence;
	public String orderId;
	public String date;
	public String time;
	public String stockCode;
	public String stockName;
	public String orderPrice;
	public String orderQuantity;
	public String filledQuantity;
	public String osQuantity;
	public String orderSide;
	public String orderStatus;
	public String othersId;
	public String message;
}
