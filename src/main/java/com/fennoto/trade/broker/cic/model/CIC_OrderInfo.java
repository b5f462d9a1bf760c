/*
 * One order's fields as Strings, with helpers that turn stored values into display text. The name
 * accessors choose between stockName and stockEnglishName by GlobalUtil.language. The date and
 * time helpers insert separators into compact digit strings and pad five-digit times with a
 * leading zero.
 */
package com.fennoto.trade.broker.cic.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CIC_OrderInfo extends CIC_BaseModel implements Serializable
{
	/**
	 * Eight int codes numbered 0 to 7, while the orderStatus field itself is stored as a String.
	 */
	public static class OrderStatus
	{
		public static final int RES = 0;
		public static final int NEW = 1;
		public static final int QUEUED = 2;

		public static final int REJ = 3;
		public static final int PEX = 4;
		public static final int FEX = 5;

		public static final int CRD = 6;
		public static final int DEL = 7;
	}

	// language 0: English, 1 and 2: Chinese
	public String getLocaleStockName()
	{
		// Language 0 prefers stockEnglishName and falls back to stockName when it is null, while 1
		// and 2 reverse the preference. Any other value returns null even when both names are set.
		String result = null;
		switch (GlobalUtil.language)
		{
		case 0:
			result = stockEnglishName == null ? stockName : stockEnglishName;
			break;
		case 1:
		case 2:
			result = stockName == null ? stockEnglishName : stockName;
			break;
		default:
			break;
		}
		return result;
	}

	public void setLocaleStockName(String name)
	{
		// Writes only the field that matches the current language and leaves the other name
		// untouched; for any other language value, the name is dropped.
		switch (GlobalUtil.language)
		{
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

	private static final long serialVersionUID = 1L;
	public String userId;
	public String hostMsg;
	public String marketCode;
	public String orderId = "";
	public String mtssOrderID;
	public String date;
	public String stockCode;
	public String stockName;
	public String stockEnglishName;
	public String orderSide;
	public String orderStatus;
	public String orderPrice;
	public String orderQuantity;
	public String orderType;
	public String priceType;
	public String factor;
	public String agent;
	public String time; // HHmmss or Hmmss
	public String last_modified_date; // yyyyMMdd
	public String last_modified_time; // HHmmss or Hmmss
	public String averagePrice;

	public String filledQuantity;
	public String triggerPrice;
	public String validTime;
	public String allCancel;
	public String tradeType;

	public String osQuantity;
	public String changeQuantity; // 变更数量
	
	public String getLastModifiedDateTime(){
		// Takes the first eight characters of last_modified_date as yyyy-MM-dd and ignores the
		// rest, then appends a space and HH:mm:ss. A five-digit time gets a leading zero, so 12345
		// becomes 01:23:45, and times of other lengths are skipped. With no usable date, the
		// result starts with that space.
		String dateTime = "";

		if(last_modified_date != null && last_modified_date.length() >= 8){
			dateTime = new StringBuilder(last_modified_date.substring(0, 4)).append("-").append(last_modified_date.substring(4, 6)).append("-").append(last_modified_date.substring(6, 8)).toString();
		}
		if(last_modified_time != null){
			if(last_modified_time.length() >= 6){
				dateTime = new StringBuilder(dateTime).append(" ").append(last_modified_time.substring(0, 2)).append(":").append(last_modified_time.substring(2, 4)).append(":").append(last_modified_time.substring(4,6)).toString();
			}else if(last_modified_time.length() == 5){
				dateTime = new StringBuilder(dateTime).append(" 0").append(last_modified_time.substring(0, 1)).append(":").append(last_modified_time.substring(1, 3)).append(":").append(last_modified_time.substring(3,5)).toString();
			}
		}
		return dateTime;
	}
	
	public String getOrderDateTime(){
		// Same layout as getLastModifiedDateTime but built from date and time; date 12345678 with
		// time 123456 gives 1234-56-78 12:34:56.
		String dateTime = "";

		if(date != null && date.length() >= 8){
			dateTime = new StringBuilder(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8)).toString();
		}
		if(time != null){
			if(time.length() >= 6){
				dateTime = new StringBuilder(dateTime).append(" ").append(time.substring(0, 2)).append(":").append(time.substring(2, 4)).append(":").append(time.substring(4,6)).toString();
			}else if(time.length() == 5){
				dateTime = new StringBuilder(dateTime).append(" 0").append(time.substring(0, 1)).append(":").append(time.substring(1, 3)).append(":").append(time.substring(3,5)).toString();
			}
		}
		return dateTime;
	}

	public String getFormattedDate()
	{
		// Unlike getOrderDateTime, this keeps characters past the eighth. A value of six
		// characters or fewer other than "0" comes back unchanged, and "0" yields today's date in
		// the default time zone.
		String str = "";
		if (date == null || "".equals(date))
			return str;
		else
		{
			str = date;
			if ("0".equals(date))
			{
				str = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			else if (date.length() > 6)
				str = new StringBuilder(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6)).toString();

		}
		return str;
	}

	public String getFormattedTime()
	{
		// A five-character time gets a leading zero (12345 becomes 01:23:45). Six or more
		// characters are split after the second and fourth, with the tail kept whole, so 1234567
		// becomes 12:34:567. Shorter values come back unchanged.
		if (time == null || "".equals(time))
			return "";
		else
		{
			String str = time;
			if (time.length() == 5)
			{
				str = new StringBuilder("0").append(time.substring(0, 1)).append(":").append(time.substring(1, 3)).append(":").append(time.substring(3)).toString();
			}
			else if (time.length() >= 6)
				str = new StringBuilder(time.substring(0, 2)).append(":").append(time.substring(2, 4)).append(":").append(time.substring(4)).toString();

			return str;
		}
	}
}
