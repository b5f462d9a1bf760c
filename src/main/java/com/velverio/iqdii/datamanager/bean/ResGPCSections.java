/*
 * Groups a list of sections, a market status and a list of Cols into one Serializable response;
 * the getters return the stored lists themselves, so changes by callers show up in this object.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取指数、板块、概念、货币的返回
 * 
 */
public class ResGPCSections implements Serializable {

	public ArrayList<ResSection> sections;// 每个市场的列表
	public MarketStatus mkt_sta;// 市场状态
	public ArrayList<Cols> cols;

	public ArrayList<ResSection> getSections() {
		return sections;
	}

	public void setSections(ArrayList<ResSection> sections) {
		this.sections = sections;
	}

	public MarketStatus getMkt_sta() {
		return mkt_sta;
	}

	public void setMkt_sta(MarketStatus mkt_sta) {
		this.mkt_sta = mkt_sta;
	}

	public ArrayList<Cols> getCols() {
		return cols;
	}

	public void setCols(ArrayList<Cols> cols) {
		this.cols = cols;
	}
}
