/*
 * My-stock request parameters holding a fromCache flag, a chk_code and a userType. None of these
 * is set by the constructor, so fromCache starts false and both strings start null until their
 * setters are called.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.datamanager.CommonParams;

public class ReqGetMyStock extends ReqParams {
	public boolean fromCache;
	public String chk_code;
	public String userType;

	public ReqGetMyStock(CommonParams params) {
		super(params);
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public String getChk_code() {
		return chk_code;
	}

	public void setChk_code(String chk_code) {
		this.chk_code = chk_code;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
