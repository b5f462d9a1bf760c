/*
 * A tag with the id tid and a title, both read-only strings.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class Tag implements Serializable {
	public String tid;
	public String title;

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}
}
