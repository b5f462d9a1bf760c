/*
 * Fee breakdown for one order: trading fee, stamp duty, levy, ccass, trustee, settlement,
 * commission and total, as strings.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_OrderCommissionFee
{
	public String tradingFee;
	public String stamp_duty;
	public String transaction_levy;
	public String ccass;
	public String total_fee;
	public String trustee_fee;
	public String settlement_fee;
	public String commission;
}
