/*
 * One stock profile section: type names the section, and list holds its rows as
 * StockContentDetailsList items, the same row type StockFinance uses.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * F10 简况的一节
 */
public class StockContentDetails implements Serializable {
	public String type;// gsjj 公司简介、fhpx 分红派息 ...
	public ArrayList<StockContentDetailsList> list;

	public String getType() {
		return type;
	}

	public ArrayList<StockContentDetailsList> getList() {
		return list;
	}
}
