/*
 * Fee and rate fields kept as strings: US-specific fees with their minimums and maximums, stamp
 * and settlement parameters, commission, levy and trade rates, and computed fee totals.
 */
package com.fennoto.trade.broker.cts.model;

public class CTS_ChargeInfo extends CTS_BaseModel
{
	/**
	 * These redeclare result and errMsg, which hides the CTS_BaseModel fields of the same name.
	 * Code holding a CTS_BaseModel reference reads the inherited fields, not these.
	 */
	public String result;
	public String errMsg;
	public String adrfee_us;
	public String clear_fee_us;
	public String clear_fee_us_min;
	public String commision_rate_us;
	public String commision_rate_us_min;
	public String finrapass_fee_us;
	public String finrapass_fee_us_min;
	public String finratrade_fee_us;
	public String finratrade_fee_us_max;
	public String nyse_fee_us;
	public String nyse_fee_us_min;
	public String trade_fee_us;
	public String trade_sys_fee;
	public String tranding_tariff_us;
	public String dividendtax_us;
	public String stamp_fee_rate;
	public String settlement_fee_rate;
	public String settlement_max;
	public String stamp_fee_min;
	public String trade_SFC_rate;
	public String settlement_min;
	
	public String		commission_rate;
	public String		min_commision;
	public String		stamp_rate;
	public String		levy_rate;
	public String		trade_rate;
	
	public String		commissionFee;
	public String		tradingFee;
	public String		stampFee;
	
	public String		otherFee;
	public String		totalFee;

	@Override
	public String toString()
	{
		// The summary string covers only a few of the rate fields.
		return "ChargeInfo [commission_rate=" + commission_rate + ", min_commision=" + min_commision + ", stamp_rate=" + trade_rate + ", levy_rate=" + levy_rate + "]";
	}

}
