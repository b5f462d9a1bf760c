/*
 * Serializable holder for one server's IP, port, name and realTime value; toString returns only
 * serverName.
 */
package com.fennoto.trader.tfs;

import java.io.Serializable;

/**  行情服务器信息*/
public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String serverIp;
	
	public int serverPort;
	
	public String serverName;
	
	public int realTime;
	
	public String toString(){
		return serverName;
	}
	
}
