/*
 * Plain holder of one order's details as public strings: identifiers, price and quantity, status,
 * executed quantity and price, fee items, times, reject reason and input channel. It has no base
 * class and no behaviour.
 */
package com.fennoto.trade.broker.dhi.model;

public class DHI_DelegationDetailInfo {
	public String reference;

	public String reference1;

	public String orderId;

	public String price;
	
	public String actionCode;
	
	/**
	 * vol
	 */
	public String qty;

	public String orderstatus;

	public String execqty;

	public String commission;

	public String stampDuty;

	public String transactionLevy;

	public String hkextradingFee;

	public String ccass;

	public String handing;

	public String execPrice;
	
	public String creatTime;

	public String rejectreason;
	
	public String inputchannel;
	
	public String updatetime;
	
}
