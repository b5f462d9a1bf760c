/*
 * Holds one pending order as raw strings, and adds helpers that turn them into an unfilled
 * quantity and display date and time text.
 */
package com.fennoto.trade.broker.gcs.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 挂单
 *
 */
public class GCS_OrderInfo extends GCS_BaseModel {
	/** 日期 **/
	public String date;
	/** 时间**/
	public String time;
	/** 股票代码**/
	public String stockCode;
	/** 股票名称 **/
	public String stockName;
	/** 委托类型...等**/
	public String tradeType;
	/** 持仓方向: B--买入  S--卖出**/
	public String orderSide;
	/** 成交数量 **/
	public String filledQuantity;
	/** 委托数量**/
	public String orderQuantity;
	/** 委托价格**/
	public String orderPrice;
	/** 委托均价**/
	public String averagePrice;
	/** 委托单状态 **/
	public String orderStatus;
	/** 委托编号 **/
	public String orderId;
	public String marketCode;
	public String seat_no; 
	public String pos_str;
	public GCS_OrderInfo() {

	}
	
	/**
	 * Each quantity is parsed as a double and cut to an int before subtracting, so order "1000.0"
	 * with filled "300.5" gives 700.
	 */
	public int getOsQuantity(){
		int osQuantity=0;
		double fq=0d;
		double oq=0d;
		// Null or non-numeric input in either field makes the result 0.
		try{
			fq=Double.parseDouble(filledQuantity);
			oq=Double.parseDouble(orderQuantity);
			
			osQuantity=(int)oq-(int)fq;
		}catch(Exception e){
			
		}
		
		return osQuantity;
	}
	
	/**
	 * "0" becomes today's date; null or empty gives "".
	 */
	public String getFormattedDate(){
		String s="";
		
		if(date != null && !"".equals(date)){
			s=date;
			if("0".equals(date)){
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				s=df.format(new Date());
			}else{
				// Values longer than six characters are split after four and after six characters,
				// so "12345678" gives "1234-56-78"; shorter values are returned unchanged.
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
			s=time;
			// A five-digit time has lost its leading zero, so "93015" gives "09:30:15".
			if(time.length()==5){
				s="0"+time.substring(0, 1)+":"+time.substring(1, 3)+":"+time.substring(3);
			}else
			if(time.length()>=6){
				// Six or more digits are split two by two, so "143005" gives "14:30:05", and any
				// extra characters stay in the last group.
				s=time.substring(0, 2)+":"+time.substring(2, 4)+":"+time.substring(4);
			}
			
		}
		
		return s;
	}

}
