/*
 * Holds an advertisement reply: a result string plus one nested Data record whose Address, type
 * and jumpAddress fields are filled directly, since Data has no accessors.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 广告 (GetAdvertisement.ashx)
 */
public class Advertisement implements Serializable {
	public String result;
	public Data data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public static class Data implements Serializable {
		public String Address;
		public String type;
		public String jumpAddress;
	}
}
