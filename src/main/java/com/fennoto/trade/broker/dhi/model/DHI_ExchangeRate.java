package com.fennoto.trade.broker.dhi.model;

/**
 * 币种、汇率
 */
public class DHI_ExchangeRate extends DHI_BaseModel{
	
	/**  币种代码  */
	public String currency = "CCY";
	/**  汇率  */
	public String rate = "RATE";
	/**  买入价  */
	public String bid_rate = "BIDRATE";
	/**  卖出价  */
	public String ask_rate = "ASKRATE";
	/**  汇率基准币种 */
	public String base_ccy = "BASECCY";
	

}
