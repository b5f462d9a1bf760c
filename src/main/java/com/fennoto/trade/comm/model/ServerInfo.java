/*
 * Plain holder of a server's address, port and display name, set in the constructor.
 */
package com.fennoto.trade.comm.model;

/**
 * 交易服务器：地址、端口、显示名称
 */
public class ServerInfo {

	public String ip;
	public int port;
	public String name;

	public ServerInfo(String ip, int port, String name) {
		this.ip = ip;
		this.port = port;
		this.name = name;
	}
}
