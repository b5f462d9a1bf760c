/*
 * Fee breakdown of one order as strings: commission, trading fee, levy, settlement, stamp duty,
 * trustee fee, ccass and total.
 */
package com.fennoto.trade.broker.str.model;

public class STR_OrderCommissionFee {
	public String commission;
	public String tradingFee;
	public String transaction_levy;
	public String settlement_fee;
	public String stamp_duty;
	public String trustee_fee;
	public String ccass;
	public String total_fee;
}
