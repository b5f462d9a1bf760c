/*
 * Plain serializable bean for one cached search. The no-argument constructor leaves all three
 * fields null for the setters to fill, while the three-argument one sets key, value and datatime
 * in that order. Nothing parses or checks the stored strings.
 */
package com.velverio.iqdii.database;

import java.io.Serializable;

/**
 * 表 table_stocksearch 的一行: 搜索关键字 key, 搜索结果 value (服务器返回的 JSON), 时间 datetime
 */
public class TbStockSearch implements Serializable {

	private String key;
	private String value;
	private String datatime;

	public TbStockSearch() {
	}

	public TbStockSearch(String key, String value, String datatime) {
		this.key = key;
		this.value = value;
		this.datatime = datatime;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
}
