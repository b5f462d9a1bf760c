/*
 * Wraps a single list of StockSearch results, set through the constructor or setter; the
 * no-argument constructor leaves it null.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 获得股票搜索返回数据
 * 
 */
public class ResGetStockSearch {

	public ArrayList<StockSearch> list;

	public ResGetStockSearch(ArrayList<StockSearch> list) {
		super();
		this.list = list;
	}

	public ResGetStockSearch() {
	}

	public ArrayList<StockSearch> getList() {
		return list;
	}

	public void setList(ArrayList<StockSearch> list) {
		this.list = list;
	}

}
