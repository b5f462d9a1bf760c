/*
 * Quotes for the user's watch list, one MyStock per stock, reached through getList.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自选股行情 (URL005) 的返回
 */
public class ResGetMyStockMarket implements Serializable {
	public ArrayList<MyStock> list;

	public ArrayList<MyStock> getList() {
		return list;
	}
}
