/*
 * Stores one trade as raw strings and turns its compact date and time fields into display text.
 * Dates are read as yyyyMMdd digit strings and times as HHmmss, and a five-digit time is treated
 * as missing its leading zero. The getters only read fields and return an empty string when their
 * source is null or empty.
 */
package com.fennoto.trade.broker.cic.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CIC_TradeInfo extends CIC_BaseModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String stockCode;
	public String stockName;
	public String tradeDate;
	public String tradeTime;
	public String date;
	public String time;
	public String tt;
	public String td;
	public String orderId;
	public String userId;
	public String marketCode;
	public String orderSide;
	public String tradePrice;
	public String orderStatus;
	public String last_modified_date;
	public String last_modified_time;
	public String filledQuantity;
	public String filledQty;

	/**
	 * The date needs at least eight characters and the time at least five, so "12345678" with
	 * "93015" gives "1234-56-78 09:30:15". A usable time with no usable date makes the result
	 * begin with a space, and a time of one to four characters is dropped.
	 */
	public String getLastModifiedDateTime()
	{
		String datetime = "";

		if (last_modified_date != null && last_modified_date.length() >= 8)
		{
			datetime = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" + last_modified_date.substring(6, 8);
		}

		if (last_modified_time != null)
		{
			if (last_modified_time.length() >= 6)
			{
				datetime += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":" + last_modified_time.substring(4, 6);
			}
			else if (last_modified_time.length() == 5)
			{
				datetime += " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":" + last_modified_time.substring(3, 5);
			}
		}

		return datetime;
	}

	/**
	 * Same rules as getLastModifiedDateTime, applied to tradeDate and tradeTime.
	 */
	public String getTradeDateTime()
	{
		String datetime = "";

		if (tradeDate != null && tradeDate.length() >= 8)
		{
			datetime = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6, 8);
		}

		if (tradeTime != null)
		{
			if (tradeTime.length() >= 6)
			{
				datetime += " " + tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4, 6);
			}
			else if (tradeTime.length() == 5)
			{
				datetime += " 0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3, 5);
			}
		}

		return datetime;
	}

	/**
	 * A "0" date becomes today's date in yyyy-MM-dd. Text longer than six characters is split
	 * after its fourth and sixth characters with the rest kept, so "12345678" gives "1234-56-78".
	 * Six characters or fewer come back unchanged.
	 */
	public String getFormattedDate()
	{
		String date = "";

		if (tradeDate != null && !"".equals(tradeDate))
		{
			date = tradeDate;
			if("0".equals(tradeDate))
			{
				date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			else if(tradeDate.length() > 6)
			{
				date = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6);
			}
		}

		return date;
	}

	/**
	 * Five characters get a leading zero, so "93015" becomes "09:30:15". Six or more are split
	 * after the second and fourth characters with the tail kept whole, and any other length passes
	 * through as is.
	 */
	public String getFormattedTime()
	{
		String time = "";

		if (tradeTime != null && !"".equals(tradeTime))
		{
			time = tradeTime;

			if (tradeTime.length() == 5)
			{
				time = "0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3);
			}
			else if(tradeTime.length() >= 6)
			{
				time = tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4);
			}
		}

		return time;
	}

	/**
	 * Applies getFormattedTime's length rules to tt.
	 */
	public String getFormattedTT()
	{
		String ttStr = "";

		if (tt != null && !"".equals(tt))
		{
			ttStr = tt;

			if (tt.length() == 5)
			{
				ttStr = "0" + tt.substring(0, 1) + ":" + tt.substring(1, 3) + ":" + tt.substring(3);
			}
			else if(tt.length() >= 6)
			{
				ttStr = tt.substring(0, 2) + ":" + tt.substring(2, 4) + ":" + tt.substring(4);
			}
		}

		return ttStr;
	}
}
