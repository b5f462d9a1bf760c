/*
 * Discussion page reply: News items plus two Stock lists, one for single stocks and one for stock
 * groups, since Stock describes both.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 讨论页 (URL067)
 */
public class ResGetTlPage implements Serializable {
	public ArrayList<News> news;
	public ArrayList<Stock> stocks;
	public ArrayList<Stock> groups;

	public ArrayList<News> getNews() {
		return news;
	}

	public ArrayList<Stock> getStocks() {
		return stocks;
	}

	public ArrayList<Stock> getGroups() {
		return groups;
	}
}
