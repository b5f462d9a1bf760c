/*
 * One finance or shareholder section: type names the section, date is a string, and list holds
 * rows of the same StockContentDetailsList type the profile uses.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * F10 财务、股东的一节
 */
public class StockFinance implements Serializable {
	public String type;// yjbb、ylnl ...
	public String date;// 截止日期
	public ArrayList<StockContentDetailsList> list;

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public ArrayList<StockContentDetailsList> getList() {
		return list;
	}
}
