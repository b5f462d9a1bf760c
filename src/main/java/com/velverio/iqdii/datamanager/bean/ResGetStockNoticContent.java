/*
 * Announcement body as title and content strings, read only through the public fields.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 公告内容 (URL057)
 */
public class ResGetStockNoticContent implements Serializable {
	public String title;
	public String content;
}
