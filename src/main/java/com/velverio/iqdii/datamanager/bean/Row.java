/*
 * One row of a broker profile section with title, detail and visit strings, each with a getter and
 * a setter so that a row can be filled field by field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 券商资料的一行 (visit: tel 电话)
 */
public class Row implements Serializable {
	public String title;
	public String detail;
	public String visit;

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getVisit() {
		return visit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setVisit(String visit) {
		this.visit = visit;
	}
}
