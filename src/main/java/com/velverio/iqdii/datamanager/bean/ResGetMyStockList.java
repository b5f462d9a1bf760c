/*
 * Codes of the stocks that have alerts set, kept as a plain list of strings.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设了提醒的股票代码 (URL071)
 */
public class ResGetMyStockList implements Serializable {
	public ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}
}
