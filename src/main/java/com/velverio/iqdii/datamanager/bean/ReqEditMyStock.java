/*
 * Serializable request bean carrying a uid, a user type and a list of Oper entries.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReqEditMyStock implements Serializable {
	public String uid;
	/**
	 * Starts as an empty list so callers can add operations without a null check; setOpers
	 * replaces it with the given reference.
	 */
	public ArrayList<Oper> opers = new ArrayList<Oper>();
	public String userType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public ArrayList<Oper> getOpers() {
		return opers;
	}

	public void setOpers(ArrayList<Oper> opers) {
		this.opers = opers;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
