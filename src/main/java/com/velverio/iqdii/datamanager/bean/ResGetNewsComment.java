/*
 * One page of news comments; page and total_num are strings, and only the comment list has a
 * getter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻评论列表 (URL031)
 */
public class ResGetNewsComment implements Serializable {
	public String page;
	public String total_num;
	public ArrayList<ResNewsComment> list;

	public ArrayList<ResNewsComment> getList() {
		return list;
	}
}
