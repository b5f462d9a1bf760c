/*
 * Request bean naming a user uid, a target touid and two block flags held as strings; the fields
 * are private and reached only through the accessors.
 */
package com.velverio.iqdii.datamanager.bean;

public class ReqFriendBlock {
	private String uid;
	private String touid;
	private String block_him;
	private String block_me;
	public ReqFriendBlock() {
		super();
	}
	/**
	 * Sets both users and both flags at once; the no-argument constructor leaves all four null.
	 */
	public ReqFriendBlock(String uid, String touid, String block_him,
			String block_me) {
		super();
		this.uid = uid;
		this.touid = touid;
		this.block_him = block_him;
		this.block_me = block_me;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTouid() {
		return touid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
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
