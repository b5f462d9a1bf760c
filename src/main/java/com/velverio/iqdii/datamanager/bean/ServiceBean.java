/*
 * Broker entry for phone orders: an int id, a key, and chs and cht strings, which Title also uses
 * for its two texts; only the implicit no-argument constructor exists, with a getter and setter
 * for every field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 券商 (电话委托), FinalDb 保存
 */
public class ServiceBean implements Serializable {
	public int id;
	public String key;
	public String chs;
	public String cht;

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getChs() {
		return chs;
	}

	public String getCht() {
		return cht;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setChs(String chs) {
		this.chs = chs;
	}

	public void setCht(String cht) {
		this.cht = cht;
	}
}
