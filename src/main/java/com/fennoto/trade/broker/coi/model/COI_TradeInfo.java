/*
 * One executed trade with string fields; its date and time helpers format raw values for display
 * the same way as those of COI_OrderInfo.
 */
package com.fennoto.trade.broker.coi.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class COI_TradeInfo extends COI_BaseModel
{
	/**
	 * 订单编号
	 */
	public String orderId;
	
	/**
	 * 股票名称
	 */
	public String stockName;
	
	/**
	 * 股票代码
	 */
	public String stockCode;
	
	/**
	 * 市场代码
	 */
	public String marketCode;
	
	/**
	 * 股票账号
	 */
	public String accountId;
	
	/**
	 * 订单方向
	 */
	public String orderSide;
	
	/**
	 * 成交金额
	 */
	public String tradePrice;
	
	/**
	 * 成交数量
	 */
	public String filledQuantity;
	
	/**
	 * 成交日期 
	 */
	public String date;
	
	/**
	 * 成交时间
	 */
	public String time;
	
	public String getFormattedDate() 
	{
		String d;
		
		if(date == null || "".equals(date))
		{
			d = "";
		}
		else
		{
			d = date;
			
			// A null or empty date gives an empty string; 0 means today's local date as
			// yyyy-MM-dd.
			if("0".equals(date))
			{
				d = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			else if(date.length()>6)
			{
				// Everything after the sixth character is kept, e.g. 20141209144300 becomes
				// 2014-12-09144300.
				d = date.substring(0,4) + "-" + date.substring(4,6) + "-" + date.substring(6);
			}
		}
		
		return d;
	}
	
	public String getFormattedTime() 
	{
		String t;
		
		if(time == null || "".equals(time))
		{
			t = "";
		}
		else
		{
			t = time;
			
			if(time.length()==5)
			{
				// For example 93015 becomes 09:30:15 and 144300 becomes 14:43:00; four or fewer
				// characters pass through unchanged.
				t = "0"+time.substring(0,1) + ":" + time.substring(1,3) + ":" + time.substring(3);
			}
			else if(time.length()>=6)
			{
				t = time.substring(0,2) + ":" + time.substring(2,4) + ":" + time.substring(4);
			}
		}
		
		return t;
		
	}
}
