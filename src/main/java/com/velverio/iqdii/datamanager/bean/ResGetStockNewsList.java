/*
 * Holds one page of StockNews items for a single stock code, with page and total as strings; its
 * shape matches the notice list response field for field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 先获取公告滚动新闻系统信息
 */
public class ResGetStockNewsList {
	public String code; // 该list对应的股票代码
	public String total_num; // 总页数
	public String page; // 当前页
	/**
	 * Null until set, since no constructor fills it.
	 */
	public ArrayList<StockNews> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public ArrayList<StockNews> getList() {
		return list;
	}

	public void setList(ArrayList<StockNews> list) {
		this.list = list;
	}
}
