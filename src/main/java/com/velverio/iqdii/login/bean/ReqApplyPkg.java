/*
 * Plain data holder for a request pairing a user id with a package code; both fields are public
 * and also exposed through getters and setters.
 */
package com.velverio.iqdii.login.bean;

public class ReqApplyPkg {
	
	public String uid;
	
	public String packagecode;

	public ReqApplyPkg() {
		super();
	}

	public ReqApplyPkg(String uid, String packagecode) {
		super();
		this.uid = uid;
		this.packagecode = packagecode;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPackagecode() {
		return packagecode;
	}

	public void setPackagecode(String packagecode) {
		this.packagecode = packagecode;
	}
	
}
