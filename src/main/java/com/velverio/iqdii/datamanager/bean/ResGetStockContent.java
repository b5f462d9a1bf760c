/*
 * Stock profile reply: a list of sections, each a StockContentDetails with its own type and rows.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * F10 简况 (URL060)
 */
public class ResGetStockContent implements Serializable {
	public ArrayList<StockContentDetails> list;

	public ArrayList<StockContentDetails> getList() {
		return list;
	}
}
