/*
 * Record of one cash movement: name, date, price, amounts, stock, currency, flag and serial
 * values. It can format its date for display.
 */
package com.fennoto.trade.broker.str.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class STR_CashInfo extends STR_BaseModel{
    private static final long serialVersionUID = 1L;
	public String business_name;
	public String business_date;
	public String business_price;
	public String occur_amount;
	public String occur_balance;
	public String stock_code;
	public String ccy_code;
	public String business_flag;
	public String serial_no;
	public String pos_str;

	/**
	 * Returns "" for null or empty input and today's date as yyyy-MM-dd for "0". Longer than six
	 * characters gets dashes after the fourth and sixth, so "12345678" becomes "1234-56-78". Six
	 * or fewer come back unchanged.
	 */
	public String getFormattedDate() {
		if (business_date == null || "".equals(business_date)) {
			return "";
		}

		String ret = business_date;
		if ("0".equals(business_date)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date();
			ret = formatter.format(curDate);
		} else {
			if (business_date.length() > 6) {
				ret = business_date.substring(0, 4) + "-" + business_date.substring(4, 6) + "-"
						+ business_date.substring(6);
			}
		}

		return ret;
	}
}
