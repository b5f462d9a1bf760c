/*
 * Describes one list column: the field it shows, its header text, and the sort parameter and
 * direction for that column, all exposed through getters only.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 列表的列 (标题、排序字段)
 */
public class Cols implements Serializable {
	public String code;// 字段名
	public String name;// 标题
	public String sort;// 排序参数
	public String asc;// 升降序

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getSort() {
		return sort;
	}

	public String getAsc() {
		return asc;
	}
}
