/*
 * Response model holding an order's trade value, commission, stamp duty, levy, clearing fee and
 * total fee as strings.
 */
package com.fennoto.trade.broker.dhi.model;

public class DHI_OrderCommissionFee extends DHI_BaseModel{
	
	/**   交易金额  **/
	public String trade_value;
	
	/**   佣金  **/
	public String commission;
	
	/**   印花税  **/
	public String stamp_duty;
	
	/**   征费  **/
	public String levy;
	
	/**   中央结算系统费用  **/
	public String ccass;
	
	/**   总费用  **/
	public String total_fee;

}
