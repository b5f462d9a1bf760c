/*
 * Holds two String values, unn and head_url, each reachable directly as a public field or through
 * its getter and setter.
 */
package com.velverio.iqdii.datamanager.bean;

public class Profile {
	public String unn;
	public String head_url;

	public String getUnn() {
		return unn;
	}

	public void setUnn(String unn) {
		this.unn = unn;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

}
