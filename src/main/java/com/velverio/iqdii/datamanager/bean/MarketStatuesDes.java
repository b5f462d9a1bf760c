/*
 * Holds two public String fields, staues and des, each with a getter and setter that read and
 * write the field directly.
 */
package com.velverio.iqdii.datamanager.bean;

public class MarketStatuesDes {
	public String staues;
	public String des;
	public String getStaues() {
		return staues;
	}
	public void setStaues(String staues) {
		this.staues = staues;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	
	
}
