/*
 * Flat holder of commission, stamp, trading, settlement and levy rates, plus a separate group of
 * US fee fields, all as strings with no arithmetic. totalFee and the other computed-looking fees
 * are stored as given, not summed here. Serializable comes from IND_BaseModel, and no
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.fennoto.trade.broker.ind.model;

public class IND_ChargeInfo  extends IND_BaseModel {		
	public String commission_rate;
	public String min_commision;
	public String stamp_fee_rate;
	public String stamp_fee_min;
	public String trade_rate;
	public String trade_SFC_rate;
	public String trade_sys_fee;
	public String settlement_fee_rate;
	public String settlement_max;
	public String settlement_min;
	public String levy_rate;
	public String commissionFee;
	public String stampFee;
	public String tradingFee;
	public String otherFee;
	public String totalFee;

	public String errMsg;
	public String result;
	
	
    public String commision_rate_us_min;

    public String commision_rate_us;

    public String trade_fee_us;

    public String tranding_tariff_us;

    public String clear_fee_us_min;

    public String clear_fee_us;

    public String nyse_fee_us;

    public String nyse_fee_us_min;

    public String finratrade_fee_us;

    public String finratrade_fee_us_max;

    public String adrfee_us;

    public String finrapass_fee_us_min;

    public String finrapass_fee_us;

    public String dividendtax_us;
	
	/**
	 * Only four of the fields appear in this text.
	 */
	@Override
	public String toString() {
		return "ChargeInfo [commission_rate=" + commission_rate
				+ ", min_commision=" + min_commision + ", stamp_rate="
				+ trade_rate + ", levy_rate=" + levy_rate + "]";
	}
}
