/*
 * StockMessage list fetched by time; it matches the by-page reply field for field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表 (URL026)
 */
public class ResGetMessageByTime implements Serializable {
	public ArrayList<StockMessage> list;

	public ArrayList<StockMessage> getList() {
		return list;
	}
}
