/*
 * Channel search result that holds the matching NewsChannel entries and, in a separate list, the
 * matching Tag entries in taglist.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道搜索 (URL063)
 */
public class ResGetSearchChannel implements Serializable {
	public ArrayList<NewsChannel> list;
	public ArrayList<Tag> taglist;

	public ArrayList<NewsChannel> getList() {
		return list;
	}

	public ArrayList<Tag> getTaglist() {
		return taglist;
	}
}
