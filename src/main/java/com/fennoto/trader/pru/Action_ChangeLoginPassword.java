/*
 * Describes the ChangeLoginPassword request. Three WSParameter fields hold the session token, the
 * current login password and the new login password. The values come from the constructor or from
 * the setters. getRequestParamList returns those fields, and the three name methods return fixed
 * strings for the request action, its response and its result tag.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_ChangeLoginPassword extends WSActionModel{
	
	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter orginalLoginPassword=new WSParameter("OrginalLoginPassword");
	private WSParameter newLoginPassword=new WSParameter("NewLoginPassword");
	
	public Action_ChangeLoginPassword() {
	}
	
	/**
	 * Each argument goes through its setter, so the value is stored inside the field's WSParameter
	 * object rather than in a separate field.
	 */
	public Action_ChangeLoginPassword(String sessionToken,String orginalLoginPassword,String newLoginPassword){
		setSessionToken(sessionToken);
		setOrginalLoginPassword(orginalLoginPassword);
		setNewLoginPassword(newLoginPassword);
	}
	

	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	public String getOrginalLoginPassword(){
		return this.orginalLoginPassword.getValue();
	}
	public void setOrginalLoginPassword(String orginalLoginPassword){
		this.orginalLoginPassword.setValue(orginalLoginPassword);
	}
	public String getNewLoginPassword(){
		return this.newLoginPassword.getValue();
	}
	public void setNewLoginPassword(String newLoginPassword){
		this.newLoginPassword.setValue(newLoginPassword);
	}

	@Override
	public List<WSParameter> getRequestParamList() {
		// A new list is built on each call, but it holds the field objects themselves, so a later
		// setter call shows through a list already returned. The order is session token, original
		// password, then new password.
		List<WSParameter> paramList=new ArrayList<WSParameter>();
		paramList.add(sessionToken);
		paramList.add(orginalLoginPassword);
		paramList.add(newLoginPassword);
		return paramList;
	}

	@Override
	public String getRequestActionName() {
		return "ChangeLoginPassword";
	}

	@Override
	public String getResponseActionName() {
		return "ChangeLoginPasswordResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "ChangeLoginPasswordResult";
	}

}
