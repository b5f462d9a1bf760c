/*
 * Request bean that pairs a local uid with a third-party account's type, uid and token; the fields
 * are public and also have getters and setters.
 */
package com.velverio.iqdii.datamanager.bean;

public class Req3Bind {
	public String uid;
	public String _3rd_type;
	public String _3rd_uid;
	public String _3rd_token;
	
	public Req3Bind() {
	}
	
	/**
	 * Sets all four fields in one call, while the no-argument constructor leaves every field null
	 * so they can be filled through the setters.
	 */
	public Req3Bind(String uid, String _3rd_type, String _3rd_uid,
			String _3rd_token) {
		super();
		this.uid = uid;
		this._3rd_type = _3rd_type;
		this._3rd_uid = _3rd_uid;
		this._3rd_token = _3rd_token;
	}
	public String get_3rd_type() {
		return _3rd_type;
	}
	public void set_3rd_type(String _3rd_type) {
		this._3rd_type = _3rd_type;
	}
	public String get_3rd_uid() {
		return _3rd_uid;
	}
	public void set_3rd_uid(String _3rd_uid) {
		this._3rd_uid = _3rd_uid;
	}
	public String get_3rd_token() {
		return _3rd_token;
	}
	public void set_3rd_token(String _3rd_token) {
		this._3rd_token = _3rd_token;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
