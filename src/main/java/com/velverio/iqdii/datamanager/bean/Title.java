/*
 * Heading with the chs and cht texts; only chs has a getter, so read cht from its field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 标题 (简体、繁体)
 */
public class Title implements Serializable {
	public String chs;
	public String cht;

	public String getChs() {
		return chs;
	}

	public void setChs(String chs) {
		this.chs = chs;
	}

	public void setCht(String cht) {
		this.cht = cht;
	}
}
