/*
 * Wraps one list of StockSearch results with the same shape as the stock search response; the
 * empty constructor leaves the list null.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 搜索热门股票返回
 * 
 */
public class ResSearchHotStock {

	public ArrayList<StockSearch> list;

	public ResSearchHotStock(ArrayList<StockSearch> list) {
		super();
		this.list = list;
	}

	public ResSearchHotStock() {
	}

	public ArrayList<StockSearch> getList() {
		return list;
	}

	public void setList(ArrayList<StockSearch> list) {
		this.list = list;
	}

}
