/*
 * Holds two block flags as private strings, block_him and block_me, reachable only through their
 * getters and setters.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 顾问状态监测返回
 */
public class ResFriendBlock {
	private String block_him;
	private String block_me;

	public String getBlock_him() {
		return block_him;
	}

	public void setBlock_him(String block_him) {
		this.block_him = block_him;
	}

	public String getBlock_me() {
		return block_me;
	}

	public void setBlock_me(String block_me) {
		this.block_me = block_me;
	}

}
