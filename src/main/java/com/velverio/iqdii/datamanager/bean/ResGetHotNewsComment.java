/*
 * Holds one page of News items together with the current page and total as strings; all three
 * fields stay null until set, since no constructor fills them.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 获取热门评论返回数据
 */
public class ResGetHotNewsComment {

	public String page;// 当前页
	public String total_num;// 总页数
	public ArrayList<News> list;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public ArrayList<News> getList() {
		return list;
	}

	public void setList(ArrayList<News> list) {
		this.list = list;
	}

}
