/*
 * Describes the GetAccountListUnderUser request from a session token and a flag. The flag is kept
 * as text inside a WSParameter, like every other value. getRequestParamList returns both fields,
 * token first.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetAccountListUnderUser extends WSActionModel{
	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter showSelfAccountOnly=new WSParameter("ShowSelfAccountOnly");
	public Action_GetAccountListUnderUser(){}
	
	public Action_GetAccountListUnderUser(String sessionToken,boolean showSelfAccountOnly){
		setSessionToken(sessionToken);
		setShowSelfAccountOnly(showSelfAccountOnly);
	}
	
	public String getSessionToken(){
		return sessionToken.getValue();
	}
	
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	
	/**
	 * This getter returns the stored text, "true" or "false" once the setter has run, and not a
	 * boolean.
	 */
	public String getShowSelfAccountOnly(){
		return this.showSelfAccountOnly.getValue();
	}
	
	public void setShowSelfAccountOnly(boolean showSelfAccountOnly){
		// Adding the boolean to an empty string turns true into "true" and false into "false".
		this.showSelfAccountOnly.setValue(showSelfAccountOnly+"");
	}
	
	@Override
	public List<WSParameter> getRequestParamList() {
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(showSelfAccountOnly);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "GetAccountListUnderUser";
	}

	@Override
	public String getResponseActionName() {
		return "GetAccountListUnderUserResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetAccountListUnderUserResult";
	}

}
