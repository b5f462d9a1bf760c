/*
 * Holds one trade row as strings and formats its compact digit fields for display. The formatting
 * follows the same rules as STR_OrderInfo: yyyyMMdd dates, HHmmss times, and a leading zero added
 * for five-digit times. tradeDate, tradeTime and tt are formatted here, while date, time and td
 * are only stored.
 */
package com.fennoto.trade.broker.str.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class STR_TradeInfo extends STR_BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	public String stockName;
	public String stockCode;
	public String marketCode;
	public String filledQty;
	public String tradePrice;
	
	public String tt;
	public String tradeDate;
	public String tradeTime;
	public String orderId;
	/**
	 * 买卖方向
	 */
	public String orderSide;
	
	public String td;
	public String time;
	public String date;
	public String userId;
	public String last_modified_date;
	public String last_modified_time;
	public String filledQuantity;
	/*订单状态*/
	public String orderStatus;

	
	/**
	 * Builds "yyyy-MM-dd HH:mm:ss" from last_modified_date and last_modified_time, leaving out any
	 * part that is null or too short.
	 */
	public String getLastModifiedDateTime() {
		String datetime = "";
		if (last_modified_date != null && last_modified_date.length() >= 8) {
			datetime = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" + last_modified_date.substring(6, 8);
		}
		
		if (last_modified_time != null) {
			if (last_modified_time.length() >= 6) {
				datetime = datetime + " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":" + last_modified_time.substring(4, 6);
			} else if(last_modified_time.length() == 5){
				datetime = datetime + " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":" + last_modified_time.substring(3, 5);
			}
		}
		
		return datetime;
	}
	
	/**
	 * Reads tradeDate and tradeTime, not date or time. For example, tradeTime 93005 becomes "
	 * 09:30:05".
	 */
	public String getTradeDateTime() {
		String datetime = "";
		if (tradeDate != null && tradeDate.length() >= 8) {
			datetime = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6, 8);
		}
		
		if (tradeTime != null) {
			if (tradeTime.length() >= 6) {
				datetime = datetime + " " + tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4, 6);
			} else if(tradeTime.length() == 5){
				datetime = datetime + " 0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3, 5);
			}
		}
		return datetime;
	}
	
	/**
	 * Keeps everything after position 6 as the day, and returns values of six or fewer characters
	 * unchanged.
	 */
	public String getFormattedDate(){
		String str_date = "";
		if (tradeDate == null || "".equals(tradeDate)) {
			str_date = "";
		}else{
			str_date = tradeDate;
			// The value "0" becomes today's date from the device clock.
			if ("0".equals(tradeDate)) {
				str_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}else if (tradeDate.length() > 6) {
				str_date = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6);
			}
		}
		return str_date;
	}
	
	/**
	 * Five characters become 0H:mm:ss, and six or more keep all trailing characters as seconds;
	 * shorter values pass through unchanged.
	 */
	public String getFormattedTime(){
		String str_time = "";
		if (tradeTime == null || "".equals(tradeTime)) {
			str_time = "";
		}else{
			str_time = tradeTime;
			if (tradeTime.length() == 5) {
				str_time = "0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3);
			}else if (tradeTime.length() >= 6) {
				str_time = tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4);
			}
		}
		return str_time;
	}
	
	/**
	 * Uses the same rule as getFormattedTime but reads tt, so 93005 gives 09:30:05.
	 */
	public String getFormattedTT(){
		String str_tt = "";
		if (tt == null || "".equals(tt)) {
			str_tt = "";
		}else{
			str_tt = tt;
			if (tt.length() == 5) {
				str_tt = "0" + tt.substring(0, 1) + ":" + tt.substring(1, 3) + ":" + tt.substring(3);
			}else if (tt.length() >= 6) {
				str_tt = tt.substring(0, 2) + ":" + tt.substring(2, 4) + ":" + tt.substring(4);
			}
		}
		return str_tt;
	}
    
	
}
