/*
 * Channel record with id, title and image; only getters are declared, so the values arrive by
 * direct field assignment.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 热点新闻里的频道
 */
public class Chns implements Serializable {
	public String cid;
	public String title;
	public String img;

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
