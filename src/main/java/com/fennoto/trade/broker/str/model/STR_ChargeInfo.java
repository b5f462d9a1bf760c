/*
 * Fee rates, minimums, maximums and computed fee amounts as strings. The list covers commission,
 * levy, settlement, stamp duty and a set of US-specific fees.
 */
package com.fennoto.trade.broker.str.model;

public class STR_ChargeInfo extends STR_BaseModel{
	/**
	 * These redeclare result and errMsg, hiding the STR_BaseModel fields. Code holding the object
	 * as STR_BaseModel reads the base copies, not these.
	 */
	public String result;
	public String errMsg;
	public String commission_rate;
	public String min_commision;
	public String trade_sys_fee;
	public String trade_rate;
	public String levy_rate;
	public String commision_rate_us;
	public String commision_rate_us_min;
	public String trade_fee_us;
	public String finrapass_fee_us;
	public String finrapass_fee_us_min;
	public String finratrade_fee_us;
	public String finratrade_fee_us_max;
	public String clear_fee_us;
	public String clear_fee_us_min;
	public String nyse_fee_us;
	public String nyse_fee_us_min;
	public String adrfee_us;
	public String dividendtax_us;
	public String tranding_tariff_us;

	public String otherFee;
	
	public String settlement_fee_rate;
	public String settlement_min;
	public String settlement_max;
	public String stamp_fee_rate;
	public String stamp_fee_min;
	public String trade_SFC_rate;
	
	public String tradingFee;
	public String stampFee;
	public String commissionFee;
	public String totalFee;
	
	
	@Override
	public String toString() {
		return "ChargeInfo [commission_rate=" + commission_rate + ", min_commision=" + min_commision + ", stamp_rate="
				+ trade_rate + ", levy_rate=" + levy_rate + "]";
	}
	
}
