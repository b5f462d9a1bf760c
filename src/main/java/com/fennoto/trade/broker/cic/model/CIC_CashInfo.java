/*
 * One cash movement record with all fields as Strings; getFormattedDate turns business_date into
 * display text.
 */
package com.fennoto.trade.broker.cic.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CIC_CashInfo extends CIC_BaseModel

{

	private static final long serialVersionUID = 1L;

	public String serial_no;
	public String business_date;
	public String business_flag;
	public String business_price;
	public String occur_amount;
	public String occur_balance;
	public String stock_code;
	public String business_name;
	public String pos_str;
	public String ccy_code;

	/**
	 * Gives "" when business_date is null or empty, and today's date as yyyy-MM-dd in the default
	 * time zone when it is "0". When it is longer than six characters, dashes go after the fourth
	 * and sixth characters, so 12345678 becomes 1234-56-78 and any characters past the eighth stay
	 * after the second dash. Any other value comes back unchanged.
	 */
	public String getFormattedDate() {
		String str = "";

		if (business_date != null && !"".equals(business_date)) {
			str = business_date;
			if ("0".equals(business_date)) {
				SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
				Date dat = new Date();
				str = ft.format(dat);
			} else if (business_date.length() > 6)
				str = new StringBuilder(String.valueOf(business_date.substring(
						0, 4)))
						.append("-").append(business_date.substring(4, 6))
						.append("-").append(business_date.substring(6))
						.toString();
		}

		return str;
	}
}
