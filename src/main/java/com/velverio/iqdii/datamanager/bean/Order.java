/*
 * Holds one order with every value, including price and quantities, kept as a String.
 * getformatDate joins order_date and order_time into one readable timestamp, so both must be set
 * before it is called.
 */
package com.velverio.iqdii.datamanager.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Order {
	public String order_id;
	public String market_code;
	public String item_code;
	public String order_side;
	public String order_price;
	public String order_qty;
	public String filled_qty;
	public String order_pricetype;
	public String order_status;
	public String order_statusname;
	public String order_date;
	public String order_time;
	public String item_name;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getMarket_code() {
		return market_code;
	}
	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}
	public String getItem_code() {
		return item_code;
	}
	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}
	public String getOrder_side() {
		return order_side;
	}
	public void setOrder_side(String order_side) {
		this.order_side = order_side;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getOrder_qty() {
		return order_qty;
	}
	public void setOrder_qty(String order_qty) {
		this.order_qty = order_qty;
	}
	public String getFilled_qty() {
		return filled_qty;
	}
	public void setFilled_qty(String filled_qty) {
		this.filled_qty = filled_qty;
	}
	public String getOrder_pricetype() {
		return order_pricetype;
	}
	public void setOrder_pricetype(String order_pricetype) {
		this.order_pricetype = order_pricetype;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_statusname() {
		return order_statusname;
	}
	public void setOrder_statusname(String order_statusname) {
		this.order_statusname = order_statusname;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	// Formats order_date (yyyyMMdd, or "0" for today) and order_time (HHmmss without leading zeros)
	public String getformatDate()
	{
		String strDate =order_date;
		String strTime = order_time;
		// The "0".equals check accepts null, but the length checks after it do not, so a null
		// order_date or order_time throws NullPointerException.
		if("0".equals(order_date))
		{
			// The literal date 0 is replaced by the current date in the default time zone.
			strDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			
		}
		else if(order_date.length()>6)
		{
			// Splits into year, month and the rest, so 20240315 becomes 2024-03-15, and any
			// characters past position 6 go to the day part. A date of six characters or fewer,
			// such as 202403, passes through unchanged.
			strDate = order_date.substring(0,4)+"-"+order_date.substring(4,6)+"-"+order_date.substring(6);
		}

		// Length shows how many leading zeros were dropped: 5 becomes 00:00:05, 930 becomes
		// 00:09:30 and 1045 becomes 00:10:45.
		if(order_time.length()==1)
		{
			strTime = "00:00:0"+order_time;
		}
		else if(order_time.length()==2)
		{
			strTime = "00:00:"+order_time;
		}
		else if(order_time.length()==3)
		{
			strTime = "00:0"+order_time.substring(0,1)+":"+order_time.substring(1);
		}
		else if(order_time.length()==4)
		{
			strTime = "00:"+order_time.substring(0,2)+":"+order_time.substring(2);
		}
		else if(order_time.length()==5)
		{
			// A five-digit time lacks one leading hour digit, so 93015 becomes 09:30:15.
			strTime = "0"+order_time.substring(0,1)+":"+order_time.substring(1,3)+":"+order_time.substring(3);
		}
		else if(order_time.length()>=6)
		{
			// Six or more characters are split two, two and the rest, so 143015 becomes 14:30:15
			// and any extra digits stay on the seconds. An empty string matches no branch and is
			// returned as is.
			strTime = order_time.substring(0,2)+":"+order_time.substring(2,4)+":"+order_time.substring(4);
		}
		// Date and time are joined by one space, for example 2024-03-15 14:30:15.
		return strDate+" "+strTime;
	}
}
