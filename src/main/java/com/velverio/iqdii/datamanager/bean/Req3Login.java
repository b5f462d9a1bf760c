/*
 * Request bean for logging in with a third-party account's type, uid and token, plus an int force
 * flag.
 */
package com.velverio.iqdii.datamanager.bean;

public class Req3Login {
	public String _3rd_type;
	public String _3rd_uid;
	public String _3rd_token;
	public int force;
	
	public Req3Login() {
	}
	
	/**
	 * Sets only the three third-party fields; force keeps its default of 0 unless setForce is
	 * called.
	 */
	public Req3Login(String _3rd_type, String _3rd_uid, String _3rd_token) {
		super();
		this._3rd_type = _3rd_type;
		this._3rd_uid = _3rd_uid;
		this._3rd_token = _3rd_token;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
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


}
