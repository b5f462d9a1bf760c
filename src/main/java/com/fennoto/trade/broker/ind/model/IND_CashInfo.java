/*
 * One cash movement row with string fields and a date formatter. getFormattedDate turns the raw
 * business_date into a yyyy-MM-dd style string for display.
 */
package com.fennoto.trade.broker.ind.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IND_CashInfo extends IND_BaseModel {

	private static final long serialVersionUID = 1L;
	public String business_date;
	public String serial_no;
	public String business_flag;
	public String business_name;
	public String business_price;
	public String occur_amount;
	public String occur_balance;
	public String stock_code;
	public String ccy_code;

	public String pos_str;
	
	/**
	 * Null or empty gives ""; strings of six characters or fewer come back unchanged.
	 */
	public String getFormattedDate(){
		String fommattedDate = "";
		if(business_date != null && !"".equals(business_date)){
			fommattedDate = business_date;
			// "0" is replaced by the current date in the default time zone.
			if ("0".equals(business_date)){
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
				String date = dateformat.format(new Date());
				fommattedDate = date;
			}else if(business_date.length() > 6){
				fommattedDate = business_date.substring(0, 4)+"-"+business_date.substring(4,6)+"-"+business_date.substring(6);
			}
		}
		return fommattedDate;
		
		
	}
}
