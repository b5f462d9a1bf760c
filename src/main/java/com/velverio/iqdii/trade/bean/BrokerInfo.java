/*
 * Plain data holder for one broker entry, with every field public and also reachable through a
 * getter and setter, except lastAccountName, which has neither and is set by neither constructor.
 * The no-argument constructor leaves every String empty and the icon at -1, so none of its getters
 * returns null until a setter or the six-argument constructor stores one.
 */
package com.velverio.iqdii.trade.bean;

public class BrokerInfo {
	
	public String brokerName = "";  //经纪商名称
	public String brokerCode = "";  //经纪商Id
	public String brokerAbbr = "";  //经纪商简称
	/**
	 * Boxed Integer, so unlike the other defaults it can be set to null by a caller; it starts at
	 * -1 rather than null.
	 */
	public Integer brokerIcon = -1;  //经纪商icon
	public String brokerMarket = "";  //交易市场
	public String brokerPackageName = "";
	public String lastAccountName = "";  //上次的账号
	
	public BrokerInfo() { }


	/**
	 * Copies the six arguments as given, with no null or empty checks, and leaves lastAccountName
	 * at its empty default.
	 */
	public BrokerInfo(String brokerName, String brokerCode, String brokerAbbr,
					  Integer brokerIcon, String brokerMarket, String brokerPackageName) {
		this.brokerName = brokerName;
		this.brokerCode = brokerCode;
		this.brokerAbbr = brokerAbbr;
		this.brokerIcon = brokerIcon;
		this.brokerMarket = brokerMarket;
		this.brokerPackageName = brokerPackageName;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getBrokerCode() {
		return brokerCode;
	}

	public void setBrokerCode(String brokerCode) {
		this.brokerCode = brokerCode;
	}

	public String getBrokerAbbr() {
		return brokerAbbr;
	}

	public void setBrokerAbbr(String brokerAbbr) {
		this.brokerAbbr = brokerAbbr;
	}

	public Integer getBrokerIcon() {
		return brokerIcon;
	}

	public void setBrokerIcon(Integer brokerIcon) {
		this.brokerIcon = brokerIcon;
	}

	public String getBrokerMarket() {
		return brokerMarket;
	}

	public void setBrokerMarket(String brokerMarket) {
		this.brokerMarket = brokerMarket;
	}

	public String getBrokerPackageName() {
		return brokerPackageName;
	}

	public void setBrokerPackageName(String brokerPackageName) {
		this.brokerPackageName = brokerPackageName;
	}
	
}
