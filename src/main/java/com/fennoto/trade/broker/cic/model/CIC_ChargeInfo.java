/*
 * Holds fee rates, minimums and maximums for several charge types, plus a separate set suffixed
 * _us, and fields for individual fee amounts and a total, all as Strings. Nothing in this class
 * calculates or checks any of them.
 */
package com.fennoto.trade.broker.cic.model;

public class CIC_ChargeInfo extends CIC_BaseModel {
	/**
	 * trading_fee- 交易费 - trade_rate tariff-系统征费 -trade_sys_fee stamp_fee -印花税
	 * reference-交收费 other-其他费用 trdval-成交金额 commission-佣金
	 */
	public String result;
	public String errMsg;

	/**
	 * Rates and limits for the general fee schedule; where a _min or _max field follows a rate, it
	 * bounds that charge.
	 */
	public String commission_rate;
	public String min_commision;
	public String trade_rate;
	public String levy_rate;
	public String stamp_fee_rate; // 印花税
	public String stamp_fee_min;
	public String settlement_fee_rate;
	public String settlement_min;
	public String settlement_max;

	public String clear_fee_us;
	public String clear_fee_us_min;
	public String nyse_fee_us;
	public String nyse_fee_us_min;
	public String finrapass_fee_us;
	public String finrapass_fee_us_min;
	public String finratrade_fee_us;
	public String finratrade_fee_us_max;
	public String tranding_tariff_us;
	public String trade_fee_us;
	public String adrfee_us;
	public String dividendtax_us;
	public String commision_rate_us; //  美国佣金率
	public String commision_rate_us_min;
	public String trade_SFC_rate;  //证监会征费
	public String trade_sys_fee; //交易所也征费

	/**
	 * Fee amounts rather than rates; this class never fills them or sums them into totalFee.
	 */
	public String tradingFee; // 交易费
	public String stampFee; // 印花税
	public String otherFee; // 其它费用
	public String totalFee;
	public String commissionFee; // 佣金

	@Override
	public String toString() {
		// Only four of the rate fields appear in this text, and none of the _us fields or fee
		// amounts do.
		return "ChargeInfo [commission_rate=" + commission_rate
				+ ", min_commision=" + min_commision + ", stamp_rate="
				+ trade_rate + ", levy_rate=" + levy_rate + "]";
	}


}
