/*
 * Nine fee amounts as strings; total_fee is stored, not computed from the others.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_OrderCommissionFee {
	public String commission;
	public String stamp_duty;
	public String transaction_levy;
	public String hkextrading_fee;
	public String transfer_fee;
	public String ccass;
	public String handing_fee;
	public String security_fee;
	public String total_fee;
}
