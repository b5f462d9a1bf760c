/*
 * One executed trade held as strings. Its display helpers for date and time follow the same rules
 * as those in GKS_OrderInfo.
 */
package com.fennoto.trade.broker.gks.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GKS_TradeInfo extends GKS_BaseModel {
	
	public String marketCode;
	public String tradePrice;
	public String filledQuantity;
	public String orderSide;
	public String time;
	public String date;
	public String stockCode;
	public String orderId;
	public String accountId;
	public String stockName;
	
	/**
	 * Null or empty gives "", and "0" stands for today, formatted yyyy-MM-dd. A value over six
	 * characters gets dashes after positions four and six. Anything else comes back unchanged.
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
	 * Five digits means a one-digit hour, padded with 0, so "91500" becomes "09:15:00". Six or
	 * more digits split as hour, minute and rest. Null, empty or shorter input is not reformatted.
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
	
}
