/*
 * One news item or announcement for a stock; nid and summary can only be read, while title, time,
 * atta and atta_url have setters so an item can be completed after it is created.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 个股新闻、公告
 */
public class StockNews implements Serializable {
	public String nid;
	public String title;
	public String summary;
	public String time;
	public String atta;// 附件类型 pdf
	public String atta_url;// 附件地址

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getAtta() {
		return atta;
	}

	public String getAtta_url() {
		return atta_url;
	}

	/**
	 * No setters exist for nid or summary; write those through the public fields.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAtta(String atta) {
		this.atta = atta;
	}

	public void setAtta_url(String atta_url) {
		this.atta_url = atta_url;
	}
}
