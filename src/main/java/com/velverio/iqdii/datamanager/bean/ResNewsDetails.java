/*
 * News article body; title and content can be replaced through setters, while newsimg can only be
 * read through its getter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 新闻正文 (URL070)
 */
public class ResNewsDetails implements Serializable {
	public String title;
	public String content;
	public String newsimg;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNewsimg() {
		return newsimg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
