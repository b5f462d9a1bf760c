/*
 * Announcement-content query that adds nid. Because no constructor is declared, the implicit
 * no-arg ReqParams constructor runs and leaves uid, session and version null until they are set.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * 公告内容 (URL057)
 */
public class ReqGetNoticContent extends ReqParams {
	public String nid;
}
