/*
 * Holds the server addresses returned by the config call as eight public string fields in a
 * Serializable object, each exposed through a matching getter and setter.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 获取服务器地址返回
 */
public class ResGetServerCofig implements Serializable {
	/**
	 * No defaults are supplied, so each address is null until set and must be checked before use.
	 */
	public String f10_server;//F10服务器地址
	public String gate_server;//连接服务器地址
	public String mainsvr;//主要服务器地址
	public String games_server;//游戏服务器地址
	public String news_server;//新闻服务器地址
	public String price_server;//资金流和开盘分时服务器地址
	public String jyq_server;//交易区服务器地址
	public String rds_server;
	

	/**
	 * The accessors are declared in a different order from the fields, starting with rds_server,
	 * but their names still match the field names one to one.
	 */
	public String getRds_server() {
		return rds_server;
	}

	public void setRds_server(String rds_server) {
		this.rds_server = rds_server;
	}

	public String getJyq_server() {
		return jyq_server;
	}

	public void setJyq_server(String jyq_server) {
		this.jyq_server = jyq_server;
	}

	public String getPrice_server() {
		return price_server;
	}

	public void setPrice_server(String price_server) {
		this.price_server = price_server;
	}

	public String getNews_server() {
		return news_server;
	}

	public void setNews_server(String news_server) {
		this.news_server = news_server;
	}

	public String getF10_server() {
		return f10_server;
	}

	public void setF10_server(String f10_server) {
		this.f10_server = f10_server;
	}

	public String getGate_server() {
		return gate_server;
	}

	public void setGate_server(String gate_server) {
		this.gate_server = gate_server;
	}

	public String getMainsvr() {
		return mainsvr;
	}

	public void setMainsvr(String mainsvr) {
		this.mainsvr = mainsvr;
	}

	public String getGames_server() {
		return games_server;
	}

	public void setGames_server(String games_server) {
		this.games_server = games_server;
	}

}
