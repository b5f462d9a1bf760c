/*
 * One order from the order list, with string fields plus helpers that compute the unfilled
 * quantity and format the raw date and time for display.
 */
package com.fennoto.trade.broker.coi.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class COI_OrderInfo extends COI_BaseModel
{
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
	 * 订单ID
	 */
	public String orderId;
	
	/**
	 * 委托价格
	 */
	public String orderPrice;
	
	/**
	 * 委托数量
	 */
	public String orderQuantity;
	
	/**
	 * 成交数量
	 */
	public String filledQuantity;
	
	/**
	 * 委托状态
	 */
	public String orderStatus;
	
	/**
	 * 委托类别 
	 * B : Buy 
	 * S : Sell
	 */
	public String orderSide;
	
	/**
	 * 输入日期
	 */
	public String date;
	
	/**
	 * 输入时间
	 */
	public String time;
	
	/**
	 * 成交均价
	 */
	public String averagePrice;
	
	/**
	 * 交易类型
	 */
	public String tradeType;
	
	/**
	 * 获取订单未完成数量
	 */
	public int getOsQuantity()
	{
		int osQty = 0;
		
		try
		{
			double filledQty = Double.parseDouble(filledQuantity);
			// Both values are truncated to int before subtracting, e.g. order 1000.0 and filled
			// 300.5 give 1000-300=700; a null or non-numeric field is swallowed and 0 is returned.
			osQty = (int)Double.parseDouble(orderQuantity)-(int)filledQty;
		}
		catch(Exception e)
		{
		}
		
		return osQty;
	}
	
	public String pos_str;
	public String seat_no;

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
			
			if("0".equals(date))
			{
				// A date of 0 is shown as today's local date.
				d = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			else if(date.length()>6)
			{
				// Only values longer than six characters are split as yyyyMMdd, e.g. 20141209
				// becomes 2014-12-09; shorter values pass through unchanged.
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
				// A five-character time is read as HMMSS and padded, e.g. 93015 becomes 09:30:15;
				// six or more characters are read as HHMMSS.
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
