/*
 * Latest-version reply with read-only getters for the version string, the url and the tip text.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 最新版本 (URL038)
 */
public class ResGetAppVersion implements Serializable {
	public String ver;
	public String url;
	public String tip;

	public String getVer() {
		return ver;
	}

	public String getUrl() {
		return url;
	}

	public String getTip() {
		return tip;
	}
}
