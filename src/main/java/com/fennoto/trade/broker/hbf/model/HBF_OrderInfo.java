/*
 * Describes one order as the broker returns it, all values kept as strings, with a helper that
 * derives the unfilled quantity.
 */
package com.fennoto.trade.broker.hbf.model;

public class HBF_OrderInfo extends HBF_BaseModel {

	public String orderId;
	public String orderdate;
	public String marketCode;
	public String stockCode;
	public String stockName;
	public String orderSide;
	public String orderPrice;
	public String orderQuantity;
	public String filledQuantity;
	public String reducedQuantity;
	public String orderStatus;
	public String orderMsg;
	public String orderChainRef;
	public String tradeType;
	public String requestRef;
	
	/**---------------以下为非接口字段--------------**/
	
	 public int getOsQuantity(){//未成交量
	        int tmp_flot=0;
	        try{
	            double tmp_filledqty=Double.parseDouble(this.filledQuantity);
	            double tmp_ordqty=Double.parseDouble(this.orderQuantity);
	            // Each side is truncated to int before subtracting, e.g. order 1000 and filled
	            // 300.7 give 700; a null or non-numeric value makes parsing throw, and the result
	            // stays 0.
	            tmp_flot=(int)tmp_ordqty-(int)tmp_filledqty;
	        }catch(Exception ex){}
	        return tmp_flot;
	    }
}
