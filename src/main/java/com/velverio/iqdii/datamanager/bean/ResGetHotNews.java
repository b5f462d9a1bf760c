/*
 * Hot or latest news page: a page marker as a string, the News items, and a separate list of Chns
 * entries, each exposed by a getter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热点、最新新闻 (URL062、URL074)
 */
public class ResGetHotNews implements Serializable {
	public String page;
	public ArrayList<News> list;
	public ArrayList<Chns> chns;

	public String getPage() {
		return page;
	}

	public ArrayList<News> getList() {
		return list;
	}

	public ArrayList<Chns> getChns() {
		return chns;
	}
}
