/*
 * Holds five-day intraday data as two nested string lists, ts and list. Each row is an inner
 * ArrayList of strings, and no fixed row width is enforced here.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 五日分时: ts 每日的日期与昨收, list 分时数据
 */
public class Ol implements Serializable {
	public ArrayList<ArrayList<String>> ts;
	public ArrayList<ArrayList<String>> list;

	public ArrayList<ArrayList<String>> getTs() {
		return ts;
	}

	public ArrayList<ArrayList<String>> getList() {
		return list;
	}
}
