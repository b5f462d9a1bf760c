/*
 * Plain record of one order's detail, all strings: order id, action code, order and executed price
 * and quantity, fee parts, create and update times, references, and status with its reject reason.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_DelegationDetailInfo
{
	public String orderId;
	public String actionCode;
	public String price;
	public String execPrice;
	public String qty;
	public String execqty;
	public String stampDuty;
	public String transactionLevy;
	public String inputchannel;
	public String ccass;
	public String commission;
	public String handing;
	public String hkextradingFee;
	public String creatTime;
	public String updatetime;
	public String reference;
	public String reference1;
	public String orderstatus;
	public String rejectreason;
}
