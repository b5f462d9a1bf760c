package com.velverio.iqdii.socket.bean;

/**
 * 推送 socket 的请求包
 */
public abstract class Req {

	/** 整个数据包 (4 字节包长 + 包类型 + 包体) */
	public abstract byte[] toByteArray();
}
