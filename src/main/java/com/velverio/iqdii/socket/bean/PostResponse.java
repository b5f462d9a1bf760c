/*
 * Reply to a discussion post, holding the integer result field.
 */
package com.velverio.iqdii.socket.bean;

/**
 * 讨论区发言的应答 {"result":1}
 */
public class PostResponse {

	public int result;

	public int getResult() {
		return result;
	}
}
