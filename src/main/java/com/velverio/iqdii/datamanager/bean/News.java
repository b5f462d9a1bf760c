/*
 * One news item as received: its id, title, summary, image and time, plus comment and view counts
 * kept as strings. hasRead is local state that has a setter but no getter, and summary is the only
 * server field that can be replaced through a setter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 新闻
 */
public class News implements Serializable {
	public String nid;
	public String title;
	public String summary;
	public String img;
	public String time;
	public String reviews;// 评论数
	public String views;// 阅读数
	public boolean hasRead;// 是否已读 (本地)

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImg() {
		return img;
	}

	public String getTime() {
		return time;
	}

	public String getReviews() {
		return reviews;
	}

	public String getViews() {
		return views;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
