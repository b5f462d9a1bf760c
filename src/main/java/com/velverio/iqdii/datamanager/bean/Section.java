/*
 * Broker profile section: a bilingual Title heading and its Row list; setRows stores the list it
 * is given rather than a copy.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 券商资料的一节
 */
public class Section implements Serializable {
	public Title title;
	public ArrayList<Row> rows;

	public Title getTitle() {
		return title;
	}

	public ArrayList<Row> getRows() {
		return rows;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public void setRows(ArrayList<Row> rows) {
		this.rows = rows;
	}
}
