/*
 * A trade record whose fields are public Strings with plain accessors; getformatDate joins the
 * compact date and time fields into one readable date-and-time string for display.
 */
package com.velverio.iqdii.datamanager.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 类描述： 交易对象
 *
 */
public class Trade {

	public String market_code;

	public String item_code;

	public String order_id;

	public String item_name;

	public String order_side;

	public String trade_price;

	public String trade_qty;

	public String trade_date;

	public String trade_time;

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

	public String getTrade_price() {
		return trade_price;
	}

	public void setTrade_price(String trade_price) {
		this.trade_price = trade_price;
	}

	public String getTrade_qty() {
		return trade_qty;
	}

	public void setTrade_qty(String trade_qty) {
		this.trade_qty = trade_qty;
	}

	public String getTrade_date() {
		return trade_date;
	}

	public void setTrade_date(String trade_date) {
		this.trade_date = trade_date;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Both trade_date and trade_time must be non-null, because length() is called on each. A date
	 * of exactly "0" is replaced by today's date in the default time zone.
	 */
	public String getformatDate()
	{
		String formatdate = "";
		String strDate = trade_date;
		String strTime = trade_time;
		if ("0".equals(trade_date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = new Date();
			strDate = sdf.format(dt);
		}else {
			// An eight-digit yyyyMMdd value gains dashes after the fourth and sixth characters;
			// any value of six characters or fewer, other than "0", passes through unchanged.
			if(trade_date.length() > 6){
				strDate = trade_date.substring(0, 4)+"-"+trade_date.substring(4, 6)+"-"+trade_date.substring(6);
			}
		}
		
		// The time is read as an HHmmss number with its leading zeros dropped, so short values are
		// left-padded: "5" becomes 00:00:05, "130" becomes 00:01:30 and "93015" becomes 09:30:15.
		// An empty string stays empty.
		if(trade_time.length()==1){
			strTime = "00:00:0"+trade_time;
		}else if(trade_time.length()==2){
			strTime = "00:00:"+trade_time;
		}else if (trade_time.length()==3) {
			strTime = "00:0"+trade_time.substring(0, 1)+":"+trade_time.substring(1);
		}else if (trade_time.length()==4) {
			strTime = "00:"+trade_time.substring(0, 2)+":"+trade_time.substring(2);
		}else if (trade_time.length()==5) {
			strTime = "0"+trade_time.substring(0, 1)+":"+trade_time.substring(1, 3)+":"+trade_time.substring(3);
		}else if(trade_time.length()>=6){
			strTime = trade_time.substring(0, 2)+":"+trade_time.substring(2, 4)+":"+trade_time.substring(4);
		}
		formatdate = strDate+" "+strTime;
		return formatdate;
	}
}
