/*
 * Holds one order row as strings, with helpers that turn compact date and time digits into display
 * text and pick a stock name from the current GlobalUtil.language. Dates are read as yyyyMMdd and
 * times as HHmmss, and a five-digit time is treated as having a one-digit hour. OrderStatus lists
 * int status codes, while the orderStatus field itself stays a String.
 */
package com.fennoto.trade.broker.str.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class STR_OrderInfo extends STR_BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	public String stockName;
	public String stockCode;
	public String marketCode;
	public String orderPrice;
	public String orderQuantity;
	public String osQuantity;
	public String filledQuantity;
	public String orderStatus;
	public String orderSide;
	public String time;
	public String date;
	/*交易经纪*/
	public String agent;
	public String priceType;

	public String stockEnglishName;
	public String userId;


	/**
	 * Starts as an empty string rather than null, unlike the other fields here.
	 */
	public String orderId = "";



	public String changeQuantity;
	public String triggerPrice;
	public String factor;
	public String tradeType;
	public String averagePrice;
	public String last_modified_date;
	public String last_modified_time;
	public String hostMsg;
	public String allCancel;
	public String orderType;

	public String mtssOrderID;



	public static class OrderStatus{
		public static final int RES=0;
		public static final int NEW=1;
		public static final int QUEUED=2;
		public static final int REJ=3;
		public static final int PEX=4;
		public static final int FEX=5;//完全成交
		public static final int CRD=6;
		public static final int DEL=7;
	}
	

	/**
	 * Builds "yyyy-MM-dd HH:mm:ss" from last_modified_date and last_modified_time. A part that is
	 * null or too short is left out, so the result can be only the date, only " HH:mm:ss" with a
	 * leading space, or empty.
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
				// A five-digit time gets a leading zero hour, so 93005 becomes 09:30:05; times
				// under five digits add nothing.
				datetime = datetime + " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":" + last_modified_time.substring(3, 5);
			}
		}
		
		return datetime;
	}
	
	/**
	 * Uses the same layout as getLastModifiedDateTime, but reads the order's own date and time
	 * fields.
	 */
	public String getOrderDateTime() {
		String datetime = "";
		if (date != null && date.length() >= 8) {
			datetime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		}
		
		if (time != null) {
			if (time.length() >= 6) {
				datetime = datetime + " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
			} else if(time.length() == 5){
				datetime = datetime + " 0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3, 5);
			}
		}
		return datetime;
	}



	/**
	 * Language 0 prefers stockEnglishName, and 1 or 2 prefer stockName, each falling back to the
	 * other when null; any other language value returns null.
	 */
	public String getLocaleStockName(){
		String  name = null;
		switch (GlobalUtil.language) {
		case 0:
			name = stockEnglishName;
			if(name==null){
				name = stockName;
			}
			break;
		case 1:
		case 2:
			name = stockName;
			if(name==null){
				name = stockEnglishName;
			}
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Writes only the name that getLocaleStockName reads first for the current language; other
	 * language values change nothing.
	 */
	public void setLocaleStockName(String name){
		switch (GlobalUtil.language) {
		case 0:
			stockEnglishName = name;
			break;
		case 1:
		case 2:
			stockName = name;
			break;
		default:
			break;
		}
	}
        
	/**
	 * Unlike getOrderDateTime, this keeps every character after position 6 as the day and returns
	 * inputs of six or fewer characters unchanged.
	 */
	public String getFormattedDate(){
		String str_date = "";
		if (date == null || "".equals(date)) {
			str_date = "";
		}else{
			str_date = date;
			// The value "0" is replaced by today's date from the device clock.
			if ("0".equals(date)) {
				str_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}else if (date.length() > 6) {
				str_date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
			}
		}
		return str_date;
	}
	
	/**
	 * Six or more characters keep all trailing characters as seconds, so 1230456 gives 12:30:456;
	 * shorter or longer odd values pass through as they are.
	 */
	public String getFormattedTime(){
		String str_time = "";
		if (time == null || "".equals(time)) {
			str_time = "";
		}else{
			str_time = time;
			if (time.length() == 5) {
				str_time = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
			}else if (time.length() >= 6) {
				str_time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
			}
		}
		return str_time;
	}

}
