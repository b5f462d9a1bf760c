/*
 * One order held as strings, from order id, status and quantities to stock and market codes. Its
 * helpers turn the raw date and time digits into display text and compute the unfilled quantity.
 * The helpers only read the fields and never change them.
 */
package com.fennoto.trade.broker.gks.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GKS_OrderInfo extends GKS_BaseModel {

	public String tradeType;
	public String orderId;
	public String orderStatus;
	public String orderQuantity;
	public String filledQuantity;
	public String orderPrice;
	public String averagePrice;
	public String orderSide;
	public String seat_no;
	public String pos_str;
	public String stockCode;
	public String stockName;
	public String marketCode;
	public String date;
	public String time;
	
	
	/**
	 * Returns "" for null or empty, and today's date as yyyy-MM-dd for the marker "0". A value
	 * longer than six characters gets dashes after the fourth and sixth characters, so "YYYYMMDD"
	 * becomes "YYYY-MM-DD". Any other value comes back unchanged.
	 */
	public String getFormattedDate(){
	    String tmpDate = "";
	    
	    if(date != null && !"".equals(date)){
		    tmpDate = date;
		    if("0".equals(date)){
		        tmpDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		    }else if(date.length() > 6){
		    	tmpDate = new StringBuilder(date.substring(0,4)).append("-")
		    			.append(date.substring(4,6)).append("-")
		    			.append(date.substring(6)).toString();
		    }
	    }
		
		return tmpDate;
	}
	
	/**
	 * A five-digit time lacks the leading zero of a one-digit hour, so "93015" becomes "09:30:15".
	 * Six or more digits split after the second and fourth, so "143000" gives "14:30:00". Null or
	 * empty gives "", and shorter strings pass through.
	 */
	public String getFormattedTime(){
		String tmpTime = "";
		
		if(time != null && !"".equals(time)){
			tmpTime = time;
			if(time.length() == 5){
				tmpTime = new StringBuilder("0").append(time.substring(0,1)).append(":")
						.append(time.substring(1,3)).append(":")
						.append(time.substring(3)).toString();
			}else if(time.length() >= 6){
				tmpTime = new StringBuilder(time.substring(0,2)).append(":")
						.append(time.substring(2,4)).append(":")
						.append(time.substring(4)).toString();
			}
		}
		
		return tmpTime;
	}
	
	// Outstanding quantity: ordered minus filled, 0 if either value cannot be parsed
	public int getOsQuantity(){
		int qty = 0;
		try{
			// Each value is truncated to int before subtracting, so "1000.9" and "400.5" give 1000
			// - 400 = 600. A null value throws inside parseDouble and is caught like any other
			// failure.
			qty = (int)Double.parseDouble(orderQuantity)-(int)Double.parseDouble(filledQuantity);
		}catch(Exception e){
		}
		
		return(qty);
	}
	
}
