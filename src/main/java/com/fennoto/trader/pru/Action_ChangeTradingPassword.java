/*
 * Describes the ChangeTradingPassword request. Three WSParameter fields hold the session token,
 * the current trading password and the new trading password. getRequestParamList returns them in
 * that order, and the three name methods return fixed strings for the request action, its response
 * and its result tag.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_ChangeTradingPassword extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter orginalTradingPassword=new WSParameter("OrginalTradingPassword");
	private WSParameter newTradingPassword=new WSParameter("NewTradingPassword");
	
	/**
	 * The no-argument constructor sets nothing, so each parameter keeps whatever value a fresh
	 * WSParameter starts with until a setter is called.
	 */
	public Action_ChangeTradingPassword() {
	}
	
	public Action_ChangeTradingPassword(String sessionToken,String orginalTradingPassword,String newTradingPassword){
		setSessionToken(sessionToken);
		setOrginalTradingPassword(orginalTradingPassword);
		setNewTradingPassword(newTradingPassword);
	}
	

	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	public String getOrginalTradingPassword(){
		return this.orginalTradingPassword.getValue();
	}
	public void setOrginalTradingPassword(String orginalTradingPassword){
		this.orginalTradingPassword.setValue(orginalTradingPassword);
	}
	public String getNewTradingPassword(){
		return this.newTradingPassword.getValue();
	}
	public void setNewTradingPassword(String newTradingPassword){
		this.newTradingPassword.setValue(newTradingPassword);
	}

	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is fresh on each call but holds the same field objects, so values set later are
		// seen through it.
		List<WSParameter> paramList=new ArrayList<WSParameter>();
		paramList.add(sessionToken);
		paramList.add(orginalTradingPassword);
		paramList.add(newTradingPassword);
		return paramList;
	}

	@Override
	public String getRequestActionName() {
		return "ChangeTradingPassword";
	}

	@Override
	public String getResponseActionName() {
		return "ChangeTradingPasswordResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "ChangeTradingPasswordResult";
	}

}
