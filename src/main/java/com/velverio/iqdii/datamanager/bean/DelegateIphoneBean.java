/*
 * Pairs a broker name with its phone-order number in a mutable holder that has a getter and a
 * setter for both and implements Serializable.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 券商电话委托号码
 */
public class DelegateIphoneBean implements Serializable {
	public String name;
	public String iphoneNumber;

	public String getName() {
		return name;
	}

	public String getIphoneNumber() {
		return iphoneNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIphoneNumber(String iphoneNumber) {
		this.iphoneNumber = iphoneNumber;
	}
}
