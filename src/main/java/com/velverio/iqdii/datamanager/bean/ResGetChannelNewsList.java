/*
 * News page for one channel or tag: the total and today counts kept as strings, the subscribed
 * flag, and the News items.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道、标签新闻 (URL066、URL041)
 */
public class ResGetChannelNewsList implements Serializable {
	public String total_num;
	public String total_day_num;
	public String subs;// 是否已订阅
	public ArrayList<News> list;

	public ArrayList<News> getList() {
		return list;
	}
}
