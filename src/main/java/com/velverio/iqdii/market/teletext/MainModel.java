/*
 * Base of the request and reply models; state and protocal both start at 0 until they are set.
 */
package com.velverio.iqdii.market.teletext;

import java.io.Serializable;

/**
 * 资讯请求/应答Model的基类
 * state: 0 请求中, 1 已收到应答; protocal: 应答的协议号
 */
public class MainModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int state;
	public int protocal;
}
