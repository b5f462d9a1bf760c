/*
 * Holds one page of StockSearch results with page and total as strings, built either empty or with
 * all three values at once.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 获取热门股票返回
 * 
 */
public class ResGetHotStock {

	public String total_num;// 总页数
	public String page;// 当前页
	public ArrayList<StockSearch> list;

	/**
	 * Stores the given list reference directly, so later changes to that list are visible here.
	 */
	public ResGetHotStock(String total_num, String page,
			ArrayList<StockSearch> list) {
		super();
		this.total_num = total_num;
		this.page = page;
		this.list = list;
	}

	public ResGetHotStock() {
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public ArrayList<StockSearch> getList() {
		return list;
	}

	public void setList(ArrayList<StockSearch> list) {
		this.list = list;
	}

}
