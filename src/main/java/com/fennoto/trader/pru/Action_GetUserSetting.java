/*
 * Describes the GetUserSetting request from a session token and a setting key. Each is held in a
 * named WSParameter and returned by getRequestParamList with the token first.
 */
package com.fennoto.trader.pru;

import java.util.ArrayList;
import java.util.List;

public class Action_GetUserSetting extends WSActionModel {

	private WSParameter sessionToken=new WSParameter("SessionToken");
	private WSParameter settingKey=new WSParameter("SettingKey");
	
	public Action_GetUserSetting() {
	}

	/**
	 * Each argument goes through its setter, so the value is stored in the matching WSParameter.
	 */
	public Action_GetUserSetting(String sessionToken,String settingKey) {
		setSessionToken(sessionToken);
		setSettingKey(settingKey);
	}

	public String getSessionToken(){
		return this.sessionToken.getValue();
	}
	public void setSessionToken(String sessionToken){
		this.sessionToken.setValue(sessionToken);
	}
	
	public String getSettingKey(){
		return this.settingKey.getValue();
	}
	public void setSettingKey(String settingKey){
		this.settingKey.setValue(settingKey);
	}
	
	@Override
	public List<WSParameter> getRequestParamList() {
		// The list is new on each call but holds the same field objects, so values set later show
		// through it.
		List<WSParameter> pList=new ArrayList<WSParameter>();
		pList.add(sessionToken);
		pList.add(settingKey);
		return pList;
	}

	@Override
	public String getRequestActionName() {
		return "GetUserSetting";
	}

	@Override
	public String getResponseActionName() {
		return "GetUserSettingResponse";
	}

	@Override
	public String getResonseResultTagName() {
		return "GetUserSettingResult";
	}

}
