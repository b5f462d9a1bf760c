/*
 * Holds one cash-movement record as strings and turns its business_date into a yyyy-MM-dd style
 * display date.
 */
package com.fennoto.trade.broker.dhi.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 存取现金账户金额
 */
public class DHI_CashInfo extends DHI_BaseModel{
	
	private static final long serialVersionUID = 1L;

	public String pos_str;
	
	public String serial_no;
	
	public String ccy_code;
	
	public String occur_amount;
	
	public String occur_balance;
	
	public String stock_code;
	
	public String business_date;
	
	public String business_price;
	
	public String business_flag;
	
	public String business_name;
	
	public String getFormattedDate() {
		String formattedDate = "";
        if(business_date != null && !"".equals(business_date)) {
        String tradingDate = business_date;
    	// The value "0" is replaced by today's date in the device's default time zone.
    	if("0".equals(business_date)) {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		tradingDate = sdf.format(new Date());
    	} else if(business_date.length()>6){
    		tradingDate = business_date.substring(0, 4) + "-" + business_date.substring(4, 6)+ "-" +business_date.substring(6);
    	}
    	formattedDate = tradingDate;
        }
        return formattedDate;
	}
	
}
