/*
 * Request body for the watchlist quote call: the user id and the list of stock codes, both filled
 * through setters.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;

/**
 * 自选股行情 (URL005) 的请求体
 */
public class ReqGetMyStockListTmp {
	public String uid;
	public ArrayList<String> list;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
