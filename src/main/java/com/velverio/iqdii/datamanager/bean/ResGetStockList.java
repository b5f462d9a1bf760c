/*
 * Stock list reply: a type string, the column definitions in cols and one MyStock per row, all
 * returned by getters without copying.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 股票列表 (URL050、URL055) 的返回
 */
public class ResGetStockList implements Serializable {
	public String type;
	public ArrayList<Cols> cols;
	public ArrayList<MyStock> list;

	public String getType() {
		return type;
	}

	public ArrayList<Cols> getCols() {
		return cols;
	}

	public ArrayList<MyStock> getList() {
		return list;
	}
}
