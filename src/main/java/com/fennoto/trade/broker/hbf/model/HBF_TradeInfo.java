/*
 * Describes one filled trade, all values as strings; many fields, orderId among them, repeat those
 * of HBF_OrderInfo.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_TradeInfo extends HBF_BaseModel {

	public String orderId;
	public String date;
	public String time;
	public String stockCode;
	public String stockName;
    public String orderSide;
    public String filledQuantity;
	public String tradePrice;
	public String orderStatus;
		
	public String reducedQuantity;
	public String orderChainRef;
	public String tradeType;
	public String requestRef;
	public String orderMsg;
}
