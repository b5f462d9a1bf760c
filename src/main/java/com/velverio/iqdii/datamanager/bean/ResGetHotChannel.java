/*
 * Holds one page of a paged NewsChannel list with its tid, page number and total, all as strings
 * that need parsing before numeric use.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 获取推荐栏目列表返回
 */
public class ResGetHotChannel {
	public String tid;// 频道id。
	public String total_num;// 总页数。
	public String page;// 当前页。
	public ArrayList<NewsChannel> list;// 频道列表。

	public ResGetHotChannel() {
	}

	public ResGetHotChannel(String tid, String total_num, String page,
			ArrayList<NewsChannel> list) {
		super();
		this.tid = tid;
		this.total_num = total_num;
		this.page = page;
		this.list = list;
	}

	/**
	 * Despite the name, getUid and setUid read and write the tid field; there is no separate uid.
	 */
	public String getUid() {
		return tid;
	}

	public void setUid(String uid) {
		this.tid = uid;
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

	public ArrayList<NewsChannel> getList() {
		return list;
	}

	public void setList(ArrayList<NewsChannel> list) {
		this.list = list;
	}

}
