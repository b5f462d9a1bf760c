/*
 * Holds one page of channel entries, along with a uid and a total count. page defaults to "1" and
 * list to an empty ArrayList, and the no-argument constructor keeps both defaults.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

public class HotNewsChannels{
	public String uid;
	public String total_num;
	public String page = "1";
	public ArrayList<NewsChannel> list = new ArrayList<NewsChannel>();
	
	public HotNewsChannels() {}
	
	
	/**
	 * Stores the given list by reference, and a null argument replaces the empty default, so
	 * getList can then return null.
	 */
	public HotNewsChannels(String uid, String total_num, String page, ArrayList<NewsChannel> list) {
		super();
		this.uid = uid;
		this.total_num = total_num;
		this.page = page;
		this.list = list;
	}


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
