/*
 * Shared by the finance and shareholder replies; each StockFinance section carries a type, a date
 * and rows.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * F10 财务 (URL058)、股东 (URL061)
 */
public class ResGetStockFinance implements Serializable {
	public ArrayList<StockFinance> list;

	public ArrayList<StockFinance> getList() {
		return list;
	}
}
