/*
 * One order as strings, with helpers that format its raw digit dates and times and pick a stock
 * name by GlobalUtil.language. The date-time getters expect date strings of at least eight digits
 * and time strings of five or six digits, where a five-digit time is treated as missing its
 * leading zero. The name getter and setter switch on the same language value, so a name set under
 * one language is read back under that language.
 */
package com.fennoto.trade.broker.ind.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IND_OrderInfo extends IND_BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The only field with a non-null start value.
	 */
	public String  orderId = "";
	public String userId;
	public String date;
	public String time;
	public String marketCode;
	public String stockCode;
	public String orderSide;                
	public String orderStatus;            
	public String tradeType;
	public String orderType;
	public String orderQuantity;
	public String osQuantity;
	public String filledQuantity;
	public String changeQuantity;
	public String orderPrice;
	public String averagePrice;
	public String allCancel;
	public String agent;
	public String orderSequence;
	public String triggerPrice;
	public String last_modified_date;
	public String last_modified_time;
	public String factor;
	public String priceType; 
	public String stockName;
    public String stockEnglishName;
    public String hostMessage;
	public String hostMsg;
	
	public String mtssOrderID;
    
    /**
     * Distinct ints 0 to 7; this class never compares orderStatus, a String, against them.
     */
    public static class OrderStatus {
        public static final int RES = 0;
        public static final int NEW = 1;
        public static final int QUEUED = 2;
        public static final int REJ = 3;
        public static final int PEX = 4;
        public static final int FEX = 5;
        public static final int CRD = 6;
        public static final int DEL = 7;
    }
    
    /**
     * Either part may be missing. A time without a valid date yields a leading space, e.g. "
     * 01:23:45".
     */
    public String getLastModifiedDateTime() {
        String lastModifiedDateTime = "";
        // Characters after the eighth are dropped: "1234567890" gives "1234-56-78".
        if (last_modified_date != null && last_modified_date.length() >= 8) {
            lastModifiedDateTime = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-"
                                   + last_modified_date.substring(6, 8);
        }
        // Time strings of four characters or fewer add nothing. Six or more give HH:mm:ss from the
        // first six characters.
        if(last_modified_time != null){
        	if (last_modified_time.length() >= 6){
        		lastModifiedDateTime += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":"
        	            + last_modified_time.substring(4, 6);
        	}else if (last_modified_time.length() == 5){
        		// A five-character time is padded with a zero: "12345" gives " 01:23:45".
        		lastModifiedDateTime += " 0"+ last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":"
        	            + last_modified_time.substring(3, 5);
        	}
        }
        
        return lastModifiedDateTime;
    }
    
    /**
     * Same rules as getLastModifiedDateTime, applied to date and time instead of the last_modified
     * pair.
     */
    public String getOrderDateTime() {
        String orderDateTime = "";
        if (date != null && date.length() >= 8) {
            orderDateTime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                                   + date.substring(6, 8);
        }
        // Times of other lengths leave only the date part, or "" if the date was also too short.
        if(time != null){
	        if (time.length() >= 6){
		        orderDateTime += " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
		                                    + time.substring(4, 6);
	        }else if (time.length() == 5){
	    		orderDateTime += " 0"+ time.substring(0, 1) + ":" + time.substring(1, 3) + ":"
	    	            + time.substring(3, 5);
	    	}
        }
        return orderDateTime;
    }
    
    // language 0 prefers the English name, 1 and 2 the Chinese name
    public String getLocaleStockName(){
    	// Each branch falls back to the other name when the preferred one is null.
    	String stockName = null;
    	switch (GlobalUtil.language) {
        case 1:
        case 2:
        	if(this.stockName == null){
        		stockName = stockEnglishName;
        	}else{
        		stockName = this.stockName;
        	}
        	break;
        case 0:
        	if(stockEnglishName == null){
        		stockName = this.stockName;
        	}else{
        		stockName = stockEnglishName;
        	}
        	break;
        // Any other language value returns null, even if both names are set.
        default:
            break;
        }
    	return stockName;
    }
    
    /**
     * Writes only the name that getLocaleStockName prefers for the current language; any other
     * language value changes nothing.
     */
    public void setLocaleStockName(String name){
    	switch (GlobalUtil.language) {
        case 1:
        case 2:
        	stockName = name;
        	break;
        case 0:
        	stockEnglishName = name;
        	break;
        default:
            break;
        }
    }
    
    /**
     * Unlike getOrderDateTime, this keeps every character after the sixth and accepts
     * seven-character dates: "1234567" gives "1234-56-7". Null or empty gives "", and "0" gives
     * today's date.
     */
    public String getFormattedDate() {
		String fommattedDate = "";
		if (date != null && !"".equals(date)) {
			fommattedDate = date;
			if ("0".equals(date)) {
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
				// This local hides the date field only within this block.
				String date = dateformat.format(new Date());
				fommattedDate = date;
			} else if (date.length() > 6) {
				fommattedDate = date.substring(0, 4) + "-"
						+ date.substring(4, 6) + "-" + date.substring(6);
			}
		}
		return fommattedDate;

	}
    
    /**
     * Returns "" for null or empty input, and strings of four characters or fewer unchanged.
     */
    public String getFormattedTime(){
    	String formattedTime = "";
    	if(time == null || "".equals(time)){
    		return formattedTime;
    	}
    	formattedTime = time;
        // "12345" becomes "01:23:45".
        if(time.length() == 5){
        	formattedTime = "0"+time.substring(0,1)+":"+time.substring(1,3)+":"+time.substring(3);
        }else if(time.length() >= 6){
        	// Everything after the fourth character is kept, so "1234567" becomes "12:34:567".
        	formattedTime = time.substring(0,2)+":"+time.substring(2,4)+":"+time.substring(4);
        }
    	return formattedTime;
    }
}
