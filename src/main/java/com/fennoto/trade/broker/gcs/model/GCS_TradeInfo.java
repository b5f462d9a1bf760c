/*
 * Holds one trade fill as raw strings, with the same date and time display helpers as pending
 * orders, except that zero or non-numeric times give empty text.
 */
package com.fennoto.trade.broker.gcs.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 成交
 *
 */
public class  GCS_TradeInfo extends GCS_BaseModel {
	/** 日期 **/
	public String date;
	/** 时间**/
	public String time;
	/** 股票代码**/
	public String stockCode;
	/** 股票名称**/
	public String stockName;
	/** 成交数量**/
	public String filledQuantity;
	/** 成交价格**/
	public String tradePrice;
	/** 持仓方向: B--买入  S--卖出**/
	public String orderSide;
	public String accountId;
	public String marketCode;
	/** 委托编号 **/
	public String orderId;

	public GCS_TradeInfo() {

	}
	
	/**
	 * The rules match the order helper: "0" becomes today, values longer than six characters
	 * become four-two-rest, and anything else is returned as is.
	 */
	public String getFormattedDate(){
		String s="";
		if(date != null && !"".equals(date)){
			s=date;
			if("0".equals(date)){
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				s=df.format(new Date());
			}else{
				if(date.length()>6){
					s=date.substring(0, 4)+"-"+date.substring(4, 6)+"-"+date.substring(6);
				}
			}
			
		}
		
		return s;
	}
	
	public String getFormattedTime(){
		String s="";
		if(time != null && !"".equals(time)){
			s="";
			
			try{
				// A numeric time of zero, such as "000000", counts as no time.
				if(Integer.parseInt(time)==0){
					return "";
				}
			}catch(Exception e){
				// 非数字时间返回空串
				return s;
			}
			
			s=time;
			// From here the slicing is the same as the order helper: "93015" gives "09:30:15".
			if(time.length()==5){
				s="0"+time.substring(0, 1)+":"+time.substring(1, 3)+":"+time.substring(3);
			}else
			if(time.length()>=6){
				s=time.substring(0, 2)+":"+time.substring(2, 4)+":"+time.substring(4);
			}
			
		}
		
		return s;
	}
}
