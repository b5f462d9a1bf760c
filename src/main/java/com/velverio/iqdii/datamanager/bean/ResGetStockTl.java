/*
 * Holds one page of TL entries for a stock code, plus an online value and the page and total, all
 * stored as strings and null until set.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 获取个股的讨论组返回数据
 * 
 */
public class ResGetStockTl {

	public String code; // 该list对应的股票代码
	public String total_num; // 总页数
	public String page; // 当前页
	/**
	 * Stored as a string without parsing, so callers converting it to a number must handle null
	 * and non-numeric values.
	 */
	public String online;
	public ArrayList<TL> list;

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

	public ArrayList<TL> getList() {
		return list;
	}

	public void setList(ArrayList<TL> list) {
		this.list = list;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

}
