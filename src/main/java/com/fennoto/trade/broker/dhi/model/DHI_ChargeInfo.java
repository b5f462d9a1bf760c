/*
 * Holds fee rates and fee amounts as strings, covering both general charges and fields with a _us
 * suffix. It declares its own result and errMsg, which hide the inherited fields of the same name,
 * so code reading through a DHI_BaseModel reference sees different fields from code that uses this
 * type directly.
 */
package com.fennoto.trade.broker.dhi.model;

/**
 * 费率介绍
 */
public class DHI_ChargeInfo extends DHI_BaseModel{

	//操作结果
	public String result;
	
	//错误信息
	public String errMsg;
	
    //佣金费率
    public String commission_rate;
	
    //最低佣金
    public String min_commision;
    
    //交易费率
    public String trade_rate;
	
    //征费费率
    public String levy_rate;
	
    //印花税费率
    public String stamp_fee_rate;

    //印花税费（港）最小
    public String stamp_fee_min;
    
    //交收费费率
    public String settlement_fee_rate;
    
    //交收费（港）最小
    public String settlement_min;
    
    //交收费（港）最大
    public String settlement_max;
    
    //交易征费费率
    public String trade_SFC_rate;
    public String	tranding_tariff_us;//交易关税
    public String	trade_sys_fee;//交易系统闲
    public String	clear_fee_us;//清算费
    public String	clear_fee_us_min;//最小清算费（港币）
    public String	adrfee_us;//adr转换费
    public String	nyse_fee_us;//纽交所交易征费
    public String	nyse_fee_us_min;//最小纽交所交易征费
    public String	trade_fee_us;//交易费
    public String	finratrade_fee_us;//finra交易征费
    public String	finratrade_fee_us_max;//最大finra交易征费
    public String	finrapass_fee_us;//finra转手征费
    public String	finrapass_fee_us_min;//最小finra转手征费
    public String	commision_rate_us;//交易佣金
    public String	commision_rate_us_min;//最小交易佣金
    public String	dividendtax_us;//红利税
    
    /**
     * Fee amount fields follow the rate fields above.
     */
    public String commissionFee;
    
    public String stampFee;
    
    public String tradingFee;

    public String otherFee;
    
    public String totalFee;
    
    
    
    /**
     * Reports only four fields: commission_rate, min_commision, trade_rate under the label
     * stamp_rate, and levy_rate.
     */
    @Override
	public String toString() {
		return "ChargeInfo [commission_rate=" + commission_rate + ", min_commision=" + min_commision + ", stamp_rate="
				+ trade_rate + ", levy_rate=" + levy_rate + "]";
	}
    
}
