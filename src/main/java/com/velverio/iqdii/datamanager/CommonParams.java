/*
 * Immutable holder: the three values are fixed in the constructor and only getters are exposed, so
 * changed values need a new instance.
 */
package com.velverio.iqdii.datamanager;

/**
 * 每个请求都带的公共参数 (由 Utils.getCommonParams 按当前登录信息生成)
 */
public class CommonParams {

	private String uid;
	private String session;
	private String version;

	public CommonParams(String uid, String session, String version) {
		this.uid = uid;
		this.session = session;
		this.version = version;
	}

	public String getUid() {
		return uid;
	}

	public String getSession() {
		return session;
	}

	public String getVersion() {
		return version;
	}
}
