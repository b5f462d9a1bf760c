/*
 * A stock or stock group on the discussion page, with its code, name, type and discussion count as
 * read-only strings.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 讨论区的股票、股票组
 */
public class Stock implements Serializable {
	public String code;
	public String name;
	public String type;
	public String reviews;// 讨论数

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getReviews() {
		return reviews;
	}
}
