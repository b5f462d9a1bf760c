/*
 * Holds one stock-cost row as strings and picks the display name for the current language.
 */
package com.fennoto.trade.broker.str.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;

public class STR_StockCost implements Serializable{

	private static final long serialVersionUID = 1L;

	public String stockName;
	public String stockEnglishName;
	public String stockCode;
	public String marketCode;
	public String quantity;
	public String price;
	public String profitPrice;
	public String averagePrice;
	
	/**
	 * 获取本地化语言对应的名称
	 * @return
	 */
	public String getLocaleName(){
		// Language 0 prefers stockEnglishName, and 1 or 2 prefer stockName, each falling back to
		// the other when null; any other value returns null.
		String name = null;
		switch (GlobalUtil.language) {
		case 0:
			name = stockEnglishName;
			if(name==null){
				name = stockName;
			}
			break;
		case 1:
		case 2:
			name = stockName;
			if(name==null){
				name = stockEnglishName;
			}
			break;
		default:
			break;
		}
		return name;
	}
	
}
