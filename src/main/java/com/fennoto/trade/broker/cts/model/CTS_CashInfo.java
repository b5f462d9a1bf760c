/*
 * One cash movement record, all strings. getFormattedDate turns its compact business date into a
 * dashed form for display.
 */
package com.fennoto.trade.broker.cts.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CTS_CashInfo extends CTS_BaseModel
{
	private static final long serialVersionUID = 1L;
	public String business_date;
	public String stock_code;
	public String pos_str;
	public String occur_amount;
	public String occur_balance;
	
	public String serial_no;
	public String business_price;
	public String ccy_code;
	public String business_flag;
	public String business_name;
	
	/**
	 * Null or empty gives "", and "0" gives today's date as yyyy-MM-dd. A value longer than six
	 * characters is split after the fourth and sixth characters, so "ABCDEFGH" becomes
	 * "ABCD-EF-GH". Anything else is returned unchanged.
	 */
	public  String  getFormattedDate(){
		String r = "";
		if (business_date != null && !"".equals(business_date)) {
			r = business_date;
			if ("0".equals(business_date)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				r = format.format(new Date());
			} else if (business_date.length() > 6) {
				r = business_date.substring(0, 4) + "-"
						+ business_date.substring(4, 6) + "-"
						+ business_date.substring(6);
			}
		}
		return r;
	}
}
