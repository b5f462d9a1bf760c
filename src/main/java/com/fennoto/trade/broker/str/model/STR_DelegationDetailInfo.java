/*
 * Detail of one order: ids, quantities, prices, status, times, fees split by kind, channel and
 * reject reason, all strings with no behaviour.
 */
package com.fennoto.trade.broker.str.model;

public class STR_DelegationDetailInfo {
	public String orderId;
	public String qty;
	public String price;
	public String orderstatus;
	public String reference;
	public String reference1;
	public String creatTime;
	public String execqty;
	public String execPrice;
	public String commission;
	public String stampDuty;
	public String transactionLevy ;
	public String hkextradingFee;
	public String ccass;
	public String handing;
	public String actionCode;
	public String inputchannel;
	public String updatetime;
	public String rejectreason;

}
