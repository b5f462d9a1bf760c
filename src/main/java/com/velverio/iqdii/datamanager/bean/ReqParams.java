/*
 * Holds the uid, session and version that every GET request shares; subclasses add their own
 * public fields next to these three.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

/**
 * GET 请求参数的基类。public 字段 (子类的也一样) 由 HttpUtil.toUrl 拼成查询串, 加了 @Ignore 的除外。
 */
public class ReqParams {
	public String uid;
	public String session;
	public String version;

	public ReqParams() {
	}

	/**
	 * Copies the three values from CommonParams once, at construction, so later changes made
	 * through params are not seen here. A null params throws NullPointerException.
	 */
	public ReqParams(CommonParams params) {
		this.uid = params.getUid();
		this.session = params.getSession();
		this.version = params.getVersion();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
